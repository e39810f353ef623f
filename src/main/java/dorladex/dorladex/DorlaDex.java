package dorladex.dorladex;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The console.  It loads the installed scripts, shows one button for each, and on a choice logs
 * in to a device and opens the device window.
 *
 * java dorladex.dorladex.DorlaDex [host[:port] | --demo] [--login PW] [--priv PW] [--scripts eps]
 */
public class DorlaDex implements ActionListener {
    /** The framework version that scripts name in getRequiredDorlaDexVersion. */
    public static final String VERSION = "2";

    String address;
    String loginPassword;
    String privPassword;
    boolean demo;
    Frame startWindow;
    /** The installed scripts, in the order of their order weights. */
    Vector scripts = new Vector();
    Vector buttons = new Vector();
    /** The device window that a login opened last. */
    public ScriptWindow deviceWindow;

    public static void main(String[] args) {
	DorlaDex app = new DorlaDex();
	String dirs = "eps";
	for (int i = 0; i < args.length; i++) {
	    if (args[i].equals("--demo"))
		app.demo = true;
	    else if (args[i].equals("--login") && i + 1 < args.length)
		app.loginPassword = args[++i];
	    else if (args[i].equals("--priv") && i + 1 < args.length)
		app.privPassword = args[++i];
	    else if (args[i].equals("--scripts") && i + 1 < args.length)
		dirs = args[++i];
	    else
		app.address = args[i];
	}
	StringTokenizer st = new StringTokenizer(dirs, ",");
	while (st.hasMoreTokens()) {
	    String dir = st.nextToken();
	    try {
		app.addScript(app.loadScript(loadScriptInfo(dir), new Target()));
	    } catch (Exception ex) {
		Debug.report("Script " + dir + " is not loaded: " + ex.getMessage());
	    }
	}
	app.showStartWindow();
    }

    /** Creates a script's ScriptInfo by its directory name: dorladex.eps.EPSScriptInfo. */
    public static ScriptInfo loadScriptInfo(String dir) throws Exception {
	return (ScriptInfo)Class.forName(Script.getRootPackageName() + dir + "."
					 + dir.toUpperCase() + "ScriptInfo")
	    .getDeclaredConstructor().newInstance();
    }

    /** Keeps the scripts ordered by their order weight. */
    void addScript(Script s) {
	int i = 0;
	while (i < scripts.size() && ((Script)scripts.elementAt(i)).getScriptInfo().getOrderWeight()
	       <= s.getScriptInfo().getOrderWeight())
	    i++;
	scripts.insertElementAt(s, i);
    }

    /**
     * Creates the script that info describes.  A script that needs a newer framework than this
     * one is refused.
     */
    public Script loadScript(ScriptInfo info, Target target) throws Exception {
	Script s = (Script)Class.forName(Script.getRootPackageName() + info.getDirectoryName() + "."
					 + info.getFamilyName() + "Script")
	    .getDeclaredConstructor().newInstance();
	if (Script.lantronixVersionCompare(s.getRequiredDorlaDexVersion(), VERSION) > 0)
	    throw new Exception("The " + info.getIconLabel() + " script needs version "
				+ s.getRequiredDorlaDexVersion() + " of the console; this is version "
				+ VERSION + ".");
	s.init(info, this, target);
	return s;
    }

    /**
     * Logs in to the device at address through the session that the script's authentication
     * type names, and reads its product ID, name and firmware version.
     */
    public static Target connect(Script s, String address, String login, String priv)
	throws IOException {
	Target t = new Target(address, login, priv);
	String type = s.getAuthenticationType(new Vector(2));
	if (!type.equals("GordianTelnet"))
	    throw new IOException("Unknown authentication type " + type);
	t.session = new GordianTelnet(t.host, t.port, login, priv);
	s.getProductID(t);
	return t;
    }

    void showStartWindow() {
	startWindow = new Frame("DorlaDex");
	startWindow.setLayout(new GridLayout(0, 1));
	for (int i = 0; i < scripts.size(); i++) {
	    Script s = (Script)scripts.elementAt(i);
	    ScriptInfo info = s.getScriptInfo();
	    Panel p = new Panel(new FlowLayout(FlowLayout.LEFT));
	    try {
		IconButton b = new IconButton(info.getIconLabel(), 4, info.getDirectoryName(),
					      info.getIconName(), info.getIconBalloonString());
		b.addActionListener(this);
		buttons.addElement(b);
		p.add(b);
	    } catch (NoSuchImageException ex) {
		Debug.printStackTrace(ex);
	    }
	    p.add(new Label(s.getScriptVersion() + " build " + s.getScriptBuildNumber()));
	    startWindow.add(p);
	}
	startWindow.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}
	    });
	startWindow.pack();
	startWindow.setVisible(true);
    }

    /** A script's button: ask for the device and log in. */
    public void actionPerformed(ActionEvent evt) {
	Script s = (Script)scripts.elementAt(buttons.indexOf(evt.getSource()));
	if (!demo && (address == null || loginPassword == null || privPassword == null)
	    && !askForDevice())
	    return;
	start(s);
    }

    /** Logs the script in (or enters demo mode) and opens the device window. */
    public Script start(Script s) {
	try {
	    if (!demo)
		s.defaultTarget = connect(s, address, loginPassword, privPassword);
	} catch (Exception ex) {
	    Debug.printStackTrace(ex);
	    // The next login asks again, with the address filled in.
	    loginPassword = privPassword = null;
	    ButtonDialog.Report(startWindow, "Cannot log in", ex.getMessage());
	    return null;
	}
	openDeviceWindow(s);
	return s;
    }

    void openDeviceWindow(final Script s) {
	Target t = s.defaultTarget;
	GordianScript gs = (GordianScript)s;
	deviceWindow = new ScriptWindow(s, gs.getProductName(t) + " (" + t + ")");
	s.window = deviceWindow;
	Panel p = new Panel(new GridLayout(0, 1, 4, 4));
	p.add(new Label(gs.getProductName(t) + "   product " + gs.getProductID(t)
			+ "   firmware " + gs.getServerSoftwareVersion(t)));
	p.add(new Label(s.getScriptInfo().getIconLabel() + " script " + s.getScriptVersion()
			+ " build " + s.getScriptBuildNumber()));
	Button setup = new Button("Initial Setup");
	Button maint = new Button("Maintenance");
	IconButton stats;
	try {
	    stats = new IconButton(s.getPage1StatsTitle(), 4, s.getPage1StatsBitmapDir(),
				   s.getPage1StatsBitmap(), s.getPage1StatsPrompt());
	} catch (NoSuchImageException ex) {
	    Debug.printStackTrace(ex);
	    return;
	}
	p.add(setup);
	p.add(maint);
	p.add(stats);
	setup.setEnabled(s.firstInitialSetup() != null);
	setup.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // A new window reads what the device holds now.
		    s.servers.clear();
		    s.createWindow("Initial Setup", s.firstInitialSetup());
		}
	    });
	stats.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    Statistics st = s.createStatistics();
		    if (st != null)
			st.show();
		}
	    });
	maint.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    s.setMainServer("Maintenance", true);
		    Maintenance m = s.createMaintenance();
		    if (m != null)
			m.show();
		}
	    });
	deviceWindow.add("Center", p);
	if (!t.isDemo())
	    deviceWindow.add("East", new DeviceActions(s));
	deviceWindow.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    e.getWindow().dispose();
		}
	    });
	deviceWindow.pack();
	deviceWindow.setVisible(true);
	if (!t.isDemo() && Script.lantronixVersionCompare(gs.getServerSoftwareVersion(t),
							  s.getMinFirmwareVersion()) < 0)
	    ButtonDialog.Report(deviceWindow, "Old firmware", "The device runs firmware "
		    + gs.getServerSoftwareVersion(t) + "; this script needs "
		    + s.getMinFirmwareVersion() + " or later.");
    }

    /** Asks for the device's address and passwords; false when cancelled. */
    boolean askForDevice() {
	final Dialog d = new Dialog(startWindow, "Connect to a print server", true);
	TextField addr = new TextField(address == null ? "" : address, 24);
	TextField login = new TextField(20);
	TextField priv = new TextField(20);
	login.setEchoChar('*');
	priv.setEchoChar('*');
	Panel f = new Panel(new GridLayout(0, 2));
	f.add(new Label("Address (host[:port]):"));
	f.add(addr);
	f.add(new Label("Login password:"));
	f.add(login);
	f.add(new Label("Privileged password:"));
	f.add(priv);
	final boolean[] ok = new boolean[1];
	Button connect = new Button("Connect");
	Button cancel = new Button("Cancel");
	ActionListener l = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    ok[0] = e.getActionCommand().equals("Connect");
		    d.dispose();
		}
	    };
	connect.addActionListener(l);
	cancel.addActionListener(l);
	Panel b = new Panel();
	b.add(connect);
	b.add(cancel);
	d.add("Center", f);
	d.add("South", b);
	d.pack();
	d.setVisible(true);
	if (ok[0]) {
	    address = addr.getText().trim();
	    loginPassword = login.getText();
	    privPassword = priv.getText();
	}
	return ok[0];
    }
}
