package dorladex.dorladex.server;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import dorladex.dorladex.TypeSpec;

/**
 * A node whose children are key nodes, one for each entry of a device table, reached by their
 * keys.  A set of an unknown key creates its key node.
 */
public abstract class FactoryNode extends ParentNode {
    /** Checks for the values below the key nodes, by their path below the key. */
    protected Hashtable typeSpecs = new Hashtable(1);
    /** Key nodes marked for deletion; they are purged before the other changes are sent. */
    protected Vector delChildren = new Vector();

    public FactoryNode() {
    }

    /** The check for a key. */
    public abstract TypeSpec getKeyNodeNameTypeSpec();

    /** Fills typeSpecs; called once, after addChildren. */
    public abstract void addGrandChildrenTypeSpecs();

    /** A key node for key, not yet added; null when key is not valid. */
    public abstract KeyNode createKeyNode(String key);

    /** Reads the table from the device and adds a key node for each entry. */
    public abstract void createKeyNodesFromServer();

    public boolean getValuesFromServer() {
	return false;
    }

    void fetch() {
	createKeyNodesFromServer();
    }

    /** Creates a key node of the named class for key; the caller adds it. */
    public KeyNode createChildKeyNode(String className, String key, boolean flag) {
	return (KeyNode)build(createNode(className), key, key);
    }

    Node child(String key, boolean create) {
	Node n = getChildNodeByName(key);
	if (n != null)
	    return n;
	if (!create)
	    throw new NoSuchKeyNodeError(myspec + "." + Node.quote(key));
	KeyNode k = createKeyNode(key);
	if (k == null)
	    throw new IllegalArgumentException("Not a valid key under " + myspec + ": " + key);
	addChildNode(k);
	return k;
    }

    /** Moves the key node to delChildren. */
    void delete(Node n) {
	if (children.removeElement(n))
	    delChildren.addElement(n);
    }

    TypeSpec getTypeSpec(StringBuffer spec) {
	if (spec.length() == 0)
	    return getKeyNodeNameTypeSpec();
	if (typeSpecs == null)
	    return null;
	TypeSpec ts = (TypeSpec)typeSpecs.get(spec.toString());
	if (ts != null)
	    return ts;
	// The path may start with a key.
	getNodeNameFromSpec(spec, 1);
	return (TypeSpec)typeSpecs.get(spec.toString());
    }

    public boolean shouldBeSent() {
	return delChildren.size() > 0 || super.shouldBeSent();
    }

    public int preSend(StringBuffer spec, StatusInfo info) {
	return delChildren.size() + super.preSend(spec, info);
    }

    /** Purges the deleted keys first, from the current layer too when sets are sent. */
    void sendChildren(boolean sendSets, StatusInfo info) {
	for (Enumeration e = delChildren.elements(); e.hasMoreElements(); ) {
	    KeyNode k = (KeyNode)e.nextElement();
	    sendCommand(k.substituteCmdParams(k.purgeCommand(false), null));
	    if (sendSets)
		sendCommand(k.substituteCmdParams(k.purgeCommand(true), null));
	    info.progress();
	}
	delChildren.removeAllElements();
	super.sendChildren(sendSets, info);
    }

    void sent() {
	super.sent();
	delChildren.removeAllElements();
    }
}
