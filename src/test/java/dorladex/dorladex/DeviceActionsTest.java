/*
 * Tests the device window's actions, DeviceActions, against PrintServerStandIn devices, checking
 * the commands each device logged and what the window then shows. open starts a device, loads the
 * "eps" script, connects to the device on the local address and wraps the script in DeviceActions.
 * Dialogs that an action raises are answered either by press, which must be started before the
 * action that blocks on the dialog, or by MaintenanceTest.onEvents. Every device started is kept
 * in devices, and stop ends all of them after each test, so one test's device never serves the
 * next.
 */
package dorladex.dorladex;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import standin.PrintServerStandIn;

/** The device window's actions against the stand-in print server. */
public class DeviceActionsTest {
    /**
     * The devices open has started, in the order started; log(i) reads the i-th of them.
     */
    Vector devices = new Vector();

    /** The actions of a device window logged in to a new stand-in of model 2a. */
    DeviceActions open() throws Exception {
	// Passes an empty --inuse argument.
	return open("");
    }

    /** The same, with the ports inuse in use. */
    DeviceActions open(String inuse) throws Exception {
	// The login and priv values are the ones the connect call below sends. getPort supplies the
	// port for the address.
	PrintServerStandIn d = new PrintServerStandIn(new String[] {"--port", "0", "--product", "2a",
								    "--login", "a", "--priv", "p",
								    "--inuse", inuse});
	// The device is recorded before the connect, so stop still ends it when connecting throws.
	devices.addElement(d);
	Script s = new DorlaDex().loadScript(DorlaDex.loadScriptInfo("eps"), new Target());
	// Replaces the script's default target with the connected one, so a.target and
	// a.script.sendCommand reach this device.
	s.defaultTarget = DorlaDex.connect(s, "127.0.0.1:" + d.getPort(), "a", "p");
	return new DeviceActions(s);
    }

    /**
     * Tests take the size of this log before an action and then look at what was added after it.
     */
    Vector log(int device) {
	return ((PrintServerStandIn)devices.elementAt(device)).getCommandLog();
    }

    @After
    public void stop() {
	for (int i = 0; i < devices.size(); i++)
	    ((PrintServerStandIn)devices.elementAt(i)).stop();
    }

    /** Presses the button labelled label in the next message dialog that shows. */
    static void press(final String label) {
	// Polls from a separate thread because the dialog blocks the thread that shows it. The polling
	// thread therefore has to be started before the call that raises the dialog. It tries 200
	// times at 50 ms, about 10 seconds, and then gives up without pressing anything.
	new Thread() {
	    public void run() {
		for (int n = 0; n < 200; n++) {
		    Window[] w = Window.getWindows();
		    for (int i = 0; i < w.length; i++)
			if (w[i] instanceof ButtonDialog && w[i].isShowing()) {
			    ((ButtonDialog)w[i]).buttonClicked(null, label);
			    // Only the first showing ButtonDialog is answered, so each press answers exactly
			    // one dialog.
			    return;
			}
		    try {
			Thread.sleep(50);
		    } catch (InterruptedException e) {
			// An interrupt ends the polling and presses nothing.
			return;
		    }
		}
	    }
	}.start();
    }

    static File file(byte[] data) throws Exception {
	// Creates a temporary file with the ".sys" suffix, deleted when the JVM exits. With empty data
	// it serves as an empty file for a save to fill.
	File f = File.createTempFile("fw_", ".sys");
	f.deleteOnExit();
	FileOutputStream out = new FileOutputStream(f);
	out.write(data);
	out.close();
	return f;
    }

    @Test
    public void firmwareOfTheModelOnlyIsLoaded() throws Exception {
	DeviceActions a = open();
	// The log size is taken before the refused load, so the equality check below shows that the
	// refused file sent nothing.
	int sent = log(0).size();
	// Answers the message that shows when the first file is refused.
	press("OK");
	assertFalse(a.reloadFirmware(file(new byte[] {0x01, 0x50, 0, 0})));
	assertEquals(sent, log(0).size());
	File fw = file(new byte[] {0x54, 0x01, 0, 0});
	// Confirms the load of the second file, the one reloadFirmware accepts.
	press("Yes");
	assertTrue(a.reloadFirmware(fw));
	// After the load the device has been told to reload, and the script records the local address
	// as the load host and the file name as the current software.
	assertTrue(log(0).contains("init reload"));
	assertEquals("127.0.0.1", a.script.getCurrentLoadHost(a.target));
	assertEquals(fw.getName(), a.script.getCurrentSoftware(a.target));
    }

    @Test
    public void publicCommunityAddedThenRemoved() throws Exception {
	DeviceActions a = open();
	// The Frame gives the panel a peer and a layout, so community gets a real width for the check
	// at the end.
	java.awt.Frame w = new java.awt.Frame();
	w.add(a);
	w.pack();
	// The command string of the ActionEvent is the action's label, and this label picks the
	// action.
	a.actionPerformed(new ActionEvent(a, 0, "Add Public Community"));
	assertTrue(log(0).contains("def snmp community public access read"));
	// After the add, the community text no longer contains "not"; after the remove it does again.
	assertEquals(-1, a.community.getText().indexOf("not"));
	a.actionPerformed(new ActionEvent(a, 0, "Remove Public Community"));
	assertTrue(a.community.getText().indexOf("not") != -1);
	// The window fits the longer text.
	assertTrue(a.community.getWidth() >= a.community.getPreferredSize().width);
	w.dispose();
    }

    @Test
    public void rebootTakesThePermanentSettings() throws Exception {
	DeviceActions a = open();
	// A "def" command changes only the permanent layer, so "show server" does not yet show the
	// name.
	a.script.sendCommand(a.target, "def server name REBOOTED");
	assertEquals(-1, a.script.sendCommand(a.target, "show server").indexOf("REBOOTED"));
	press("Yes");
	// After Yes, the reboot sends "init delay 0", and the name from the permanent layer is then
	// current.
	a.actionPerformed(new ActionEvent(a, 0, "Reboot"));
	assertTrue(log(0).contains("init delay 0"));
	assertTrue(a.script.sendCommand(a.target, "show server").indexOf("REBOOTED") != -1);
    }

    @Test
    public void answersThatNoScriptHandledAreShown() throws Exception {
	// Port 2 is given as in use for this device.
	final DeviceActions a = open("2");
	// Of the five lines, "sett server name X" and the bare "def" are the two the device refuses.
	final File f = file(("def server name LOADED\nshow version\nsett server name X\ndef\n"
			     + "set port 2 name \"LP2\"\n").getBytes());
	// Sets what the dialogs raised under onEvents are answered with. The finally block restores
	// "none" so later tests do not inherit "OK".
	MaintenanceTest.answer = "OK";
	try {
	    // onEvents returns the texts of the dialogs raised while the load runs.
	    String said = MaintenanceTest.onEvents(new Runnable() {
		    public void run() {
			try {
			    a.loadConfiguration(f);
			} catch (Exception ex) {
			    throw new RuntimeException(ex);
			}
		    }
		});
	    // one report after the load, of the refused lines only, then the reboot a line needs
	    String[] d = said.split("Load Configuration: ");
	    assertEquals(said, 2, d.length);
	    assertTrue(said, d[1].indexOf("refused 2 line(s)") != -1 && d[1].indexOf("sett server name X: %Error") != -1
		       && d[1].indexOf("def: %Error") != -1);
	    // The accepted "def server name LOADED" line is left out of the report, yet the list
	    // command below shows it reached the device.
	    assertEquals(-1, d[1].indexOf("LOADED"));
	    assertTrue(said, d[1].indexOf("Reboot: The changes take effect") != -1);
	    assertTrue(a.script.sendCommand(a.target, "list server").indexOf("LOADED") != -1);
	    // A refused command sent straight through the script is reported as well, not only one
	    // sent from a loaded file.
	    said = MaintenanceTest.onEvents(new Runnable() {
		    public void run() {
			try {
			    a.script.sendCommand(a.target, "def");
			} catch (InDemoModeException ex) {
			}
		    }
		});
	    assertTrue(said, said.indexOf("def: %Error") != -1);
	} finally {
	    MaintenanceTest.answer = "none";
	}
    }

    /** The lines of a command file that are sent. */
    static Vector commands(File f) throws Exception {
	// Lines starting with "#" are skipped, so comparisons cover only the commands that a load
	// sends.
	Vector v = new Vector();
	BufferedReader r = new BufferedReader(new FileReader(f));
	for (String line; (line = r.readLine()) != null; )
	    if (!line.startsWith("#"))
		v.addElement(line);
	r.close();
	return v;
    }

    @Test
    public void savedConfigurationLoadsIntoAnother() throws Exception {
	// Two devices: the configuration saved from one is loaded into the other.
	DeviceActions from = open(), to = open();
	String[] changes = {"def server name SAVED", "def service PRN", "def dialback bob 555",
			    "def proto ip ipaddress 127.0.0.9"};
	for (int i = 0; i < changes.length; i++)
	    from.script.sendCommand(from.target, changes[i]);
	// Gives "to" a service of its own before the load.
	to.script.sendCommand(to.target, "def service OLD");
	// Reads the IP address of "to" before the load; the last check requires the same value after
	// the load.
	Object ip = to.freshServer().get("ip.address");
	File saved = file(new byte[0]), again = file(new byte[0]);
	assertTrue(from.saveConfiguration(saved));
	to.loadConfiguration(saved);
	assertTrue(to.saveConfiguration(again));
	// Saving "to" after the load must give exactly the command lines that were saved from "from".
	assertEquals(commands(saved), commands(again));
	// Service names are written quoted in the saved file.
	assertTrue(commands(saved).contains("def service \"PRN\""));
	assertEquals(ip, to.freshServer().get("ip.address"));
    }
}
