/*
 * Models one named print service on an EPS server as a node whose children hold its settings. It
 * turns those settings into "def" and "set" commands, and reads them back from the server's "list
 * service" screen. addChildren decides from the server's capabilities which children exist and
 * caches those flags, which getValuesFromServer relies on later, so addChildren must run first.
 * createDefaultService builds the matching table of defaults for a new service. The soj and eoj
 * children have no command template, so customLocalToServer sends them itself.
 */
package dorladex.eps.server;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import dorladex.dorladex.Debug;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.server.DataNode;
import dorladex.dorladex.server.JMSHashtable;
import dorladex.dorladex.server.NamedKeyNode;
import dorladex.dorladex.server.Server;
import dorladex.dorladex.server.StatusInfo;

public class ServiceNKN extends NamedKeyNode {

    /**
     * Each template puts the service name at %1 and the child's value at %v. Children tied to
     * AppleTalk, LAN Manager, PostScript or outgoing support are added only when the server
     * reports that capability. The flags stay in fields so later parsing can skip them too.
     */
    public void addChildren() {
	hasAT = ((EPSServer)server).hasAppleTalk();
	hasLM = ((EPSServer)server).hasLanManager();
	hasPS = ((EPSServer)server).hasPostscriptService();
	hasOut = ((EPSServer)server).hasOutgoing();
	if (hasAT)
	    addChildDataNode("appletalk",
			     null, "service \"%1\" appletalk %v", 0);
	if (hasOut)
	    addChildDataNode("virtual", 
			     null, "service \"%1\" virtual %v", 0);
	addChildDataNode("banner", 
			 null, "service \"%1\" banner %v", 0);
	addChildDataNode("binary", 
			 null, "service \"%1\" binary %v", 0);
	if (hasLM)
	    addChildDataNodeWithVerifySet("dlc", 
				 null, "service \"%1\" dlc %v", 0,
				 "service");
	addChildDataNode("formfeed", 
			 null, "service \"%1\" formfeed %v", 0);
	if (hasLM)
	    addChildDataNode("lanmanager", 
			     null, "service \"%1\" lanmanager %v", 0);
	addChildDataNode("lat", 
			 null, "service \"%1\" lat %v", 0);
	addChildDataNode("netware", 
			 null, "service \"%1\" netware %v", 0);
	if (hasPS)
	    addChildDataNode("postscript", 
			     null, "service \"%1\" postscript %v", 0);
	if (hasPS)
	    addChildDataNode("psconvert", 
			     null, "service \"%1\" psconvert %v", 0);
	addChildDataNode("rtel", 
			 null, "service \"%1\" rtel %v", 0);
	addChildDataNode("password",
			 null, "service \"%1\" password \"%v\"", 10);
	// soj and eoj are sent by customLocalToServer
	addChildDataNode("soj",
			 null, null, 0);
	addChildDataNode("eoj",
			 null, null, 0);
	addChildDataNode("identification",
			 null, "service \"%1\" identification \"%v\"", 0);
	addChildDataNode("tcpport",
			 null, "service \"%1\" tcpport %v", 0);
	addChildDataNode("telnetport",
			 null, "service \"%1\" telnetport %v", 0);
	// The port category exists only when the server has a service port list, which is the same
	// condition createDefaultService uses to add its "port" table.
	if (((EPSServer)server).hasServicePortList()) {
	    addChildCategoryNode("ServicePortCN", "port", false);
	}
    }

    /**
     * For each of soj and eoj that shouldBeSent, builds a service command and sends it with "def"
     * and then, when sendSets is true, with "set". For example, name LPT and soj value reset give
     * def service "LPT" soj "reset". The result is always true.
     */
    public boolean customLocalToServer(boolean sendSets, StatusInfo info) {
	try {
	    DataNode nodeRef;
	    nodeRef = (DataNode)getChildNodeByName("soj");
	    if (nodeRef.shouldBeSent()) {
		String soj = (String)nodeRef.getValue(false);
		StringBuffer cmd = 
		    new StringBuffer(new StringBuffer("service \"").append(name).
				     append("\" ").toString());
		// A value of none, in any letter case, is sent bare as "soj none". Any other text is
		// wrapped in double quotes.
		if (soj.equalsIgnoreCase("none")) {
		    cmd.append("soj none");
		}
		else {
		    cmd.append(new StringBuffer("soj \"").append(soj).append("\"").toString());
		}
		server.sendCommand(new StringBuffer("def ").append(cmd).toString());
		if (sendSets)
		    server.sendCommand(new StringBuffer("set ").append(cmd).toString());
	    }
	    nodeRef = (DataNode)getChildNodeByName("eoj");
	    if (nodeRef.shouldBeSent()) {
		String eoj = (String)nodeRef.getValue(false);
		StringBuffer cmd = 
		    new StringBuffer(new StringBuffer("service \"").append(name).
				     append("\" ").toString());
		if (eoj.equalsIgnoreCase("none")) {
		    cmd.append("eoj none");
		}
		else {
		    cmd.append(new StringBuffer("eoj \"").append(eoj).append("\"").toString());
		}
		server.sendCommand(new StringBuffer("def ").append(cmd).toString());
		if (sendSets)
		    server.sendCommand(new StringBuffer("set ").append(cmd).toString());
	    }
	}
	catch (InDemoModeException e) {
	    Debug.printStackTrace(e);
	}
	return true;
    }

    /**
     * Keys match the child names of addChildren under the same capability checks. On/off
     * characteristics start as Disabled, text values as Server.NO_VALUE, and ports as none. The
     * port table gets an empty serial or parallel table only for kinds whose starting port number
     * is nonzero, mirroring ServicePortCN.
     */
    public static JMSHashtable createDefaultService(EPSServer server) {
	JMSHashtable res = new JMSHashtable(18);
	if (server.hasAppleTalk())
	    res.put("appletalk", "Disabled");
	res.put("banner", "Disabled");
	res.put("binary", "Disabled");
	if (server.hasLanManager())
	    res.put("dlc", "Disabled");
	res.put("formfeed", "Disabled");
	if (server.hasLanManager())
	    res.put("lanmanager", "Disabled");
	res.put("lat", "Disabled");
	res.put("netware", "Disabled");
	if (server.hasPostscriptService()) {
	    res.put("postscript", "Disabled");
	    res.put("psconvert", "Disabled");
	}
	res.put("rtel", "Disabled");
	res.put("password", Server.NO_VALUE);
	res.put("soj", Server.NO_VALUE);
	res.put("eoj", Server.NO_VALUE);
	res.put("identification", Server.NO_VALUE);
	res.put("tcpport", "none");
	res.put("telnetport", "none");
	if (server.hasServicePortList()) {
	    JMSHashtable portHash = new JMSHashtable(2);
	    res.put("port", portHash);
	    boolean hasSerialPorts = (server.
				      getStartingSerialPortNumber() != 0);
	    boolean hasParallelPorts = (server.
					getStartingParallelPortNumber() != 
					0);
	    if (hasSerialPorts) {
		JMSHashtable serialHash = new JMSHashtable(3);
		portHash.put("serial", serialHash);
	    }
	    if (hasParallelPorts) {
		JMSHashtable parallelHash = new JMSHashtable(3);
		portHash.put("parallel", parallelHash);
	    }
	}
	if (server.hasOutgoing())
	    res.put("virtual", "Disabled");
	return res;
    }

    /**
     * current true gives clear, otherwise purge, e.g. purge service "LPT".
     */
    public String purgeCommand(boolean current) {
	String res;
	if (current)
	    res = "clear ";
	else
	    res = "purge ";
	res += "service \""+name+"\"";
	return res;
    }

    /**
     * current true gives set, otherwise def, e.g. set service "LPT".
     */
    public String createCommand(boolean current) {
	String res;
	if (current)
	    res = "set ";
	else
	    res = "def ";
	res += "service \""+name+"\"";
	return res;
    }

    public boolean callChildrenLocalToServer() {
	return true;
    }

    // Collects the tokens after start (or from the current position when
    // start is null) up to the first token in end.
    private Vector getTokens(StringTokenizer tokenizer,
			     String start, String[] end, boolean addEnd) {
	Vector res = new Vector();
	boolean started;
	if (start == null)
	    started = true;
	else
	    started = false;
	while (tokenizer.hasMoreTokens()) {
	    String token = tokenizer.nextToken();
	    // If start never appears, every token is consumed and the result is empty. If no end token
	    // appears, all remaining tokens are returned. Because the tokenizer is shared, the next
	    // call resumes right after the token that stopped this one.
	    if (started) {
		if (end != null) {
		    boolean found = false;
		    for (int i = 0; i < end.length; i++) {
			if (token.equals(end[i])) {
			    found = true;
			    break;
			}
		    }
		    // With addEnd, the matching end token becomes the last element, which lets the caller
		    // tell which end token stopped the scan.
		    if (found) {
			if (addEnd)
			    res.addElement(token);
			break;
		    }
		}
		res.addElement(token);
	    }
	    else {
		if (token.equals(start))
		    started = true;
	    }
	}
	return res;
    }

    /**
     * Joins the tokens with single spaces, e.g. [Main, Floor] gives "Main Floor". null gives
     * Server.NO_VALUE and an empty vector gives an empty string.
     */
    private String buildString(Vector v) {
	String res = new String();
	if (v == null)
	    return Server.NO_VALUE;
	for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
	    if (res.length() > 0)
		res = new StringBuffer(String.valueOf(res)).append(" ").toString();
	    res = new StringBuffer(String.valueOf(res)).append((String)e.nextElement()).toString();	
	}
	return res;
    }

    /**
     * Password is always reset to Server.NO_VALUE rather than read from the screen. In demo mode,
     * fixed defaults are filled in instead of parsed values.
     */
    public boolean getValuesFromServer() {
	int start = ((EPSServer)server).getStartingPortNumber();
	int end = ((EPSServer)server).getEndingPortNumber();
	setChildValue("password", Server.NO_VALUE);
	String screen;
	try {
	    screen = 
		server.sendCommand("list service \""+name+"\"");
	}
	catch (InDemoModeException e) {
	    setChildValue("tcpport", "none");
	    setChildValue("telnetport", "none");
	    setChildValue("identification", "NONE");
	    setChildValue("soj", "none");
	    setChildValue("eoj", "none");
	    for (int i = 0; i < charChildNames.length; i++) {
		setChildValue(charChildNames[i], "Disabled");
	    }
	    return true;
	}
	// Parentheses count as delimiters, so a port type written as (TCP arrives as the token TCP.
	StringTokenizer tokenizer = 
	    new StringTokenizer(screen, " \r\n\t()");

	// All scans below share one tokenizer, so they must run in this order: identification, ports,
	// then characteristics.
	String[] endIdent = { "Rating:" };
	Vector tokens = getTokens(tokenizer, "Ident:", endIdent, false);
	String ident = buildString(tokens);
	// An empty identification becomes NONE, the same value demo mode sets.
	if (ident.length() == 0)
	    ident = "NONE";
	Debug.report("SERVER", 9, new StringBuffer("ServiceNKN ident = ").
		     append(ident).toString());
	setChildValue("identification", ident);

	String[] endPorts = { "TCP", "Telnet", "Characteristics:" };
	// The scan stops at and keeps TCP, Telnet or Characteristics:, whichever comes first. For
	// example, "Ports: 1 2 (TCP 9100) Characteristics:" gives [1, 2, TCP]. The next scan then
	// yields [9100], so tcpport becomes 9100 and telnetport becomes Server.NO_VALUE.
	tokens = getTokens(tokenizer, "Ports:", endPorts, true);

	if (!((String)tokens.lastElement()).
	    equals("Characteristics:")) {
	    String type = (String)tokens.lastElement();
	    String[] endSocket = { "Characteristics:" };
	    tokens = getTokens(tokenizer, null, endSocket, false);
	    String socket = (String)tokens.lastElement();
	    if (type.equals("TCP")) {
		setChildValue("tcpport", socket);
		setChildValue("telnetport", Server.NO_VALUE);
	    }
	    else {
		setChildValue("tcpport", Server.NO_VALUE);
		setChildValue("telnetport", socket);
	    }
	}
	else {
	    setChildValue("tcpport", "none");
	    setChildValue("telnetport", "none");
	}

	String[] endChars = { "SOJ:" };
	// Every token between Characteristics: and SOJ: is taken as the name of an enabled
	// characteristic.
	tokens = getTokens(tokenizer, null, endChars, false);

	   // charKeywords[i] is the name shown on the screen and charChildNames[i] is the matching child
	   // node.
	   // Characteristics the server lacks are skipped because no child node exists for them.
	   for (int i = 0; i < charKeywords.length; i++) {
	       if ((!charChildNames[i].equals("appletalk") || hasAT) &&
		   (!charChildNames[i].equals("virtual") || hasOut) &&
		   (!charChildNames[i].equals("lanmanager") || hasLM) && 
		   (!charChildNames[i].equals("dlc") || hasLM) &&
		   (!charChildNames[i].equals("postscript") || hasPS) &&
		   (!charChildNames[i].equals("psconvert") || hasPS)) {
		   Debug.report("SERVER", 9, new StringBuffer("Service characteristic ").
				append(charChildNames[i]).toString());
		   // Vector.contains matches exactly and is case-sensitive, so only the spelling in
		   // charKeywords turns a child to Enabled. A listed characteristic that is missing from
		   // this vector is set Disabled.
		   if (tokens.contains(charKeywords[i])) {
		       setChildValue(charChildNames[i], "Enabled");
		   }
		   else {
		       setChildValue(charChildNames[i], "Disabled");
		   }
	       }
	   }
	   
	   // SOJ and EOJ are cut from the raw screen rather than the tokenizer, so spaces inside the
	   // text survive. Each value is the trimmed text from the first "<" up to EOJ: (or up to the
	   // line end for EOJ), minus its first and last character. For example, "SOJ: <reset>  EOJ:
	   // <>" gives reset and none.
	   int i = screen.indexOf("SOJ:");
	   i = screen.indexOf("<", i+4);
	   int j = screen.indexOf("EOJ:", i);
	   String soj = screen.substring(i, j).trim();
	   soj = soj.substring(1, soj.length()-1);
	   if (soj.length() == 0)
	       soj = "none";
	   setChildValue("soj", soj);

	   i = screen.indexOf("<", j+4);
	   j = screen.indexOf("\n", i);
	   String eoj = screen.substring(i, j).trim();
	   eoj = eoj.substring(1, eoj.length()-1);
	   if (eoj.length() == 0)
	       eoj = "none";
	   setChildValue("eoj", eoj);

	   return true;
	
    }

    /**
     * Both arrays must keep the same order and length, since the parser and the demo path pair
     * them by index.
     */
    private static final String[]
	charKeywords = { "AppleTalk", "Banner", "Binary", "DLC", "FormFeed", 
		   "LanManager", "Lat", "NetWare",
		   "Postscript", "PSconvert", "Rtel", "Virtual" }, 
	charChildNames = { "appletalk", "banner", "binary", "dlc", "formfeed", 
		   "lanmanager", "lat", "netware",
		   "postscript", "psconvert", "rtel", "virtual" };
    /**
     * Set only in addChildren and false before it runs.
     */
    private boolean hasAT, hasLM, hasPS, hasOut;

    public ServiceNKN() { super(); }    
}
