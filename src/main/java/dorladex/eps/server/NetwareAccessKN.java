/*
 * Defines one NetWare access name on the server with def, plus set when sendSets is true. The
 * quoted name is the entry's whole content, so there is nothing to read back and both methods
 * return false.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.server.KeyNode;
import dorladex.dorladex.server.StatusInfo;

public class NetwareAccessKN extends KeyNode {
	public void addChildren () {
	}

	public boolean getValuesFromServer () {
		return false;
	}

	public boolean customLocalToServer (boolean sendSets, StatusInfo status) {
		String res = " proto netware access \"" + name + "\"";
		try {
			server.sendCommand ("def" + res);
			if (sendSets) server.sendCommand ("set" + res);
		} catch (InDemoModeException e) {
		}
		return false;
	}
}
