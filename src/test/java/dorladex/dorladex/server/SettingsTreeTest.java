/*
 * Checks the settings tree that the eps script builds for a print server. It covers the values
 * read from a PrintServerStandIn, local changes sent as def and set commands, key nodes that are
 * created and deleted, and the reboot flags. connect starts a device for a product and its --inuse
 * value, loads the script, logs in and reads a tree. reread builds a fresh tree from the device,
 * so a test can see what the device kept, and sent looks a command up in the device's log.
 */
package dorladex.dorladex.server;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import dorladex.dorladex.DorlaDex;
import dorladex.dorladex.Script;
import dorladex.dorladex.Target;
import dorladex.eps.EPSScript;
import standin.PrintServerStandIn;

/** The tree as EPSServer builds it, against the stand-in print server. */
public class SettingsTreeTest {
    PrintServerStandIn device;
    Script script;

    Server connect(String product, String inuse) throws Exception {
	device = new PrintServerStandIn(new String[] {"--port", "0", "--product", product,
						      "--inuse", inuse});
	script = new DorlaDex().loadScript(DorlaDex.loadScriptInfo("eps"), new Target());
	script.defaultTarget = DorlaDex.connect(script, "127.0.0.1:" + device.getPort(),
						"access", "system");
	return reread();
    }

    /** A new tree, read from the device again. */
    Server reread() {
	script.setMainServer("x", true);
	return script.getMainServer();
    }

    boolean sent(String cmd) {
	return device.getCommandLog().contains(cmd);
    }

    @After
    public void stop() {
	device.stop();
    }

    @Test
    public void wholeTreeLoads() throws Exception {
	// get("") gives the whole tree as one table, searched by dotted path. On 2a, parallel port 1
	// is device port 5, so its default name is Port_5.
	JMSHashtable all = (JMSHashtable)connect("2a", "").get("");
	assertEquals("Port_2", all.findInHash("port.serial.2.name"));
	assertEquals("Port_5", all.findInHash("port.parallel.1.name"));
	assertNotNull(all.findInHash("slip.default.mtu"));
	assertNotNull(all.findInHash("server.boot.loadhost"));
	// On 5a the parallel port is port 1 and the tree has no slip branch.
	all = (JMSHashtable)connect("5a", "").get("");
	assertEquals("Port_1", all.findInHash("port.parallel.1.name"));
	assertNotNull(all.findInHash("default service.characteristics.pcl.binary"));
	assertNull(all.get("slip"));
    }

    /** spec, value, and the command body that the device gets as def and set. */
    static final String[][] CHANGES = {
	{"server.name", "NEWNAME", "server name \"NEWNAME\""},
	{"server.prompt", "Local_%1$v>", "server prompt \"Local_%1$v>\""},
	{"ip.subnet", "255.255.0.0", "server subnet 255.255.0.0"},
	{"lat.keepalive", "30", "server keepalive timer 30"},
	{"logging.system", "Enabled", "logging system Enabled"},
	{"netware.printserver", "PS1", "proto netware printserver \"PS1\""},
	{"appletalk.zone", "Sales", "proto appletalk zone \"Sales\""},
	{"port.serial.2.name", "lp2", "port 2 name \"lp2\""},
	{"port.parallel.1.name", "lp5", "port 5 name \"lp5\""},
	{"snmp.private.access", "both", "snmp community \"private\" access both"},
	{"dialback.bob.telephone", "5551234", "dialback \"bob\" \"5551234\""},
	{"telnet host.\"gw.x\".address", "10.0.0.1", "telnet host \"gw.x\" 10.0.0.1"},
	{"service.PRN.banner", "Enabled", "service \"PRN\" banner Enabled"},
    };

    @Test
    public void valuesReachDeviceAndReadBack() throws Exception {
	Server server = connect("2a", "");
	server.set("logging.destination", "loghost");
	for (int i = 0; i < CHANGES.length; i++)
	    server.set(CHANGES[i][0], CHANGES[i][1]);
	// Then every change is checked both in the command log and in a tree read back from the
	// device.
	server.localToServer(true);
	for (int i = 0; i < CHANGES.length; i++) {
	    assertTrue(CHANGES[i][2], sent("def " + CHANGES[i][2]));
	    assertTrue(CHANGES[i][2], sent("set " + CHANGES[i][2]));
	}
	assertTrue(sent("def service \"PRN\""));
	server = reread();
	for (int i = 0; i < CHANGES.length; i++)
	    assertEquals(CHANGES[i][0], CHANGES[i][1], server.get(CHANGES[i][0]));
    }

    @Test
    public void defOnlyValueAsksForReboot() throws Exception {
	Server server = connect("2a", "");
	server.set("slip.default.mtu", "1500");
	server.set("port.serial.1.speed", "19200");
	// slip settings can only be defined, while port settings can also be set live.
	assertTrue(server.sendButCantSet("slip"));
	assertFalse(server.sendButCantSet("port"));
	// true means a reboot is needed; the second call has nothing left to send, so it returns
	// false.
	assertTrue(server.localToServer(true));
	assertTrue(sent("def slip default mtu 1500"));
	assertFalse(sent("set slip default mtu 1500"));
	assertTrue(sent("set port 1 speed 19200"));
	assertFalse(server.localToServer(true));
    }

    @Test
    public void keyNodeCreatedAndPurged() throws Exception {
	Server server = connect("2a", "");
	// The dialback key node bob is created by setting a value below it.
	server.set("dialback.bob.telephone", "555");
	server.localToServer(false);
	server = reread();
	assertEquals("bob", server.listChildren("dialback")[0]);
	server.markForDelete("dialback.bob");
	// markForDelete hides the node at once; the purge and clear commands are only sent by
	// localToServer.
	assertEquals(0, server.listChildren("dialback").length);
	server.localToServer(true);
	assertTrue(sent("purge dialback bob"));
	assertTrue(sent("clear dialback bob"));
	ParentNode root = server.getRoot();
	ActionNode a = (ActionNode)root.getChildNodeByName("delete all services");
	// The commands of two action nodes, after substitution with no parameters.
	assertEquals("purge service local", a.substituteCmdParams(a.cmd, null));
	a = (ActionNode)root.getChildNodeByName("delete all server groups");
	assertEquals("def server groups all disabled", a.substituteCmdParams(a.cmd, null));
	// Once the deletion is sent, the key is gone from a newly read tree and get throws.
	try {
	    reread().get("dialback.bob.telephone");
	    fail();
	} catch (NoSuchKeyNodeError e) {
	}
    }

    @Test
    public void missingLabelGivesEmptyOrNull() throws Exception {
	GordianServer server = (GordianServer)connect("2a", "");
	// For each label, the first token after it, with space and newline as separators. A missing
	// label gives "" in the array form but null from the single-label method.
	String[] res = server.GetTokenAfterTokens("list server boot", new String[] {
		"TFTP Loadhost:", "No Such Label:", "Startup retries:"}, new int[] {1, 1, 1}, " \n");
	assertEquals("(undefined)", res[0]);
	assertEquals("", res[1]);
	assertEquals("5", res[2]);
	assertNull(server.GetTokenAfterToken("list server boot", "No Such Label:", 1, " \n"));
    }

    @Test
    public void activeConnectionsQueueReboot() throws Exception {
	// With --inuse 2, changing serial port 2 queues the default target for a reboot.
	Server server = connect("2a", "2");
	server.set("port.serial.2.name", "busy");
	server.localToServer(true);
	Vector targets = ((EPSScript)script).needToRebootScript();
	assertTrue(targets.contains(script.defaultTarget));
    }
}
