/*
 * One dialback user node holding a single telephone data node, whose value is sent by filling %1
 * and %v into the dialback command template.
 */
package dorladex.eps.server;

import dorladex.dorladex.server.NamedKeyNode;

public class DialbackNKN extends NamedKeyNode {
	public void addChildren() {
		addChildDataNode("telephone",null,"dialback \"%1\" \"%v\"",0);
	}
	public boolean getValuesFromServer() { return false; }
	/**
	 * The current layer uses "clear"; the permanent layer "purge".
	 */
	public String purgeCommand(boolean current) {
		// name is this node's key, the user name.
		if (current)
			return "clear dialback " + name;
		return "purge dialback " + name;
	}
	public String createCommand(boolean current) {	return null;	}
	public boolean callChildrenLocalToServer() { return true; }
}
