/*
 * Drives the Initial Setup and Service Setup wizards of the "eps" script through their
 * ScriptWindow against a PrintServerStandIn, then checks the commands in the device's log. start
 * gives each test an unused preferences path and a device on a free port, then starts the app on
 * it; stop disposes every window and stops the device. Dialogs are answered by background threads
 * from answer, which poll for a showing dialog with the right title, fill its fields, click a
 * button and record the title in the shared answered vector. Such a thread has to be started
 * before the click that opens its dialog, because that click may not return until the dialog
 * closes. Components are located by walking the tree with all, then matching a label prefix (find)
 * or a class and an index (nth).
 */
package dorladex.dorladex;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import jakarta.mail.internet.MimeMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.PrintServerStandIn;

/** The Initial Setup wizards, driven page by page through their window against the stand-in. */
public class WizardTest {
    PrintServerStandIn device;
    DorlaDex app = new DorlaDex();
    java.io.File prefs;
    /** The titles of the dialogs that answer has answered. */
    static Vector answered = new Vector();

    @Before
    public void start() throws Exception {
	answered.removeAllElements();
	// Only the path is kept: the file is deleted so none exists when the test begins, and stop
	// deletes whatever was written there.
	prefs = java.io.File.createTempFile("prefs", ".properties");
	prefs.delete();
	System.setProperty("dorladex.preferences", prefs.getPath());
	device = new PrintServerStandIn(new String[] {"--port", "0", "--product", "2a",
						      "--login", "a", "--priv", "p"});
	// These must be set before start, which loads the script and opens the device window that
	// startWizard clicks in.
	app.address = "127.0.0.1:" + device.getPort();
	app.loginPassword = "a";
	app.privPassword = "p";
	app.start(app.loadScript(DorlaDex.loadScriptInfo("eps"), new Target()));
    }

    @After
    public void stop() {
	// Includes wizard windows and any dialog that was left unanswered.
	Window[] w = Window.getWindows();
	for (int i = 0; i < w.length; i++)
	    w[i].dispose();
	device.stop();
	prefs.delete();
    }

    /** The components below c, depth first. */
    static Vector all(Container c, Vector v) {
	// Preorder: each container comes before its children. answer relies on this, taking the
	// component right after a label as that label's field.
	for (int i = 0; i < c.getComponentCount(); i++) {
	    v.addElement(c.getComponent(i));
	    if (c.getComponent(i) instanceof Container)
		all((Container)c.getComponent(i), v);
	}
	return v;
    }

    static String label(Object o) {
	// Gives null for any other class, so find passes over such components.
	return o instanceof Button ? ((Button)o).getLabel() : o instanceof Checkbox
	    ? ((Checkbox)o).getLabel() : o instanceof IconButton ? ((IconButton)o).getLabel()
	    : o instanceof Label ? ((Label)o).getText() : null;
    }

    /** The first component below c whose label starts with text. */
    static Component find(Container c, String text) {
	// The first preorder match of the prefix wins, so a short text can match a longer label that
	// appears earlier.
	Vector v = all(c, new Vector());
	for (int i = 0; i < v.size(); i++)
	    if (label(v.elementAt(i)) != null && label(v.elementAt(i)).startsWith(text))
		return (Component)v.elementAt(i);
	throw new AssertionError("no " + text);
    }

    /** The n-th component of class type below c. */
    static Component nth(Container c, Class type, int n) {
	// n counts down past earlier matches, so n = 1 returns the second component of the type.
	Vector v = all(c, new Vector());
	for (int i = 0; i < v.size(); i++)
	    if (type.isInstance(v.elementAt(i)) && n-- == 0)
		return (Component)v.elementAt(i);
	throw new AssertionError("no " + type);
    }

    static void click(Component b) {
	// An IconButton is clicked through its own method; any other component gets an ActionEvent
	// whose command is its label.
	if (b instanceof IconButton)
	    ((IconButton)b).clicked();
	else
	    b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label(b)));
    }

    /** Sets a checkbox as the user would, telling its page. */
    static void check(Container c, String text, boolean on) {
	Checkbox cb = (Checkbox)find(c, text);
	cb.setState(on);
	// setState alone notifies nobody, so a JDK 1.0 action event carrying the new state is posted
	// for the page to handle.
	cb.postEvent(new Event(cb, Event.ACTION_EVENT, Boolean.valueOf(on)));
    }

    /** Waits for the dialog titled title, fills the fields after the labels given, clicks button. */
    static Thread answer(final String title, final String button, final String[] fields) {
	Thread t = new Thread() {
		public void run() {
		    // 200 tries of 50 ms, about 10 s; after that the thread ends without answering
		    // anything.
		    for (int n = 0; n < 200; n++) {
			Window[] w = Window.getWindows();
			for (int i = 0; i < w.length; i++)
			    if (w[i] instanceof Dialog && w[i].isShowing()
				&& ((Dialog)w[i]).getTitle().equals(title)) {
				Vector v = all(w[i], new Vector());
				// fields holds label and value pairs. With {"User Name:", "Pat"}, "Pat" goes into
				// the TextField that follows the label starting "User Name:" in preorder.
				for (int f = 0; f < fields.length; f += 2)
				    ((TextField)v.elementAt(v.indexOf(find(w[i], fields[f])) + 1))
					.setText(fields[f + 1]);
				// Recorded before the click, so by the time the closed dialog lets the test's own
				// call return, the title is in the list.
				answered.addElement(title);
				click(find(w[i], button));
				return;
			    }
			try {
			    Thread.sleep(50);
			} catch (InterruptedException ex) {
			    // An interrupt ends the wait early; finish uses this when no Reboot dialog came.
			    return;
			}
		    }
		}
	    };
	// A daemon thread, so one still waiting for a dialog that never appears cannot keep the JVM
	// alive.
	t.setDaemon(true);
	t.start();
	return t;
    }

    static ScriptWindow window(String pageName) {
	Window[] w = Window.getWindows();
	for (int i = 0; i < w.length; i++)
	    if (w[i] instanceof ScriptWindow && w[i].isShowing() && ((ScriptWindow)w[i]).page != null
		&& ((ScriptWindow)w[i]).page.getClass().getName().endsWith(pageName))
		return (ScriptWindow)w[i];
	throw new AssertionError("no window shows " + pageName);
    }

    static String page(ScriptWindow w) {
	// The class name without its package.
	return w.page.getClass().getName().substring(w.page.getClass().getName().lastIndexOf('.') + 1);
    }

    static void next(ScriptWindow w) {
	w.rightButton.clicked();
    }

    /** The device window's Initial Setup button, then the wizard's button on its menu. */
    ScriptWindow startWizard(String button) {
	click(find(app.deviceWindow, "Initial Setup"));
	ScriptWindow w = window("InterviewSelect");
	click(find(w.page, button));
	return w;
    }

    /** From Finish, answering No to the reboot the changes need. */
    String finish(ScriptWindow w) throws Exception {
	assertEquals("FinalIntPage", page(w));
	// The answering thread must exist before next, which may not return while the Reboot dialog is
	// open; the interrupt afterwards ends it if that dialog never came.
	Thread t = answer("Reboot", "No", new String[0]);
	next(w);
	t.interrupt();
	assertFalse(w.isShowing());
	return device.getCommandLog().toString();
    }

    @Test
    public void basicSetupReachesTheDevice() throws Exception {
	ScriptWindow w = startWizard("Initial Setup");
	assertEquals("BSCIntIntroPage", page(w));
	next(w);
	((TextField)nth(w.page, TextField.class, 0)).setText("LAB1");
	check(w.page, "TCP/IP", true);
	check(w.page, "NetWare", true);
	check(w.page, "AppleTalk", false);
	check(w.page, "LanManager", false);
	check(w.page, "LAT", false);
	next(w);
	assertEquals("BSCIntIPPage", page(w));
	((FormattedEntryField)nth(w.page, FormattedEntryField.class, 0)).setText("10.0.0.5");
	((FormattedEntryField)nth(w.page, FormattedEntryField.class, 1)).setText("255.255.0.0");
	next(w);
	assertEquals("BSCIntNWPage", page(w));
	next(w);
	assertEquals("BSCIntNDSLicensePage", page(w));
	next(w);
	java.awt.List summary = (java.awt.List)nth(w.page, java.awt.List.class, 0);
	String[] lines = summary.getItems();
	// Summary lines are indented by five spaces.
	int row = java.util.Arrays.asList(lines).indexOf("     Server Name: LAB1");
	// the line goes back to its page; on return the summary is made again from a clean one
	summary.postEvent(new Event(summary, Event.LIST_SELECT, Integer.valueOf(row)));
	assertEquals("BSCIntGeneralPage", page(w));
	((TextField)nth(w.page, TextField.class, 0)).setText("LAB3");
	// General page, then IP, NetWare and NDS licence pages, then back to the summary.
	for (int i = 0; i < 4; i++)
	    next(w);
	// An unchanged line count shows the summary was rebuilt, not appended to.
	assertEquals(lines.length, summary.getItemCount());
	assertEquals("     Server Name: LAB3", summary.getItem(row));
	String log = finish(w);
	assertTrue(log, log.indexOf("set server name \"LAB3\"") != -1);
	assertTrue(log, log.indexOf("def proto ip ipaddress 10.0.0.5") != -1);
	assertTrue(log, log.indexOf("def server subnet 255.255.0.0") != -1);
	// AppleTalk left out changes only the permanent layer, so a reboot is offered.
	assertTrue(log, log.indexOf("def proto appletalk Disabled") != -1);
	assertTrue(answered.contains("Reboot"));
    }

    @Test
    public void eachSetupWindowReadsTheDeviceAgain() throws Exception {
	Script s = app.deviceWindow.script;
	// Two rounds with different names, so a match in the second round cannot come from the first
	// window.
	for (int i = 0; i < 2; i++) {
	    // Both the def and the set command are sent, so either source the wizard reads gives the
	    // new name.
	    s.sendCommand(s.defaultTarget, "def server name NAME" + i);
	    s.sendCommand(s.defaultTarget, "set server name NAME" + i);
	    ScriptWindow w = startWizard("Initial Setup");
	    next(w);
	    assertEquals("NAME" + i, ((TextField)nth(w.page, TextField.class, 0)).getText());
	    w.dispose();
	}
    }

    /**
     * The Service Setup pages from the introduction: the name, NetWare and serial port 1; the
     * Advanced dialog is opened once for each of advanced, DLC clicked and that button pressed.
     */
    String serviceWizard(ScriptWindow w, String name, String[] advanced) throws Exception {
	assertEquals("SRVIntIntroPage", page(w));
	next(w);
	((TextField)nth(w.page, TextField.class, 0)).setText(name);
	check(w.page, "NetWare", true);
	next(w);
	assertEquals("SRVIntServicePage", page(w));
	check(w.page, "Banner", true);
	MaintPagesTest pages = new MaintPagesTest();
	for (int i = 0; i < advanced.length; i++)
	    pages.press(find(w.page, "Advanced Characteristics"), new MaintPagesTest.Answer[] {
		    MaintPagesTest.filling(new String[0], "DLC", advanced[i])});
	next(w);
	assertEquals("SRVIntPortsPage", page(w));
	check(w.page, "1 (Serial)", true);
	// Started before Add Port, which opens the Port Setup dialog; accepting it unchanged gives the
	// port speed checked later.
	answer("Port Setup", "OK", new String[0]);
	click(find(w.page, "Add Port"));
	next(w);
	String log = finish(w);
	assertTrue(log, log.indexOf("def service \"" + name + "\"") != -1);
	assertTrue(log, log.indexOf("set service \"" + name + "\" netware Enabled") != -1);
	assertTrue(log, log.indexOf("set service \"" + name + "\" port 1 enabled") != -1);
	return log;
    }

    @Test
    public void serviceSetupCreatesTheService() throws Exception {
	String log = serviceWizard(startWizard("Service Setup"), "SVC1", new String[] {"OK", "Cancel"});
	assertTrue(log, log.indexOf("set service \"SVC1\" banner Enabled") != -1);
	// from the Advanced page's characteristics tab, as at its OK and not as at the Cancel after it
	assertTrue(log, log.indexOf("set service \"SVC1\" tcpport none") != -1);
	assertTrue(log, log.indexOf("set service \"SVC1\" dlc Enabled") != -1);
	assertTrue(log, log.indexOf("def port 1 speed 38400") != -1);
    }

    @Test
    public void editingSeveralServicePortsChangesEachOfThem() throws Exception {
	ScriptWindow w = startWizard("Service Setup");
	next(w);
	((TextField)nth(w.page, TextField.class, 0)).setText("SVC3");
	next(w);
	next(w);
	check(w.page, "1 (Serial)", true);
	check(w.page, "2 (Serial)", true);
	MaintPagesTest pages = new MaintPagesTest();
	pages.maint = w;
	// Rows 1 and 2 are both selected, the second one added to the selection, so a single edit sets
	// 19200 on both ports.
	pages.button("Add Port(s)...", new MaintPagesTest.Answer[] {MaintPagesTest.pressing("OK")});
	pages.selectRow("1");
	pages.selectRow("2", true);
	pages.button("Edit Port(s)...",
		     new MaintPagesTest.Answer[] {MaintPagesTest.filling(new String[0], "19200", "OK")});
	next(w);
	String log = finish(w);
	for (int port = 1; port <= 2; port++)
	    assertTrue(log, log.indexOf("set service \"SVC3\" port " + port + " enabled") != -1
		       && log.indexOf("def port " + port + " speed 19200") != -1);
    }

    @Test
    public void maintenanceAddsANewService() throws Exception {
	click(find(app.deviceWindow, "Maintenance"));
	Window[] ws = Window.getWindows();
	java.awt.List tree = null;
	for (int i = 0; i < ws.length; i++)
	    if (ws[i].isShowing() && ((java.awt.Frame)ws[i]).getTitle().startsWith("Maintenance"))
		tree = (java.awt.List)nth(ws[i], java.awt.List.class, 0);
	int row = java.util.Arrays.asList(tree.getItems()).indexOf("Add New Service");
	tree.select(row);
	// List.select fires no listeners, so the item event a user's click would give is dispatched by
	// hand.
	tree.dispatchEvent(new ItemEvent(tree, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(row),
					 ItemEvent.SELECTED));
	// Adding a service opens a separate window on the Service Setup introduction.
	serviceWizard(window("SRVIntIntroPage"), "SVC2", new String[0]);
    }

    @Test
    public void basicSetupBranches() throws Exception {
	ScriptWindow w = startWizard("Initial Setup");
	next(w);
	TextField name = (TextField)nth(w.page, TextField.class, 0);
	// An empty name brings up the Invalid entry dialog, and the wizard stays on the general page.
	name.setText("");
	answer("Invalid entry", "OK", new String[0]);
	next(w);
	assertTrue(answered.contains("Invalid entry"));
	assertEquals("BSCIntGeneralPage", page(w));
	name.setText("LAB2");
	ndsPath(w);
	// Two steps back from the NDS licence page land on the general page; assertSame shows the same
	// field object comes back, still holding its text.
	w.leftButton.clicked();
	w.leftButton.clicked();
	assertSame(name, nth(w.page, TextField.class, 0));
	assertEquals("LAB2", name.getText());
	next(w);
	next(w);
	((TextField)nth(w.page, TextField.class, 0)).setText("wrong1");
	answer("NDS License String Error", "OK", new String[0]);
	next(w);
	assertTrue(answered.contains("NDS License String Error"));
	assertEquals("BSCIntNDSLicensePage", page(w));
    }

    /** From the general page to the NDS licence page, with only NetWare chosen. */
    static void ndsPath(ScriptWindow w) {
	check(w.page, "TCP/IP", false);
	check(w.page, "NetWare", true);
	check(w.page, "AppleTalk", false);
	check(w.page, "LanManager", false);
	check(w.page, "LAT", false);
	next(w);
	assertEquals("BSCIntNWPage", page(w));
	next(w);
	assertEquals("BSCIntNDSLicensePage", page(w));
    }

    /**
     * Label and value pairs for answer; each label is matched as a prefix of the dialog's own
     * label.
     */
    static final String[] FORM = {"User Name:", "Pat", "Email Address:", "pat@example.com",
				  "Data of Purchase", "03/2024", "Street Address:", "1 Main St",
				  "Postal Code:", "12345"};

    @Test
    public void registrationIsMailed() throws Exception {
	// Port 0 with dynamicPort gives a free port, read back through getSmtp.
	GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
	mail.start();
	try {
	    ScriptWindow w = startWizard("Initial Setup");
	    next(w);
	    ndsPath(w);
	    String host = "127.0.0.1:" + mail.getSmtp().getPort();
	    // Both answering threads are started before the click; each one waits for its own title,
	    // so their order does not matter.
	    answer("NDS Registration Form", "OK", FORM);
	    answer("Outgoing Mail Server", "OK", new String[] {"The name", host});
	    click(find(w.page, "License NDS"));
	    MimeMessage[] m = mail.getReceivedMessages();
	    assertEquals(1, m.length);
	    assertEquals(OEMInfo.getNDSRegisterAddress(), m[0].getAllRecipients()[0].toString());
	    // The body holds quoted, comma-separated fields; the empty one between the name and the
	    // street is a field FORM does not fill.
	    assertTrue(GreenMailUtil.getBody(m[0]).indexOf("\"Pat\",\"\",\"1 Main St\"") != -1);
	    assertTrue(device.getCommandLog().toString().indexOf("dslicense") != -1);
	    // The server typed into the dialog is saved for later use.
	    assertEquals(host, new Preferences().getSMTPOutServerName());
	    next(w);
	    assertEquals("BSCIntNWNDSPage", page(w));
	} finally {
	    mail.stop();
	}
    }

    /**
     * main does not return until the dialogs are answered, so the timeout ends the test if they
     * never appear.
     */
    @Test(timeout = 20000)
    public void theRegistrationFormsOwnMainMailsTheRecord() throws Exception {
	GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
	mail.start();
	try {
	    answer("NDS Registration Form", "OK", FORM);
	    answer("Outgoing Mail Server", "OK",
		   new String[] {"The name", "127.0.0.1:" + mail.getSmtp().getPort()});
	    dorladex.eps.NDSRegisterDialog.main(new String[0]);
	    String body = GreenMailUtil.getBody(mail.getReceivedMessages()[0]);
	    assertTrue(body, body.indexOf("\"Pat\",\"\",\"1 Main St\"") != -1);
	    // the time it was sent, with a two-digit year
	    assertTrue(body, body.matches("(?s).*\"webmaster\",\"\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\",.*"));
	} finally {
	    mail.stop();
	}
    }

    @Test
    public void aFailedMailLeavesNDSUnlicensed() throws Exception {
	// The port is bound and then closed, so the saved server refuses connections; since it is
	// saved before the wizard starts, no mail server dialog is expected.
	java.net.ServerSocket closed = new java.net.ServerSocket(0, 1,
	    java.net.InetAddress.getByName("127.0.0.1"));
	new Preferences().setSMTPOutServerName("127.0.0.1:" + closed.getLocalPort());
	closed.close();
	ScriptWindow w = startWizard("Initial Setup");
	next(w);
	ndsPath(w);
	// The form is answered OK once; after the error dialog has been answered, a second showing of
	// the form is cancelled, which ends the licensing attempt.
	final Thread error = answer("Mail Delivery Error", "OK", new String[0]);
	answer("NDS Registration Form", "OK", FORM);
	new Thread() {
	    public void run() {
		try {
		    error.join(10000);
		} catch (InterruptedException ex) {
		}
		answer("NDS Registration Form", "Cancel", new String[0]);
	    }
	}.start();
	click(find(w.page, "License NDS"));
	assertTrue(answered.contains("Mail Delivery Error"));
	// The licence command must not be sent after a failed mail.
	assertTrue(device.getCommandLog().toString().indexOf("dslicense") == -1);
	next(w);
	// Without a licence, the next page is the final one.
	assertEquals("FinalIntPage", page(w));
    }
}
