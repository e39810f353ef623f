/*
 * Represents one server group as a key node with no children. Its create and purge commands enable
 * or disable the group, and reading from the server does nothing.
 */
package dorladex.eps.server;

import dorladex.dorladex.server.NamedKeyNode;

public class ServerGroupNKN extends NamedKeyNode{
	/**
	 * @see dorladex.dorladex.server.Node#addChildren()
	 */
	public void addChildren() {
	}

	/**
	 * @see dorladex.dorladex.server.KeyNode#createCommand(boolean)
	 */
	public String createCommand(boolean current) {
		// For name 5 and current true, this builds "set server group 5 Enabled".
		String res = (current ? "set" : "def");
		res = res + " server group " + name + " Enabled";
		return res;
	}

	public String purgeCommand(boolean current) {
		String res = (current ? "set" : "def");
		res = res + " server group " + name + " Disabled";
		return res;
	}

	/**
	 * @see dorladex.dorladex.server.KeyNode#callChildrenLocalToServer()
	 */
	public boolean callChildrenLocalToServer() {
		return true;
	}

	public boolean getValuesFromServer() {
		return true;
	}

}
