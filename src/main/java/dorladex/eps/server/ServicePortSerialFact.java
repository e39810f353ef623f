/*
 * Creates port key nodes for a service's serial ports. Keys run from 1 to the number of serial
 * ports, and each key maps to the server's real serial port number. addChildren caches the range
 * and must run before the other methods. createKeyNodesFromServer turns the server's listed ports
 * into key nodes within that range.
 */
package dorladex.eps.server;

import dorladex.dorladex.Debug;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;

public class ServicePortSerialFact extends FactoryNode {

    public void addChildren() {
	serialStart = 
	    ((EPSServer)server).getStartingSerialPortNumber();
	serialEnd = 
	    ((EPSServer)server).getEndingSerialPortNumber();
	// Keys run from 1 to the port count. For example, serialStart 1 and serialEnd 8 give endingPort
	// 8, and key 3 maps to actual port 3.
	endingPort = serialEnd - (serialStart - 1);
	startingPort = 1;
    }

    public TypeSpec getKeyNodeNameTypeSpec() {
	return TypeSpec.decimal(startingPort, endingPort);	
    }

    public void addGrandChildrenTypeSpecs() {
    }

    /**
     * A non-numeric key or one outside 1..endingPort is logged and yields null. A valid key
     * becomes a ServicePortNKN whose actualPortNum is key + serialStart - 1, e.g. key 3 with
     * serialStart 1 gives port 3.
     */
    public KeyNode createKeyNode(String key) {
	int port;
	try {
	    port = (new Integer(key)).intValue();
	}
	catch (NumberFormatException e) {
	    Debug.report(new StringBuffer("Illegal port key node name: ").append(key).toString());
	    return null;
	}
	if ((port < startingPort) || (port > endingPort)) {
	    Debug.report(new StringBuffer("Illegal port key node name: ").append(key).toString());
	    return null;
	}
	// createKeyNodesFromServer applies the inverse mapping, actual - serialStart + 1.
	int actualPort = port + serialStart - 1;
	
	ServicePortNKN kn = 
	    (ServicePortNKN)createChildKeyNode("ServicePortNKN", key, true);
	kn.actualPortNum = actualPort;
	return kn;
    }

    /**
     * Takes the token following "Ports:" in the list service output, split on whitespace only. A
     * token of Characteristics:, N/A, (Telnet or (TCP means no ports are listed. Demo mode leaves
     * ports null, so nothing is created.
     */
    public void createKeyNodesFromServer() {
	String ports;
	try {
	    ports = 
		((GordianServer)server).GetTokenAfterToken(new StringBuffer("list service \"").
							   append(keyNames[0]).append("\"").toString(),
							   "Ports:", 1, " \t\r\n");
	}
	catch (InDemoModeException e) {
	    ports = null;
	}
	if (ports != null) {
	    if (ports.equalsIgnoreCase("Characteristics:") || 
		ports.equalsIgnoreCase("N/A") || 
		ports.equalsIgnoreCase("(Telnet") ||
		ports.equalsIgnoreCase("(TCP")) {
		return;
	    }
	    int[] portL = Page.convertIntListStringToArray(ports);
	    // A port list that cannot be parsed is logged and stops node creation.
	    if (portL == null) {
		Debug.report("SERVER", 1, 
			     new StringBuffer(String.valueOf(getClass().getName())).
			     append(" parsing got bad port list: ").append(ports).toString());
		return;
	    }
	    for (int i = 0; i < portL.length; i++) {
		// Only ports in serialStart..serialEnd become nodes. Since the computed key then always
		// lies in 1..endingPort, createKeyNode accepts it. For example, list [3, 9] with range
		// 1..8 gives key 3 only.
		if ((portL[i] >= serialStart) &&
		    (portL[i] <= serialEnd)) {
		    int snum = portL[i] - serialStart + 1;
		    addChildNode(createKeyNode(String.valueOf(snum)));
		}
	    }
	}
    }

    private int startingPort, endingPort, serialStart, serialEnd;

    public ServicePortSerialFact() { 
	super(); 
    }
}
