package dorladex.dorladex.server;

import dorladex.dorladex.TypeSpec;

/**
 * A value: a String, or a String[] for a list.  It holds the value the device has (the last one
 * read or sent) and the value set here; the difference is what gets sent.
 */
public class DataNode extends Node {
    protected Object value;
    /** The command template; see ParentNode.addChildDataNode. */
    protected String cmd;
    /** False for a value that goes to the permanent layer only. */
    protected boolean canUseSetCommand = true;

    TypeSpec ts;
    int flags;
    String verifySpec;
    Object deviceValue;
    boolean sendMe;

    public DataNode() {
    }

    /** The value, read from the device first when load is set. */
    public Object getValue(boolean load) {
	if (load && parent != null)
	    parent.load();
	return value;
    }

    /** Changes the value as a user would: it is sent if it differs from the device's. */
    public void setValue(Object v) {
	set(new StringBuffer(), v, false);
    }

    /** Makes the value be sent even when it did not change. */
    public void setSendMe(boolean b) {
	sendMe = b;
    }

    public Object set(StringBuffer spec, Object v, boolean local) {
	if (spec.length() > 0)
	    throw new IllegalArgumentException("No node " + spec + " under " + myspec);
	if (verifySpec != null && v instanceof String) {
	    ParentNode verifier = (ParentNode)server.getRoot().getNodeRef(new StringBuffer(verifySpec));
	    if (!verifier.dataNodeChanging(this, v))
		return this;
	}
	value = v;
	if (local)
	    deviceValue = v;
	return this;
    }

    public Object get(StringBuffer spec, boolean cached, boolean unused) {
	if (spec.length() > 0)
	    throw new IllegalArgumentException("No node " + spec + " under " + myspec);
	return getValue(!cached);
    }

    public boolean shouldBeSent() {
	return sendMe || !(same(value, deviceValue) || sameWord(value, deviceValue));
    }

    /**
     * An unquoted word, and "none" anywhere, is taken in any case, so "NONE" does not change
     * "None".
     */
    boolean sameWord(Object a, Object b) {
	return a instanceof String && b instanceof String && ((String)a).equalsIgnoreCase((String)b)
	    && (cmd == null || cmd.indexOf("\"%v\"") == -1 || ((String)a).equalsIgnoreCase("none"));
    }

    static boolean same(Object a, Object b) {
	if (a == null)
	    a = Server.NO_VALUE;
	if (b == null)
	    b = Server.NO_VALUE;
	if (a instanceof String[] && b instanceof String[])
	    return java.util.Arrays.equals((String[])a, (String[])b);
	return a.equals(b);
    }

    public int preSend(StringBuffer spec, StatusInfo info) {
	return shouldBeSent() ? 1 : 0;
    }

    /**
     * The default sending: the template to the permanent layer, and to the current layer when
     * sets are sent; a permanent-only value then asks for a reboot.  No value is never sent,
     * and an empty one only with flag 32.
     */
    void send(boolean sendSets, StatusInfo info) {
	if (!shouldBeSent())
	    return;
	if (customLocalToServer(sendSets, info) && cmd != null && value instanceof String
	    && ((flags & 32) != 0 || !value.equals(Server.NO_VALUE))) {
	    String c = substituteCmdParams(cmd, (String)value);
	    if (script.defCommand() != null)
		sendCommand(script.defCommand() + " " + c);
	    if (sendSets) {
		if (!canUseSetCommand)
		    needReboot = true;
		else if (script.setCommand() != null)
		    sendCommand(script.setCommand() + " " + c);
	    }
	    info.progress();
	}
	sent();
    }

    void extracted() {
	sendMe = true;
    }

    void sent() {
	deviceValue = value;
	sendMe = false;
    }
}
