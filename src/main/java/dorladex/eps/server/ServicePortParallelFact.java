/*
 * Creates port key nodes for a service's parallel ports. Keys are numbered from 1 to the count of
 * parallel ports, and each key maps to the server's real port number. addChildren must run first
 * because it caches the range that the other methods read. createKeyNodesFromServer turns the
 * server's listed ports into key nodes within that range.
 */
package dorladex.eps.server;

import dorladex.dorladex.Debug;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;

public class ServicePortParallelFact extends FactoryNode {

  public void addChildren() {
    parallelStart =  ((EPSServer)server).getStartingParallelPortNumber();
    parallelEnd = ((EPSServer)server).getEndingParallelPortNumber();
    // Keys run from 1 to the port count. For example, parallelStart 9 and parallelEnd 12 give
    // endingPort 4, and key 2 maps to actual port 10.
    endingPort = parallelEnd - (parallelStart - 1);
    startingPort = 1;
  }

  public TypeSpec getKeyNodeNameTypeSpec() {
    return TypeSpec.decimal(startingPort, endingPort);
  }

  public void addGrandChildrenTypeSpecs() {
  }

  /**
   * Returns null after logging when the key is not a decimal integer or lies outside
   * 1..endingPort. Otherwise it creates the node and records the real port, so key 2 with
   * parallelStart 9 gives actualPortNum 10.
   */
  public KeyNode createKeyNode(String key) {
    int port;
    try {
      port = new Integer(key).intValue();
    }
    catch (NumberFormatException e) {
      Debug.report(new StringBuffer("Illegal port key node name: ").append(key).toString());
      return null;
    }
    if ((port < startingPort) || (port > endingPort)) {
      Debug.report(new StringBuffer("Illegal port key node name: ").append(key).toString());
      return null;
    }
    // createKeyNodesFromServer applies the inverse mapping, actual - parallelStart + 1.
    int actualPort = port + parallelStart - 1;

    ServicePortNKN kn = 
      (ServicePortNKN)createChildKeyNode("ServicePortNKN", key, true);
    kn.actualPortNum = actualPort;
    return kn;
  }

  /**
   * Reads the token after "Ports:" in the service listing, split on whitespace only. If that token
   * is Characteristics:, N/A, (Telnet or (TCP, no port list is present and no nodes are made. Demo
   * mode also makes none.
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
      // An unparsable port list is logged at level 1 and produces no nodes.
      if (portL == null) {
	Debug.report("SERVER", 1, 
		     new StringBuffer(String.valueOf(getClass().getName())).
		     append(" parsing got bad port list: ").append(ports).toString());
	return;
      }
      for (int i = 0; i < portL.length; i++) {
	// Ports outside the parallel range belong to the other port kind and are skipped. For example,
	// a list [2, 10] with range 9..12 creates only key 2.
	if ((portL[i] >= parallelStart) &&
	    (portL[i] <= parallelEnd)) {
	  int pnum = portL[i] - parallelStart + 1;
	  addChildNode(createKeyNode(String.valueOf(pnum)));
	}
      }
    }
  }

  private int startingPort, endingPort, parallelStart, parallelEnd;

}
