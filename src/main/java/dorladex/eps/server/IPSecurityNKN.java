/*
 * Holds one IP security rule. Its name is "address|ports", and its children hold the incoming,
 * outgoing and printing values that IPSecurityFact sets. It only builds command strings:
 * purgeCommand and createCommand take the address from before the first '|', and createCommand
 * takes the ports from after it. Reading and sending are left to the factory. If the name has no
 * '|', substring(0, -1) throws.
 */
package dorladex.eps.server;

import dorladex.dorladex.server.NamedKeyNode;

public class IPSecurityNKN extends NamedKeyNode {
	public void addChildren () {
		addChildDataNode ("incoming", null, null, 0);
		addChildDataNode ("outgoing", null, null, 0);
		addChildDataNode ("printing", null, null, 0);
	}

	/**
	 * The factory sets these values while creating the node, so there is nothing to read here.
	 */
	public boolean getValuesFromServer () {
		return false;
	}

	public String purgeCommand( boolean current ) {
		String res;
		if( current ) res = "clear ";
		else res = "purge ";

		int i = name.indexOf( '|' );
		res += "ipsecurity " + name.substring( 0, i );

		return res;
	}

	/**
	 * Children are never sent on their own, because createCommand puts all three values into one
	 * command.
	 */
	public boolean callChildrenLocalToServer () {
		return false;
	}

	
	public String createCommand (boolean current) {
		String res;
		if (current)
			res = new String ("set ");
		else
			res = new String ("def ");

		String inc = getChildValue ("incoming");
		String out = getChildValue ("outgoing");
		String print = getChildValue ("printing");
		int i = name.indexOf( '|' );
		String ipaddr = name.substring( 0, i );
		String portL = squashSpaces(name.substring( i + 1 ));
	
		// set ipsecurity 127.0.0.0 incoming enabled outgoing disabled printing disabled ports 22,23,123
		
		res += "ipsecurity " + ipaddr + " incoming " + inc + " outgoing " + out +
			" printing " + print + " ports " + portL;
	
		return res;
	}
}
