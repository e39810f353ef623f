/*
 * Holds one SLIP port's settings as strings, with a port number and a cancelled flag, and writes
 * the five strings to a Server under keys built from the port. makeClone gives a field-by-field
 * copy through Object.clone, so one edited set of settings can be reused for several ports.
 */
package dorladex.eps;

import dorladex.dorladex.Debug;
import dorladex.dorladex.server.Server;

class SLIPPortConfig implements Cloneable {
  public SLIPPortConfig(int port,boolean cancelled,String autostart,String broadcast,String force,String ipaddr,String mtu) {
                        this.port = port;
                        this.cancelled = cancelled;
                        this.autostart = autostart;
                        this.broadcast = broadcast;
                        this.force = force;
                        this.ipaddr = ipaddr;
                        this.mtu = mtu;
                        }
  public void generateConfig(Server server) {
     // Keys embed the port, so port 3 writes slip.port.3.autostart through slip.port.3.mtu;
     // cancelled is not written.
     server.set("slip.port." + port + ".autostart",autostart);
     server.set("slip.port." + port + ".broadcast",broadcast);
     server.set("slip.port." + port + ".force",force);
     server.set("slip.port." + port + ".ipaddress",ipaddr);
     server.set("slip.port." + port + ".mtu",mtu);
     }
  public SLIPPortConfig makeClone() {
    try {
      return(SLIPPortConfig)this.clone();
    } catch (CloneNotSupportedException ex) {
      Debug.printStackTrace(ex);
      return this;
      }
    }

  int port;
  String autostart;
  String broadcast;
  String force;
  String ipaddr;
  String mtu;
  boolean cancelled;
  }
