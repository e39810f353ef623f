/*
 * Adapts the generic script framework to a family of print servers driven by text commands. It
 * builds the maintenance page tree, chooses the first statistics page, and reads or writes boot,
 * load-host, IP address and SNMP settings by sending commands and scanning the replies. Most
 * setters send a def command and then, if asked, the matching set command. authEvent looks for
 * reboot-pending text in result messages and records the default target in needRebootTargs, which
 * needToRebootScript hands out and then clears. Firmware files are checked against a header value
 * chosen by product id before loading.
 */
package dorladex.eps;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.AuthEvent;
import dorladex.dorladex.Debug;
import dorladex.dorladex.GordianScript;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.Maintenance;
import dorladex.dorladex.ResultMessage;
import dorladex.dorladex.ResultMessageEvent;
import dorladex.dorladex.Statistics;
import dorladex.dorladex.Target;

/**
 * The fields below hold per-instance reboot state, so each script instance tracks its own pending
 * reboots.
 */
public final class EPSScript extends GordianScript {

    /**
     * Substrings that mark a target as needing a reboot when found in an unhandled result message;
     * matching uses indexOf, so it is case-sensitive and may hit anywhere in the text.
     */
    String [] rebootInfos = {
	"There are still active connections",
    };

    /**
     * Targets waiting for a reboot; null means none are pending. forceReboot fills it and
     * needToRebootScript empties it, so read it through that method rather than directly.
     */
    public Vector needRebootTargs;

    /**
     * Scans every result message in the event before passing the event on; the cast assumes evt is
     * a ResultMessageEvent and throws ClassCastException otherwise.
     */
    protected void authEvent(Target target, AuthEvent evt) {
	Enumeration enumeration;
	ResultMessage msg;

	enumeration = ((ResultMessageEvent)evt).messages();

	while (enumeration.hasMoreElements()) {
	    msg = (ResultMessage)enumeration.nextElement();
	    Debug.report("Message = " + msg);
	    // Messages already marked handled are skipped, so they cannot schedule a reboot a second
	    // time.
	    if (msg.handled) 
		continue;
	    for (int i=0; i < rebootInfos.length; i++) {
		// A message whose result contains any rebootInfos entry, e.g. text including "There are
		// still active connections", schedules a reboot for the default target and is marked
		// handled before the base class receives it.
		if (msg.result.indexOf(rebootInfos[i]) != -1) {
		    forceReboot();
		    msg.handled = true;
		}	
	    }
	}
	// The base class is called after the scan, so it sees the updated handled flags.
	super.authEvent(target, evt);
    }


    /**
     * Hands the pending list to the caller and resets the field to null; a second call with no
     * forceReboot in between returns a new empty Vector instead of the same targets.
     */
    public Vector needToRebootScript() {
	Vector res;

        res = needRebootTargs;

	// Never returns null: with nothing pending an empty Vector of capacity 1 comes back.
	if (res == null)
	    return new Vector(1);

	needRebootTargs = null;
	return res;
    }

    /**
     * The list is created on first use, and the contains check keeps defaultTarget from being
     * added twice when several messages ask for a reboot.
     */
    public void forceReboot() {
	Debug.report("*** need reboot!");
	if (needRebootTargs == null)
	    needRebootTargs = new Vector(3);

	if (!needRebootTargs.contains(defaultTarget)) {
	    Debug.report("*** targ added to reboot list: " + defaultTarget);
	    needRebootTargs.addElement(defaultTarget);
	}
    }

    /**
     * Appends two values to otherInfo in order: an id string chosen by family name ("1a" when it
     * equals "ETS" ignoring case, otherwise "3a"), then a copy of the minimum firmware string; the
     * returned name selects the authentication method.
     */
    public String getAuthenticationType(Vector otherInfo) {
	if (getScriptInfo().getFamilyName().equalsIgnoreCase("ETS")) {
	    otherInfo.addElement("1a");
	}
	else
	    otherInfo.addElement("3a");
	otherInfo.addElement(new String(MIN_FIRMWARE_VERSION));

	return "GordianTelnet";
    }

    protected String firstInitialSetup() {
	return "InterviewSelect";
    }

    /** Create the maintenance screens for this script. */
    protected Maintenance createMaintenance() {
	// Each key array is passed with one page to addChildParm or addChildTask; words may repeat
	// across arrays, such as "dialback", "broadcast" or "TCP/IP".
	Maintenance maint;
	String [] bootKeys;
	String [] charKeys;
	String [] dialbackKeys;
	String [] limitKeys;
	String [] nameKeys;
	String [] passwordKeys;
	String [] loggingKeys;
	String [] portKeys;
	String [] appleTalkKeys;
	String [] lanmanKeys;
	String [] latKeys;
	String [] nwGeneralKeys;
	String [] nwNDSKeys;
	String [] nwNetwarePSKeys;
	String [] nwAccessKeys;
	String [] ipKeys;
	String [] ipSecKeys;
	String [] servicesKeys;
	String [] slipDefaultPwdKeys;
	String [] slipPortKeys;
	String [] snmpKeys;
	String [] telnetHostKeys;
	String [] addServiceKeys;

	bootKeys = new String [] {
	    "boot parameters",
	    "boot",
	    "tftp",
	    "bootp",
	    "rarp",
	    "loadhost",
	    "software",
	    "startup",
	    "reload",
	};

	charKeys = new String [] {
	    "inactivity timer",
	    "broadcast",
	    "lock",
	    "uucp",
	    "prompt",
	    "network buffer",
	    "serial delay",
	};

	dialbackKeys = new String [] {
	    "dialback",
	    "telephone",
	    "phone",
	    "modem",
	    "dialback user",
	};

	limitKeys = new String [] {
	    "password limit",
	    "retransmit limit",
	    "session limit",
	    "rlogin",
	    "incoming connection",
	    "LAT",
	    "Telnet",
	    "both",
	    "none",
	};

	nameKeys = new String [] {
	    "server name",
	    "name",
	};

	passwordKeys = new String [] {
	    "change password",
	    "password",
	    "passwords",
	    "retry limit",
	    "incoming password",
	};

	loggingKeys = new String [] {
	    "debugging",
	    "troubleshooting",
	    "syslog",
	    "log level",
	    "commands",
	    "destination",
	    "network",
	    "printer",
	    "system",
	    "authentication",
	    "dialback",
	    "ip",
	    "ipx",
	    "modem",
	    "ppp",
	    "site",
	};

	portKeys = new String [] {
	    "serial port",
	    "characteristics",
	    "baud rate",
	    "modem",
	    "ppp",
	    "slip",
	    "parity",
	    "flow control",
	    "modem control",
	    "character size",
	    "terminal type",
	    "loss notify",
	    "verify",
	    "telnet pad",
	    "broadcast",
	    "stop bits",
	    "port",
	    "username",
	    "name",
	    "speed",
	    "command",
	    "function",
	    "response strings",
	    "autobaud",
	    "authenticate",
	    "autoconnect",
	    "autostart",
	    "command completion",
	    "dialback",
	    "dsrlogout",
	    "dtrwait",
	    "inactivity logout",
	    "interrupt",
	    "menu",
	    "password",
	    "PPP detect",
	    "SLIP detect",
	    "printer",
	    "security",
	    "signal check",
	    "verification",
	    "parallel port",
	};

	appleTalkKeys = new String [] {
	    "AppleTalk",
	    "zone",
	    "ZIP",
	    "NBP",
	};

	lanmanKeys = new String [] {
	    "LAN",
	    "LAN Manager",
	    "NetBIOS",
	    "NetBEUI",
	};

	latKeys = new String [] {
	    "LAT",
	    "DEC",
	};

	nwGeneralKeys = new String [] {
	    "NetWare",
	    "loadhost",
	    "routing",
	    "encapsulation",
	    "frame type",
	    "internal frame",
	    "IPX",
	    "IPX Frame",
	    "Frame Type",
	    "802.2",
	    "Ethernet_II",
	    "Ethernet II",
	    "SNAP",
	    "802.3", 
	    "SAP", 
	    "RIP",
	};

	nwNDSKeys = new String [] {
	    "NetWare",
	    "nds",
	    "NetWare directory services",
	    "directory",
	    "license",
	    "context",
	    "tree",
	};

	nwNetwarePSKeys = new String [] {
	    "Netware",
	    "print",
	    "print server",
	    "printserver",
	};

	nwAccessKeys = new String [] {
	    "NetWare", 
	    "access list",
	    "fileserver",
	};

	ipKeys = new String [] {
	    "TCP",
	    "IP",
	    "TCPIP",
	    "TCP/IP",
	    "ipaddress",
	    "ip address",
	    "subnet",
	    "netmask",
	    "domain",
	    "secondary",
	    "nameserver",
	    "gateway",
	    "keepalive",
	    "host limit",
	};

	ipSecKeys = new String [] {
	    "ip security",
	    "security",
	    "telnet",
	    "rlogin",
	    "TCP/IP",
	    "tcp",
	    "rtel", /* our name for rlogin and telnet security */
	    "slip",
	};

	servicesKeys = new String [] {
	    "services",
	    "print",
	    "queue",
	    "tcp port",
	    "telnet port",
	    "listener",
	    "socket",
	    "formfeed",
	    "postscript",
	    "printer",
	};

	slipDefaultPwdKeys = new String [] {
	    "SLIP",
	    "serial line internet protocol",
	    "password",
	    "SLIP password",
	    "default",
	    "broadcast",
	    "force",
	    "mtu",
	    "TCP/IP",
	};

	slipPortKeys = new String [] {
	    "SLIP",
	    "serial line internet protocol",
	    "TCP/IP",
	    "port",
	    "autostart",
	    "broadcast",
	    "force",
	    "mtu",
	    "IP address",
	    "rfc",
	    "default",
	};

	snmpKeys = new String [] {
	    "simple network management protocol",
	    "snmp",
	    "manage",
	    "community",
	    "communities",
	    "access",
	};

	telnetHostKeys = new String [] {
	    "telnet",
	    "telnet hosts",
	    "hosts",
	    "telnet hosts list",
	};

	addServiceKeys = new String [] {
	    "service",
	    "listener",
	    "postscript",
	    "print queue",
	    "dlc",
	    "telnet port",
	    "tcp port",
	    "formfeed",
	    "soj",
	    "eoj",
	};

	// If the Maintenance constructor throws, the trace is logged and null is returned, so callers
	// must cope with no maintenance object.
	try {
	    maint = new Maintenance(this);
	} catch (Exception ex) {
	    Debug.printStackTrace(ex);
	    return null;
	}

	// Entries are added in display order with a depth number; each addParentParm below is followed
	// by pages one level deeper, e.g. "NetWare" at 2 with four pages at 3, so children belong
	// right after their parent.
	maint.addChildParm(1,
			   "Boot Parameters",
			   "MaintBootParamsPage",
			   bootKeys,
			   "Edit the values which affect the "
			   + "<MaintBootParamsPageDesc|boot process>.");

	// mainServer is cast to EPSServer on every check. hasOutgoing gates Dialback, the broadcast,
	// lock and UUCP text, the SLIP group and Telnet Hosts.
	if (((EPSServer) mainServer).hasOutgoing()) {
	    maint.addChildParm(1,
			       "Dialback",
			       "MaintDialbackPage",
			       dialbackKeys,
			       "Add, delete, or edit the "
			       + "<MaintDialbackPageDesc|dialback users> "
			       + "defined on this server.");
	}

	// Optional start of the Characteristics description; when filled, it ends with a comma so it
	// joins the fixed text, giving "...<ServerUUCP|UUCP>,<Prompt|prompt>, ...".
	StringBuffer parmTypes = new StringBuffer();

	if (((EPSServer) mainServer).hasOutgoing()) {
	    parmTypes.append("<ServerBroadcast|broadcast>,");
	    parmTypes.append("<ServerLock|lock>,");
	    parmTypes.append("<ServerUUCP|UUCP>,");
	}


	// Boot Parameters and Dialback were added at level 1 before this group; the level-2 pages that
	// follow sit under General Server.
	maint.addParentParm(1, "General Server");

	// Serial delay is mentioned only when the first serial port number is above zero; both
	// branches use the same page and keys and differ only in the description.
	if (((EPSServer) mainServer).getStartingSerialPortNumber() > 0) {
	    maint.addChildParm(2,
			       "Characteristics",
			       "MaintServerCharPage",
			       charKeys,
			       "Edit the following server parameters: "
			       + parmTypes.toString()
			       + "<Prompt|prompt>, "
			       + "<InactiveTimer|inactivity timer>, "
			       + "<NetworkBuffering|network buffering>, "
			       + "and <SerialDelay|serial delay>.");
	} else {
	    maint.addChildParm(2,
			       "Characteristics",
			       "MaintServerCharPage",
			       charKeys,
			       "Edit the following server parameters: "
			       + parmTypes.toString()
			       + "<Prompt|prompt>, "
			       + "<InactiveTimer|inactivity timer>, "
			       + "and <NetworkBuffering|network buffering>.");
	}


	maint.addChildParm(2,
			   "Limits",
			   "MaintServerMiscPage",
			   limitKeys,
			   "Edit the following server parameters: "
			   + "<PasswordLimit|Password Limit>, "
			   + "<RetransLimit|retransmit limit>, "
			   + "<Rlogin|rlogin> restriction, "
			   + "<Incoming|incoming connections> allowed, and "
			   + "<SessionLimit|session limit>.");

	maint.addChildParm(2,
			   "Name",
			   "MaintChangeNamePage",
			   nameKeys,
			   "Change the <MaintChangeNamePageDesc|server's "
			   + "name>. The server's name is used for "
			   + "NetWare bindery registrations and "
			   + "AppleTalk NBP registrations.");

	maint.addChildParm(2,
			   "Passwords",
			   "MaintPasswordPage",
			   passwordKeys,
			   "Change the privileged and login "
			   + "<MaintPasswordPageDesc|passwords> which are "
			   + "required for connecting to this print server. "
			   + "Also you can change the retry limit and "
			   + "incoming password setting.");

	// The Logging and Ports pages appear only when the server reports logging and default port
	// settings.
	if (((EPSServer) mainServer).hasLogging()) {
	    maint.addChildParm(1,
			       "Logging",
			       "MaintLoggingPage",
			       loggingKeys,
			       "Setup server "
			       + "<MaintLoggingPageDesc|logging>. "
			       + "Logging allows someone to monitor "
			       + "what a print server is doing and is "
			       + "useful for troubleshooting problems.");
	}

        if (((EPSServer) mainServer).hasDefPortSettings()) {
            maint.addChildParm(1,
                               "Ports",
                               "MaintPortsPage",
                               portKeys,
                               "Edit the configuration of the "
                               + "print server's "
                               + "<MaintPortsPageDesc|ports>.");
	}

	// Protocols holds AppleTalk and LAN Manager when supported, LAT always, and the NetWare and
	// TCP/IP subgroups at level 2.
	maint.addParentParm(1, "Protocols");

	if (((EPSServer) mainServer).hasAppleTalk()) {
	    maint.addChildParm(2, 
			       "AppleTalk", 
			       "MaintAppleTalkPage",
			       appleTalkKeys,
			       "Edit the <MaintAppleTalkPageDesc|AppleTalk "
			       + "zone> for the print server to reside in.");
	}

	if (((EPSServer) mainServer).hasLanManager()) {
	    maint.addChildParm(2,
			       "LAN Manager",
			       "MaintLanmanPage",
			       lanmanKeys,
			       "Edit <MaintLanmanPageDesc|LAN Manager "
			       + "settings>.");
	}

	maint.addChildParm(2,
			   "LAT",
			   "MaintLATPage",
			   latKeys,
			   "Edit <MaintLATPageDesc|LAT settings>.");

	// Nested inside Protocols, so its four pages use level 3.
	maint.addParentParm(2,  "NetWare");

	maint.addChildParm(3,
			   "General",
			   "MaintNetwareGeneralPage",
			   nwGeneralKeys,
			   "Edit <MaintNetwareGeneralPageDesc|"
			   + "NetWare settings>.");

	maint.addChildParm(3,
			   "NDS",
			   "MaintNetwareNDSPage",
			   nwNDSKeys,
			   "Edit <MaintNetwareNDSPageDesc|"
			   + "NetWare Directory Service's (NDS) "
			   + "settings>.");

	maint.addChildParm(3,
			   "Fileserver Access",
			   "MaintNetwareAccessPage",
			   nwAccessKeys,
			   "Edit the <MaintNetwareAccessPageDesc|"
			   + "file server access list>.");

	maint.addChildParm(3,
			   "Printserver",
			   "MaintNetwarePSPage",
			   nwNetwarePSKeys,
			   "Set the NetWare <PrintServer|print server>.");

	// The General page is always added; Security is added only when hasIPSecurity is true.
	maint.addParentParm(2, "TCP/IP");

	maint.addChildParm(3,
			   "General",
			   "MaintTCPIPPage",
			   ipKeys,
			   "Edit <MaintTCPIPPageDesc|IP settings> such as "
			   + "address and network mask.");

	if (((EPSServer) mainServer).hasIPSecurity()) {
	    maint.addChildParm(3,
			       "Security",
			       "MaintIPSecurityPage",
			       ipSecKeys,
			       "Edit the "
			       + "<MaintIPSecurityPageDesc|IP security> "
			       + "table.");
	}

	// Back at level 1, so Services sits beside Protocols rather than inside it.
	maint.addChildParm(1,
			   "Services",
			   "MaintServicesPage",
			   servicesKeys,
			   "Add, delete, or edit the "
			   + "<MaintServicesPageDesc|services> "
			   + "defined on this print server.");

	// The SLIP group and both of its pages exist only for servers with outgoing support.
	if (((EPSServer) mainServer).hasOutgoing()){
	    maint.addParentParm(1,  "SLIP");

	    maint.addChildParm(2,
			       "Defaults/Password",
			       "MaintSLIPDefaultPage",
			       slipDefaultPwdKeys,
			       "Edit the "
			       + "<MaintSLIPDefaultPageDesc|default "
			       + "settings> for SLIP sessions "
			       + "as well as the SLIP password.");

	    maint.addChildParm(2,
			       "Per-Port",
			       "MaintSLIPPortsPage",
			       slipPortKeys,
			       "Edit the "
			       + "<MaintSLIPPortsPageDesc|per-port settings> "
			       + "for SLIP sessions.");
	}

	maint.addChildParm(1,
			   "SNMP",
			   "MaintSNMPPage",
			   snmpKeys,
			   "Add, delete, or edit the "
			   + "<MaintSNMPPageDesc|snmp communities> "
			   + "defined on this print server.");

	if (((EPSServer) mainServer).hasOutgoing()) {
	    maint.addChildParm(1,
			       "Telnet Hosts",
			       "MaintTelnetHostsPage",
			     telnetHostKeys,
			       "Add, delete, or edit the "
			       + "<MaintTelnetHostsPageDesc|telnet host "
			       + "list> defined on this server.");
	}

	// Added as a task rather than a page, pointing at SRVInterview instead of a Maint page.
	maint.addChildTask(1,
			   "Add New Service",
			   "SRVInterview",
			   addServiceKeys,
			   "Add a new <ServiceDef|service> to this print "
			   + "server.");

	
	return maint;

    }

    /** Create the statistics object for this script. */
    protected Statistics createStatistics() {
	// Picks the first statistics page by product id: "5a" or "5c" gives the port monitor page,
	// "5y" or "5z" the protocol use page, anything else the main page. Any exception, including a
	// NullPointerException from equals when the id is null, is logged and null is returned.
	Statistics stat;
	String pid;

	try {
	    pid = getProductID(defaultTarget);
	    if (pid.equals("5a") || pid.equals("5c"))  {
		stat = new Statistics("StatsPortMonitorPage", this);
	    }
	    else if (pid.equals("5y") || pid.equals("5z")) {
		stat = new Statistics("StatsProtocolUsePage", this);
	    } else
		stat = new Statistics("StatsMainPage", this);
	} catch (Exception ex) {
	    Debug.printStackTrace(ex);
	    return null;
	}
	return stat;
    }

    /**
     * Asks EPSServer.isMPSLPS about the default target's product id; the four getPage1Stats
     * overrides below use it to swap title, bitmap, bitmap directory and prompt, and fall back to
     * the base class otherwise.
     */
    private boolean isMPSOrLPS() {
        return EPSServer.isMPSLPS(getProductID(defaultTarget));
    }

    public String getPage1StatsTitle() {
        if (isMPSOrLPS())
            return "Printer Monitoring";
        return super.getPage1StatsTitle();
    }

    public String getPage1StatsBitmap() {
        if (isMPSOrLPS())
            return "PortMonBM";
        return super.getPage1StatsBitmap();
    }

    public String getPage1StatsBitmapDir() {
        if (isMPSOrLPS())
            return "eps";
        return super.getPage1StatsBitmapDir();
    }

    public String getPage1StatsPrompt() {
        // The prompt names the product of the default target, so it reads "...attached\nto the "
        // followed by that name and a full stop.
        if (isMPSOrLPS())
            return "Monitors the status of a printer attached\nto the "
                + getProductName(defaultTarget)
		+ ".";
        return super.getPage1StatsPrompt();
    }

    
    /** Return the name of the help database for this script. */
    protected String getHelpDatabaseName() {
	return "EPSHelpDatabase";
    }

    
    /** Return the current version string for this program. */
    public String getScriptVersion() {
	return dorladex.eps.Version.value;
    }

    /** Return the current build number for this script. */
    public long getScriptBuildNumber() {
	return dorladex.eps.Version.build;
    }

    protected String getRequiredDorlaDexVersion() {
	return "2";
    }

    /**
     * Added to otherInfo by getAuthenticationType and returned by getMinFirmwareVersion, so a
     * change here affects both.
     */
    private final static String MIN_FIRMWARE_VERSION = "V3.5/1";

    public String getMinFirmwareVersion() {
	return MIN_FIRMWARE_VERSION;
    }

    /** What is the def layer prefix? */
    public String defCommand(){
	// The methods below write these prefixes as literals in their commands, such as "def server
	// loadhost" and "purge snmp public", and do not call these methods.
	return "def";
    }

    /** What is the set layer prefix? */
    public String setCommand(){
	return "set";
    }

    /** What is the purge layer prefix? */
    public String purgeCommand(){
	return "purge";
    }

    /** What is the clear layer prefix? */
    public String clearCommand(){
	return "clear";
    }


    /**
     * Runs "list server boot" and returns the first whitespace-delimited word after "TFTP
     * Loadhost:". Returns null in demo mode, on a null reply, or when the label is absent.
     */
    public String getCurrentLoadHost(Target target) {
	String res;
	String lh;
	int i, j;

	try {
	    res = sendCommand(target, "list server boot");
	} catch (InDemoModeException ex) {
	    return null;
	}
	
	if (res == null)
	    return null;
	
	i = res.indexOf("TFTP Loadhost:");
	if (i == -1)
	    return null;

	// 14 is the length of "TFTP Loadhost:", so i starts just past the colon and then skips blanks;
	// j runs to the next whitespace. E.g. "TFTP Loadhost:   host1\n" yields "host1". A value must
	// be followed by whitespace, or charAt throws StringIndexOutOfBoundsException.
	i += 14;
	while (Character.isSpace(res.charAt(i))) {
	    i++;
	}
	j = i;
	while (!Character.isSpace(res.charAt(j))) { 
	    j++;
	}
	
	lh = res.substring(i,j);

	/* KLUDGE - sometime when loadhost is undefined we get lh="(undefined)"
	   change it to the int arpa default address */
	if (lh.equals("(undefined)"))
	    lh = "0.0.0.0";

	return lh;

    }

    /**
     * The def layer is always written; the set layer is written only when set is true. If the
     * first command throws InDemoModeException, the second is never sent.
     */
    public void setLoadHost(Target target, 
				 String newhost,
				 boolean set) 
            throws InDemoModeException {
	sendCommand(target, "def server loadhost "+newhost);
	if (set)
	    sendCommand(target, "set server loadhost "+newhost);
    }

    public void setServerIPAddress(Target target,
				   String newhost,
				   boolean set) 
	 throws InDemoModeException {
	// Same def-then-optional-set order as setLoadHost, using the IP protocol address command.
	sendCommand(target, "def proto ip ipaddress " + newhost);
	if (set)
	    sendCommand(target, "set proto ip ipaddress " + newhost);
    }

    /* Get the current software being used by parsing the list server output. */            
    public String getCurrentSoftware(Target target) { 
	String res;
	String software;
	int i, j;

	try {
	    res = sendCommand(target, "list server boot");
	} catch (InDemoModeException ex) {
	    return null;
	}
	
	if (res == null)
	    return null;
	
	// Reads the same "list server boot" reply as getCurrentLoadHost, with the same null cases.
	i = res.indexOf("Software File:");
	if (i == -1)
	    return null;

	// 14 is also the length of "Software File:". Unlike the load host, the value runs to the
	// newline, so names with spaces are kept; the reply must have a newline after the value or
	// charAt throws.
	i += 14;
	while (Character.isSpace(res.charAt(i))) {
	    i++;
	}
	j = i;
	while (res.charAt(j) != '\n') {
	    j++;
	}
	
	software = res.substring(i,j);

	// "(default path) " is 15 characters long, so substring(15) keeps only the name, e.g.
	// "(default path) FILE.SYS" gives "FILE.SYS".
	if (software.startsWith("(default path) ")) {
	    software = software.substring(15);
	}

	return software;
    }

    public void setSoftware(Target target, 
				 String newsoftware,
				 boolean set) 
	 throws InDemoModeException {
	// The name is wrapped in double quotes so spaces in it stay one argument.
	sendCommand(target, 
			   "def server software \"" +
			   newsoftware +
			   "\"");
	if (set) {
	    sendCommand(target, 
			       "set server software \"" +
			       newsoftware + "\"");
	}
    }

    public void rebootReload(Target target)
        throws InDemoModeException {

        // Sends "init reload" without reading or checking the reply.
        sendCommand(target, "init reload");
    }

    /**
     * Returns true in demo mode and false on a null reply or when "public" is absent. Otherwise it
     * returns whether the first word after the first "public" differs from "None", ignoring case.
     */
    public boolean checkForPublicCommunity(Target target) {

        String res, access;
        int i, j;

        // Look for the public community
        try {
            res = sendCommand(target, "list snmp");
        }catch (InDemoModeException ex){
            return true;
        }

        if (res == null)
            return false;

        i = res.indexOf("public");
        if (i == -1)
            return false;

        // 6 is the length of "public". E.g. "public   Read " gives "Read" and true, while "public
        // None " gives false; indexOf takes the first "public" anywhere in the reply.
        i += 6;
        while (Character.isSpace(res.charAt(i)))
            i++;

        j = i;
        while (!Character.isSpace(res.charAt(j)))
            j++;

        access = res.substring(i, j);

        return !access.equalsIgnoreCase("None");

    }

    public void addPublicCommunity(Target target)
        throws InDemoModeException {

        // Both layers are always written with read access, unlike the optional set step in
        // setLoadHost.
        sendCommand(target, "def snmp community public access read");
        sendCommand(target, "set snmp community public access read");

    }


    public void deletePublicCommunity(Target target)
        throws InDemoModeException {

        // Purge and clear are sent only when hasSNMPPurge allows them for this product id;
        // otherwise the method does nothing and reports nothing.
        if (EPSServer.hasSNMPPurge(getProductID(target))) {
   
            sendCommand(target, "purge snmp public");
            sendCommand(target, "clear snmp public");
        }

    }


    /**
     * Chooses the expected header value by product id and lets checkMagicOfSysFile test the
     * stream. Unknown ids are logged under FLOW and rejected, so a new product needs its own
     * branch here.
     */
    public boolean isValidFirmwareFile(Target target, InputStream stream){

        String platform;

        platform = getProductID(target);

        Debug.report("We are going to load software to "+platform);

        /** * Check hdr or footer to see if file is valid to load ** */

        if (platform.equals("3a")) {
            // Ids 3a, 3b, 1a, 1b, 2a and 2b share one value; 3c, 3d, 5a, 5c, 1c, 1d and 2c share a
            // second; 3e, 3f, 5e, 5z and 5y a third; 9d and 9c a fourth.
            return checkMagicOfSysFile(stream, (short)0x5401);

        } else if (platform.equals("3b")) { 
            return checkMagicOfSysFile(stream, (short)0x5401);

        } else if (platform.equals("3c")) { 
            return checkMagicOfSysFile(stream, (short)0x0150);

        } else if (platform.equals("3d")) { 
            return checkMagicOfSysFile(stream, (short)0x0150);

        } else	if (platform.equals("5a")) {
            return checkMagicOfSysFile(stream, (short)0x0150);
        } else	if (platform.equals("5c")) {
            return checkMagicOfSysFile(stream, (short)0x0150);

        } else	if (platform.equals("1a")) {
            return checkMagicOfSysFile(stream, (short)0x5401);

        } else	if (platform.equals("1b")) {
            return checkMagicOfSysFile(stream, (short)0x5401);

        } else	if (platform.equals("2a")) {
            return checkMagicOfSysFile(stream, (short)0x5401);

        } else	if (platform.equals("2b")) {
            return checkMagicOfSysFile(stream, (short)0x5401);

        } else	if (platform.equals("1c")) {
            return checkMagicOfSysFile(stream, (short)0x0150);

        } else	if (platform.equals("1d")) {
            return checkMagicOfSysFile(stream, (short)0x0150);

        } else	if (platform.equals("2c")) {
            return checkMagicOfSysFile(stream, (short)0x0150);

        } else	if (platform.equals("3e")) {
            return checkMagicOfSysFile(stream, (short)0x0A00);

        } else	if (platform.equals("3f")) {
            return checkMagicOfSysFile(stream, (short)0x0A00);

        } else	if (platform.equals("5e")) {
            return checkMagicOfSysFile(stream, (short)0x0A00);

        } else	if (platform.equals("5z")) {
            return checkMagicOfSysFile(stream, (short)0x0A00);

        } else	if (platform.equals("5y")) {
            return checkMagicOfSysFile(stream, (short)0x0A00);

        } else	if (platform.equals("9d")) {
            return checkMagicOfSysFile(stream, (short)0x6201);
        } else	if (platform.equals("9c")) {
            return checkMagicOfSysFile(stream, (short)0x6201);
        } else {
            Debug.report("FLOW", 0, "Unknown: "+platform);
            return false;
        }
    }

}
