/*
 * Shows whether the LAN Manager protocol is on, using the token after "NetBIOS" in "list proto
 * lanman". Only "(disabled.)", in any case, counts as disabled. Any other token counts as enabled,
 * and demo mode counts as disabled.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.GordianServer;

public class LanManagerCN extends ProtocolCN {
	public void addChildren () {
		addChildDataNode ("protocol", TypeSpec.enableddisabled (), null, 0);
	}

	public boolean getValuesFromServer () {
			String searchTerms[] = new String[] {"NetBIOS"};
			int num[] = new int[] {1};
			
			try {
				String res[] = ((GordianServer) server).GetTokenAfterTokens ("list proto lanman\r", searchTerms, num, " \t\r\n");
				if (res[0].equalsIgnoreCase ("(disabled.)"))
					setChildValue ("protocol", "Disabled");
				else
					setChildValue ("protocol", "Enabled");				
			} catch (InDemoModeException ex) {
				setChildValue("protocol", "Disabled");
			}
			return true;
	}
}
