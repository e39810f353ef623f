/*
 * Drives the Maintenance window as a user would. open starts a PrintServerStandIn of the given
 * model, connects the "eps" script, opens the device window and presses Maintenance. Each user
 * step runs on the AWT event thread through onEvents, while the test thread polls for dialogs,
 * records their title and texts in said, and gives each one to the next Answer or closes it. Tests
 * take a mark of the device's command log, press Apply, compare the changing commands since the
 * mark with the expected ones, and then read the device back with ask.
 */
package dorladex.dorladex;

import static dorladex.dorladex.MaintenanceTest.collect;
import static dorladex.dorladex.MaintenanceTest.find;
import static dorladex.dorladex.MaintenanceTest.textOf;
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import standin.PrintServerStandIn;

/** The Maintenance pages of ports, protocols, services and lists, on the stand-in. */
public class MaintPagesTest {
    /**
     * The device, the script and the Maintenance frame are all set by open; close hands the device
     * to MaintenanceTest.closeAll after each test.
     */
    PrintServerStandIn device;
    Script script;
    Frame maint;
    /** What each dialog said, in order, and how it was answered. */
    StringBuffer said = new StringBuffer();

    /** Answers a dialog: fills and presses its buttons; by default it is closed. */
    interface Answer {
	/**
	 * This is called from the polling test thread, not the event thread, so a click that opens or
	 * closes a dialog goes through later.
	 */
	void answer(Dialog d) throws Exception;
    }

    /**
     * inuse is passed as the device's --inuse argument.
     */
    void open(String product, String inuse) throws Exception {
	device = new PrintServerStandIn(new String[] {"--port", "0", "--product", product,
						       "--login", "a", "--priv", "p", "--inuse", inuse});
	DorlaDex app = new DorlaDex();
	script = app.loadScript(DorlaDex.loadScriptInfo("eps"), new Target());
	script.defaultTarget = DorlaDex.connect(script, "127.0.0.1:" + device.getPort(), "a", "p");
	app.openDeviceWindow(script);
	// Maintenance is pressed through press, so the window opens on the event thread, and any
	// dialog shown on the way is closed.
	press(find(app.deviceWindow, Button.class, "Maintenance", 0), null);
	maint = MaintenanceTest.maintenanceWindow();
    }

    @After
    public void close() {
	MaintenanceTest.closeAll(device);
    }

    /**
     * Runs r on the event thread; each time a dialog comes to the top it goes to the next of
     * answers, or is closed when none is left.  The texts of each dialog go to said.
     */
    void onEvents(final Runnable r, Answer[] answers) throws Exception {
	// A one-element array lets the queued Runnable set the flag that the loop below reads.
	final boolean[] done = new boolean[1];
	// invokeLater returns at once, so the loop below keeps polling while r is blocked in a modal
	// dialog.
	EventQueue.invokeLater(new Runnable() {
		public void run() {
		    try {
			r.run();
		    } finally {
			// Set in finally so that an exception in r still ends the loop.
			done[0] = true;
		    }
		}
	    });
	int next = 0;
	Vector seen = new Vector();
	Dialog lastTop = null;
	while (!done[0]) {
	    Thread.sleep(50);
	    Window[] ws = Window.getWindows();
	    Dialog d = null;
	    // The last showing Dialog in getWindows order is taken as the top one.
	    for (int i = 0; i < ws.length; i++)
		if (ws[i] instanceof Dialog && ws[i].isShowing())
		    d = (Dialog)ws[i];
	    // A dialog that was handled on the previous pass is skipped. A dialog that comes back to
	    // the top after another one closes is handled again and uses up the next answer.
	    if (d == null || d == lastTop)
		continue;
	    lastTop = d;
	    // A dialog's texts go to said only the first time it is seen, as "Title: text text"
	    // followed by a newline.
	    if (!seen.contains(d)) {
		seen.addElement(d);
		Vector texts = new Vector();
		collect(d, Component.class, null, texts);
		said.append(d.getTitle()).append(":");
		for (int j = 0; j < texts.size(); j++)
		    if (textOf((Component)texts.elementAt(j)) != null)
			said.append(' ').append(textOf((Component)texts.elementAt(j)));
		said.append('\n');
	    }
	    // Answers are used up in order across every dialog that r raises, counting repeats.
	    // Dialogs left over once the answers run out are closed.
	    if (answers != null && next < answers.length)
		answers[next++].answer(d);
	    else if (d instanceof JMDialog) {
		// Closed as a user closes it, which answers No or Cancel.
		final Dialog c = d;
		// The closing event is dispatched on the event thread, as a window close by the user would
		// be.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
			    c.dispatchEvent(new WindowEvent(c, WindowEvent.WINDOW_CLOSING));
			}
		    });
	    } else
		d.dispose();
	}
    }

    /** Clicks a button, an icon button, a checkbox or a choice item, as a user would. */
    void press(final Component c, Answer[] answers) throws Exception {
	onEvents(new Runnable() {
		public void run() {
		    click(c);
		}
	    }, answers);
    }

    /** Clicks c on the event thread, so that a dialog it opens is answered too. */
    static void later(final Component c) {
	// Only queues the click, so an Answer returns to the polling loop while the dialog's modal
	// loop handles the click.
	EventQueue.invokeLater(new Runnable() {
		public void run() {
		    click(c);
		}
	    });
    }

    /**
     * Produces the event that the user's action would. A Checkbox is toggled first and reports its
     * new state. A Choice or List only reports its current selection, so the caller selects the
     * item before clicking.
     */
    static void click(Component c) {
	if (c instanceof IconButton)
	    ((IconButton)c).clicked();
	else if (c instanceof Button)
	    c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, textOf(c)));
	else if (c instanceof Checkbox) {
	    Checkbox b = (Checkbox)c;
	    b.setState(!b.getState());
	    b.dispatchEvent(new ItemEvent(b, ItemEvent.ITEM_STATE_CHANGED, b.getLabel(),
					  b.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
	} else if (c instanceof Choice)
	    c.dispatchEvent(new ItemEvent((Choice)c, ItemEvent.ITEM_STATE_CHANGED,
					  ((Choice)c).getSelectedItem(), ItemEvent.SELECTED));
	else if (c instanceof List) {
	    List l = (List)c;
	    l.dispatchEvent(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED,
					  Integer.valueOf(l.getSelectedIndex()), ItemEvent.SELECTED));
	}
    }

    /** Answers a dialog by pressing its button labelled label. */
    static Answer pressing(final String label) {
	// Component.class lets find match any labelled component, for example a Button or an
	// IconButton.
	return new Answer() {
		public void answer(Dialog d) {
		    later(find(d, Component.class, label, 0));
		}
	    };
    }

    /** Chooses the first entry labelled label below the entry labelled under (or the top). */
    void choose(String under, String label) throws Exception {
	// The first List of the window is the page tree. Its items are trimmed before being compared,
	// and the label is searched only from the row labelled under onward. For example,
	// choose("TCP/IP", "General") picks the first General after TCP/IP. A label that is absent
	// runs past the end and throws ArrayIndexOutOfBoundsException.
	final List l = (List)find(maint, List.class, null, 0);
	String[] items = l.getItems();
	int row = 0;
	while (under != null && !items[row].trim().equals(under))
	    row++;
	while (!items[row].trim().equals(label))
	    row++;
	// List.select fires no event, so press dispatches the ItemEvent that opens the page.
	l.select(row);
	press(l, null);
    }

    Page page() {
	// The page now showing in the window.
	return (Page)find(maint, Page.class, null, 0);
    }

    TextField field(Container c, int n) {
	// The TextField under c at index n as find counts them, where 0 is the first.
	return (TextField)find(c, TextField.class, null, n);
    }

    /** Presses the page's button labelled label. */
    void button(String label, Answer[] answers) throws Exception {
	press(find(page(), Button.class, label, 0), answers);
    }

    /** Presses Apply. */
    void apply(Answer[] answers) throws Exception {
	press(find(maint, Button.class, "Apply", 0), answers);
    }

    int mark() {
	// The current length of the device's command log, for changes to read from.
	return device.getCommandLog().size();
    }

    /** The commands since mark that change something on the device. */
    String changes(int mark) {
	Vector log = device.getCommandLog();
	StringBuffer sb = new StringBuffer();
	for (int i = mark; i < log.size(); i++)
	    if (((String)log.elementAt(i)).matches("(?i)(def|set|define|purge|clear|logout|init) .*"))
		sb.append(log.elementAt(i)).append('\n');
	return sb.toString();
    }

    String ask(String cmd) throws Exception {
	// Goes to the device through the script, outside the window, to read or set what a page then
	// shows.
	return script.sendCommand(script.defaultTarget, cmd);
    }

    @Test
    public void portSettingsOfSerialAndParallelPortsReachTheDevice() throws Exception {
	open("2a", "");
	choose(null, "Ports");
	int m = mark();
	// The first apply carries an invalid port name: it raises a dialog about the port name and
	// sends nothing.
	field(page(), 0).setText("bad name!");
	apply(null);
	assertTrue(said.toString(), said.indexOf("port name") != -1);
	assertEquals("", changes(m));
	field(page(), 0).setText("LP2");
	button("Dedicated/Preferred", null);
	// select picks the item without an event, and press then dispatches the change to the page.
	choiceWith("Preferred").select("Preferred");
	press(choiceWith("Preferred"), null);
	press(find(page(), Checkbox.class, "TCP service", 0), null);
	// On this tab the first field holds the host that "list port 2" shows after "(Telnet)".
	field(page(), 0).setText("gw.example");
	Choice ports = (Choice)find(page(), Choice.class, null, 0);
	// Switching to port 5 keeps port 2's edits, so the single apply below sends both ports.
	ports.select("Port 5 (parallel)");
	press(ports, null);
	field(page(), 0).setText("LP5");
	apply(null);
	// Each change is sent as a "def" for the permanent layer, followed by a "set" for the current
	// one.
	assertTrue(changes(m), changes(m).indexOf("def port 2 name \"LP2\"\nset port 2 name \"LP2\"") != -1);
	String l = ask("list port 2");
	assertTrue(l, l.indexOf("LP2") != -1 && l.indexOf("(Telnet)  gw.example") != -1);
	assertTrue(ask("list port 5").indexOf("LP5") != -1);
    }

    @Test
    public void editsOnATabAreKeptWhenTheUserComesBackAndAnotherPortShowsItsOwn() throws Exception {
	open("2a", "");
	choose(null, "Ports");
	Choice ports = (Choice)find(page(), Choice.class, null, 0);
	ports.select("Port 3 (serial)");
	press(ports, null);
	field(page(), 0).setText("P3_NEW");
	button("Terminal", null);
	// The field at index 4 of the Terminal tab holds the session limit, as the expected "session
	// limit 6" command shows.
	field(page(), 4).setText("6");
	button("General", null);
	assertEquals("P3_NEW", field(page(), 0).getText());
	ports.select("Port 4 (serial)");
	press(ports, null);
	// Port 4 shows its own stored name and not port 3's unapplied edit, while port 3's edits
	// survive for the apply.
	assertEquals("Port_4", field(page(), 0).getText());
	int m = mark();
	apply(null);
	assertTrue(changes(m), changes(m).indexOf("def port 3 name \"P3_NEW\"") != -1
		   && changes(m).indexOf("def port 3 session limit 6") != -1);
    }

    @Test
    public void aPreferredLATPortLoadsItsTabAndDedicatedOffersBothProtocols() throws Exception {
	open("2a", "");
	// The preferred service is set on the device before the page is opened, so the tab must load
	// it from the device.
	ask("def port 2 preferred \"LATSVC\"");
	choose(null, "Ports");
	button("Dedicated/Preferred", null);
	Vector fields = new Vector();
	collect(page(), TextField.class, null, fields);
	String texts = "";
	for (int i = 0; i < fields.size(); i++)
	    texts += ((TextField)fields.elementAt(i)).getText() + " ";
	assertTrue(texts, texts.indexOf("LATSVC") != -1);
	Choice type = choiceWith("Dedicated");
	// Going through None and back to Dedicated must leave both protocol checkboxes enabled.
	type.select("None");
	press(type, null);
	type.select("Dedicated");
	press(type, null);
	assertTrue(find(page(), Checkbox.class, "TCP service", 0).isEnabled());
	assertTrue(find(page(), Checkbox.class, "LAT service", 0).isEnabled());
    }

    /** The choice that offers item. */
    Choice choiceWith(String item) {
	// Returns the first Choice in the window that has an item equal to item, or null when none
	// has.
	Vector v = new Vector();
	collect(maint, Choice.class, null, v);
	for (int i = 0; i < v.size(); i++)
	    for (int j = 0; j < ((Choice)v.elementAt(i)).getItemCount(); j++)
		if (((Choice)v.elementAt(i)).getItem(j).equals(item))
		    return (Choice)v.elementAt(i);
	return null;
    }

    @Test
    public void aPortCopyTouchesOnlyTheChosenPort() throws Exception {
	open("2a", "");
	choose(null, "Ports");
	// Only selected, with no event; Copy To takes the value from the page.
	choiceWith("ODD").select("ODD");
	// The dialog's only pick is "Port 3 (serial)", so only port 3 receives the copy.
	button("Copy To...", new Answer[] {filling(new String[0], "Port 3 (serial)", "OK")});
	int m = mark();
	apply(null);
	String c = changes(m);
	assertTrue(c, c.indexOf("def port 2 parity ODD") != -1 && c.indexOf("def port 3 parity ODD") != -1);
	// The copy carries only what changed, the parity, and not port 2's other settings such as its
	// name.
	assertEquals(c, -1, c.indexOf("port 3 name"));
	assertEquals(c, -1, c.indexOf("port 4"));
	assertEquals(c, -1, c.indexOf("port 1 "));
    }

    @Test
    public void aPortInUseIsOfferedALogoutAndTheRefusedSetARebootForTheRest() throws Exception {
	// Port 2 is in use on this device.
	open("2a", "2");
	choose(null, "Ports");
	choiceWith("LOCAL").select("LOCAL");
	field(page(), 0).setText("LP2");
	int m = mark();
	// Yes answers the offer to disconnect port 2 and No answers the reboot question, as the checks
	// on said below show. The logout of port 2 comes last among the changes.
	apply(new Answer[] {pressing("Yes"), pressing("No")});
	String c = changes(m);
	assertTrue(c, c.indexOf("def port 2 access LOCAL\n") != -1 && c.indexOf("set port 2 name") != -1
		   && c.endsWith("logout port 2\n"));
	assertTrue(said.toString(), said.indexOf("Disconnect port 2") != -1 && said.indexOf("Reboot") != -1);
    }

    /** Types text into the dialog's first field, then presses its button labelled button. */
    static Answer typing(String text, String button) {
	return typing(new String[] {text}, button);
    }

    static Answer typing(String[] texts, String button) {
	// Same as filling with no pick.
	return filling(texts, null, button);
    }

    /**
     * Types texts into the dialog's fields in turn, clicks the checkbox labelled pick or picks
     * it in a list or choice, then presses the button labelled button.
     */
    static Answer filling(final String[] texts, final String pick, final String button) {
	return new Answer() {
		public void answer(Dialog d) {
		    // The fields are filled in the order find counts them.
		    for (int i = 0; i < texts.length; i++)
			((TextField)find(d, TextField.class, null, i)).setText(texts[i]);
		    Vector v = new Vector();
		    collect(d, Component.class, null, v);
		    // Every Choice met is asked to select pick, which does nothing when it lacks the item,
		    // and every List selects a matching item. The scan stops at the first Checkbox
		    // labelled pick, after clicking it. Selections fire no event, so the button pressed
		    // last reads them from the dialog.
		    for (int i = 0; pick != null && i < v.size(); i++) {
			Component c = (Component)v.elementAt(i);
			if (c instanceof Checkbox && pick.equals(textOf(c))) {
			    click(c);
			    break;
			}
			if (c instanceof Choice)
			    ((Choice)c).select(pick);
			for (int j = 0; c instanceof List && j < ((List)c).getItemCount(); j++)
			    if (((List)c).getItem(j).equals(pick))
				((List)c).select(j);
		    }
		    // The button is pressed last and through later, so the dialog has all its values when
		    // it handles the press.
		    later(find(d, Component.class, button, 0));
		}
	    };
    }

    /** Selects the row of the page's table whose first cell is key, as a click would. */
    void selectRow(String key) throws Exception {
	selectRow(key, false);
    }

    /** With add, as a control-click: the row joins the rows already selected. */
    void selectRow(String key, final boolean add) throws Exception {
	final Table t = (Table)find(page(), Table.class, null, 0);
	int row = 0;
	// Searches for the first row whose first cell equals key, and fails the test when there is
	// none.
	while (row < t.countRows() && !t.getCellString(row, 0).equals(key))
	    row++;
	assertTrue(key, row < t.countRows());
	// Calls the grid's declared userSelect through reflection, with setAccessible allowing the
	// call, and runs it on the event thread through onEvents. add is passed as the second
	// argument.
	final java.lang.reflect.Method m =
	    mlsoft.mct.MlGrid.class.getDeclaredMethod("userSelect", int.class, boolean.class);
	m.setAccessible(true);
	final int r = row;
	onEvents(new Runnable() {
		public void run() {
		    try {
			m.invoke(t, Integer.valueOf(r), Boolean.valueOf(add));
		    } catch (Exception ex) {
			// Wrapped because run cannot throw checked exceptions.
			throw new RuntimeException(ex);
		    }
		}
	    }, null);
    }

    @Test
    public void aServiceIsAddedEditedInItsTabsAndMadeTheDLCService() throws Exception {
	open("2a", "");
	choose(null, "Services");
	button("Add Service..", new Answer[] {typing("LASER", "OK")});
	selectRow("LASER");
	button("Edit Service...", new Answer[] {new Answer() {
		public void answer(Dialog d) {
		    // In the edit dialog: the "None" checkbox, the field at index 1 set to "RESET", and
		    // the "Banner" checkbox, which the list below shows as SOJ <RESET> and Banner.
		    click(find(d, Checkbox.class, "None", 0));
		    ((TextField)find(d, TextField.class, null, 1)).setText("RESET");
		    click(find(d, Checkbox.class, "Banner", 0));
		    later(find(d, Component.class, "OK", 0));
		}
	    }});
	// Set DLC picks LASER; the list below must show DLC among its characteristics.
	button("Set DLC...", new Answer[] {filling(new String[0], "LASER", "OK")});
	int m = mark();
	apply(null);
	// The new service is defined and set before its other settings.
	assertTrue(changes(m), changes(m).startsWith("def service \"LASER\"\nset service \"LASER\"\n"));
	String l = ask("list service LASER");
	assertTrue(l, l.indexOf("Characteristics: Banner DLC") != -1 && l.indexOf("SOJ: <RESET>") != -1);
    }

    @Test
    public void deletingServicesPurgesThemAndDefinesNoneAgain() throws Exception {
	open("2a", "");
	ask("def service \"DLC1\"");
	ask("def service \"DLC1\" dlc Enabled");
	ask("def service \"PLAIN\"");
	choose(null, "Services");
	selectRow("DLC1");
	button("Delete Service", null);
	selectRow("PLAIN");
	button("Delete Service", null);
	int m = mark();
	apply(null);
	String c = changes(m);
	// Two deletions give exactly four lines, one purge and one clear for each service, and nothing
	// else is defined again.
	assertEquals(c, 4, c.split("\n").length);
	assertTrue(c, c.indexOf("purge service \"DLC1\"\nclear service \"DLC1\"\n") != -1
		   && c.indexOf("purge service \"PLAIN\"\nclear service \"PLAIN\"\n") != -1);
    }

    @Test
    public void aNewIPAddressAndGatewayReachTheDevice() throws Exception {
	open("2a", "");
	choose("TCP/IP", "General");
	int m = mark();
	// "192.0.2" has only three parts, so the apply is refused with a dialog and sends nothing.
	field(page(), 0).setText("192.0.2");
	apply(null);
	assertTrue(said.toString(), said.indexOf("IP address") != -1);
	assertEquals("", changes(m));
	field(page(), 0).setText("192.0.2.7");
	// Clicks the checkbox labelled "none" at index 3 before the gateway, at field index 6, is
	// typed.
	click(find(page(), Checkbox.class, "none", 3));
	field(page(), 6).setText("192.0.2.1");
	apply(null);
	assertEquals("def proto ip ipaddress 192.0.2.7\nset proto ip ipaddress 192.0.2.7\n"
		     + "def proto ip gateway 192.0.2.1\nset proto ip gateway 192.0.2.1\n", changes(m));
	// The script records the new address that was sent.
	assertEquals("192.0.2.7", script.newIP);
	String l = ask("list proto tcp");
	assertTrue(l, l.indexOf("192.0.2.7") != -1 && l.indexOf("Gateway:     192.0.2.1") != -1);
    }

    @Test
    public void aDialbackUserIsAddedEditedAndDeleted() throws Exception {
	open("2a", "");
	choose(null, "Dialback");
	Component add = find(page(), Button.class, "Add User", 0);
	// The answers run in order: "555#" is refused, OK dismisses the message, and the add dialog
	// shown again is cancelled. The second add then succeeds.
	press(add, new Answer[] {typing(new String[] {"bob", "555#"}, "OK"), pressing("OK"),
				 typing(new String[] {"bob", "555-1234"}, "Cancel")});
	press(add, new Answer[] {typing(new String[] {"bob", "555-1234"}, "OK")});
	selectRow("bob");
	int m = mark();
	apply(null);
	// The page starts again as the device now holds it, with no row chosen to delete.
	assertFalse(find(page(), Button.class, "Delete User", 0).isEnabled());
	assertTrue(said.toString(), said.indexOf("dialback phone number") != -1);
	assertEquals("def dialback \"bob\" \"555-1234\"\nset dialback \"bob\" \"555-1234\"\n", changes(m));
	assertTrue(ask("list dialback").indexOf("555-1234") != -1);
	selectRow("bob");
	button("Delete User", null);
	m = mark();
	apply(null);
	// The dialback user is purged and cleared by its name alone, unquoted, while def and set quote
	// it.
	assertEquals("purge dialback bob\nclear dialback bob\n", changes(m));
    }

    @Test
    public void anSNMPCommunityIsAddedAndPublicDeleted() throws Exception {
	open("2a", "");
	choose(null, "SNMP");
	// Read/Write is picked in the dialog and is sent as "access Both".
	button("Add Community...", new Answer[] {filling(new String[] {"priv"}, "Read/Write", "OK")});
	selectRow("public");
	button("Delete Community", null);
	int m = mark();
	apply(null);
	// The deletion of public is sent before the new community.
	assertEquals("purge snmp \"public\"\nclear snmp \"public\"\n"
		     + "def snmp community \"priv\" access Both\nset snmp community \"priv\" access Both\n",
		     changes(m));
	String l = ask("list snmp");
	assertTrue(l, l.indexOf("priv              Read-Write") != -1 && l.indexOf("public") == -1);
    }

    @Test
    public void anEditedCommunityKeepsItsAccessAndAnOverwrittenOneIsDeleted() throws Exception {
	open("2a", "");
	ask("def snmp community \"rw\" access Both");
	choose(null, "SNMP");
	selectRow("rw");
	// Editing rw without a change sends nothing for it.
	button("Edit Community...", new Answer[] {pressing("OK")});
	// Adding "public", which already exists, asks for confirmation; Yes overwrites it. The
	// overwritten entry, once deleted, is purged on the device.
	button("Add Community...", new Answer[] {typing("public", "OK"), pressing("Yes")});
	selectRow("public");
	button("Delete Community", null);
	int m = mark();
	apply(null);
	assertEquals("purge snmp \"public\"\nclear snmp \"public\"\n", changes(m));
    }

    /**
     * An overwrite given up for another name leaves the first row alone; an overwritten stored
     * entry that is then deleted is deleted on the device.
     */
    @Test
    public void overwrittenTelnetHostsAndDialbackUsersAreDeletedAndAnAbandonedOverwriteKeepsItsRow() throws Exception {
	open("2a", "");
	ask("def telnet host \"gw\" 192.0.2.9");
	ask("def telnet host \"mail\" 192.0.2.20");
	ask("def dialback \"bob\" \"555-1234\"");
	ask("def dialback \"carol\" \"555-2000\"");
	choose(null, "Telnet Hosts");
	// Adding "mail" asks about the overwrite (Yes), the address "192.0.2" is refused (OK), and the
	// dialog shown again is given "web" instead. The overwrite of mail is then abandoned, so
	// mail's row is not touched.
	button("Add Host", new Answer[] {typing(new String[] {"mail", "192.0.2"}, "OK"), pressing("Yes"),
					 pressing("OK"), typing(new String[] {"web", "192.0.2.30"}, "OK")});
	button("Add Host", new Answer[] {typing(new String[] {"gw", "192.0.2.10"}, "OK"), pressing("Yes")});
	selectRow("gw");
	button("Delete Host", null);
	// One mark covers both pages, since the Telnet Hosts apply and the Dialback apply below are
	// each sent in turn.
	int m = mark();
	apply(null);
	choose(null, "Dialback");
	button("Add User", new Answer[] {typing(new String[] {"carol", "555#"}, "OK"), pressing("Yes"),
					 pressing("OK"), typing(new String[] {"dave", "555-3000"}, "OK")});
	button("Add User", new Answer[] {typing(new String[] {"bob", "555-9999"}, "OK"), pressing("Yes")});
	selectRow("bob");
	button("Delete User", null);
	apply(null);
	// No line names mail or carol: their overwrites were abandoned for web and dave.
	assertEquals("purge telnet host gw\nclear telnet host gw\n"
		     + "def telnet host \"web\" 192.0.2.30\nset telnet host \"web\" 192.0.2.30\n"
		     + "purge dialback bob\nclear dialback bob\n"
		     + "def dialback \"dave\" \"555-3000\"\nset dialback \"dave\" \"555-3000\"\n", changes(m));
    }

    @Test
    public void aTelnetHostIsRefusedThenAdded() throws Exception {
	open("2a", "");
	choose(null, "Telnet Hosts");
	// The first address is refused and dismissed with OK, and the dialog shown again takes the
	// valid one.
	button("Add Host", new Answer[] {typing(new String[] {"gw", "192.0.2"}, "OK"), pressing("OK"),
					 typing(new String[] {"gw", "192.0.2.9"}, "OK")});
	int m = mark();
	apply(null);
	assertTrue(said.toString(), said.indexOf("host ip address is not valid") != -1);
	assertEquals("def telnet host \"gw\" 192.0.2.9\nset telnet host \"gw\" 192.0.2.9\n", changes(m));
	assertTrue(ask("list telnet hosts").indexOf("192.0.2.9         gw") != -1);
    }

    @Test
    public void latTimersAndAGroupReachTheDevice() throws Exception {
	open("2a", "");
	choose(null, "LAT");
	// The field at index 1 is the keepalive timer, per the expected command.
	field(page(), 1).setText("30");
	// Group 300 is refused and dismissed with OK, and 12 is then accepted.
	button("Add Group...", new Answer[] {typing("300", "OK"), pressing("OK"), typing("12", "OK")});
	int m = mark();
	apply(null);
	// Adding 12 again after the apply leaves the list at 0 and 12, without a second 12.
	button("Add Group...", new Answer[] {typing("12", "OK")});
	List groups = (List)find(page(), List.class, null, 0);
	assertArrayEquals(new String[] {"0", "12"}, groups.getItems());
	button("Add Group...", new Answer[] {typing("7", "OK")});
	groups.select(1);
	press(groups, null);
	// This deletes an unapplied group; afterwards Delete Group is disabled, and since no apply
	// follows, nothing more is sent.
	button("Delete Group...", null);
	assertFalse(find(page(), Button.class, "Delete Group...", 0).isEnabled());
	assertTrue(said.toString(), said.indexOf("server group number is not valid") != -1);
	assertEquals("def server keepalive timer 30\nset server keepalive timer 30\n"
		     + "def server group 12 Enabled\nset server group 12 Enabled\n", changes(m));
	String l = ask("list server");
	assertTrue(l, l.indexOf("Keepalive Timer (sec):  30") != -1 && l.indexOf("Groups:0,12") != -1);
    }

    @Test
    public void netwareGeneralNDSAccessAndPrintserverReachTheDevice() throws Exception {
	open("2a", "");
	choose("NetWare", "General");
	// One mark covers the four pages applied below, and the expected text lists their commands in
	// page order.
	int m = mark();
	field(page(), 1).setText("5");
	apply(null);
	choose(null, "NDS");
	field(page(), 0).setText("OU=Sales.O=Acme");
	field(page(), 1).setText("ACME");
	apply(null);
	// The NDS context and tree are sent with def only, with no set, and a reboot is offered.
	assertTrue(said.toString(), said.indexOf("Reboot now?") != -1);
	choose(null, "Fileserver Access");
	button("Add...", new Answer[] {typing("FS1", "OK")});
	// The fileserver list is replaced as a whole: purge and clear of all access entries come
	// before the new "FS1".
	apply(null);
	choose(null, "Printserver");
	press(find(page(), Checkbox.class, "None", 0), null);
	field(page(), 0).setText("PS1");
	apply(null);
	assertEquals("def proto netware poll 5\nset proto netware poll 5\n"
		     + "def proto netware dscontext \"OU=Sales.O=Acme\"\ndef proto netware dstree \"ACME\"\n"
		     + "purge protocol netware access all\nclear protocol netware access all\n"
		     + "def proto netware access \"FS1\"\nset proto netware access \"FS1\"\n"
		     + "def proto netware printserver \"PS1\"\nset proto netware printserver \"PS1\"\n",
		     changes(m));
	String l = ask("list proto netware") + ask("list proto netware access");
	assertTrue(l, l.indexOf("Poll Interval:     5") != -1 && l.indexOf("Pserver:     PS1") != -1
		   && l.indexOf("\nFS1") != -1);
    }

    @Test
    public void loggingToTheConsoleAtAPrinterLevelReachesTheDevice() throws Exception {
	open("2a", "");
	choose(null, "Logging");
	Choice dest = (Choice)find(page(), Choice.class, null, 0);
	dest.select("Console");
	press(dest, null);
	((Choice)find(page(), Choice.class, null, 2)).select("Enabled");
	int m = mark();
	apply(null);
	assertEquals("def logging host \"console\"\nset logging host \"console\"\n"
		     + "def logging printer Enabled\nset logging printer Enabled\n", changes(m));
	assertTrue(ask("list logging").indexOf("Logging to \"console\": Printer") != -1);
    }

    @Test
    public void slipDefaultsPasswordAndAPortReachTheDeviceAndAskForAReboot() throws Exception {
	open("2a", "");
	choose(null, "Defaults/Password");
	// Choosing "Custom:" lets field 0 take the MTU, 1000, which is sent with def only.
	press(find(page(), Checkbox.class, "Custom:", 0), null);
	field(page(), 0).setText("1000");
	button("Change...", new Answer[] {typing(new String[] {"slippw", "slippw"}, "OK")});
	int m = mark();
	apply(null);
	// The page still shows 1000 after the apply.
	assertEquals("1000", field(page(), 0).getText());
	choose(null, "Per-Port");
	press(find(page(), Checkbox.class, "2 (Serial)", 0), null);
	button("Add Port(s)...", new Answer[] {filling(new String[0], "Enabled", "OK")});
	apply(null);
	// The password is sent with def and set, while the MTU and the new port are sent with def
	// only; this is why a reboot is offered.
	assertEquals("def slip default mtu 1000\n"
		     + "def server slip password \"slippw\"\nset server slip password \"slippw\"\n"
		     + "def SLIP port 2 autostart Enabled broadcast Default force Default ipaddress none mtu Default\n",
		     changes(m));
	assertTrue(said.toString(), said.indexOf("Reboot now?") != -1);
	String l = ask("list slip");
	assertTrue(l, l.indexOf("1000       Disabled") != -1 && l.indexOf("2     (1000)  (Disabled)  Enabled") != -1);
    }

    @Test
    public void slipPortsEditedTogetherEachKeepTheirPort() throws Exception {
	open("2a", "");
	// Ports 2 and 3 are stored on the device before the page is opened.
	for (int p = 2; p <= 3; p++)
	    ask("def SLIP port " + p + " autostart Enabled broadcast Default force Default ipaddress none mtu Default");
	choose(null, "Per-Port");
	selectRow("2");
	// The second selection, made with add, joins the first one, so one edit changes both rows.
	selectRow("3", true);
	button("Edit Port(s)...", new Answer[] {filling(new String[0], "Disabled", "OK")});
	int m = mark();
	apply(null);
	String c = changes(m);
	// Each port selected together gets its own command, keeping its own port number.
	assertTrue(c, c.indexOf("def SLIP port 2 autostart Disabled") != -1 && c.indexOf("def SLIP port 3 autostart Disabled") != -1);
	// a stored port added again and then deleted is deleted on the device
	press(find(page(), Checkbox.class, "3 (Serial)", 0), null);
	// Port 3, already stored, is added again and then deleted; the deletion starts the changes
	// with its purge.
	button("Add Port(s)...", new Answer[] {pressing("OK")});
	selectRow("3");
	button("Delete Port(s)", null);
	m = mark();
	apply(null);
	assertTrue(changes(m), changes(m).startsWith("purge SLIP port 3"));
    }

    @Test
    public void anIPSecurityEntryNeedsAPortAndReachesTheDevice() throws Exception {
	open("2a", "");
	choose(null, "Security");
	int m = mark();
	// The address is typed (OK), the message that at least one port must be enabled is dismissed
	// (OK), and the dialog shown again gets port 2 checked.
	button("Add Entry...", new Answer[] {typing("192.0.2.44", "OK"), pressing("OK"),
					     filling(new String[0], "2 (Serial)", "OK")});
	apply(null);
	assertTrue(said.toString(), said.indexOf("You must enable at least one port") != -1);
	assertTrue(changes(m), changes(m).endsWith(
	    "def ipsecurity 192.0.2.44 incoming Enabled outgoing Enabled printing Enabled ports 2\n"
	    + "set ipsecurity 192.0.2.44 incoming Enabled outgoing Enabled printing Enabled ports 2\n"));
	assertTrue(ask("list ipsecurity").indexOf("192.0.2.44        Enabled   Enabled   Enabled   2") != -1);
    }

    @Test
    public void anIPSecurityEntryIsDeletedAndEditedKeepingItsConnectionsWhateverItsPorts() throws Exception {
	open("2a", "");
	String[] held = {"192.0.2.5 0", "192.0.2.6 0", "10.1.6.0 0,1,2", "192.0.2.9 1,2,3"};
	for (int i = 0; i < held.length; i++)
	    ask("def ipsecurity " + held[i].replace(" ", " incoming Enabled outgoing Enabled printing Enabled ports "));
	ask("def ipsecurity 192.0.2.8 incoming Enabled outgoing Disabled printing Disabled ports 0,3,4");
	choose(null, "Security");
	String[] deleted = {"192.0.2.5", "10.1.6.0", "192.0.2.9"};
	for (int i = 0; i < deleted.length; i++) {
	    selectRow(deleted[i]);
	    button("Delete Entry", null);
	}
	selectRow("192.0.2.6");
	// Checking port 2 adds it to the stored ports.
	button("Edit Entry...", new Answer[] {filling(new String[0], "2 (Serial)", "OK")});
	selectRow("192.0.2.8");
	button("Edit Entry...", new Answer[] {filling(new String[0], "2 (Serial)", "OK")});
	int m = mark();
	apply(null);
	String c = changes(m);
	// The changes start by purging and clearing every entry.
	assertTrue(c, c.startsWith("purge ipsecurity all\nclear ipsecurity all\n"));
	assertTrue(c, c.indexOf("set ipsecurity 192.0.2.6 incoming Enabled outgoing Enabled printing Enabled ports 0,2\n") != -1);
	assertTrue(c, c.indexOf("set ipsecurity 192.0.2.8 incoming Enabled outgoing Disabled printing Disabled ports 0,2-4\n") != -1);
	// Six lines in all: purge, clear, and a def and set for each of the two edited entries;
	// nothing is sent for the three deleted ones.
	assertEquals(c, 6, c.split("\n").length);
	String l = ask("list ipsecurity");
	for (int i = 0; i < deleted.length; i++)
	    assertEquals(l, -1, l.indexOf(deleted[i]));
    }

    @Test
    public void anEntryOfTwoDigitPortsEditedUnchangedSendsNothing() throws Exception {
	// Model 2b is used because this test needs port numbers of two digits.
	open("2b", "");
	ask("def ipsecurity 192.0.2.7 incoming Enabled outgoing Enabled printing Enabled ports 10,12");
	choose(null, "Security");
	selectRow("192.0.2.7");
	// Pressing OK without a change must send nothing, even with ports 10 and 12.
	button("Edit Entry...", new Answer[] {pressing("OK")});
	int m = mark();
	apply(null);
	assertEquals("", changes(m));
    }

    @Test
    public void anAppleTalkZoneAndLanManagerReachTheDevice() throws Exception {
	open("2a", "");
	choose(null, "AppleTalk");
	int m = mark();
	press(find(page(), Checkbox.class, "Place this print server in zone:", 0), null);
	field(page(), 0).setText("Sales");
	apply(null);
	choose(null, "LAN Manager");
	// The first Checkbox of the LAN Manager page; toggling it sends "Disabled" with def only.
	press(find(page(), Checkbox.class, null, 0), null);
	apply(null);
	assertEquals("def proto appletalk zone \"Sales\"\nset proto appletalk zone \"Sales\"\n"
		     + "def proto lanmanager Disabled\n", changes(m));
	assertTrue(ask("list proto appletalk").indexOf("Zone:               Sales") != -1);
	assertTrue(ask("list proto lanman").indexOf("disabled") != -1);
    }

    @Test
    public void anAppleTalkPageInTheDefaultZoneSendsNothingUnchanged() throws Exception {
	open("2a", "");
	// the zone seen on the network, while none is stored
	ask("set proto appletalk zone \"Sales\"");
	choose(null, "AppleTalk");
	int m = mark();
	apply(null);
	// The page shows that zone while none is stored, and an apply without a change must send
	// nothing.
	assertEquals("", changes(m));
    }

    @Test
    public void aModelWithoutTheFeaturesOffersNeitherTheirEntriesNorTheirPorts() throws Exception {
	open("5a", "");
	String[] rows = ((List)find(maint, List.class, null, 0)).getItems();
	// Newlines around every row let "\nPorts\n" match only a whole row, including the first or the
	// last one.
	String t = "\n" + String.join("\n", rows) + "\n";
	assertTrue(t, t.indexOf("\nPorts\n") != -1);
	assertEquals(t, -1, t.indexOf("Logging"));
	assertEquals(t, -1, t.indexOf("Security"));
	assertEquals(t, -1, t.indexOf("SLIP"));
	choose(null, "Ports");
	assertArrayEquals(new String[] {"Port 1 (parallel)"}, itemsOf((Choice)find(page(), Choice.class, null, 0)));
	// With only one port, Copy To is disabled.
	assertFalse(find(page(), Button.class, "Copy To...", 0).isEnabled());
    }

    static String[] itemsOf(Choice c) {
	String[] r = new String[c.getItemCount()];
	for (int i = 0; i < r.length; i++)
	    r[i] = c.getItem(i);
	return r;
    }

    @Test
    public void thePrinterTypeOfTheFirstParallelPortReachesTheDevice() throws Exception {
	open("3a", "");
	choose(null, "Ports");
	// Only selected, with no event; Apply reads it.
	choiceWith("Centronics").select("Centronics");
	int m = mark();
	apply(null);
	assertEquals("def printer centronics\nset printer centronics\n", changes(m));
	assertTrue(ask("list printer").indexOf("Centronics") != -1);
    }

    @Test
    public void aDefaultServiceIsDisabledAndEnabledAgain() throws Exception {
	open("5a", "");
	choose(null, "Services");
	// The default service is shown as "[pcl]".
	selectRow("[pcl]");
	button("Delete Service", null);
	int m = mark();
	apply(null);
	// Deleting a default service is sent as a def that disables it, with no purge.
	assertEquals("def service default pcl Disabled\n", changes(m));
	assertEquals(-1, ask("list service").indexOf("_PCL"));
	// Adding a service with pcl picked enables the default again and offers a reboot.
	button("Add Service..", new Answer[] {filling(new String[0], "pcl", "OK")});
	apply(null);
	assertTrue(said.toString(), said.indexOf("Reboot now?") != -1);
	assertTrue(ask("list service").indexOf("EPS_0A1B2C_PCL") != -1);
    }
}
