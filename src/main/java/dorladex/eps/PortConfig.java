/*
 * Abstract base for one port's settings, holding its number and a cancelled flag. Subclasses write
 * the settings to a server, bind the port to a service and describe themselves as text.
 */
package dorladex.eps;

import dorladex.dorladex.Table;
import dorladex.dorladex.server.Server;

abstract class PortConfig implements Cloneable
{
   public int portNum;
   public boolean cancelled;

   public PortConfig (int portNum, boolean cancelled)
   {
      this.portNum = portNum;
      this.cancelled = cancelled;
   }

   public PortConfig makeClone ()
   {
      try {
         // Object.clone gives a field-by-field copy. Because this class implements Cloneable, the
         // catch is reached only if a subclass overrides clone to throw.
         return (PortConfig) clone ();
      } catch (CloneNotSupportedException e) {
         return null;
      }
   }

   public abstract void generateConfig(Server server, int level, String pageName, Table table, int row);
   public abstract void setPortForService(Server server, String service);
   public abstract String getConfigString();

}
