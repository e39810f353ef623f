package dorladex.dorladex;

/** One device reply to a command that changed a setting. */
public class ResultMessage {
    public String command;
    public String result;
    public boolean handled;

    public ResultMessage(String command, String result) {
	this.command = command;
	this.result = result;
    }

    public String toString() {
	return command + ": " + result;
    }
}
