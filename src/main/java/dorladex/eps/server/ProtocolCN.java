package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.server.CategoryNode;
import dorladex.dorladex.server.DataNode;
import dorladex.dorladex.server.StatusInfo;

//node:<ProtocolCN> 
public abstract class ProtocolCN extends CategoryNode {


  public boolean customLocalToServer(boolean sendSets, StatusInfo status) // returns true if enabled
  {
    DataNode protocolNode = (DataNode)getChildNodeByName("protocol");

	// The define command goes out only when the protocol value is marked to be sent.
	boolean protocolChanged = protocolNode.shouldBeSent();
	String val = getChildValue("protocol");

    if (val != null && protocolChanged) {
      // A change sent along with the sets flags a reboot; a def-only send clears the flag.
      needReboot = sendSets;
      try {
		  server.sendCommand("def proto "+name+" " + val);
	  } catch (InDemoModeException e) {
	  }
    }

    // return true if the protocol is enabled
    if (val == null)
      val = (String)get(new StringBuffer("protocol"), false,false);

    // Anything except exactly "Enabled", case included, counts as disabled.
    if (!val.equals("Enabled"))
      return false;
    else
      return true;
  }
}
