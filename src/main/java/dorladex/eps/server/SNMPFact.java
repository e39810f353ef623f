/*
 * Factory for SNMP community nodes named by 1 to 16 letters, digits, underscores or hyphens, each
 * with one access level. Reading from the server takes name and access pairs from "list snmp" and
 * maps the server's wording onto the choices both, none and read.
 */
package dorladex.eps.server;

import java.util.Hashtable;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;

//node: <SNMPFact>
public class SNMPFact extends FactoryNode
{

  public SNMPFact() {
    super();
  }

  
  public TypeSpec getKeyNodeNameTypeSpec() {
    char[] otherNameChars = {'_','-'};
    return TypeSpec.alphanumeric(1,16,otherNameChars);
  }

  
  public void addGrandChildrenTypeSpecs() {
	String[] accessList = {"both", "none", "read"};
    typeSpecs = new Hashtable(1);
    typeSpecs.put("access",new TypeSpec(accessList,true));
  }

  public KeyNode createKeyNode(String keyNodeName) {
    return createChildKeyNode("SNMPNKN",keyNodeName,true);
  }

  public void createKeyNodesFromServer() {
    String [] res;

    int [] nums = new int[2];
    nums[0] = 1;
    nums[1] = 2;

    // In demo mode no communities are created.
    try {
      res  = ((GordianServer) server).GetTokensEachLine("list snmp",2,nums," \t");
      if (res == null)
		return;

      // Tokens come in pairs, name then access, so i steps by two.
      for (int i = 0; i < res.length; i = i+2) {
		KeyNode node = createKeyNode(res[i]);
		addChildNode(node);

		String access;
		// "None" maps to none and "Read-Write" to both; any other text becomes read.
		if (res[i+1].equals("None"))
		  access = "none";
		else if (res[i+1].equals("Read-Write"))
		  access = "both";
		else
		  access = "read";
		node.setChildValue("access",access);
      }

    } catch (InDemoModeException e) {
    }
  }
}
