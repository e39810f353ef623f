/*
 * Holds one telnet host whose only child, address, is sent as telnet host "<name>" <address>.
 * createCommand returns null, so there is no separate create command.
 */
package dorladex.eps.server;

import dorladex.dorladex.server.NamedKeyNode;

public class TelnetHostsNKN extends NamedKeyNode {
    
    public void addChildren() {
	addChildDataNode("address",
			 null, "telnet host \"%1\" %v", 0);
    }

    /**
     * Gives clear when current is true, otherwise purge. The name is written without quotes here.
     */
    public String purgeCommand(boolean current) {
	if (current)
	    return new StringBuffer("clear telnet host ").append(name).toString();
	return new StringBuffer("purge telnet host ").append(name).toString();
    }

    public String createCommand(boolean current) {
	return null;
    }

    public boolean callChildrenLocalToServer() {
	return true;
    }

    public boolean getValuesFromServer() {
	return false;
    }
    public TelnetHostsNKN() { super(); }

}
