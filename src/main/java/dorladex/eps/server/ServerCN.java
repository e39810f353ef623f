package dorladex.eps.server;

import java.util.StringTokenizer;

import dorladex.dorladex.Debug;
import dorladex.dorladex.GordianScript;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.CategoryNode;
import dorladex.dorladex.server.Server;

/**
 * Category node for server-wide settings. Some children exist only when the server has serial
 * ports or outgoing support.
 */
public class ServerCN
extends CategoryNode {

	public void addChildren() {
		// Initializes the TypeSpec and its possible values for use with
		// children of this node
		char[] otherNameChars = {'_','-','%'};
		char[] otherPromptChars = {'_','%','>',' '};
		char[] otherIdentChars = {' ',';',':','!','?','#','$','%',
				'&','*','(',')','[',']','{','}','/','\\','<','>','@','_'};
		char[] otherSLIPPwdChars = null;
		String[] passwordList = {"password", "nopassword"};
		String[] incomingList = {"both", "telnet",
				"lat", "none"};
		addChildDataNode("announcements",
				TypeSpec.enableddisabled(),
				"server announcements %v", 0);
		addChildDataNode("buffering",
				TypeSpec.decimal(100L, 9999L),
				"server buffering %v", 0);
		addChildDataNode("host limit",
				TypeSpec.decimalornone(0L, 200L),
				"server host limit %v", 0);
		addChildDataNode("identification",
				TypeSpec.alphanumeric(1, 40, otherIdentChars),
				"server identification \"%v\"", 0);
		addChildDataNode("inactivity timer",
				TypeSpec.decimal(5L, 60L),
				"server inactivity timer %v", 0);
		addChildDataNode("incoming",
				new TypeSpec(incomingList, true),
				"server incoming %v", 0);
		// Writes through the same "server incoming" command as "incoming", with password or
		// nopassword as the value.
		addChildDataNode("incoming password",
				new TypeSpec(passwordList, true),
				"server incoming %v", 0);
		addChildDataNode("login",
				GordianScript.getLoginPasswordType(true),
				"server login password \"%v\"", 10);
		addChildDataNode("maintenance",
				TypeSpec.alphanumericpassword(true,1,16),
				"server maintenance password \"%v\"", 10);
		addChildDataNode("name",
				TypeSpec.alphanumeric(1, 16, otherNameChars),
				"server name \"%v\"", 0);
		// Named "retry limit" but sent as "server password limit", and read back from the
		// "Password Limit:" field.
		addChildDataNode("retry limit",
				TypeSpec.decimalornone(0L, 100L),
				"server password limit %v", 0);
		addChildDataNode("privileged",
				GordianScript.getPrivPasswordType(true),
				"server privileged password \"%v\"", 10);
		addChildDataNode("prompt",
				TypeSpec.alphanumeric(1, 16, otherPromptChars),
				"server prompt \"%v\"", 0);
		addChildDataNode("queue limit",
				TypeSpec.decimalornone(0L, 32L),
				"server queue limit %v", 0);
		addChildDataNode("retransmit limit",
				TypeSpec.decimal(4L, 100L),
				"server retransmit limit %v", 0);
		addChildDataNode("rlogin",
				TypeSpec.enableddisabled(),
				"server rlogin %v", 0);
		// Must agree with the serial test in getValuesFromServer.
		if (((EPSServer)server).getStartingSerialPortNumber()>0) {
			addChildDataNode("serial delay",
					TypeSpec.decimal(10L, 2000L),
					"server serial delay %v", 0);
		}
		// Must agree with the hasOutgoing tests in getValuesFromServer.
		if (((EPSServer)server).hasOutgoing()) {
			addChildDataNode("broadcast",
					TypeSpec.enableddisabled(),
					"server broadcast %v", 0);
			addChildDataNode("lock",
					TypeSpec.enableddisabled(),
					"server lock %v", 0);
			addChildDataNode("session limit",
					TypeSpec.decimal(0L, 8L),
					"server session limit %v", 0);
			addChildDataNode("SLIP password",
					new TypeSpec(5253L, otherSLIPPwdChars,
							0L, 6L),
					"server slip password \"%v\"", 10);
			addChildDataNode("uucp",
					TypeSpec.enableddisabled(),
					"server uucp %v", 0);
		}
		addChildFactoryNode("ServerGroupFact",
				"group",
				true);
		addChildCategoryNode("BootCN",
				"boot",
				true);
	}

	/**
	 *	Work-horse method that takes in a string, a series of search terms
	 *	and a series of end terms.  The method will use each search term in
	 *	order to find a token, either between a matching search term and the
	 *	associated end term or the next search term.  The returned tokens will
	 *	contain the same number of items as the searchTerms parameter.
	 *
	 *	@param res A string containing tokens surrounded by
	 *	search terms and end terms.
	 *	@param searchTerms The set of search terms matching order to property
	 *	values to be captured.
	 *	@param endTerms The tokens to find the end of the property values
	 *	referred to by the associated search term.
	 *
	 *	@return A string array containing the property values.
	 */
	private String[] getTokensAfterTokens(String res,
			String[] searchTerms, String[] endTerms) {
		// Each search term is looked for only after the end of the previous token, so the terms
		// must occur in this order in res. Each term and its end term must be present. A null end
		// term makes the token run up to the next search term, so the last entry must have a
		// non-null end term.
		String[] tokens = new String[searchTerms.length];
		int j=0;
		for(int st=0; st<searchTerms.length; st++) {
			// Finds the starting location of the search token
			int i=res.indexOf(searchTerms[st], j);
			i=i+searchTerms[st].length();
			// Finds the ending location of the search token
			String end = endTerms[st];
			if (end==null) {
				end = searchTerms[st+1];
			}
			j=res.indexOf(end, i);
			// Leading whitespace truncation
			if (endTerms[st]!=null && endTerms[st].equals("\n")) {
				while ((res.charAt(i)==' ' || res.charAt(i)=='\t') && i<j) i++;
				if (i==j) {
					tokens[st] = "";
				} else {
					tokens[st] = res.substring(i,j);
				}
			} else {
				tokens[st] = res.substring(i,j).trim();
			}
		}
		// Remembers where the last token ended, so the Characteristics search starts after the
		// parsed block.
		pos = j;
		return tokens;
	}

	private int pos;
	public boolean getValuesFromServer() {
		String res;
		String[] results;
		// Initialization not strictly necessary
		boolean announce = false;
		boolean rlogin = false;
		boolean lock = false;
		boolean broadcast = false;
		String pwd;
		String inc;
		boolean uucp = false;
		// Index-aligned with endTerms_serial. "Console" ends the inactivity value at the label
		// that follows it on the same line. A null end term takes the text up to the next label:
		// "Circuit Timer (msec): 80   Password Limit: 3" gives "80".
		String[] searchTerms_serial = {
				"Name/Nodenum:",
				"Ident String:",
				"Circuit Timer (msec):",
				"Password Limit:",
				"Inactive Timer (min):",
				"Queue Limit:",
				"Retrans Limit:",
				"Keepalive Timer (sec):",
				"Session Limit:",
				"Multicast Timer (sec):",
				"Node/Host Limits:",
				"Serial Delay (msec):",
				"Network Buffering:",
				"Prompt:"};
		String[] endTerms_serial = {
				"/",
				"\n",
				null,
				"\n",
				"Console",
				null,
				"\n",
				null,
				"\n",
				null,
				"\n",
				null,
				"\n",
				"\n"};
		// Same layout as the serial list minus "Serial Delay (msec):", so indices 0-10 match and
		// later ones shift down by one.
		String[] searchTerms_noserial = {
				"Name/Nodenum:",
				"Ident String:",
				"Circuit Timer (msec):",
				"Password Limit:",
				"Inactive Timer (min):",
				"Queue Limit:",
				"Retrans Limit:",
				"Keepalive Timer (sec):",
				"Session Limit:",
				"Multicast Timer (sec):",
				"Node/Host Limits:",
				"Network Buffering:",
				"Prompt:"};
		String[] endTerms_noserial = {
				"/",
				"\n",
				null,
				"\n",
				"Console",
				null,
				"\n",
				null,
				"\n",
				null,
				"\n",
				"\n",
				"\n"};
		String[] searchTerms;
		String[] endTerms;
		// Must use the same condition as addChildren, or "serial delay" is set on a node that was
		// never created. The demo branch and the setters below tell the lists apart by reference,
		// not by content.
		if (((EPSServer)server).getStartingSerialPortNumber()>0) {
			searchTerms = searchTerms_serial;
			endTerms = endTerms_serial;
		} else {
			searchTerms = searchTerms_noserial;
			endTerms = endTerms_noserial;
		}
		try {
			// Gets the response from the server
			res = server.sendCommand("list server");
			// Looks for the search terms in the response
			results = getTokensAfterTokens(res, searchTerms, endTerms);
			// Characteristics
			String CHARACTERISTICS = "Characteristics:";
			// If the label is missing, nothing is set and the children keep their previous values,
			// but true is still returned.
			int curpos = res.indexOf(CHARACTERISTICS, pos);
			if (curpos==-1) {
				Debug.report("SERVER", 3,
						"ERROR. Unexpected parsing error in ServerCN.");
				return true;
			}
			curpos += CHARACTERISTICS.length();
			int endPos = res.indexOf("\n", curpos);
			// Only the rest of the Characteristics line is scanned. Broadcast, Uucp and Lock count
			// only when the server has outgoing support, because only then do those children
			// exist.
			StringTokenizer tokenizer = new StringTokenizer(
					res.substring(curpos,endPos)," \t\n");
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				if (token.equals("Announce")) {
					announce=true;
				} else if (token.equals("Rlogin")) {
					rlogin=true;
				} else if (((EPSServer)server).hasOutgoing()) {
					if (token.equals("Broadcast")) {
						broadcast=true;
					} else if (token.equals("Uucp")) {
						uucp=true;
					} else if (token.equals("Lock")) {
						lock=true;
					}
				}
			}
			String INCOMING_LOGINS = "Incoming Logins:";
			curpos = res.indexOf(INCOMING_LOGINS, endPos);
			curpos += INCOMING_LOGINS.length();
			int telnetPos = res.indexOf("Telnet", curpos);
			int latPos = res.indexOf("LAT", curpos);
			// Telnet and LAT both found gives "both", neither gives "none", otherwise the one
			// found.
			if (telnetPos==-1 && latPos==-1) inc = "none";
			else if (telnetPos==-1) inc = "lat";
			else if (latPos==-1) inc = "telnet";
			else inc = "both";
			// Passwords
			curpos = res.indexOf("(No Passwords Required)", curpos);
			// Any "(No Passwords Required)" after the incoming logins label selects "nopassword".
			if (curpos==-1) {
				pwd="password";
			} else {
				pwd="nopassword";
			}
		}
		catch (InDemoModeException e) {
			pwd = "nopassword";
			inc = "telnet";
			announce = true;
			// Fills the same index layout as the parsed results, adding the serial delay only for
			// the serial list, so the setters below work unchanged.
			results = new String[endTerms.length];
			results[0] = "my_server";			//Name
			results[1] = "EPS Print Server";	//Ident
			results[2] = "80";					//Circuit Timer
			results[3] = "3";					//Password Limit
			results[4] = "30";					//Console
			results[5] = "32";					//Queue Limit
			results[6] = "50";					//Retrans Limit
			results[7] = "20";					//Keepalive Timer
			results[8] = "4";					//Session Limit
			results[9] = "30";					//Multicast Timer
			results[10] = "50/20";				//Node/Host Limits
			int i=11;
			if (endTerms == endTerms_serial) {
				results[i++] = "30";			//Serial Delay
			}
			results[i++] = "4096";				//Buffering
			results[i] = "Local_%n%P>";        //Prompt
		}
		
		setChildValue("name", results[0]);
		// Cut the ident string off at the "Daytime:" label
		int daytime = results[1].indexOf("Daytime:");
		if (daytime !=-1) {
			//truncate result strings
			results[1] = results[1].substring(0,daytime);
		}
			
		setChildValue("identification", results[1].trim());
		
		// Entries 2, 7 and 9 are not stored. Their labels are still needed as boundaries for the
		// tokens ending in null.
		setChildValue("retry limit", results[3]);
		setChildValue("inactivity timer", results[4]);
		setChildValue("queue limit", results[5]);
		setChildValue("retransmit limit", results[6]);
		// "50/20" splits into node limit "50" and host limit "20". "(none)" becomes "none" to
		// match the decimal-or-none type.
		int slashpos = results[10].indexOf("/");
		String nl = results[10].substring(0,slashpos);
		if (nl.equalsIgnoreCase("(none)")) {
			nl = "none";
		}
		String hl = results[10].substring(slashpos+1);
		if (hl.equalsIgnoreCase("(none)")) {
			hl = "none";
		}
		setChildValue("host limit", hl);
		// Follows the index shift between the serial and non-serial layouts.
		int i=11;
		if (endTerms == endTerms_serial) {
			setChildValue("serial delay", results[i++]);
		}
		setChildValue("buffering", results[i++]);
		setChildValue("prompt", results[i]);
		setChildValue("announcements", boolToED(announce));
		setChildValue("rlogin", boolToED(rlogin));
		if (((EPSServer)server).hasOutgoing()) {
			setChildValue("broadcast", boolToED(broadcast));
			setChildValue("lock", boolToED(lock));
			setChildValue("session limit", results[8]);
			// We will never be able to getValues for this parameter
			setChildValue("SLIP password", Server.NO_VALUE);
			setChildValue("uucp", boolToED(uucp));
		}
		setChildValue("incoming", inc);
		setChildValue("incoming password", pwd);
		// We will never be able to getValues for password parameters
		setChildValue("login", Server.NO_VALUE);
		setChildValue("maintenance", Server.NO_VALUE);
		setChildValue("privileged", Server.NO_VALUE);
		
		return true;
	}

	private String boolToED(boolean bool) {
		return (bool ? "Enabled" : "Disabled");
	}
 
}
