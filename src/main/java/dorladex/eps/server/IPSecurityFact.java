/*
 * Keeps the list of IP security rules as one keyed child per rule and moves it between this tool
 * and the server. Each key name has the form "address|ports": createKeyNodesFromServer builds it
 * from "list ipsecurity" lines, and IPSecurityNKN splits it at the first '|' to build its
 * commands. The rules are not updated one by one. customLocalToServer purges every rule on the
 * server and then sends each current row again.
 */
package dorladex.eps.server;

import java.util.Enumeration;
import java.util.Hashtable;

import dorladex.eps.MaintIPSecurityPage;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.Page;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;
import dorladex.dorladex.server.NamedKeyNode;
import dorladex.dorladex.server.StatusInfo;

public class IPSecurityFact extends FactoryNode {
	public IPSecurityFact ()
	{}

	public TypeSpec getKeyNodeNameTypeSpec () {
		// Besides letters and digits, names may contain '|', which separates the address from the
		// ports, and ',', '-', '.' for addresses and port lists.
		char[] charset = new char[] {'|','-',',','.'};
		return TypeSpec.alphanumeric (3, 38, charset);
	}
	public void addGrandChildrenTypeSpecs () {
		typeSpecs = new Hashtable (3);
		typeSpecs.put ("incoming", TypeSpec.enableddisabled ());
		typeSpecs.put ("outgoing", TypeSpec.enableddisabled ());
		typeSpecs.put ("printing", TypeSpec.enableddisabled ());
	}

	public boolean customLocalToServer (boolean sendSets, StatusInfo status) {
		// delete all records, then resend each one
		if (children.size () > 0 || delChildren.size () > 0) {
			String buf = " ipsecurity all";
			try {
				server.sendCommand ("purge" + buf);
				if (sendSets) server.sendCommand ("clear" + buf);
			} catch (InDemoModeException ex) {
			}
			// The purge already removed any deleted rules, so the pending deletions are dropped
			// without their own commands.
			delChildren.clear ();

			Enumeration grandchildren = children.elements ();
			// A demo-mode exception ends the whole loop, so the rows after it are not sent.
			try {
				while (grandchildren.hasMoreElements ()) {
					NamedKeyNode row = (NamedKeyNode) grandchildren.nextElement ();
					status.progress ();
					// Each row sends its "def" command, and also its "set" command when sendSets
					// is true.
					buf = substituteCmdParams (row.createCommand (false), null);
					if (buf != null) {
						server.sendCommand (buf);
					}
					if (sendSets) {
						buf = substituteCmdParams (row.createCommand (true), null);
						if (buf != null) {
							server.sendCommand (buf);
						}
					}
				}
			}
			catch (InDemoModeException ex) {
			}
		}
		return false;
	}
	
	public KeyNode createKeyNode (String name) {
		return createChildKeyNode ("IPSecurityNKN", name, true);
	}

	public void createKeyNodesFromServer () {
	
		String portL = null;

		final int olderFirmwareFields[] = new int[] {1,2,3,5,6,7};
		final int newerFirmwareFields[] = new int[] {1,2,3,4,5,6};
		
		int fields[];		
		
		// Older firmware reports one more column, so its field indices skip column 4; either way
		// six tokens are kept per line.
		if( Script.lantronixVersionCompare( server.getServerSoftwareVersion(), "B3.5/204" ) >= 0 ) {
			fields = newerFirmwareFields;
		} else {
			fields = olderFirmwareFields;
		}
		
		String elems[] = null;
		
		try {
			elems = ((GordianServer) server).GetTokensEachLine("list ipsecurity", 2, fields, " \t", true);
		} catch (InDemoModeException e) {
			return;
		}
		if (elems == null) return ;

		IPSecurityNKN nkn;
		int secondTokenIdx;
		String name;
	
		// elems is flat, six tokens per rule: address, incoming, outgoing, printing, then two port
		// tokens at i+4 and i+5.
		for (int i = 0; i < elems.length; i += 6) {
			secondTokenIdx = -1; // denotes no second token

			// "Net" becomes port 0. If it is the first port token, the rule has only port 0. If it
			// is the second, the first token is appended after "0,".
			if( elems[i+4].equals( "Net" ) ) {
				portL = "0";
				secondTokenIdx = -2; // denote that we should do nothing
			} else if( elems[i+5] != null && elems[i+5].equals( "Net" ) ) {
				portL = "0";
				secondTokenIdx = i + 4;
			}
			
			// Without "Net", only the first port token is used and i+5 is ignored.
			if( secondTokenIdx == -1) {
				portL = elems[i+4];
			} else if( secondTokenIdx == -2 ) {
				// nothing to append
			} else if( elems[secondTokenIdx] != null && elems[secondTokenIdx].length() > 0 ) {
				// "(All)" is expanded to the server's full port range. For example, with ports 1
				// to 8 portL becomes "0,1-8".
				if( elems[secondTokenIdx].equals( "(All)" ) ) {
					int startingPort = ((EPSServer) server).getStartingPortNumber();
					int endingPort = ((EPSServer) server).getEndingPortNumber();
					portL += "," + startingPort + "-" + endingPort;					
				} else {
					portL += "," + elems[secondTokenIdx];					
				}
			}
			
			// Named by the rule that the IP security page builds its keys with, so they match:
			// after the network logins, the ports with runs as ranges ("0,1,2" gives "0,1-2").
			int[] ports = Page.convertIntListStringToArray(portL);
			// Translation is skipped when portL does not parse to at least one port, so the raw
			// text stays in the name.
			if (ports != null && ports.length > 0)
				portL = MaintIPSecurityPage.translateToNetPortList(portL);

			name = elems[i] + "|" + portL;
				
			nkn = (IPSecurityNKN) createKeyNode (name);
			addChildNode (nkn);

			nkn.setChildValue ("incoming", elems[i+1]);
			nkn.setChildValue ("outgoing", elems[i+2]);
			nkn.setChildValue ("printing", elems[i+3]);
		}
	}
}
