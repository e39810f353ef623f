package dorladex.dorladex.server;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The values of a subtree, as get returns them: child name to value, and to a nested
 * JMSHashtable for a parent.  Paths are dotted as in specs; a table reached by a longer path is
 * also found when the path's leading names do not resolve.
 */
public class JMSHashtable extends Hashtable {

    public JMSHashtable(int initialCapacity) {
	super(initialCapacity);
    }

    static Vector names(String path) {
	Vector v = new Vector();
	StringBuffer p = new StringBuffer(path);
	while (p.length() > 0)
	    v.addElement(ParentNode.getNodeNameFromSpec(p, 1));
	return v;
    }

    /** The value at names from index start to end (excluded), or null. */
    Object walk(Vector n, int start, int end) {
	Object cur = this;
	for (int i = start; i < end && cur != null; i++)
	    cur = (cur instanceof Hashtable) ? ((Hashtable)cur).get(n.elementAt(i)) : null;
	return cur;
    }

    /** The value at path, or null. */
    public Object findInHash(String path) {
	Vector n = names(path);
	for (int start = 0; start < n.size(); start++) {
	    Object v = walk(n, start, n.size());
	    if (v != null)
		return v;
	}
	return null;
    }

    /** Stores value at path in a table that exists; returns null when there is none. */
    public String putToHash(String path, Object value) {
	Vector n = names(path);
	if (value == null || n.size() == 0)
	    return null;
	String key = (String)n.lastElement();
	for (int start = 0; start < n.size(); start++) {
	    Object t = walk(n, start, n.size() - 1);
	    if (t instanceof Hashtable) {
		((Hashtable)t).put(key, value);
		return key;
	    }
	}
	return null;
    }

    /** The names in the table at path. */
    public String[] listChildren(String path) {
	Object t = (path.length() == 0) ? this : findInHash(path);
	if (!(t instanceof Hashtable))
	    throw new NoSuchKeyNodeError(path);
	String[] res = new String[((Hashtable)t).size()];
	int i = 0;
	for (Enumeration e = ((Hashtable)t).keys(); e.hasMoreElements(); )
	    res[i++] = (String)e.nextElement();
	return res;
    }
}
