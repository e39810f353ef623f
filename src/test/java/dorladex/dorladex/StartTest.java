package dorladex.dorladex;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.PrintServerStandIn;

public class StartTest {
    PrintServerStandIn device;
    DorlaDex app = new DorlaDex();

    @Before
    public void startDevice() throws Exception {
	device = new PrintServerStandIn(new String[] {"--port", "0", "--product", "2a",
						      "--name", "EPS2", "--version", "V3.6/3",
						      "--login", "access", "--priv", "system"});
    }

    @After
    public void stopDevice() {
	device.stop();
    }

    Script load() throws Exception {
	return app.loadScript(DorlaDex.loadScriptInfo("eps"), new Target());
    }

    @Test
    public void logsInAndReadsTheProduct() throws Exception {
	// The "eps" script loads as a GordianScript, which gives the product getters.
	GordianScript s = (GordianScript)load();
	Target t = DorlaDex.connect(s, "127.0.0.1:" + device.getPort(), "access", "system");
	assertEquals("2a", s.getProductID(t));
	assertEquals("EPS2", s.getProductName(t));
	assertEquals("V3.6/3", s.getServerSoftwareVersion(t));
	assertNotNull(s.sendCommand(t, "list server"));
    }

    @Test
    public void wrongPasswordsAreRefused() throws Exception {
	Script s = load();
	try {
	    DorlaDex.connect(s, "127.0.0.1:" + device.getPort(), "wrong", "system");
	    fail("login password taken");
	} catch (GordianTelnet.LoginRefused ex) {
	    // Each refusal names which password was wrong.
	    assertTrue(ex.getMessage().indexOf("login password") != -1);
	}
	try {
	    DorlaDex.connect(s, "127.0.0.1:" + device.getPort(), "access", "wrong");
	    fail("privileged password taken");
	} catch (GordianTelnet.LoginRefused ex) {
	    assertTrue(ex.getMessage().indexOf("privileged password") != -1);
	}
    }

    @Test
    public void aRefusedLoginAsksForThePasswordsAgain() throws Exception {
	app.address = "127.0.0.1:" + device.getPort();
	app.loginPassword = "access";
	app.privPassword = "wrong";
	app.addScript(load());
	app.showStartWindow();
	final java.awt.event.ActionEvent click = new java.awt.event.ActionEvent(
	    app.buttons.elementAt(0), java.awt.event.ActionEvent.ACTION_PERFORMED, "Print Servers");
	Runnable r = new Runnable() {
		public void run() {
		    app.actionPerformed(click);
		}
	    };
	// Dialogs are answered with OK; the finally restores "none" for other tests that share this
	// static.
	MaintenanceTest.answer = "OK";
	try {
	    // The wrong privileged password makes the first press show a dialog titled "Cannot log
	    // in"; the next press opens one titled "Connect to a print server".
	    assertTrue(MaintenanceTest.onEvents(r).startsWith("Cannot log in"));
	    assertTrue(MaintenanceTest.onEvents(r).startsWith("Connect to a print server"));
	} finally {
	    MaintenanceTest.answer = "none";
	    app.startWindow.dispose();
	}
    }

    @Test
    public void demoModeHasNoDevice() throws Exception {
	Script s = load();
	// Without a connection the default target reports product 3a.
	assertEquals("3a", s.getProductID(s.defaultTarget));
	try {
	    s.sendCommand(s.defaultTarget, "list server");
	    fail("a command went out in demo mode");
	} catch (InDemoModeException ex) {
	}
    }

    @Test
    public void versionsCompareByNumber() {
	// Versions compare by number whatever the letter: 3.5/1 is below 3.5/201, 3.6/3 above 3.5/501,
	// "2" equals V2.0/0, and null is lowest.
	assertTrue(Script.lantronixVersionCompare("V3.5/1", "B3.5/201") < 0);
	assertTrue(Script.lantronixVersionCompare("B3.6/3", "B3.5/501") > 0);
	assertEquals(0, Script.lantronixVersionCompare("2", "V2.0/0"));
	assertTrue(Script.lantronixVersionCompare(null, "B3.5/201") < 0);
    }
}
