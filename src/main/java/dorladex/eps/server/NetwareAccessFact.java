/*
 * Keeps the NetWare access list, one key node per name, with the name as the node's only data.
 * createKeyNodesFromServer makes a node for each name read from "list proto netware access". When
 * the list should be sent, customLocalToServer purges the whole server list and returns true. Each
 * NetwareAccessKN then defines its own name again.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;
import dorladex.dorladex.server.StatusInfo;

public class NetwareAccessFact extends FactoryNode {
	public void addChildren () {
	}
	public NetwareAccessFact ()
	{}

	public TypeSpec getKeyNodeNameTypeSpec () {
		char[] charset = new char[] {'_'};
		return TypeSpec.alphanumeric (1, 48, charset);
	}
	public void addGrandChildrenTypeSpecs () {
	}
	public KeyNode createKeyNode (String name) {
		return createChildKeyNode ("NetwareAccessKN", name, true);
	}

	public void createKeyNodesFromServer () {
		final int[] fields = new int[] {1};

		String[] elems = null;
		try {
			// With '(' as a delimiter, anything from a '(' onward is cut off the kept field, which
			// becomes the node name.
			elems = ((GordianServer) server).GetTokensEachLine ("list proto netware access", 5, fields, " \t(");
		} catch (InDemoModeException e) {
			return;
		}

		// Neither a null result nor demo mode creates any nodes.
		if (elems == null) return ;

		NetwareAccessKN nkn;
		for (int i = 0; i < elems.length; i++) {
			nkn = (NetwareAccessKN) createKeyNode (elems[i]);
			addChildNode (nkn);
		}
	}

	public boolean customLocalToServer (boolean sendSets, StatusInfo status) {
		if (shouldBeSent ()) {
			try {
				server.sendCommand ("purge protocol netware access all");
				if (sendSets) server.sendCommand ("clear protocol netware access all");
			} catch (InDemoModeException e) {
			}
			// The purge happens before the entries are defined again, so names removed here do not
			// stay on the server.
			return true;
		}
		return false;
	}
}
