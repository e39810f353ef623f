/*
 * Adds serial and parallel port factories, but only for a port kind whose starting number on the
 * server is not zero. convertToActualPort maps a 1-based index within a kind to the server's port
 * number.
 */
package dorladex.eps.server;

import dorladex.dorladex.server.CategoryNode;

public class PortCN extends CategoryNode
{
  private boolean hasSerialPorts;
  private boolean hasParallelPorts;

  public PortCN()
  {
  }

  public void addChildren()
  {
    hasSerialPorts = ((EPSServer)server).getStartingSerialPortNumber() != 0;
    hasParallelPorts = ((EPSServer)server).getStartingParallelPortNumber() !=
                       0;
    if (hasSerialPorts)
      super.addChildFactoryNode("PortSerialFact", "serial", false);
    if (hasParallelPorts)
      super.addChildFactoryNode("PortParallelFact", "parallel", false);
  }

  public boolean getValuesFromServer()
  {
    // Always returns false; this node reads nothing itself.
    return false;
  }

  public static int convertToActualPort(EPSServer server, boolean parallel, int typeNum)
  {
    int res;
    if (parallel)
    {
      res = server.getStartingParallelPortNumber();
    }
    else
    {
      res = server.getStartingSerialPortNumber();
    }
    // For example, a starting parallel number of 5 with typeNum 3 gives 7.
    res += typeNum - 1;
    return res;
  }

}
