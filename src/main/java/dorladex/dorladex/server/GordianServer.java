package dorladex.dorladex.server;

import java.util.StringTokenizer;
import java.util.Vector;

import dorladex.dorladex.GordianScript;
import dorladex.dorladex.InDemoModeException;

/**
 * A server run through a telnet command line.  The parsers send one command and read tokens from
 * its reply; a token is a run of characters that are not in delims.
 */
public abstract class GordianServer extends Server {

    public GordianServer() {
    }

    /** The two-character model code, such as "2a". */
    public String getProductID() {
	return ((GordianScript)script).getProductID(target);
    }

    public String getProductName() {
	return ((GordianScript)script).getProductName(target);
    }

    public String getServerSoftwareVersion() {
	return ((GordianScript)script).getServerSoftwareVersion(target);
    }

    /** The reply's lines after the first skipLines; a failed command has none. */
    Vector lines(String cmd, int skipLines) throws InDemoModeException {
	Vector res = new Vector();
	String reply = sendCommand(cmd);
	if (reply == null)
	    return res;
	StringTokenizer st = new StringTokenizer(reply, "\n", true);
	int line = 0;
	String text = "";
	while (st.hasMoreTokens()) {
	    String t = st.nextToken();
	    if (!t.equals("\n")) {
		text = t;
		continue;
	    }
	    if (line++ >= skipLines)
		res.addElement(text);
	    text = "";
	}
	if (line >= skipLines && text.length() > 0)
	    res.addElement(text);
	return res;
    }

    public String[] GetTokensEachLine(String cmd, int skipLines, int[] fields, String delims)
	throws InDemoModeException {
	return GetTokensEachLine(cmd, skipLines, fields, delims, false);
    }

    /**
     * From each line after the first skipLines, the tokens at the 1-based positions in fields,
     * in one array; with no fields, the whole lines, trimmed.  Blank lines are skipped when
     * fields are given.  A line short of a field is skipped, or with padShort gives null for it.
     * Returns null when nothing is found.
     */
    public String[] GetTokensEachLine(String cmd, int skipLines, int[] fields, String delims,
				      boolean padShort) throws InDemoModeException {
	Vector lines = lines(cmd, skipLines);
	Vector res = new Vector();
	for (int i = 0; i < lines.size(); i++) {
	    String line = ((String)lines.elementAt(i)).replace('\r', ' ');
	    if (fields == null) {
		res.addElement(line.trim());
		continue;
	    }
	    StringTokenizer st = new StringTokenizer(line, delims);
	    Vector tokens = new Vector();
	    while (st.hasMoreTokens())
		tokens.addElement(st.nextToken());
	    if (tokens.size() == 0)
		continue;
	    boolean shortLine = false;
	    String[] got = new String[fields.length];
	    for (int f = 0; f < fields.length; f++) {
		if (fields[f] <= tokens.size())
		    got[f] = (String)tokens.elementAt(fields[f] - 1);
		else
		    shortLine = true;
	    }
	    if (shortLine && !padShort)
		continue;
	    for (int f = 0; f < got.length; f++)
		res.addElement(got[f]);
	}
	if (res.size() == 0)
	    return null;
	String[] a = new String[res.size()];
	res.copyInto(a);
	return a;
    }

    /**
     * The n-th token after label at or after from, label itself for 0; "" when there are fewer
     * tokens, null without label.
     */
    static String tokenAfter(String reply, String label, int from, int n, String delims) {
	int i = reply.indexOf(label, from);
	if (i == -1)
	    return null;
	if (n == 0)
	    return label;
	StringTokenizer st = new StringTokenizer(reply.substring(i + label.length()), delims);
	String t = "";
	for (int k = 0; k < n; k++) {
	    if (!st.hasMoreTokens())
		return "";
	    t = st.nextToken();
	}
	return t;
    }

    /**
     * The n-th token after label (the first for 1), across line ends when delims hold "\n".
     * Returns null when the reply lacks label.
     */
    public String GetTokenAfterToken(String cmd, String label, int n, String delims)
	throws InDemoModeException {
	String reply = sendCommand(cmd);
	return (reply == null) ? null : tokenAfter(reply, label, 0, n, delims);
    }

    /**
     * For each label in turn, the n[i]-th token after it, or the label itself for 0.  Each label
     * is looked for after the one before, else from the start; a missing label gives "".
     */
    public String[] GetTokenAfterTokens(String cmd, String[] labels, int[] n, String delims)
	throws InDemoModeException {
	String reply = sendCommand(cmd);
	if (reply == null)
	    reply = "";
	String[] res = new String[labels.length];
	int pos = 0;
	for (int i = 0; i < labels.length; i++) {
	    int at = reply.indexOf(labels[i], pos);
	    if (at == -1)
		at = reply.indexOf(labels[i]);
	    if (at == -1) {
		res[i] = "";
		continue;
	    }
	    res[i] = tokenAfter(reply, labels[i], at, n[i], delims);
	    pos = at + labels[i].length();
	}
	return res;
    }

    /**
     * The tokens after label up to the end of its line, and those of the n lines that follow.
     * Empty when the reply lacks label.
     */
    public Vector GetTokenListAfterToken(String cmd, String label, int n, String delims)
	throws InDemoModeException {
	Vector res = new Vector();
	String reply = sendCommand(cmd);
	int i = (reply == null) ? -1 : reply.indexOf(label);
	if (i == -1)
	    return res;
	int end = i + label.length();
	for (int k = 0; k <= n && end != -1; k++)
	    end = reply.indexOf('\n', end + (k == 0 ? 0 : 1));
	StringTokenizer st = new StringTokenizer(reply.substring(i + label.length(),
								 end == -1 ? reply.length() : end), delims);
	while (st.hasMoreTokens())
	    res.addElement(st.nextToken());
	return res;
    }
}
