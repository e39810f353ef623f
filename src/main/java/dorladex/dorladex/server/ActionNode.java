package dorladex.dorladex.server;

/**
 * A command with no value, such as a reboot, sent only when configuration extraction queues it
 * by name or the console runs it (Server.sendAction).  In its template %d is the delete layer
 * word and %s the set layer word.
 */
public class ActionNode extends Node {
    String cmd;

    public Object set(StringBuffer spec, Object value, boolean local) {
	throw new IllegalArgumentException(myspec + " is an action");
    }

    public Object get(StringBuffer spec, boolean cached, boolean unused) {
	return null;
    }

    public boolean shouldBeSent() {
	return false;
    }

    void send(boolean sendSets, StatusInfo info) {
    }

    void sent() {
    }

    /**
     * Sends the command for the permanent layer, and when sendSets is set the one for the current
     * layer too, if the template names a layer.
     */
    void run(boolean sendSets) {
	String c = substituteCmdParams(cmd, null);
	sendCommand(c);
	String current = expand(cmd, null, script.clearCommand(), script.setCommand());
	if (sendSets && !current.equals(c))
	    sendCommand(current);
    }
}
