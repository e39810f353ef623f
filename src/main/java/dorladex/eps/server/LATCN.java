/*
 * Holds the LAT protocol settings: enabled state, an optional license string, three timers and a
 * node limit, all read from "list proto lat". addChildren must run first, because it records
 * whether the server licenses LAT automatically. That flag decides whether the license node exists
 * and is used by getValuesFromServer and customExtract. getValuesFromServer also records whether
 * the server reported LAT as licensed and stores the result in the server database.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.Server;

public class LATCN extends ProtocolCN {
	public void addChildren () {
		autoLicensed = ((EPSServer) server).hasAutoLicensing ();
		addChildDataNode ("protocol", TypeSpec.enableddisabled (), null, 0);
		if( !autoLicensed ) {
			addChildDataNode ("license string", TypeSpec.alphanumeric (0, 32, null), "proto lat license %v", 10);
		}
		
		addChildDataNode ("keepalive", TypeSpec.decimal (10L, 180L), "server keepalive timer %v", 0);
		addChildDataNode ("circuit timer", TypeSpec.decimal (30L, 200L), "server circuit %v", 0);
		addChildDataNode ("multicast timer", TypeSpec.decimal (10L, 180L), "server multicast timer %v", 0);
		addChildDataNode ("node limit", TypeSpec.decimalornone (0L, 200L), "server node limit %v", 0);
	}

	public boolean getValuesFromServer () {
		final int timerToken = 1;
		String searchTerms[] = new String[] {"LAT  Circuit Timer (msec):", "Keepalive Timer (sec):", "Multicast Timer (sec):", "Node/Host Limits:", "disabled.)", "LAT protocol is not licensed."};
		// The last two terms take no token after them; they only show whether their text appears
		// in the output.
		int num[] = new int[] {timerToken, timerToken, timerToken, timerToken, 0, 0};

		if( !autoLicensed ) {
			// The license itself is never read back from the server.
			setChildValue( "license string", Server.NO_VALUE );
		}
		
		String res[];
		try {
			res = ((GordianServer) server).GetTokenAfterTokens ("list proto lat\r", searchTerms, num, " \t\r\n");
		} catch (InDemoModeException e) {
			// demo mode: default timer values
			res = new String[] {"32", "80", "80", "(none)/(none)", "", ""};
		}

		// Disabled is detected by the result matching the search text itself; anything else,
		// including an empty result as in demo mode, counts as enabled.
		if( res[4].equals( searchTerms[4] ) ) {
			setChildValue ("protocol", "Disabled");
		} else {
			setChildValue ("protocol", "Enabled");				
		}			

		// Licensed means the not-licensed message was absent, that is, its slot is null or empty.
		wasLicensed = (res[5] == null || res[5].length() == 0);
		server.addItemToDatabase("LATIsLicensed", (wasLicensed || autoLicensed) ? "Yes" : "No");

		setChildValue ("circuit timer", res[0]);
		setChildValue ("keepalive", res[1]);	
		setChildValue ("multicast timer", res[2]);

		// The node limit is the part before '/'. For example, "(none)/(none)" becomes "none" and
		// "50/(none)" becomes "50". A value without '/' makes substring throw.
		int i = res[3].indexOf( "/" );
		String nl = res[3].substring( 0, i );
		if( nl.equalsIgnoreCase( "(none)" ) ) {
			nl = "none";
		}
		
		setChildValue ("node limit", nl);

		return true;
	}

	public void customExtract (Server server, boolean before) {
		if( autoLicensed ) {
			return;
		}

		// After extraction, a licensed server gets a placeholder in the license node instead of
		// the NO_VALUE set while reading.
		if ((!before) && wasLicensed) {
			setChildValue ("license string", "LICENSEPLACEHOLDER");
		} 
	}

	private boolean autoLicensed;
	private boolean wasLicensed = false;
}
