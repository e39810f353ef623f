package dorladex.dorladex;

import java.awt.Button;
import java.awt.Event;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import dorladex.dorladex.server.Server;

/**
 * One page of a wizard, of the maintenance window or of a tab sheet.  Pages are created by class
 * name; script, server and window are set before layoutPage, then setDefaults loads the values.
 * Buttons report to buttonClicked, other user actions to handleUserAction and links to
 * linkClicked.
 */
public abstract class Page extends ScriptPanel {
    public Script script;
    public Server server;
    public ScriptWindow window;
    /** The pages that getPage created, by name, so that a page keeps its state between visits. */
    Hashtable pages;
    Advanced advancedPage;
    /** The event ids of a Table's row selection and deselection. */
    public static final int TABLE_SELECT = 5016, TABLE_DESELECT = 5005;
    boolean advancedAccepted;

    public abstract void layoutPage();
    public abstract String getDisplayName();
    public abstract boolean validateInputs();
    public abstract void generateConfiguration();
    public abstract void setDefaults();

    public Page nextPage() {
	return null;
    }

    public void handleUserAction(Event evt) {
    }

    public void buttonClicked(Object source, String name) {
    }

    public void linkClicked(Object source, String helpKey) {
	script.showHelp(helpKey);
    }

    /** Called each time the page is shown, after the window's buttons are set to their defaults. */
    public void setupWindow() {
    }

    /** The maintenance window shows the page only when this is true. */
    public boolean maintInitSuccessful() {
	return true;
    }

    public void arriveFromPrevious() {
    }

    public void displayed() {
    }

    public void undisplayed(boolean newPage) {
    }

    public void aboutToExitStatistics() {
    }

    public void restore() {
    }

    /** Called after the configuration that generateConfiguration made has been sent. */
    public void postGenerateConfiguration() {
    }

    public boolean canLeavePage() {
	return true;
    }

    /**
     * Creates the page named by name: a simple name is a class of the script's package, a dotted
     * one is under the root package.  Its script, server and window are set; maintenance pages
     * are laid out only after maintInitSuccessful, so layout is left to setUp.
     */
    public static Page createPage(Script s, String name, ScriptWindow w) throws Exception {
	String cls = (name.indexOf('.') == -1) ? s.getScriptPackageName() + name
	    : Script.getRootPackageName() + name;
	Page p = (Page)Class.forName(cls).getDeclaredConstructor().newInstance();
	p.script = s;
	p.server = s.getMainServer();
	p.window = w;
	return p;
    }

    /** Lays the page out and loads its values. */
    public void setUp() {
	layoutPage();
	setDefaults();
    }

    /** The page named className, created and set up on first use; null when it cannot be made. */
    public Page getPage(String className) {
	if (pages == null)
	    pages = new Hashtable();
	Page p = (Page)pages.get(className);
	if (p == null) {
	    try {
		p = createPage(script, className, window);
	    } catch (Exception ex) {
		Debug.printStackTrace(ex);
		return null;
	    }
	    p.pages = pages;
	    p.setUp();
	    pages.put(className, p);
	}
	return p;
    }

    /** The button that opens a page's advanced settings. */
    public IconButton getDefaultAdvancedButton(String label) throws NoSuchImageException {
	return new IconButton(label, 4L, "dorladex", "AdvancedBM", null);
    }

    /**
     * Shows the Advanced page named advancedClassName in a dialog over this page; OK keeps its
     * settings for generateAdvancedConfiguration, and Cancel puts the page back as it was at the
     * last OK, or drops it when there was none.
     */
    public void setAdvancedPage(String advancedClassName) throws Exception {
	if (advancedPage == null) {
	    advancedPage = (Advanced)createPage(script, advancedClassName, window);
	    advancedPage.init(script, false);
	}
	advancedPage.keep();
	if (advancedPage.showDialog())
	    advancedAccepted = true;
	else if (advancedAccepted)
	    advancedPage.putBack();
	else
	    advancedPage = null;
    }

    public void generateAdvancedConfiguration() {
	if (advancedPage != null && advancedAccepted)
	    advancedPage.generateConfiguration();
    }

    /** Routes the old-style events of the page's components to the page's hooks. */
    public boolean handleEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT
	    && (evt.target instanceof Button || evt.target instanceof IconButton)) {
	    buttonClicked(evt.target, (evt.target instanceof Button) ? ((Button)evt.target).getLabel()
			  : ((IconButton)evt.target).getLabel());
	    return true;
	}
	if (evt.id == LinkLabel.LINK_CLICKED) {
	    linkClicked(evt.target, (String)evt.arg);
	    return true;
	}
	if (evt.id == Event.ACTION_EVENT || evt.id == Event.LIST_SELECT
	    || evt.id == Event.LIST_DESELECT || evt.id == TABLE_SELECT || evt.id == TABLE_DESELECT) {
	    handleUserAction(evt);
	    return true;
	}
	return super.handleEvent(evt);
    }

    /**
     * Reads a list such as "0,1-8,23" into its numbers, sorted; null when the list is malformed.
     */
    public static int[] convertIntListStringToArray(String s) {
	Vector v = new Vector();
	StringTokenizer st = new StringTokenizer(s, ",");
	try {
	    while (st.hasMoreTokens()) {
		String t = st.nextToken().trim();
		int dash = t.indexOf('-', 1);
		int lo = Integer.parseInt(dash == -1 ? t : t.substring(0, dash).trim());
		int hi = (dash == -1) ? lo : Integer.parseInt(t.substring(dash + 1).trim());
		for (int i = lo; i <= hi; i++)
		    v.addElement(Integer.valueOf(i));
	    }
	} catch (NumberFormatException ex) {
	    return null;
	}
	int[] res = new int[v.size()];
	for (int i = 0; i < res.length; i++)
	    res[i] = ((Integer)v.elementAt(i)).intValue();
	java.util.Arrays.sort(res);
	return res;
    }

    /** Writes sorted numbers as "0,1-8,23", the form that convertIntListStringToArray reads. */
    public static String convertArrayToIntListString(int[] a) {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < a.length; i++) {
	    int j = i;
	    while (j + 1 < a.length && a[j + 1] == a[j] + 1)
		j++;
	    if (sb.length() > 0)
		sb.append(',');
	    sb.append(a[i]);
	    if (j > i)
		sb.append('-').append(a[j]);
	    i = j;
	}
	return sb.toString();
    }
}
