package dorladex.dorladex;

import java.awt.Panel;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Placeholder for the UI branch's Page, which replaces this file: only the number-list helper
 * that the settings tree calls.
 */
public abstract class Page extends Panel {

    /** "1,3-5" gives {1,3,4,5}; blanks are ignored; null when the text is not such a list. */
    public static int[] convertIntListStringToArray(String s) {
	Vector v = new Vector();
	StringTokenizer st = new StringTokenizer(s.replace(" ", "").replace("\t", ""), ",");
	try {
	    while (st.hasMoreTokens()) {
		String t = st.nextToken();
		int i = t.indexOf('-', 1);
		int a = Integer.parseInt(i == -1 ? t : t.substring(0, i));
		int b = (i == -1) ? a : Integer.parseInt(t.substring(i + 1));
		for (int n = a; n <= b; n++)
		    v.addElement(Integer.valueOf(n));
	    }
	} catch (NumberFormatException ex) {
	    return null;
	}
	int[] res = new int[v.size()];
	for (int i = 0; i < res.length; i++)
	    res[i] = ((Integer)v.elementAt(i)).intValue();
	return res;
    }
}
