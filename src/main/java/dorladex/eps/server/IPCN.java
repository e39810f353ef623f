/*
 * Describes the TCP/IP protocol settings as child data nodes and fills them from the server's
 * "list proto tcp" output. addChildren decides which children exist: domain and nameserver nodes
 * only when the server has outgoing support, and a security factory only when it has IP security.
 * getValuesFromServer checks the same outgoing flag, so it sets those three values only when their
 * nodes were created. It always returns true, including in demo mode, where every value is
 * NO_VALUE.
 */
package dorladex.eps.server;

import dorladex.dorladex.Debug;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.Server;

public class IPCN extends ProtocolCN {
	public void addChildren () {
		addChildDataNode ("protocol", TypeSpec.enableddisabled (), null, 0);
		// The address uses the custom IPAddressDN node class rather than a plain data node; "%v"
		// in each template is where the node's value goes in the command.
		addChildCustomDataNode ("IPAddressDN", "address", TypeSpec.ipaddress (), "proto ip ipaddress %v", 0);
		addChildDataNode ("subnet", TypeSpec.ipaddress (), "server subnet %v", 0);

		addChildDataNode ("daytime query", TypeSpec.enableddisabled (), "proto ip timeserver %v", 0);

		addChildDataNode ("tcp keepalive", TypeSpec.enableddisabled (), "proto ip tcpkeepalive %v", 0);

		addChildDataNode ("gateway", TypeSpec.ipaddress (), "proto ip gateway %v", 0);

		addChildDataNode ("secondary gateway", TypeSpec.ipaddress (), "proto ip secondary gateway %v", 0);		

		// These three nodes exist only with outgoing support, and getValuesFromServer skips them
		// under the same test.
		if (((EPSServer) server).hasOutgoing ()) {
			addChildDataNode( "domain", TypeSpec.fullhost( 1, 64, true ), "server domain \"%v\"", 0 );
			addChildDataNode( "nameserver", TypeSpec.ipaddress( ), "server nameserver %v", 0 );
			addChildDataNode( "secondary nameserver", TypeSpec.ipaddress( ), "server secondary nameserver %v", 0 );
		}
		((GordianServer) server).getProductID ();

		// The IP security rules live under a factory node, so each rule becomes its own keyed
		// child.
		if (((EPSServer) server).hasIPSecurity ()) {
			addChildFactoryNode ("IPSecurityFact", "security", true);
		}
	}

	public boolean getValuesFromServer () {
		String searchTermsNoOutgoing[] = new String[] {"TCP/IP Address:","Subnet Mask:","TCP/IP Gateway:","Backup Gateway:","Daytime Queries:","TCP Keepalives:"};
		int numNoOutgoing[] = new int[] {1,1,1,1,1,1};
		String searchTermsOutgoing[] = new String[] {"TCP/IP Address:", "Subnet Mask:","Nameserver:","Backup Nameserver:","TCP/IP Gateway:","Backup Gateway:","Domain Name:","Daytime Queries:","TCP Keepalives:"};
		int numOutgoing[] = new int[] {1,1,1,1,1,1,1,1,1};
		
		boolean hasOutgoing = ((EPSServer) server).hasOutgoing ();

		// Both arrays are chosen together, because the code below reads res by position in the
		// order of searchTerms.
		String searchTerms[] = hasOutgoing ? searchTermsOutgoing:searchTermsNoOutgoing;
		int num[] = hasOutgoing ? numOutgoing:numNoOutgoing;
		
		try {
				String res[] = ((GordianServer) server).GetTokenAfterTokens ("list proto tcp", searchTerms, num, " \t\r\n");
				// An empty first token means no TCP/IP address was found, and the whole protocol
				// is shown as disabled with zero addresses.
				if (res[0].length () == 0) {
					setChildValue( "protocol", "Disabled" );
					setChildValue( "address", "0.0.0.0" );
					setChildValue( "subnet", "0.0.0.0" );
					setChildValue( "tcp keepalive", "Disabled" );
					setChildValue( "daytime query", "Disabled" );
					setChildValue( "gateway", "0.0.0.0" );
					setChildValue( "secondary gateway", "0.0.0.0" );
					if (hasOutgoing) {
						setChildValue( "domain", "none" );
						setChildValue( "nameserver", "0.0.0.0" );
						setChildValue( "secondary nameserver", "0.0.0.0" );
					}
				} else {
					setChildValue ("protocol", "Enabled");
					
					if (res[0].equals ("0.0.0.0")) {
						try {
							res[0] = ((GordianServer) server).GetTokenAfterToken ("show proto tcp", "TCP/IP Address:", 1, " \t\r\n");
							setChildValue ("address", res[0]);
						} catch (InDemoModeException e) { Debug.printStackTrace (e); }
					} else {
						setChildValue( "address", res[0] );
					}
					setChildValue ("subnet", res[1]);
					
					// i walks res past the optional fields: with outgoing, nameservers take 2 and
					// 3, gateways 4 and 5, domain 6, daytime 7 and keepalive 8; without it,
					// gateways take 2 and 3, daytime 4 and keepalive 5.
					int i = 2;

					if (hasOutgoing) {						
						setChildValue( "nameserver", checkUndefined( res[2] ) );
						setChildValue( "secondary nameserver", checkUndefined( res[3] ) );							
							
						i = 4;
					}

					setChildValue ("gateway", checkUndefined(res[i++]));
					setChildValue ("secondary gateway", checkUndefined(res[i++]));

					if (hasOutgoing) {
						if( res[i].equals( "(undefined)" ) ) {
							setChildValue( "domain", "none" );
						} else {
							setChildValue( "domain", res[i] );
						}
	
						i++;
					}

					setChildValue ("daytime query", res[i++]);
					setChildValue ("tcp keepalive", res[i]);
				}
				
			} catch (InDemoModeException e) {
				// Demo mode: no values available
				setChildValue( "protocol", "Disabled" );
				setChildValue( "address", Server.NO_VALUE );
				setChildValue( "subnet", Server.NO_VALUE );
				setChildValue( "tcp keepalive", Server.NO_VALUE );
				setChildValue( "daytime query", Server.NO_VALUE );
				setChildValue( "gateway", Server.NO_VALUE );
				setChildValue( "secondary gateway", Server.NO_VALUE );
				if( hasOutgoing ) {
					setChildValue( "domain", Server.NO_VALUE );
					setChildValue( "nameserver", Server.NO_VALUE );
					setChildValue( "secondary nameserver", Server.NO_VALUE );
				}
			}
			return true;
	}

	private String checkUndefined( String val ) {
		if( val.equals( "(undefined)" ) ) {
			return "0.0.0.0";
		}
		
		return val;
	}

}
