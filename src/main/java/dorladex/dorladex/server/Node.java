package dorladex.dorladex.server;

import dorladex.dorladex.Script;
import dorladex.dorladex.StatusDialog;

/**
 * One node of a server's settings tree.  A node is known by its name under its parent; its spec
 * is the dotted path of names from the root.  Nodes are created by class name, and the framework
 * fills in server, script, name, keyNames and myspec before it calls addChildren.
 */
public abstract class Node {
    protected Server server;
    protected Script script;
    /** The node's own name; for a key node, its key. */
    protected String name;
    /** The keys of the key nodes on the path from the root, outermost first. */
    protected String[] keyNames = new String[0];
    /** Set by a send hook when what it sent takes effect only after a reboot. */
    protected boolean needReboot;
    /** The node's dotted path from the root. */
    protected String myspec = "";

    ParentNode parent;
    /** True once the node's values were read from the device, or when there is nothing to read. */
    boolean loaded;

    public Node() {
    }

    /** Fills in what the framework gives every node; key is the node's key for a key node. */
    void init(Server ser, Script s, String nodeName, ParentNode par, String key) {
	server = ser;
	script = s;
	name = nodeName;
	parent = par;
	if (par != null) {
	    myspec = (par.myspec.length() == 0) ? quote(nodeName) : par.myspec + "." + quote(nodeName);
	    keyNames = par.keyNames;
	}
	if (key != null) {
	    String[] k = new String[keyNames.length + 1];
	    System.arraycopy(keyNames, 0, k, 0, keyNames.length);
	    k[keyNames.length] = key;
	    keyNames = k;
	}
    }

    static String quote(String n) {
	return (n.indexOf('.') == -1) ? n : "\"" + n + "\"";
    }

    /** Adds the node's children; called once, right after the node is created. */
    public void addChildren() {
    }

    /**
     * Reads the node's values from the device.  False means the values come from elsewhere (the
     * parent or the factory).
     */
    public boolean getValuesFromServer() {
	return true;
    }

    /**
     * Sets the value at spec, relative to this node.  A local set stores what the device holds;
     * any other set marks the value to be sent when it differs from that.
     */
    public abstract Object set(StringBuffer spec, Object value, boolean local);

    /**
     * Returns the value at spec, relative to this node: a String (or String[]) for a data node, a
     * JMSHashtable of the whole subtree for a parent.  Unless cached is set, values not read yet
     * are read from the device first.  The last argument does not change the result.
     */
    public abstract Object get(StringBuffer spec, boolean cached, boolean unused);

    /** True when the node or something below it has a change to send. */
    public abstract boolean shouldBeSent();

    /**
     * Hook run before the node is sent.  True asks for the default sending; false means the node
     * was sent here, or is not to be sent.
     */
    public boolean customLocalToServer(boolean sendSets, StatusInfo info) {
	return true;
    }

    /** The number of units this subtree will send. */
    public int preSend(StringBuffer spec, StatusInfo info) {
	return 0;
    }

    /** Hook for configuration extraction; first is true on the first pass. */
    public void customExtract(Server server, boolean first) {
    }

    /** Runs customExtract on the subtree. */
    void customExtractAll(boolean first) {
	customExtract(server, first);
    }

    /**
     * The units of progress that extract reports for this node; -1 when the user has cancelled.
     */
    public int preExtract(StringBuffer spec, StatusDialog dlog) {
	return (dlog != null && dlog.cancelled()) ? -1 : 1;
    }

    /**
     * Reads the subtree for configuration extraction and marks all of it to be sent.  addSpec
     * goes to the order list when addToOrderList is set; incCount reports one unit of progress.
     * Returns 0, or 2 when the user has cancelled.
     */
    public int extract(StringBuffer spec, String addSpec, boolean addToOrderList, StatusInfo info,
		       boolean incCount) {
	if (info.checkCancel())
	    return 2;
	extracted();
	if (addToOrderList)
	    server.addNodeToOrderList(addSpec);
	if (incCount)
	    info.progress();
	return 0;
    }

    /** Marks the node, read for extraction, to be sent in full. */
    void extracted() {
    }

    /** Sends the node if it has a change, then takes what was sent as the device's values. */
    abstract void send(boolean sendSets, StatusInfo info);

    /** Takes the node's values as the device's, with nothing left to send. */
    abstract void sent();

    /** Returns and clears the reboot flags of the subtree. */
    boolean collectReboot() {
	boolean r = needReboot;
	needReboot = false;
	return r;
    }

    /**
     * Expands a command template: %v and $v become value, %1 to %9 the key names, %d the delete
     * layer word and %s the set layer word of the permanent layer.  Returns null for a null cmd.
     */
    public String substituteCmdParams(String cmd, String value) {
	return expand(cmd, value, script.purgeCommand(), script.defCommand());
    }

    /** One pass over cmd, so that inserted text is not expanded again. */
    String expand(String cmd, String value, String del, String set) {
	if (cmd == null)
	    return null;
	StringBuffer res = new StringBuffer();
	for (int i = 0; i < cmd.length(); i++) {
	    char c = cmd.charAt(i);
	    char n = (i + 1 < cmd.length()) ? cmd.charAt(i + 1) : 0;
	    String rep = null;
	    if ((c == '%' || c == '$') && n == 'v')
		rep = value;
	    else if (c == '%' && n >= '1' && n <= '9' && n - '1' < keyNames.length)
		rep = keyNames[n - '1'];
	    else if (c == '%' && n == 'd')
		rep = del;
	    else if (c == '%' && n == 's')
		rep = set;
	    if (rep == null) {
		res.append(c);
	    } else {
		res.append(rep);
		i++;
	    }
	}
	return res.toString();
    }

    /** Removes the blanks from s, so that "22, 23" becomes "22,23". */
    public String squashSpaces(String s) {
	StringBuffer res = new StringBuffer();
	for (int i = 0; i < s.length(); i++)
	    if (s.charAt(i) != ' ' && s.charAt(i) != '\t')
		res.append(s.charAt(i));
	return res.toString();
    }

    /** Sends one command through the server's session. */
    void sendCommand(String cmd) {
	if (cmd == null)
	    return;
	try {
	    server.sendCommand(cmd);
	} catch (dorladex.dorladex.InDemoModeException e) {
	}
    }
}
