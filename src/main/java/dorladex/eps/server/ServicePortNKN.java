/*
 * Represents one port enabled for a service. It has no child values and exists only as commands
 * that name the service (keyNames[0]) and the real server port in actualPortNum.
 */
package dorladex.eps.server;

import dorladex.dorladex.server.NamedKeyNode;

public class ServicePortNKN extends NamedKeyNode {

    public void addChildren() { }

    public boolean getValuesFromServer() {
	return true;
    }

    /**
     * Purging disables the port rather than deleting anything, e.g. def service "LPT" port 10
     * disabled.
     */
    public String purgeCommand(boolean current) {
	String cmd = " service \""+keyNames[0]+"\" port "+actualPortNum+" disabled";
	if (current)
	    return new StringBuffer("set").append(cmd).toString();
	return new StringBuffer("def").append(cmd).toString();
    }

    public boolean callChildrenLocalToServer() {
	return false;
    }

    public String createCommand(boolean current) {
	String cmd = " service \""+keyNames[0]+"\" port "+actualPortNum+" enabled";
	if (current)
	    return new StringBuffer("set").append(cmd).toString();
	return new StringBuffer("def").append(cmd).toString();
    }

    public ServicePortNKN() { 
	super(); 
    }

    /**
     * The port factories set this right after creating the node. It is -1 until then.
     */
    int actualPortNum = -1;
}
