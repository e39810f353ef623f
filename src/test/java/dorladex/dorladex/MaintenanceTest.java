package dorladex.dorladex;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import standin.PrintServerStandIn;

/** The maintenance window and its pages, as the device window opens them, on the stand-in. */
public class MaintenanceTest {
    /**
     * Set by open; stays null in tests that never call it, which closeAll allows.
     */
    PrintServerStandIn device;
    DorlaDex app = new DorlaDex();
    Script script;
    /**
     * Found again by each openMaintenance; a disposed window is not replaced until then.
     */
    Frame maint;
    /** The button that the next dialogs are answered with; the others are closed. */
    static String answer = "none";

    /** Logs in to a stand-in of the product and opens the maintenance window. */
    void open(String product) throws Exception {
	// The address is built from getPort below rather than from a fixed port number.
	device = new PrintServerStandIn(new String[] {"--port", "0", "--product", product,
						       "--login", "a", "--priv", "p"});
	script = app.loadScript(DorlaDex.loadScriptInfo("eps"), new Target());
	script.defaultTarget = DorlaDex.connect(script, "127.0.0.1:" + device.getPort(), "a", "p");
	app.openDeviceWindow(script);
	openMaintenance();
    }

    /** The device window's Maintenance button. */
    void openMaintenance() throws Exception {
	final Button b = (Button)find(app.deviceWindow, Button.class, "Maintenance", 0);
	// Pressed through onEvents so dialogs the press opens are answered; the window is looked up
	// only after the press has run.
	onEvents(new Runnable() {
		public void run() {
		    b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "Maintenance"));
		}
	    });
	maint = maintenanceWindow();
    }

    @After
    public void close() {
	// Passes the field, which is null when open never ran.
	closeAll(device);
    }

    /** Closes every window and stops the device, when there is one. */
    static void closeAll(PrintServerStandIn device) {
	// Window.getWindows covers every window in the VM, not only those this test opened.
	Window[] ws = Window.getWindows();
	for (int i = 0; i < ws.length; i++)
	    ws[i].dispose();
	if (device != null)
	    device.stop();
    }

    /** The showing Maintenance window, or null. */
    static Frame maintenanceWindow() {
	Window[] ws = Window.getWindows();
	for (int i = 0; i < ws.length; i++)
	    if (ws[i] instanceof Frame && ((Frame)ws[i]).getTitle().startsWith("Maintenance")
		&& ws[i].isShowing())
		return (Frame)ws[i];
	return null;
    }

    /** The n-th component of type c under p (whose text is text, when text is not null). */
    static Component find(Container p, Class c, String text, int n) {
	Vector v = new Vector();
	collect(p, c, text, v);
	// Vector.elementAt throws when fewer than n+1 components match.
	return (Component)v.elementAt(n);
    }

    /**
     * Walks depth first in component order, adding a container before its children, which fixes
     * the order that n counts in.
     */
    static void collect(Container p, Class c, String text, Vector v) {
	for (int i = 0; i < p.getComponentCount(); i++) {
	    Component comp = p.getComponent(i);
	    // A hidden tab's components are left out.
	    if (!comp.isVisible())
		continue;
	    if (c.isInstance(comp) && (text == null || text.equals(textOf(comp))))
		v.addElement(comp);
	    if (comp instanceof Container)
		collect((Container)comp, c, text, v);
	}
    }

    /**
     * Gives the shown text of the handled kinds and null for any other, which onEvents uses to
     * leave such components out.
     */
    static String textOf(Component c) {
	if (c instanceof Button)
	    return ((Button)c).getLabel();
	if (c instanceof Label)
	    return ((Label)c).getText();
	if (c instanceof IconButton)
	    return ((IconButton)c).getLabel();
	if (c instanceof java.awt.Checkbox)
	    return ((java.awt.Checkbox)c).getLabel();
	// A LinkLabel's text joins the first string of each of its pieces.
	if (!(c instanceof LinkLabel))
	    return null;
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < ((LinkLabel)c).pieces.size(); i++)
	    sb.append(((String[])((LinkLabel)c).pieces.elementAt(i))[0]);
	return sb.toString();
    }

    /**
     * Runs r on the event thread and closes each dialog it opens; returns the dialogs' titles and
     * labels.
     */
    static String onEvents(final Runnable r) throws Exception {
	// A one-element array lets the inner runnable set the flag that this thread polls.
	final boolean[] done = new boolean[1];
	EventQueue.invokeLater(new Runnable() {
		public void run() {
		    try {
			r.run();
		    } finally {
			done[0] = true;
		    }
		}
	    });
	StringBuffer seen = new StringBuffer();
	// Dialogs are seen only while r has not returned; one still showing afterwards is neither
	// recorded nor closed.
	while (!done[0]) {
	    Thread.sleep(50);
	    Window[] ws = Window.getWindows();
	    for (int i = 0; i < ws.length; i++)
		if (ws[i] instanceof Dialog && ws[i].isShowing()) {
		    Vector labels = new Vector();
		    collect(ws[i], Component.class, null, labels);
		    // Each dialog adds "Title: text text "; one still showing at the next 50 ms poll is
		    // recorded again.
		    seen.append(((Dialog)ws[i]).getTitle()).append(": ");
		    for (int j = 0; j < labels.size(); j++)
			if (textOf((Component)labels.elementAt(j)) != null)
			    seen.append(textOf((Component)labels.elementAt(j))).append(' ');
		    Vector yes = new Vector();
		    // With the default "none", a dialog with no button labelled "none" is disposed rather
		    // than answered.
		    collect(ws[i], Button.class, answer, yes);
		    if (yes.size() > 0) {
			final Button b = (Button)yes.elementAt(0);
			// The press is queued on the event thread rather than dispatched from this polling
			// thread.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
				    b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, answer));
				}
			    });
		    } else
			ws[i].dispose();
		}
	}
	return seen.toString();
    }

    /** The tree's rows. */
    String[] rows() {
	// The first List under the window is the tree.
	return ((List)find(maint, List.class, null, 0)).getItems();
    }

    /** Chooses the entry labelled label; the page is then shown. */
    void choose(String label) throws Exception {
	final List l = (List)find(maint, List.class, null, 0);
	String[] items = l.getItems();
	// Rows are trimmed because nested entries are indented; the last row with the label wins, and
	// -1 stays when none matches.
	int row = -1;
	for (int i = 0; i < items.length; i++)
	    if (items[i].trim().equals(label))
		row = i;
	final int r = row;
	onEvents(new Runnable() {
		public void run() {
		    l.select(r);
		    // List.select sends no item event, so one is dispatched for the page to change.
		    l.dispatchEvent(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, l.getItem(r),
						  ItemEvent.SELECTED));
		}
	    });
    }

    /** Presses Apply; returns the dialogs that it opened. */
    String apply() throws Exception {
	final Button b = (Button)find(maint, Button.class, "Apply", 0);
	return onEvents(new Runnable() {
		public void run() {
		    b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, "Apply"));
		}
	    });
    }

    /** The n-th text field of the page shown, -1 for the search field. */
    TextField field(int n) {
	// The search field is the first TextField of the whole window; other indices count within the
	// first Page, so field(2) is the page's third field and field(-1) becomes index 0 of the
	// window.
	return (TextField)find(n < 0 ? maint : (Container)find(maint, Page.class, null, 0),
			       TextField.class, null, Math.max(n, 0));
    }

    /**
     * Chooses the entry, checks that bad is refused with nothing sent and that good is sent as
     * a command holding expect.
     */
    void refuseThenSave(String entry, int n, String bad, String good, String expect)
	throws Exception {
	choose(entry);
	// The field must already hold a value read from the device.
	assertTrue(field(n).getText().length() > 0);
	int mark = device.getCommandLog().size();
	field(n).setText(bad);
	// Focus loss runs before Apply, as it would when the user moves on.
	leave(field(n));
	// A refusal must show at least one dialog and send no changing command.
	assertTrue(apply().length() > 0);
	assertEquals("", changes(mark));
	field(n).setText(good);
	apply();
	// The changes are the assertion message, so a failure shows what was sent.
	assertTrue(changes(mark), changes(mark).indexOf(expect) != -1);
    }

    @Test
    public void bootParametersAreSavedAndAnEmptyFileRefused() throws Exception {
	open("2a");
	// The startup file is set first so the page has one to show.
	script.sendCommand(script.defaultTarget, "def server startupfile \"gw::boot.cfg\" retry 5");
	int mark = device.getCommandLog().size();
	// "Yes" presses the Yes buttons the save asks with; "none" is restored below.
	answer = "Yes";
	refuseThenSave("Boot Parameters", 3, "", "NEWSW.SYS", "def server software \"NEWSW.SYS\"");
	answer = "none";
	// The last command of the whole session must be "init delay 0".
	assertTrue(sentSince(0).endsWith("init delay 0\n"));
	// the TFTP host's startup file is shown as it is held, so it is not sent again
	assertEquals(changes(mark), -1, changes(mark).indexOf("startupfile"));
    }

    @Test
    public void characteristicsAreSavedAndAnOutOfRangeBufferingRefused() throws Exception {
	open("2a");
	refuseThenSave("Characteristics", 2, "50", "2048", "server buffering 2048");
    }

    /** The user leaves the field f. */
    static void leave(TextField f) {
	// The listeners are called on the test thread, not through onEvents.
	java.awt.event.FocusListener[] left = f.getFocusListeners();
	for (int i = 0; i < left.length; i++)
	    left[i].focusLost(new java.awt.event.FocusEvent(f, java.awt.event.FocusEvent.FOCUS_LOST));
    }

    @Test
    public void anOutOfRangeLATTimerIsPutBackWhenTheFieldIsLeft() throws Exception {
	open("2a");
	choose("LAT");
	String was = field(0).getText();
	int mark = device.getCommandLog().size();
	field(0).setText("500");
	leave(field(0));
	// An out-of-range value is put back as soon as the field is left.
	assertEquals(was, field(0).getText());
	apply();
	assertEquals(-1, changes(mark).indexOf("500"));
    }

    @Test
    public void limitsAreSavedAndAnOutOfRangeLimitRefused() throws Exception {
	open("2a");
	refuseThenSave("Limits", 1, "200", "12", "server retransmit limit 12");
    }

    @Test
    public void aNewLoginPasswordIsNeededForTheNextLogin() throws Exception {
	open("2a");
	choose("Passwords");
	PasswordPanel login = (PasswordPanel)find(maint, PasswordPanel.class, null, 0);
	// The panel's text and changed fields are set directly instead of typing into it.
	login.text = "newpw";
	login.changed = true;
	// The same save that checks the password limit carries the new login password, which the
	// logins below test.
	refuseThenSave("Passwords", 0, "500", "7", "server password limit 7");
	DorlaDex.connect(script, "127.0.0.1:" + device.getPort(), "newpw", "p");
	try {
	    // An IOException means the old password was refused; returning normally reaches fail.
	    DorlaDex.connect(script, "127.0.0.1:" + device.getPort(), "a", "p");
	    fail("the old password still works");
	} catch (java.io.IOException ex) {
	}
    }

    /** The commands the device received since mark. */
    String sentSince(int mark) {
	// The mark is an index into the command log; each entry becomes one line.
	Vector log = device.getCommandLog();
	StringBuffer sb = new StringBuffer();
	for (int i = mark; i < log.size(); i++)
	    sb.append(log.elementAt(i)).append('\n');
	return sb.toString();
    }

    String changes(int mark) {
	StringBuffer sb = new StringBuffer();
	String[] lines = sentSince(mark).split("\n");
	for (int i = 0; i < lines.length; i++)
	    if (lines[i].matches("(?i)(def|set|define|purge|clear) .*"))
		sb.append(lines[i]).append('\n');
	return sb.toString();
    }

    @Test
    public void nameIsSavedAndAnEmptyNameRefused() throws Exception {
	open("2a");
	refuseThenSave("Name", 0, "", "PRINTS1", "server name \"PRINTS1\"");
    }

    @Test
    public void aNewWindowShowsTheNameTheDeviceHoldsNow() throws Exception {
	open("2a");
	choose("Name");
	// The name is changed on the device while no maintenance window is open, so the new window
	// must read SECOND afresh.
	maint.dispose();
	script.sendCommand(script.defaultTarget, "def server name SECOND");
	script.sendCommand(script.defaultTarget, "set server name SECOND");
	openMaintenance();
	choose("Name");
	assertEquals("SECOND", field(0).getText());
    }

    @Test
    public void treeNestsByDepthAndFollowsTheModel() throws Exception {
	open("2a");
	// Leading and trailing newlines make each expected run match whole rows only; nesting adds
	// four spaces per level.
	String t = "\n" + String.join("\n", rows()) + "\n";
	assertTrue(t, t.indexOf("\nBoot Parameters\nDialback\nGeneral Server\n    Characteristics\n"
				+ "    Limits\n    Name\n    Passwords\n") != -1);
	assertTrue(t, t.indexOf("\n    NetWare\n        General\n") != -1);
	assertTrue(t, t.indexOf("\nTelnet Hosts\n") != -1);
	close();
	open("5a");
	t = "\n" + String.join("\n", rows()) + "\n";
	assertTrue(t, t.indexOf("\nBoot Parameters\nGeneral Server\n    Characteristics\n") != -1);
	assertEquals(t, -1, t.indexOf("Dialback"));
	assertEquals(t, -1, t.indexOf("Telnet Hosts"));
    }

    @Test
    public void searchListsTheEntriesWhoseKeywordsMatch() throws Exception {
	open("2a");
	final TextField f = field(-1);
	onEvents(new Runnable() {
		public void run() {
		    f.setText("RETRANSMIT");
		    // The text event is dispatched explicitly so the search reacts to the new text.
		    f.dispatchEvent(new java.awt.event.TextEvent(f, java.awt.event.TextEvent.TEXT_VALUE_CHANGED));
		}
	    });
	// Only Limits matches RETRANSMIT; clearing the search brings back more than 20 rows.
	assertArrayEquals(new String[] {"Limits"}, rows());
	onEvents(new Runnable() {
		public void run() {
		    f.setText("");
		    f.dispatchEvent(new java.awt.event.TextEvent(f, java.awt.event.TextEvent.TEXT_VALUE_CHANGED));
		}
	    });
	assertTrue(rows().length > 20);
    }

    @Test
    public void helpOfAMissingKeyOrEmptyTargetSaysThereIsNone() throws Exception {
	// Loaded without connecting, so no device is involved.
	script = new DorlaDex().loadScript(DorlaDex.loadScriptInfo("eps"), new Target());
	final String[] keys = {"NoSuchKey", "Rlogin"};
	for (int i = 0; i < keys.length; i++) {
	    final String k = keys[i];
	    String said = onEvents(new Runnable() {
		    public void run() {
			script.showHelp(k);
		    }
		});
	    assertTrue(said, said.indexOf("no help") != -1);
	}
    }

    @Test
    public void wrapKeepsLinksWhole() {
	// At width 10 the 17-character link goes on its own line whole instead of breaking at its
	// space.
	assertEquals("one\n<Key.2|two three>\nfour",
		     Script.wrapText("one <Key.2|two three> four", 10));
    }
}
