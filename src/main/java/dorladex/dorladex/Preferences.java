package dorladex.dorladex;

/** The user's settings for the console. */
public class Preferences {
    String smtpOutServerName;

    public String getSMTPOutServerName() {
	return smtpOutServerName;
    }

    public void setSMTPOutServerName(String name) {
	smtpOutServerName = name;
    }
}
