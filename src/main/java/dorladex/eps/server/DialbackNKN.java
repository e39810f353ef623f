package dorladex.eps.server;

import dorladex.dorladex.server.NamedKeyNode;

public class DialbackNKN extends NamedKeyNode {
	public void addChildren() {
		addChildDataNode("telephone",null,"dialback \"%1\" \"%v\"",0);
	}
	public boolean getValuesFromServer() { return false; }
	/**
	 * Script output uses "clear"; otherwise the command is "purge".
	 */
	public String purgeCommand(boolean script) {
		if (script)
			return "clear dialback " + name;
		return "purge dialback " + name;
	}
	public String createCommand(boolean script) {	return null;	}
	public boolean callChildrenLocalToServer() { return true; }
}
