package dorladex.dorladex.server;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.Script;
import dorladex.dorladex.StatusDialog;
import dorladex.dorladex.Table;
import dorladex.dorladex.Target;
import dorladex.dorladex.TypeSpec;

/**
 * The configuration model of one device: a tree of nodes reached by specs, dotted paths from the
 * root such as "server.name" or "telnet host.\"gw.example\".address".  Values are read from the
 * device the first time a path reaches them (get("") reads the whole tree); set changes them
 * here, and localToServer sends the changes.
 */
public abstract class Server {
    /** No value: stored where the device shows none, and never sent. */
    public static final String NO_VALUE = "";

    protected Script script;
    protected Target target;

    ParentNode root;
    Hashtable itemDatabase = new Hashtable();
    Vector orderList = new Vector();
    Vector summary = new Vector();

    /** One line of the summary that an interview shows at its end. */
    public static class SummaryItem {
	/** 0 for a page's header, more for deeper lines. */
	public int level;
	public String label;
	/** null for a header. */
	public String value;
	/** The class name of the page the line comes from. */
	public String pageName;
	/** What gets the focus when the line is chosen, or null. */
	public Component focus;
	/** The table whose row is selected when the line is chosen, or null. */
	public Table table;
	public int row;
    }

    public Server() {
    }

    /** Called by Script.setMainServer right after it creates the server. */
    public void initialize(Script s, Target t) {
	script = s;
	target = t;
    }

    protected abstract ParentNode createRootNode(Script s, Server ser);

    public abstract String getProductName();

    public abstract String getServerSoftwareVersion();

    /** The root, built on first use. */
    ParentNode getRoot() {
	if (root == null) {
	    root = createRootNode(script, this);
	    root.addChildren();
	}
	return root;
    }

    /** The value at spec: a String, a String[], or a JMSHashtable for a subtree. */
    public Object get(String spec) {
	return getRoot().get(new StringBuffer(spec), false, false);
    }

    /**
     * Sets the value at spec, to be sent when it differs from the device's.  A Hashtable sets
     * each of its entries below spec; a new key creates its key node.
     */
    public void set(String spec, Object value) {
	getRoot().set(new StringBuffer(spec), value, false);
    }

    public TypeSpec getTypeSpec(String spec) {
	return getRoot().getTypeSpec(new StringBuffer(spec));
    }

    /** The keys of the factory at spec. */
    public String[] listChildren(String spec) {
	Vector c = ((ParentNode)getRoot().resolve(new StringBuffer(spec), true)).children;
	String[] res = new String[c.size()];
	for (int i = 0; i < res.length; i++)
	    res[i] = ((Node)c.elementAt(i)).name;
	return res;
    }

    /** Deletes the key node at spec; its purge command is sent with the other changes. */
    public void markForDelete(String spec) {
	Node n = getRoot().resolve(new StringBuffer(spec), true);
	((FactoryNode)n.parent).delete(n);
    }

    /** Deletes every key node of the factory at spec. */
    public void deleteAllChildren(String spec) {
	FactoryNode f = (FactoryNode)getRoot().resolve(new StringBuffer(spec), true);
	while (f.children.size() > 0)
	    f.delete((Node)f.children.elementAt(0));
    }

    /** True when a change below spec can go to the permanent layer only. */
    public boolean sendButCantSet(String spec) {
	Node n;
	try {
	    n = getRoot().resolve(new StringBuffer(spec), false);
	} catch (NoSuchKeyNodeError e) {
	    // A key that was never read has no changes.
	    return false;
	}
	if (n instanceof ParentNode)
	    return ((ParentNode)n).pendingDefOnly();
	return n.shouldBeSent() && !((DataNode)n).canUseSetCommand;
    }

    /**
     * Sends every change to the device's permanent layer, and to its current layer too when
     * sendSets is set.  Returns true when what was sent takes effect only after a reboot.
     */
    public boolean localToServer(boolean sendSets) {
	ParentNode r = getRoot();
	StatusInfo info = new StatusInfo(0);
	info.total = r.preSend(new StringBuffer(), info);
	r.send(sendSets, info);
	return r.collectReboot();
    }

    /** Sends the command of the action node at spec, such as "reboot". */
    public void sendAction(String spec) {
	((ActionNode)getRoot().getNodeRef(new StringBuffer(spec))).run(false);
    }

    /**
     * Configuration extraction, first part: reads the whole tree and marks all of it to be sent,
     * queueing each of the root's nodes in the order list after what the first pass of
     * customExtract queues there.  dlog, which may be null, shows the progress and takes the
     * cancel.  False when the user cancelled.
     */
    public boolean extract(StatusDialog dlog) {
	ParentNode r = getRoot();
	orderList.removeAllElements();
	r.customExtractAll(true);
	StatusInfo info = new StatusInfo(0);
	info.dialog = dlog;
	for (Enumeration e = r.children.elements(); e.hasMoreElements(); ) {
	    Node n = (Node)e.nextElement();
	    int count = (n instanceof ActionNode) ? 0 : n.preExtract(new StringBuffer(n.myspec), dlog);
	    if (count < 0)
		return false;
	    info.total += count;
	}
	for (Enumeration e = r.children.elements(); e.hasMoreElements(); ) {
	    Node n = (Node)e.nextElement();
	    if (!(n instanceof ActionNode)
		&& n.extract(new StringBuffer(n.myspec), n.myspec, true, info, true) == 2)
		return false;
	}
	r.customExtractAll(false);
	return true;
    }

    /**
     * Configuration extraction, second part: sends the nodes of the order list in turn, actions
     * included, to both layers.  With the script's saveCmdFile set this writes the command file.
     */
    public void sendExtracted() {
	ParentNode r = getRoot();
	StatusInfo info = new StatusInfo(orderList.size());
	for (Enumeration e = orderList.elements(); e.hasMoreElements(); ) {
	    Node n = r.getNodeRef(new StringBuffer((String)e.nextElement()));
	    if (n instanceof ActionNode)
		((ActionNode)n).run(true);
	    else
		n.send(true, info);
	}
	r.collectReboot();
    }

    /** Sends one command line and returns the reply, lines ended by "\n", trailing blanks cut. */
    public String sendCommand(String cmd) throws InDemoModeException {
	String res = script.sendCommand(target, cmd);
	if (res == null)
	    return null;
	int n = res.length();
	while (n > 0 && Character.isWhitespace(res.charAt(n - 1)))
	    n--;
	return res.substring(0, n);
    }

    /** An item stored by pages and nodes; "" when there is none. */
    public String getItemFromDatabase(String key) {
	String v = (String)itemDatabase.get(key);
	return (v == null) ? "" : v;
    }

    public void addItemToDatabase(String key, String val) {
	itemDatabase.put(key, val);
    }

    /** Queues a node, by name, for configuration extraction. */
    public void addNodeToOrderList(String nodeName) {
	orderList.addElement(nodeName);
    }

    /** The summary lines, in the order added; a line's index is its reference. */
    public Vector getSummary() {
	return summary;
    }

    public int addSummaryHeader(int level, String text, String pageName) {
	return addSummaryValue(level, text, null, pageName);
    }

    public int addSummaryValue(int level, String label, String value, String pageName) {
	SummaryItem s = new SummaryItem();
	s.level = level;
	s.label = label;
	s.value = value;
	s.pageName = pageName;
	summary.addElement(s);
	return summary.size() - 1;
    }

    /** Sets the value at spec and adds it to the summary. */
    public int setWithSummary(int level, String label, String spec, String value, String pageName) {
	set(spec, value);
	return addSummaryValue(level, label, value, pageName);
    }

    /** Choosing summary line ref focuses c. */
    public void addFocusAction(int ref, Component c) {
	((SummaryItem)summary.elementAt(ref)).focus = c;
    }

    /** Choosing summary line ref selects row of table. */
    public void addSetAction(int ref, Table table, int row) {
	SummaryItem s = (SummaryItem)summary.elementAt(ref);
	s.table = table;
	s.row = row;
    }
}
