package dorladex.dorladex;

import java.awt.Image;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import dorladex.dorladex.server.Server;

/**
 * The plug-in for one family of devices.  The console creates the script by class name, then
 * hands it its ScriptInfo, application and default target before any hook runs.
 */
public abstract class Script {
    /** The device this script works on. */
    public Target defaultTarget;
    /** The configuration model that pages and nodes work on. */
    protected Server mainServer;
    /** The script's main window, parent of its dialogs. */
    public ScriptWindow window;
    /** True while the configuration is written to a command file instead of the device. */
    public boolean saveCmdFile;
    /** The command file that sendCommand writes to while saveCmdFile is set. */
    public PrintWriter cmdFile;
    /** When true, a new IP address is sent and kept in newIP; when false none is sent. */
    public boolean sendIPAddress;
    public String newIP;
    /**
     * Set while a configuration file loads: a reply that refuses a line goes to authEvent too,
     * which keeps here the messages that no script handled instead of showing them.
     */
    public Vector unhandledMessages;

    public static PictureManager pictureManager = new PictureManager();

    ScriptInfo scriptInfo;
    DorlaDex application;
    Hashtable servers = new Hashtable();
    Hashtable database = new Hashtable();
    HelpDatabase helpDatabase;
    Preferences preferences;

    /** Called by the console right after it creates the script. */
    public void init(ScriptInfo info, DorlaDex app, Target target) {
	scriptInfo = info;
	application = app;
	defaultTarget = target;
    }

    public ScriptInfo getScriptInfo() {
	return scriptInfo;
    }

    public DorlaDex getApplication() {
	return application;
    }

    public ScriptWindow getScriptWindow() {
	return window;
    }

    /** The package the script's classes are in, with a trailing dot. */
    public String getScriptPackageName() {
	return getRootPackageName() + scriptInfo.getDirectoryName() + ".";
    }

    /** Creates a script class by its simple name. */
    public Object createScriptObject(String name) throws Exception {
	return Class.forName(getScriptPackageName() + name).getDeclaredConstructor().newInstance();
    }

    /** A DNS host name or an IP address, up to 64 characters. */
    public static TypeSpec getDNSHostOrIPAddrType() {
	return new TypeSpec(TypeSpec.HOST | TypeSpec.IPADDR, null, 1L, 64L);
    }

    public static String getRootPackageName() {
	return "dorladex.";
    }

    public static String getCompanyName() {
	return OEMInfo.getCompanyName();
    }

    public static Image getImage(String name) throws NoSuchImageException {
	return pictureManager.getImage(name);
    }

    public Server getMainServer() {
	return mainServer;
    }

    /**
     * Makes the server kept under key the main server, creating it for the default target the
     * first time, or again when fresh is set.
     */
    public void setMainServer(String key, boolean fresh) {
	Server s = (Server)servers.get(key);
	if (s == null || fresh) {
	    try {
		s = (Server)Class.forName(getScriptPackageName() + "server."
					  + scriptInfo.getFamilyName() + "Server")
		    .getDeclaredConstructor().newInstance();
	    } catch (Exception ex) {
		Debug.printStackTrace(ex);
		return;
	    }
	    s.initialize(this, defaultTarget);
	    servers.put(key, s);
	}
	mainServer = s;
    }

    public Object getDatabaseItem(String key) {
	return database.get(key);
    }

    public void setDatabaseItem(String key, Object value) {
	if (value == null)
	    database.remove(key);
	else
	    database.put(key, value);
    }

    /**
     * Opens the help page of tag in the system's browser, or shows its address where there is no
     * browser.  The address is the help base (the dorladex.helpbase property, by default the help
     * folder of the working directory), then the script's online help suffix and the tag's target.
     */
    public void showHelp(String tag) {
	String url = null;
	try {
	    if (helpDatabase == null)
		helpDatabase = (HelpDatabase)createScriptObject(getHelpDatabaseName());
	    String base = System.getProperty("dorladex.helpbase",
					     new java.io.File("help").toURI().toString());
	    if (!base.endsWith("/"))
		base += "/";
	    url = helpDatabase.getHelpURL(tag, base + scriptInfo.getDirectoryName() + "/",
					  base + scriptInfo.getOnlineHelpURLSuffix());
	} catch (Exception ex) {
	    Debug.printStackTrace(ex);
	}
	if (url == null) {
	    ButtonDialog.Report(window, "Help", "There is no help for \"" + tag + "\".");
	    return;
	}
	try {
	    if (java.awt.Desktop.isDesktopSupported()
		&& java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE)) {
		java.awt.Desktop.getDesktop().browse(new java.net.URI(url));
		return;
	    }
	} catch (Exception ex) {
	    Debug.printStackTrace(ex);
	}
	ButtonDialog.Report(window, "Help", "The help for \"" + tag + "\" is at " + url);
    }

    /**
     * Breaks text into lines of at most width visible characters at blanks.  A link
     * <Key|text> counts by its text and is never broken.
     */
    public static String wrapText(String text, int width) {
	StringBuffer out = new StringBuffer();
	int col = 0;
	int i = 0;
	while (i < text.length()) {
	    char ch = text.charAt(i);
	    if (ch == '\n') {
		out.append(ch);
		col = 0;
		i++;
		continue;
	    }
	    if (ch == ' ') {
		i++;
		continue;
	    }
	    // One word: up to a blank or line end, with any link in it kept whole.
	    int j = i, visible = 0;
	    while (j < text.length() && text.charAt(j) != ' ' && text.charAt(j) != '\n') {
		int bar = text.indexOf('|', j), end = text.indexOf('>', j);
		if (text.charAt(j) == '<' && bar != -1 && end > bar) {
		    visible += end - bar - 1;
		    j = end + 1;
		} else {
		    visible++;
		    j++;
		}
	    }
	    if (col > 0 && col + 1 + visible > width) {
		out.append('\n');
		col = 0;
	    } else if (col > 0) {
		out.append(' ');
		col++;
	    }
	    out.append(text.substring(i, j));
	    col += visible;
	    i = j;
	}
	return out.toString();
    }

    /** Opens a script window showing the page named pageClassName. */
    public void createWindow(String title, String pageClassName) {
	ScriptWindow w = new ScriptWindow(this, title);
	try {
	    Page p = Page.createPage(this, pageClassName, w);
	    p.setUp();
	    w.showPage(p);
	} catch (Exception ex) {
	    Debug.printStackTrace(ex);
	    return;
	}
	w.pack();
	w.setVisible(true);
    }

    /** The user's preferences, read on first use. */
    public Preferences getPreferences() {
	if (preferences == null)
	    preferences = new Preferences();
	return preferences;
    }

    /**
     * Sends one command to the target and returns its reply, lines ended by "\n", or null when
     * the session is lost.  While saveCmdFile is set the command is written to cmdFile instead.
     * A reply to a command that changes a setting, or while unhandledMessages is set a reply
     * that refuses the line ("%Error: ..."), goes to authEvent as a ResultMessageEvent; the reply
     * to another command is its output.
     */
    public String sendCommand(Target t, String cmd) throws InDemoModeException {
	if (saveCmdFile && cmdFile != null) {
	    cmdFile.println(cmd.trim());
	    return "";
	}
	if (t == null || t.session == null)
	    throw new InDemoModeException();
	String res;
	try {
	    res = t.session.command(cmd);
	} catch (IOException ex) {
	    Debug.printStackTrace(ex);
	    return null;
	}
	String word = new StringTokenizer(cmd + " ").nextToken().toLowerCase();
	if (res.trim().length() > 0 && ((unhandledMessages != null && res.trim().startsWith("%Error"))
					|| word.equals(defCommand()) || word.equals(setCommand())
					|| word.equals(purgeCommand()) || word.equals(clearCommand()))) {
	    Vector msgs = new Vector(1);
	    msgs.addElement(new ResultMessage(cmd, res.trim()));
	    authEvent(t, new ResultMessageEvent(msgs));
	}
	return res;
    }

    /**
     * Shows the user each message that the script left unhandled, or keeps it in
     * unhandledMessages while that is set.
     */
    protected void authEvent(Target target, AuthEvent evt) {
	if (!(evt instanceof ResultMessageEvent))
	    return;
	java.util.Enumeration e = ((ResultMessageEvent)evt).messages();
	while (e.hasMoreElements()) {
	    ResultMessage msg = (ResultMessage)e.nextElement();
	    if (msg.handled)
		continue;
	    Debug.report("SERVER", 1, target + " answered " + msg);
	    if (unhandledMessages != null)
		unhandledMessages.addElement(msg);
	    else
		ButtonDialog.Report(window, target.toString(), "The device answered " + msg);
	}
    }

    public String getProductID(Target t) {
	return null;
    }

    public Vector needToRebootScript() {
	return new Vector(1);
    }

    public String defCommand() {
	return null;
    }

    public String setCommand() {
	return null;
    }

    public String purgeCommand() {
	return null;
    }

    public String clearCommand() {
	return null;
    }

    public String getPage1StatsTitle() {
	return "Statistics";
    }

    public String getPage1StatsBitmap() {
	return "StatsBM";
    }

    public String getPage1StatsBitmapDir() {
	return "dorladex";
    }

    public String getPage1StatsPrompt() {
	return "Shows the usage of this device's ports\nand protocols.";
    }

    public abstract String getAuthenticationType(Vector otherInfo);
    protected abstract String firstInitialSetup();
    protected abstract Maintenance createMaintenance();
    protected abstract Statistics createStatistics();
    protected abstract String getHelpDatabaseName();
    public abstract String getScriptVersion();
    public abstract long getScriptBuildNumber();
    protected abstract String getRequiredDorlaDexVersion();
    public abstract String getMinFirmwareVersion();

    /* The device actions of the device window: firmware reload and the SNMP public community. */
    public abstract boolean isValidFirmwareFile(Target t, java.io.InputStream stream);
    public abstract String getCurrentLoadHost(Target t);
    public abstract String getCurrentSoftware(Target t);
    public abstract void setLoadHost(Target t, String host, boolean set) throws InDemoModeException;
    public abstract void setSoftware(Target t, String file, boolean set) throws InDemoModeException;
    public abstract void rebootReload(Target t) throws InDemoModeException;
    public abstract void setServerIPAddress(Target t, String ip, boolean set)
	throws InDemoModeException;
    public abstract boolean checkForPublicCommunity(Target t);
    public abstract void addPublicCommunity(Target t) throws InDemoModeException;
    public abstract void deletePublicCommunity(Target t) throws InDemoModeException;

    /**
     * Compares versions such as "B3.5/501" or "V3.5/1" by major, minor and build numbers; the
     * leading letter does not count, a missing number counts as 0, and null sorts lowest.
     */
    public static int lantronixVersionCompare(String a, String b) {
	if (a == null || b == null)
	    return (a == null ? 0 : 1) - (b == null ? 0 : 1);
	int[] x = versionNumbers(a), y = versionNumbers(b);
	for (int i = 0; i < 3; i++)
	    if (x[i] != y[i])
		return x[i] < y[i] ? -1 : 1;
	return 0;
    }

    static int[] versionNumbers(String v) {
	int[] n = new int[3];
	int k = 0;
	boolean inNumber = false;
	for (int i = 0; i < v.length() && k < 3; i++) {
	    char c = v.charAt(i);
	    if (Character.isDigit(c)) {
		n[k] = n[k] * 10 + (c - '0');
		inNumber = true;
	    } else if (inNumber) {
		inNumber = false;
		if (c != '.' && c != '/')
		    break;
		k++;
	    }
	}
	return n;
    }
}
