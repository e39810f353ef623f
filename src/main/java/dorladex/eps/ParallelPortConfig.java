/*
 * Holds the bitronics setting of one parallel port and writes it to a server. generateConfig sets
 * the port's bitronics key to Enabled or Disabled and adds a summary line linked to the given
 * table row. setPortForService binds the port to a service with an empty table.
 */
package dorladex.eps;

import java.util.Hashtable;

import dorladex.dorladex.Table;
import dorladex.dorladex.server.Server;

class ParallelPortConfig extends PortConfig implements Cloneable
{
   public boolean bitronics;

   public ParallelPortConfig(int portNum, boolean bitronics, boolean cancelled)
   {
      super(portNum, cancelled);
      this.bitronics = bitronics;
   }


   public void generateConfig(Server server, int level, String pageName, Table table, int row)
   {
      String str = bitronics ? "Enabled" : "Disabled";
      // For port 2 the key is "port.parallel.2.bitronics".
      server.set("port.parallel." + portNum + ".bitronics", str);
      int ref = server.addSummaryValue(level, "Bitronics", str, pageName);
      server.addSetAction(ref, table, row);
   }

   public void setPortForService(Server server, String service)
   {
      server.set("service." + service + ".port.parallel." + portNum,
                 new Hashtable());
   }


   public String getConfigString()
   {
      return "Bitronics = " + (bitronics ? "Enabled" : "Disabled");
   }
}
