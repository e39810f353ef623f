/*
 * Factory that builds one SLIP port node per port in the "list slip" output. The serial port range
 * is taken from the server when children are added and bounds the key names. Each port's five
 * settings get their own types. When nodes are built from the server, bracketed values become
 * "Default" and 1006 becomes "rfc".
 */
package dorladex.eps.server;

import java.util.Hashtable;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;
import dorladex.dorladex.server.NamedKeyNode;

//node: <SLIPPortFact>
public class SLIPPortFact extends FactoryNode {

  private int startingPort;
  private int endingPort;

  public void addChildren() {
    // addChildren must run before getKeyNodeNameTypeSpec, which builds its decimal range from
    // these two fields.
    startingPort = ((EPSServer)server).getStartingSerialPortNumber();
    endingPort = ((EPSServer)server).getEndingSerialPortNumber();
  }

  
  public TypeSpec getKeyNodeNameTypeSpec() {
     return TypeSpec.decimal(startingPort,endingPort);
  }

  
  public void addGrandChildrenTypeSpecs() {
	// broadcast and force accept Default alongside the enabled and disabled choices; autostart
	// does not.
	String[] enabDisabDefList = { "Enabled", 
								  "Disabled",
								  "Default" };


	String[] mtuStrings = { "rfc", "Default" };

    typeSpecs = new Hashtable(5);
	typeSpecs.put("autostart",TypeSpec.enableddisabled());
    typeSpecs.put("broadcast",new TypeSpec(enabDisabDefList,true));
    typeSpecs.put("force",new TypeSpec(enabDisabDefList,true));
    typeSpecs.put("ipaddress",new TypeSpec(160L));
    typeSpecs.put("mtu",new TypeSpec(TypeSpec.DIGITS,null,32L,
                                     1500L,mtuStrings,true));
  }

  public KeyNode createKeyNode(String keyNodeName) {
    return createChildKeyNode("SLIPPortNKN",keyNodeName,true);
  }

  public void createKeyNodesFromServer() {
    String [] res;
    String ipaddress = null;
    String mtu = null;
    String broadcast = null;
    String force = null;
    String port = null;
    String autostart = null;

    int [] nums = new int[7];

    nums[0] = 1;
    nums[1] = 2;
    nums[2] = 3;
    nums[3] = 4;
    nums[4] = 5;
    nums[5] = 6;
    nums[6] = 7;

    try {
      res = ((GordianServer) server).GetTokensEachLine("list slip",6,nums," \t",true);
      if (res == null)
		return;

      boolean noneFound = false;

      for (int i = 0; i < res.length; ) {
		noneFound = false;

		ipaddress = res[i];

		// A "None" address shifts the rest of the record one token right, so every record still
		// spans seven tokens: from index 0 with "None", i becomes 1, the port is token 2, force is
		// token 6 and the next record starts at 1 + 6 = 7; otherwise the port is token 1, force is
		// token 5, and the next record again starts at 7.
		if (res[i].equalsIgnoreCase("None")) {
	  		noneFound = true;
	  		i++;
		}
		port = res[i+1];

		// Handle (Default)
		if (res [i+2].startsWith ("(")) {
		  // A value in parentheses is stored as "Default", one of the choices the mtu, broadcast
		  // and force types allow.
		  res [i+2] = "Default";
		} else if (res [i+2].equals ("1006")) {
		  res [i+2] = "rfc";
	  	}
		mtu = res[i+2];

		// Handle (Default)
		if (res [i+3].startsWith ("(")) {
		  res [i+3] = "Default";
		}
		broadcast = res[i+3];

		autostart = res[i+4];

		// Handle (Default)
		if (res [i+5].startsWith ("(")) {
		  res [i+5] = "Default";
		}
		force = res[i+5];

		i = (noneFound) ? i + 6 : i + 7;

		// The port token names the new key node, and the settings are set only after the node is
		// added.
		NamedKeyNode portNode = (NamedKeyNode) createKeyNode(port);
		addChildNode(portNode);
		portNode.setChildValue("autostart",autostart);
		portNode.setChildValue("broadcast",broadcast);
		portNode.setChildValue("force",force);
		portNode.setChildValue("ipaddress",ipaddress);
		portNode.setChildValue("mtu",mtu);
      }

    } catch (InDemoModeException e) {
    }
  }
}
