package dorladex.dorladex.server;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import dorladex.dorladex.TypeSpec;

/**
 * A node with children, reached by name.  Children named by class are created in the package of
 * the node that adds them.
 */
public abstract class ParentNode extends Node {
    /** The child nodes, in the order they are added and sent. */
    protected Vector children = new Vector();
    /** True while the node reads its values; key nodes added then exist on the device. */
    boolean loading;

    /** Reads the node's values once, after its parent's. */
    void load() {
	if (loaded)
	    return;
	if (parent != null)
	    parent.load();
	loaded = true;
	loading = true;
	try {
	    fetch();
	} finally {
	    loading = false;
	}
    }

    void fetch() {
	getValuesFromServer();
    }

    /** Takes the subtree as read, so that nothing in it is read from the device. */
    void markLoaded() {
	loaded = true;
	for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
	    Object n = e.nextElement();
	    if (n instanceof ParentNode)
		((ParentNode)n).markLoaded();
	}
    }

    /** The child called childName; create is set when a set may create a key node. */
    Node child(String childName, boolean create) {
	Node n = getChildNodeByName(childName);
	if (n == null)
	    throw new IllegalArgumentException("No node " + childName + " under " + myspec);
	return n;
    }

    /**
     * Removes the first n names from spec and returns them, dot-separated.  A name may be in
     * double quotes, and the dots inside it are then part of the name.
     */
    public static String getNodeNameFromSpec(StringBuffer spec, int n) {
	StringBuffer res = new StringBuffer();
	int i = 0;
	for (int k = 0; k < n && i < spec.length(); k++, i++) {
	    if (k > 0)
		res.append('.');
	    boolean quoted = false;
	    for (; i < spec.length(); i++) {
		char c = spec.charAt(i);
		if (c == '"')
		    quoted = !quoted;
		else if (c == '.' && !quoted)
		    break;
		else
		    res.append(c);
	    }
	}
	spec.delete(0, Math.min(i, spec.length()));
	return res.toString();
    }

    /** The node at spec, relative to this one; values are read on the way when load is set. */
    Node resolve(StringBuffer spec, boolean load) {
	if (load)
	    load();
	if (spec.length() == 0)
	    return this;
	Node n = child(getNodeNameFromSpec(spec, 1), false);
	if (n instanceof ParentNode)
	    return ((ParentNode)n).resolve(spec, load);
	if (spec.length() > 0)
	    throw new IllegalArgumentException("No node " + spec + " under " + n.myspec);
	return n;
    }

    /** The node at spec, relative to this one, without reading anything from the device. */
    public Node getNodeRef(StringBuffer spec) {
	return resolve(spec, false);
    }

    public Object set(StringBuffer spec, Object value, boolean local) {
	if (!local)
	    load();
	if (spec.length() == 0) {
	    // A table sets each entry; its keys are paths.  Anything else only makes sure the node
	    // exists.
	    if (value instanceof Hashtable) {
		Hashtable h = (Hashtable)value;
		for (Enumeration e = h.keys(); e.hasMoreElements(); ) {
		    String key = (String)e.nextElement();
		    set(new StringBuffer(key), h.get(key), local);
		}
	    }
	    return this;
	}
	return child(getNodeNameFromSpec(spec, 1), true).set(spec, value, local);
    }

    public Object get(StringBuffer spec, boolean cached, boolean unused) {
	if (!cached)
	    load();
	if (spec.length() > 0)
	    return child(getNodeNameFromSpec(spec, 1), false).get(spec, cached, unused);
	JMSHashtable res = new JMSHashtable(children.size() + 1);
	for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
	    Node n = (Node)e.nextElement();
	    if (n instanceof ActionNode)
		continue;
	    Object v = n.get(new StringBuffer(), cached, unused);
	    res.put(n.name, (v == null) ? Server.NO_VALUE : v);
	}
	return res;
    }

    void customExtractAll(boolean first) {
	super.customExtractAll(first);
	for (Enumeration e = children.elements(); e.hasMoreElements(); )
	    ((Node)e.nextElement()).customExtractAll(first);
    }

    /** Reads the node, then extracts each child in turn. */
    public int extract(StringBuffer spec, String addSpec, boolean addToOrderList, StatusInfo info,
		       boolean incCount) {
	load();
	for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
	    Node n = (Node)e.nextElement();
	    if (n.extract(new StringBuffer(n.myspec), n.myspec, false, info, false) == 2)
		return 2;
	}
	return super.extract(spec, addSpec, addToOrderList, info, incCount);
    }

    /** A local set: stores what the device holds at spec, relative to this node. */
    public void setChildValue(String spec, Object value) {
	set(new StringBuffer(spec), value, true);
    }

    /** The String value at spec, relative to this node, as held now; null when there is none. */
    public String getChildValue(String spec) {
	Object v = get(new StringBuffer(spec), true, false);
	return (v instanceof String) ? (String)v : null;
    }

    public Node getChildNodeByName(String childName) {
	for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
	    Node n = (Node)e.nextElement();
	    if (n.name.equals(childName))
		return n;
	}
	return null;
    }

    /**
     * Called before a data node that names this node as its verifier changes its value; false
     * rejects the change.
     */
    public boolean dataNodeChanging(DataNode node, Object newValue) {
	return true;
    }

    /** Creates a node of the named class in the package of this node's class. */
    Node createNode(String className) {
	try {
	    return (Node)Class.forName(getClass().getPackage().getName() + "." + className)
		.getDeclaredConstructor().newInstance();
	} catch (Exception ex) {
	    throw new IllegalArgumentException("Cannot create node " + className + ": " + ex);
	}
    }

    /** Sets up n as a child called nodeName and lets it add its own children. */
    Node build(Node n, String nodeName, String key) {
	n.init(server, script, nodeName, this, key);
	n.addChildren();
	if (n instanceof FactoryNode)
	    ((FactoryNode)n).addGrandChildrenTypeSpecs();
	return n;
    }

    /**
     * Adds a value.  cmdTemplate is the command that sends it, without the layer word; null
     * sends nothing.  Flags: 1 the value goes to the permanent layer only; 32 an empty value is
     * sent too.
     */
    public DataNode addChildDataNode(String childName, TypeSpec ts, String cmdTemplate, int flags) {
	return addChildCustomDataNode("", childName, ts, cmdTemplate, flags);
    }

    /** The same with a DataNode subclass named by className. */
    public DataNode addChildCustomDataNode(String className, String childName, TypeSpec ts,
					   String cmdTemplate, int flags) {
	DataNode n = (className.length() == 0) ? new DataNode() : (DataNode)createNode(className);
	n.ts = ts;
	n.cmd = cmdTemplate;
	n.flags = flags;
	n.canUseSetCommand = (flags & 1) == 0;
	children.addElement(build(n, childName, null));
	return n;
    }

    /**
     * The same, and every change of the value is first offered to the node at verifySpec, a spec
     * from the root, through dataNodeChanging.
     */
    public DataNode addChildDataNodeWithVerifySet(String childName, TypeSpec ts, String cmdTemplate,
						  int flags, String verifySpec) {
	DataNode n = addChildDataNode(childName, ts, cmdTemplate, flags);
	n.verifySpec = verifySpec;
	return n;
    }

    /** Adds a category of the named class.  The framework gives flag no meaning. */
    public CategoryNode addChildCategoryNode(String className, String childName, boolean flag) {
	CategoryNode n = (CategoryNode)createNode(className);
	children.addElement(build(n, childName, null));
	return n;
    }

    /** Adds a factory of the named class.  The framework gives flag no meaning. */
    public FactoryNode addChildFactoryNode(String className, String childName, boolean flag) {
	FactoryNode n = (FactoryNode)createNode(className);
	children.addElement(build(n, childName, null));
	return n;
    }

    /** Adds an action: a command (%d delete layer, %s set layer) sent only when it is queued. */
    public ActionNode addChildActionNode(String childName, String cmdTemplate) {
	ActionNode n = new ActionNode();
	n.cmd = cmdTemplate;
	children.addElement(build(n, childName, null));
	return n;
    }

    /**
     * Adds a key node; null is ignored.  Added while this node reads the device, the key node
     * exists there and reads its own values later; added otherwise, it is new.
     */
    public void addChildNode(Node n) {
	if (n == null)
	    return;
	children.addElement(n);
	if (!loading && n instanceof ParentNode) {
	    ((ParentNode)n).markLoaded();
	    if (n instanceof KeyNode && loaded)
		((KeyNode)n).isNew = true;
	}
    }

    /** The check for the value at spec, relative to this node; null when there is none. */
    TypeSpec getTypeSpec(StringBuffer spec) {
	if (spec.length() == 0)
	    return null;
	Node n = getChildNodeByName(getNodeNameFromSpec(spec, 1));
	if (n instanceof ParentNode)
	    return ((ParentNode)n).getTypeSpec(spec);
	if (n instanceof DataNode && spec.length() == 0)
	    return ((DataNode)n).ts;
	return null;
    }

    public boolean shouldBeSent() {
	for (Enumeration e = children.elements(); e.hasMoreElements(); )
	    if (((Node)e.nextElement()).shouldBeSent())
		return true;
	return false;
    }

    /** True when a change below cannot be sent to the current layer. */
    boolean pendingDefOnly() {
	for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
	    Node n = (Node)e.nextElement();
	    if (n instanceof ParentNode ? ((ParentNode)n).pendingDefOnly()
		: n instanceof DataNode && n.shouldBeSent() && !((DataNode)n).canUseSetCommand)
		return true;
	}
	return false;
    }

    public int preSend(StringBuffer spec, StatusInfo info) {
	int count = 0;
	for (Enumeration e = children.elements(); e.hasMoreElements(); )
	    count += ((Node)e.nextElement()).preSend(spec, info);
	return count;
    }

    void send(boolean sendSets, StatusInfo info) {
	if (!shouldBeSent())
	    return;
	if (customLocalToServer(sendSets, info))
	    sendChildren(sendSets, info);
	sent();
    }

    /** The default sending: each child in turn. */
    void sendChildren(boolean sendSets, StatusInfo info) {
	for (Enumeration e = children.elements(); e.hasMoreElements(); )
	    ((Node)e.nextElement()).send(sendSets, info);
    }

    void sent() {
	for (Enumeration e = children.elements(); e.hasMoreElements(); )
	    ((Node)e.nextElement()).sent();
    }

    boolean collectReboot() {
	boolean r = super.collectReboot();
	for (Enumeration e = children.elements(); e.hasMoreElements(); )
	    r |= ((Node)e.nextElement()).collectReboot();
	return r;
    }
}
