/*
 * Holds the LAT service's name, environment, node and destination, which
 * PortSerialKN.handlePortService fills; getValuesFromServer returns false without querying.
 */
package dorladex.eps.server;

import dorladex.dorladex.server.CategoryNode;

public class PortServiceLATCN extends CategoryNode {
    public void addChildren() {
	addChildDataNode("name", null, null, 0);
	addChildDataNode("environment", null, null, 0);
	addChildDataNode("node", null, null, 0);
	addChildDataNode("destination", null, null, 0);
    }

    public boolean getValuesFromServer()  {
	return false;
    }
}
