package dorladex.dorladex;

import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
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

/** The Maintenance pages of ports, protocols, services and lists, on the stand-in. */
public class MaintPagesTest {
    PrintServerStandIn device;
    Script script;
    Frame maint;
    /** What each dialog said, in order, and how it was answered. */
    StringBuffer said = new StringBuffer();

    /** Answers a dialog: fills and presses its buttons; by default it is closed. */
    interface Answer {
	void answer(Dialog d) throws Exception;
    }

    void open(String product, String inuse) throws Exception {
	device = new PrintServerStandIn(new String[] {"--port", "0", "--product", product,
						       "--login", "a", "--priv", "p", "--inuse", inuse});
	DorlaDex app = new DorlaDex();
	script = app.loadScript(DorlaDex.loadScriptInfo("eps"), new Target());
	script.defaultTarget = DorlaDex.connect(script, "127.0.0.1:" + device.getPort(), "a", "p");
	app.openDeviceWindow(script);
	press(find(app.deviceWindow, Button.class, "Maintenance", 0), null);
	Window[] ws = Window.getWindows();
	for (int i = 0; i < ws.length; i++)
	    if (ws[i] instanceof Frame && ((Frame)ws[i]).getTitle().startsWith("Maintenance")
		&& ws[i].isShowing())
		maint = (Frame)ws[i];
    }

    @After
    public void close() {
	Window[] ws = Window.getWindows();
	for (int i = 0; i < ws.length; i++)
	    ws[i].dispose();
	if (device != null)
	    device.stop();
    }

    static Component find(Container p, Class c, String text, int n) {
	Vector v = new Vector();
	collect(p, c, text, v);
	return (Component)v.elementAt(n);
    }

    static void collect(Container p, Class c, String text, Vector v) {
	for (int i = 0; i < p.getComponentCount(); i++) {
	    Component comp = p.getComponent(i);
	    if (c.isInstance(comp) && comp.isVisible()
		&& (text == null || text.equals(textOf(comp))))
		v.addElement(comp);
	    if (comp instanceof Container && comp.isVisible())
		collect((Container)comp, c, text, v);
	}
    }

    static String textOf(Component c) {
	if (c instanceof Button)
	    return ((Button)c).getLabel();
	if (c instanceof IconButton)
	    return ((IconButton)c).getLabel();
	if (c instanceof Label)
	    return ((Label)c).getText();
	if (c instanceof LinkLabel) {
	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < ((LinkLabel)c).pieces.size(); i++)
		sb.append(((String[])((LinkLabel)c).pieces.elementAt(i))[0]);
	    return sb.toString();
	}
	if (c instanceof Checkbox)
	    return ((Checkbox)c).getLabel();
	return null;
    }

    /**
     * Runs r on the event thread; each dialog it opens goes to the next of answers, or is closed
     * when none is left, and its texts go to said.
     */
    void onEvents(final Runnable r, Answer[] answers) throws Exception {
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
	int next = 0;
	Vector seen = new Vector();
	while (!done[0]) {
	    Thread.sleep(50);
	    Window[] ws = Window.getWindows();
	    for (int i = 0; i < ws.length; i++)
		if (ws[i] instanceof Dialog && ws[i].isShowing() && !seen.contains(ws[i])) {
		    Dialog d = (Dialog)ws[i];
		    seen.addElement(d);
		    Vector texts = new Vector();
		    collect(d, Component.class, null, texts);
		    said.append(d.getTitle()).append(":");
		    for (int j = 0; j < texts.size(); j++)
			if (textOf((Component)texts.elementAt(j)) != null)
			    said.append(' ').append(textOf((Component)texts.elementAt(j)));
		    said.append('\n');
		    if (answers != null && next < answers.length)
			answers[next++].answer(d);
		    else
			d.dispose();
		}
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
	EventQueue.invokeLater(new Runnable() {
		public void run() {
		    click(c);
		}
	    });
    }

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
	return new Answer() {
		public void answer(Dialog d) {
		    later(find(d, Component.class, label, 0));
		}
	    };
    }

    /** Chooses the first entry labelled label below the entry labelled under (or the top). */
    void choose(String under, String label) throws Exception {
	final List l = (List)find(maint, List.class, null, 0);
	String[] items = l.getItems();
	int row = 0;
	while (under != null && !items[row].trim().equals(under))
	    row++;
	while (!items[row].trim().equals(label))
	    row++;
	l.select(row);
	press(l, null);
    }

    Page page() {
	return (Page)find(maint, Page.class, null, 0);
    }

    TextField field(Container c, int n) {
	return (TextField)find(c, TextField.class, null, n);
    }

    /** Presses Apply. */
    void apply(Answer[] answers) throws Exception {
	press(find(maint, Button.class, "Apply", 0), answers);
    }

    int mark() {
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
	return script.sendCommand(script.defaultTarget, cmd);
    }

    @Test
    public void portSettingsOfSerialAndParallelPortsReachTheDevice() throws Exception {
	open("2a", "");
	choose(null, "Ports");
	int m = mark();
	field(page(), 0).setText("bad name!");
	apply(null);
	assertTrue(said.toString(), said.indexOf("port name") != -1);
	assertEquals("", changes(m));
	field(page(), 0).setText("LP2");
	Choice ports = (Choice)find(page(), Choice.class, null, 0);
	ports.select("Port 5 (parallel)");
	press(ports, null);
	field(page(), 0).setText("LP5");
	apply(null);
	assertTrue(changes(m), changes(m).indexOf("def port 2 name \"LP2\"\nset port 2 name \"LP2\"") != -1);
	assertTrue(ask("list port 2").indexOf("LP2") != -1);
	assertTrue(ask("list port 5").indexOf("LP5") != -1);
    }

    /** The choice that offers item. */
    Choice choiceWith(String item) {
	Vector v = new Vector();
	collect(maint, Choice.class, null, v);
	for (int i = 0; i < v.size(); i++)
	    for (int j = 0; j < ((Choice)v.elementAt(i)).getItemCount(); j++)
		if (((Choice)v.elementAt(i)).getItem(j).equals(item))
		    return (Choice)v.elementAt(i);
	return null;
    }

    /** Selects item in the dialog's list, then presses its button labelled button. */
    static Answer selecting(final String item, final String button) {
	return new Answer() {
		public void answer(Dialog d) {
		    List l = (List)find(d, List.class, null, 0);
		    for (int i = 0; i < l.getItemCount(); i++)
			if (l.getItem(i).equals(item))
			    l.select(i);
		    later(find(d, Component.class, button, 0));
		}
	    };
    }

    @Test
    public void aPortCopyTouchesOnlyTheChosenPort() throws Exception {
	open("2a", "");
	choose(null, "Ports");
	choiceWith("ODD").select("ODD");
	press(find(page(), Button.class, "Copy To...", 0),
	      new Answer[] {selecting("Port 3 (serial)", "OK")});
	int m = mark();
	apply(null);
	String c = changes(m);
	assertTrue(c, c.indexOf("def port 2 parity ODD") != -1 && c.indexOf("def port 3 parity ODD") != -1);
	assertEquals(c, -1, c.indexOf("port 3 name"));
	assertEquals(c, -1, c.indexOf("port 4"));
	assertEquals(c, -1, c.indexOf("port 1 "));
    }

    @Test
    public void aPortInUseIsOfferedALogoutAndTheRefusedSetARebootForTheRest() throws Exception {
	open("2a", "2");
	choose(null, "Ports");
	choiceWith("LOCAL").select("LOCAL");
	field(page(), 0).setText("LP2");
	int m = mark();
	apply(new Answer[] {pressing("Yes"), pressing("No")});
	String c = changes(m);
	assertTrue(c, c.indexOf("def port 2 access LOCAL\n") != -1 && c.indexOf("set port 2 name") != -1
		   && c.endsWith("logout port 2\n"));
	assertTrue(said.toString(), said.indexOf("Disconnect port 2") != -1 && said.indexOf("Reboot") != -1);
    }

    /** Types text into the dialog's first field, then presses its button labelled button. */
    static Answer typing(final String text, final String button) {
	return new Answer() {
		public void answer(Dialog d) {
		    ((TextField)find(d, TextField.class, null, 0)).setText(text);
		    later(find(d, Component.class, button, 0));
		}
	    };
    }

    /** Selects the row of the page's table whose first cell is key, as a click would. */
    void selectRow(String key) throws Exception {
	final Table t = (Table)find(page(), Table.class, null, 0);
	int row = 0;
	while (!t.getCellString(row, 0).equals(key))
	    row++;
	final java.lang.reflect.Method m =
	    mlsoft.mct.MlGrid.class.getDeclaredMethod("userSelect", int.class, boolean.class);
	m.setAccessible(true);
	final int r = row;
	onEvents(new Runnable() {
		public void run() {
		    try {
			m.invoke(t, Integer.valueOf(r), Boolean.FALSE);
		    } catch (Exception ex) {
			throw new RuntimeException(ex);
		    }
		}
	    }, null);
    }

    @Test
    public void aServiceIsAddedEditedInItsTabsAndDeleted() throws Exception {
	open("2a", "");
	choose(null, "Services");
	press(find(page(), Button.class, "Add Service..", 0), new Answer[] {typing("LASER", "OK")});
	selectRow("LASER");
	press(find(page(), Button.class, "Edit Service...", 0), new Answer[] {new Answer() {
		public void answer(Dialog d) {
		    click(find(d, Checkbox.class, "None", 0));
		    ((TextField)find(d, TextField.class, null, 1)).setText("RESET");
		    click(find(d, Checkbox.class, "Banner", 0));
		    later(find(d, Component.class, "OK", 0));
		}
	    }});
	int m = mark();
	apply(null);
	assertTrue(changes(m), changes(m).startsWith("def service \"LASER\"\nset service \"LASER\"\n"));
	String l = ask("list service LASER");
	assertTrue(l, l.indexOf("Characteristics: Banner") != -1 && l.indexOf("SOJ: <RESET>") != -1);
	choose(null, "Dialback");
	choose(null, "Services");
	selectRow("LASER");
	press(find(page(), Button.class, "Delete Service", 0), null);
	m = mark();
	apply(null);
	assertEquals("purge service \"LASER\"\nclear service \"LASER\"\n", changes(m));
    }

    @Test
    public void aNewIPAddressAndGatewayReachTheDevice() throws Exception {
	open("2a", "");
	choose("TCP/IP", "General");
	int m = mark();
	field(page(), 0).setText("192.0.2");
	apply(null);
	assertTrue(said.toString(), said.indexOf("IP address") != -1);
	assertEquals("", changes(m));
	field(page(), 0).setText("192.0.2.7");
	click(find(page(), Checkbox.class, "none", 3));
	field(page(), 6).setText("192.0.2.1");
	apply(null);
	assertEquals("def proto ip ipaddress 192.0.2.7\nset proto ip ipaddress 192.0.2.7\n"
		     + "def proto ip gateway 192.0.2.1\nset proto ip gateway 192.0.2.1\n", changes(m));
	assertEquals("192.0.2.7", script.newIP);
	String l = ask("list proto tcp");
	assertTrue(l, l.indexOf("192.0.2.7") != -1 && l.indexOf("Gateway:     192.0.2.1") != -1);
    }
}
