/*
 * Groups a service's port settings. It adds a serial factory and a parallel factory child only for
 * port kinds whose starting port number on the server is nonzero.
 */
package dorladex.eps.server;

import dorladex.dorladex.server.CategoryNode;

public class ServicePortCN extends CategoryNode {

  public void addChildren() {
    hasSerialPorts = 
      (((EPSServer)server).getStartingSerialPortNumber() != 0);
    hasParallelPorts = 
      (((EPSServer)server).getStartingParallelPortNumber() != 0);

    if (hasSerialPorts)
      addChildFactoryNode("ServicePortSerialFact", "serial", true);
    if (hasParallelPorts)
      addChildFactoryNode("ServicePortParallelFact", "parallel", true);
  }

  public boolean getValuesFromServer() {
    return false;
  }

  public ServicePortCN() { super(); }

  private boolean hasSerialPorts, hasParallelPorts;
}
