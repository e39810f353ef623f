package dorladex.dorladex;

/** Branding of this build of the console. */
public class OEMInfo {
    public static String getCompanyName() {
	return System.getProperty("dorladex.company", "DorlaDex");
    }

    /** Where NDS licence registrations are mailed. */
    public static String getNDSRegisterAddress() {
	return System.getProperty("dorladex.ndsregister", "nds-register@localhost");
    }
}
