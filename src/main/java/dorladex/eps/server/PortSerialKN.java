/*
 * Builds the settings tree for one serial port and fills it from the text the server prints for a
 * "list port" command. addChildren registers one data node per setting. It adds further settings
 * and a "service" category only when the server reports outgoing support, and it records the
 * offset that turns the node's name into a port number. getValuesFromServer walks the listing with
 * findValueBetweenTokens, whose start/end fields act as a cursor that only moves forward, so
 * fields must be read in the order the listing prints them. handlePortService continues from that
 * cursor to fill the service subtree, and setCharacteristics turns the separate "Characteristics:"
 * keyword list into Enabled/Disabled values.
 */
package dorladex.eps.server;

import java.util.StringTokenizer;
import java.util.Vector;

import dorladex.dorladex.Debug;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;
import dorladex.dorladex.server.ParentNode;
import dorladex.dorladex.server.Server;

public class PortSerialKN extends KeyNode {
    public void addChildren() {
	addChildCustomDataNode("PortDN", "access", 
			       null, "port %1 access %v", 1);
	addChildCustomDataNode("PortDN", "character size", 
			       null, "port %1 character %v", 0);
	addChildCustomDataNode("PortDN", "command completion", null, 
			       "port %1 command completion %v", 0);
	addChildCustomDataNode("PortDN", "DSR logout", 
			       null, "port %1 dsrlogout %v", 0);
	addChildCustomDataNode("PortDN", "DTR wait", 
			       null, "port %1 dtrwait %v", 0);
	addChildCustomDataNode("PortDN", "flow control", 
			       null, "port %1 flow control %v", 0);
	addChildCustomDataNode("PortDN", "inactivity logout", null, 
			       "port %1 inactivity logout %v", 0);
	addChildCustomDataNode("PortDN", "incoming password", null, 
			       "port %1 password incoming %v", 0);
	addChildCustomDataNode("PortDN", "modem control", 
			       null, "port %1 modem control %v", 1);
	addChildCustomDataNode("PortDN", "name", 
			       null, "port %1 name \"%v\"", 0);
	addChildCustomDataNode("PortDN", "parity", 
			       null, "port %1 parity %v", 0);
	addChildCustomDataNode("PortDN", "passflow", 
			       null, "port %1 passflow %v", 0);
	addChildCustomDataNode("PortDN", "password", 
			       null, "port %1 password %v", 0);
	addChildCustomDataNode("PortDN", "printer", 
			       null, "port %1 printer %v", 0);
	addChildCustomDataNode("PortDN", "signal check", 
			       null, "port %1 signal check %v", 0);
	addChildCustomDataNode("PortDN", "speed", 
			       null, "port %1 speed %v", 0);
	addChildCustomDataNode("PortDN", "stop bits", 
			       null, "port %1 stop %v", 0);
	
	// Kept in a field because getValuesFromServer reads it to choose which fields to parse and
	// which keyword arrays to use, so addChildren must run before it.
	hasOutgoing = ((EPSServer)server).hasOutgoing();
	if (hasOutgoing) {
	    addChildCustomDataNode("PortDN", "autobaud", 
				   null, "port %1 autobaud %v", 0);
	    addChildCustomDataNode("PortDN", "autoconnect", 
				   null, "port %1 autoconnect %v", 0);
	    addChildCustomDataNode("PortDN", "autoprompt",
				   null, "port %1 autoprompt %v", 0);
	    addChildCustomDataNode("PortDN", "autostart",
				   null, "port %1 autostart %v", 1);
	    addChildCustomDataNode("PortDN", "broadcast",
				   null, "port %1 broadcast %v", 0);
	    addChildCustomDataNode("PortDN", "dialback",
				   null, "port %1 dialback %v", 0);
	    addChildCustomDataNode("PortDN", "dialup",
				   null, "port %1 dialup %v", 0);
	    addChildCustomDataNode("PortDN", "loss notification", 
				   null, "port %1 loss notification %v", 0);
	    addChildCustomDataNode("PortDN", "menu",
				   null, "port %1 menu %v", 0);
	    addChildCustomDataNode("PortDN", "queue",
				   null, "port %1 queue %v", 0);
	    addChildCustomDataNode("PortDN", "remote configuration", 
				   null, "port %1 remote configure %v", 0);
	    addChildCustomDataNode("PortDN", "security",
				   null, "port %1 security %v", 0);
	    addChildCustomDataNode("PortDN", "telnet pad",
				   null, "port %1 telnet pad %v", 0);
	    addChildCustomDataNode("PortDN", "verification",
				   null, "port %1 verification %v", 0);
	    addChildCustomDataNode("PortDN", "username",
				   null, "port %1 username \"%v\"", 0);
	    addChildCustomDataNode("PortDN", "local switch",
				   null, "port %1 local switch %v", 0);
	    addChildCustomDataNode("PortDN", "backward",
				   null, "port %1 backward %v", 0);
	    addChildCustomDataNode("PortDN", "break",
				   null, "port %1 break %v", 0);
	    addChildCustomDataNode("PortDN", "session limit",
				   null, "port %1 session limit %v", 0);
	    addChildCustomDataNode("PortDN", "forward",
				   null, "port %1 forward %v", 0);
	    addChildCustomDataNode("PortDN", "term",
				   null, "port %1 term %v", 0);
	    addChildCustomDataNode("PortDN", "type",
				   null, "port %1 type %v", 0);
	    addChildCustomDataNode("PortDN", "slip", 
				   null, "port %1 slip %v", 0);
	    // The service subtree exists only here, and handlePortService writes its "service.*"
	    // children only when hasOutgoing is true.
	    addChildCategoryNode("PortServiceCN", "service", true);
	}
	
	// Offset added to the node's name to get the port number, e.g. a starting number of 2 gives 1,
	// so node "1" queries port 2.
	base_serial = 
	    ((EPSServer)server).getStartingSerialPortNumber() - 1;
    }
    
    /**
     * Parse cursor shared by successive findValueBetweenTokens calls: end is where the next search
     * begins, and each call leaves it just past its closing token.
     */
    private int start, end;
    /**
     * Returns the trimmed text between t1 and the next t2, searching from the cursor; with t1 null
     * the text starts right at the cursor. With end 0 on "Speed: 9600\nParity:", t1 "Speed:" and
     * t2 "\n" give start 6, end 11, result "9600", and end becomes 12. When t1 is absent after the
     * cursor it returns null and leaves end unchanged.
     */
    private String findValueBetweenTokens(String buffer, 
					  String t1, String t2) {
	if (t1 == null) {
	    start = end;
	    if (start == -1)
		return null;
	} else {
	    start = buffer.indexOf(t1, end);
	    if (start == -1)
		return null;
	    start += t1.length();
	}
	end = buffer.indexOf(t2, start);
	// A missing t2 takes the rest of the buffer, and end then lands past the buffer length, so
	// later searches for a non-empty t1 return null.
	if (end == -1)
	    end = buffer.length();

	String res = buffer.substring(start, end).trim();
	end += t2.length();
	return res;
    }
    
    /*
      Returns "dedicated" if the "Packet Mode:" field says Slip,
      otherwise null. This is only relevant for outgoing ports.
      */
    public String handlePortService(String result) {
	String thost = Server.NO_VALUE, lenv = Server.NO_VALUE, tenv = Server.NO_VALUE;
	String slip = null, name = Server.NO_VALUE, node = Server.NO_VALUE, dest = Server.NO_VALUE;
	String dedpref = "None", proto = Server.NO_VALUE;

	// See if any slip data was set
	String val = findValueBetweenTokens(result, "Packet Mode:", "\n");
	// A Slip packet mode returns "dedicated" and writes the service children with their defaults
	// (type None, other fields NO_VALUE); any other packet mode value does the same but returns
	// null.
	if (val != null && val.equalsIgnoreCase("Slip")) {
	    slip = "dedicated";
	} else if (val == null) {
	    // Try to see what is the port service in force
	    val = findValueBetweenTokens(result, null, "Services:");
	    if (val.equalsIgnoreCase("Dedicated"))
		dedpref = "Dedicated";
	    else if (val.equalsIgnoreCase("Preferred"))
		dedpref = "Preferred";
	    else
		throw new IllegalArgumentException("Parsing error in PortSerialKN: ded/pref.");
	    
	    
	    // Each is the rest of its line after the marker, and an empty string means that protocol
	    // has no service.
	    String lat = findValueBetweenTokens(result, "(Lat)", "\n");
	    String telnet= findValueBetweenTokens(result, "(Telnet)", "\n");
	    
	    // Set it so that we can verify that the REAL server
	    // only had dedicated enabled for one at a time
	    if (dedpref.equals("Dedicated"))
		if (lat.length() > 0 && telnet.length() > 0)
		    throw new IllegalArgumentException("Old code revision. Cannot have dedicated LAT and TCP service at the same time.");
	    
	    if (telnet.length() == 0 && lat.length() == 0) {
		dedpref = "None";
	    } else {
		// With Preferred both protocols may be filled and protocol stays NO_VALUE; with Dedicated
		// only the non-empty one is taken, and it names the protocol.
		if (telnet.length() > 0 && 
		    (! dedpref.equals("Dedicated") || lat.length() == 0)) {
		    // Splits at the first colon, so "h:e" gives host "h" and environment "e"; without a
		    // colon the whole text is the host and the environment stays NO_VALUE.
		    int i = telnet.indexOf(":");
		    if (i == -1) {
			thost = telnet;
		    } else {
			thost = telnet.substring(0, i);
			tenv = telnet.substring(i+1);
		    }
		    
		    if (! dedpref.equals("Preferred"))
			proto = "TCP";
		}
		
		if (lat.length() > 0 && 
		    (! dedpref.equals("Dedicated") || telnet.length() == 0)) {
		    if (! dedpref.equals("Preferred"))
			proto = "LAT";
		    
		    // The first token is the service name, followed by keyword/value pairs; "S Node: N
		    // Env: a  b" gives name S, node N and environment "a b", because Env: takes all
		    // remaining tokens joined by single spaces. Any other keyword throws.
		    StringTokenizer tokenizer = new StringTokenizer(lat, " \t");
		    
		    String token;
		    name = tokenizer.nextToken();
		    while (tokenizer.hasMoreTokens()) {
			token = tokenizer.nextToken();
			if (token.equalsIgnoreCase("Node:")) {
			    node = tokenizer.nextToken();
			} else if (token.equalsIgnoreCase("Dest:")) {
			    dest = tokenizer.nextToken();
			} else if (token.equalsIgnoreCase("Env:")) {
			    lenv = "";
			    while ( tokenizer.hasMoreTokens()) {
				lenv += tokenizer.nextToken();
				if (tokenizer.hasMoreTokens())
				    lenv += " ";
			    }
			} else {
			    throw new IllegalArgumentException("Parsing error in PortSerialKN: "+token);
			}
		    }
		}
	    }
	}
	// Written on every call, so a listing without service data resets these children to their
	// defaults.
	setChildValue("service.type", dedpref);
	setChildValue("service.protocol", proto);
	setChildValue("service.lat.name", name);
	setChildValue("service.lat.node", node);
	setChildValue("service.lat.destination", dest);
	setChildValue("service.lat.environment", lenv);
	setChildValue("service.telnet.hostname", thost);
	setChildValue("service.telnet.environment", tenv);

	return slip;
    }
    
    
    public boolean getValuesFromServer() {
	String slip = null;
	int portnum = Integer.parseInt(name)+ base_serial;
	
	try  {
	    String result = 
		server.sendCommand("list port "+portnum);
	    // Resets the cursor; each lookup below searches forward from the previous match, so
	    // reordering them changes what they find.
	    end = 0;			       
	    String val;
	    int i;
	    if (hasOutgoing) {
		val = findValueBetweenTokens(result, "Username:", "Physical");
		if (val.length() == 0) val = "NONE";
	    Debug.report("username ("+portnum+") = "+val);
		setChildValue("username", val);
	    }

	    val = findValueBetweenTokens(result, "Char Size/Stop Bits:", "Input");
	    String size, stop;
	    // The value is "size/stop", e.g. "8/1"; without a slash the failure is reported and 8 and
	    // 1 are used.
	    i = val.indexOf("/");
	    if (i == -1) {
		Debug.report("SERVER", 1, 
					 "PortSerialKN: parsing of list port failed.");
		size = "8";
		stop = "1";
	    } else {
		size = val.substring(0, i);
		stop = val.substring(i+1);
	    }
	    Debug.report("Char size ("+portnum+") = "+size);
	    Debug.report("Stop bits ("+portnum+") = "+stop);
	    setChildValue("character size", size);
	    setChildValue("stop bits", stop);
	    
	    val = findValueBetweenTokens(result, "Speed:", "\n");
	    Debug.report("Speed ("+portnum+") = "+val);
	    setChildValue("speed", val);
	    
		 // Listing prefixes map to short names, e.g. "Xon/Xoff" to "xon"; any other text is stored
		 // as printed.
		 val = findValueBetweenTokens(result, "Flow Ctrl:", "Output");
		 if (val.startsWith("Xon/Xoff"))
		     val = "xon";
		 if (val.startsWith("Cts/Rts"))
		     val = "cts";
                 if (val.startsWith("Dsr/Dtr"))
                     val = "dsr";
	    Debug.report("Flow Control ("+portnum+") = "+val);
		 setChildValue("flow control", val);
		 
		 val = findValueBetweenTokens(result, "Parity:", "Modem");
	    Debug.report("Parity ("+portnum+") = "+val);
		 setChildValue("parity", val);

		 // The search starts after the consumed "Modem", so this "Control:" is the modem control
		 // field; "none" becomes Disabled.
		 val = findValueBetweenTokens(result, "Control:", "\n");
		 if (val.equalsIgnoreCase("none")) val = "Disabled";
	    Debug.report("Modem Control ("+portnum+") = "+val);
		 setChildValue("modem control", val);
		 
		 val = findValueBetweenTokens(result, "Access:", "Local Sw");
	    Debug.report("Access ("+portnum+") = "+val);
		 setChildValue("access", val);
		 
		 if (hasOutgoing) {
		     // The earlier closing token "Local Sw" is already consumed, so only the rest of the
		     // label, "itch:", is searched for.
		     val = findValueBetweenTokens(result,  "itch:", "\n");
		     if (val.equalsIgnoreCase("none")) val = "NONE";
	    Debug.report("Local Switch ("+portnum+") = "+val);
		     setChildValue("local switch", val);
		     
		     val = findValueBetweenTokens(result,  "Backward:", "Port");
		     if (val.equalsIgnoreCase("none")) val = "NONE";
	    Debug.report("Backward ("+portnum+") = "+val);
		     setChildValue("backward", val);
		 }
		 
		 val = findValueBetweenTokens(result, "Name:", "\n");
	    Debug.report("Port Name ("+portnum+") = "+val);
		 setChildValue("name", val);
		 
		 if (hasOutgoing) {
		     val = findValueBetweenTokens(result,  "Break Ctrl:", "Session");
		     if (val.equalsIgnoreCase("none")) 
			 val = "Disabled";
	    Debug.report("Break Control ("+portnum+") = "+val);
		     setChildValue("break", val);
		     
		     // "Session" was consumed by the break lookup, leaving "Limit:" as the marker for the
		     // session limit.
		     val = findValueBetweenTokens(result, "Limit:", "\n");
	    Debug.report("Session Limit ("+portnum+") = "+val);
		     setChildValue("session limit", val);
		     
		     val = findValueBetweenTokens(result, "Forward:", "Terminal");
		     if (val.equalsIgnoreCase("none"))
			 val = "NONE";
	    Debug.report("Forward ("+portnum+") = "+val);
		     setChildValue("forward", val);
		     
		     // Found after "Terminal", so this is the terminal type line: "Soft (abc)" gives type
		     // Softcopy and term "abc", an empty "()" gives term NONE, and unknown prefixes give a
		     // null type.
		     val = findValueBetweenTokens(result,  "Type:", "\n");
		     String term, type;
		     if (val.endsWith("()")) {
			 term = "NONE";
		     } else {
			 i = val.indexOf('(') + 1;
			 int j = val.indexOf(')');
			 term = val.substring(i, j);
		     }
		     if (val.startsWith("Ansi"))
			 type = "Ansi";
		     else if (val.startsWith("Soft"))
			 type = "Softcopy";
		     else if (val.startsWith("Hard"))
			 type = "Hardcopy";
		     else
			 type = null;
	    Debug.report("term ("+portnum+") = "+term);
	    Debug.report("type ("+portnum+") = "+type);
		     setChildValue("term", term);
		     setChildValue("type", type);
		     
		     // Runs last because it continues from the cursor these lookups left; it returns
		     // "dedicated" or null.
		     slip = handlePortService(result);
		 }
	    } catch (InDemoModeException e) {
		if (hasOutgoing) {
		    /* Fake a list port result */
		    setChildValue("username", "NONE");
		    setChildValue("local switch", "NONE");
		    setChildValue("backward", "NONE");
		    setChildValue("break", "Local");
		    setChildValue("session limit", "4");
		    setChildValue("forward", "NONE");
		    setChildValue("term", "NONE");
		    setChildValue("type", "softcopy");
	    }
	    setChildValue("character size", "8");
	    setChildValue("stop bits", "1");
	    setChildValue("speed", "9600");
	    setChildValue("flow control", "");
	    setChildValue("parity", "NONE");
	    setChildValue("modem control", "Disabled");
	    setChildValue("access", "Dynamic");
	    setChildValue("name", "Port_"+portnum);
	    }
	
	// Fetches the characteristics separately; the outgoing arrays are chosen on the same flag that
	// created their child nodes.
	Vector v = setCharacteristics((GordianServer)server, portnum,
				      hasOutgoing? charKeywords_out: charKeywords, 
				      hasOutgoing? charChildNames_out: charChildNames,
				      this );
	if (hasOutgoing) {
	    // A Slip packet mode keeps "dedicated"; otherwise slip reflects whether the exact token
	    // "Slip" is among the characteristics, and an empty demo-mode list gives Disabled.
	    if (slip == null) { 
		if (v.contains("Slip")) 
		    slip = "Enabled";
		else 
		    slip = "Disabled";
	    }
	    Debug.report("SLIP ("+portnum+") = "+slip);
	    setChildValue("slip", slip);
	}
	
	return true;
    }
    
    /**
     * Sets childNames[i] to Enabled when keywords[i] appears after "Characteristics:", else
     * Disabled.
     * In demo mode every entry is Disabled and an empty list is returned.
     */
    public static Vector setCharacteristics(GordianServer server, int portnum,
					     String[] keywords, 
					     String[] childNames,
					     ParentNode node) {
	Vector result;
	try {
	    result = 
		server.GetTokenListAfterToken("list port "+portnum, 
					      "Characteristics:", 1, 
					      " \t\r\n");
	} catch (InDemoModeException e) {
	    result = new Vector();
	}
	
	for (int i = 0; i < keywords.length; i++) {
	    String val;
	    
	    // Tokens are split on spaces, tabs and line breaks, and contains() compares whole tokens
	    // case-sensitively, so a keyword must match its token exactly.
	    if (result.contains(keywords[i]))
		val = "Enabled";
	    else
		val = "Disabled";
	    
	    node.setChildValue(childNames[i], val);
	}
	return result;
    }
    
    /**
     * Parallel to charChildNames: the keyword at each index drives the child at the same index, so
     * both arrays must keep the same length and order.
     */
    private static String[] charKeywords = {
	"Completion", "DSR", "Dtrwait", "Inactive", "PassFlow", 
	"Password", "Printer", "Signal", "IncPassword"};
    private static String[] charChildNames = {
	"command completion", 
	"DSR logout",
	"DTR wait", "inactivity logout", "passflow", "password", 
	"printer", "signal check",
	"incoming password"};
    
    /**
     * Same first nine pairs as charKeywords/charChildNames, plus the outgoing-only characteristics;
     * keep this parallel with charChildNames_out.
     */
    private static String[] charKeywords_out = {
	"Completion", "DSR", "Dtrwait", "Inactive", "PassFlow", 
	"Password", "Printer", "Signal", "IncPassword", "Autobaud", 
	"Autoconnect", "Autoprompt", "Autostart", "Broadcast", "Dialback", 
	"Dialup", "Loss", "Menu", "Queueing", "Conf", "Secure", "Telnet", 
	"Verify" };
    /**
     * The names past the first nine are children that addChildren adds only when hasOutgoing is
     * true.
     */
    private static String[] charChildNames_out = {
	"command completion", 
	"DSR logout",
	"DTR wait", "inactivity logout", "passflow", "password", 
	"printer", "signal check",
	"incoming password",
        "autobaud", "autoconnect", "autoprompt", "autostart",
	"broadcast", "dialback", "dialup", "loss notification", 
	"menu", "queue", "remote configuration", 
	"security", "telnet pad",
	"verification" };

    private int base_serial;
    private boolean hasOutgoing;
}
