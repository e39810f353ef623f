package dorladex.eps.server;

import dorladex.dorladex.server.NamedKeyNode;

//node: <SLIPPortNKN>
public class SLIPPortNKN extends NamedKeyNode {

  
  public void addChildren () {
    addChildDataNode("autostart",null,null,1);
    addChildDataNode("broadcast",null,null,1);
    addChildDataNode("force",null,null,1);
    addChildDataNode("ipaddress",null,null,1);
    addChildDataNode("mtu",null,null,1);
  }

  
  /**
   * The current layer gets no purge; in the permanent layer the port is removed by its number.
   */
  public String purgeCommand(boolean current) {
	if (current)
	  return null;
	else
	  return  "purge SLIP port "+name;
  }
  
  
  /**
   * The current layer gets nothing. Otherwise one def line carries all five settings, so a child
   * without a value is sent as the text "null".
   */
  public String createCommand(boolean current) {
    if (current)
      return null;
    else {
      String autostart = getChildValue("autostart");
      String broadcast = getChildValue("broadcast");
      String force = getChildValue("force");
      String ipaddr = getChildValue("ipaddress");
      String mtu = getChildValue("mtu");
      String res = "def SLIP port "+name+" autostart "+autostart+" broadcast "+
		            	broadcast+" force "+force+" ipaddress "+ipaddr+" mtu "+mtu;
      return res;
    }
  }

  /**
   * createCommand already carries every child value.
   */
  public boolean callChildrenLocalToServer() {
    return false;
  }

  public boolean getValuesFromServer() {
    return false;
  }
}
