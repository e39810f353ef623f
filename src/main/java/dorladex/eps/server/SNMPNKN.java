/*
 * Key node for one SNMP community, filled by SNMPFact, that turns its quoted name and access child
 * into server command lines.
 */
package dorladex.eps.server;

import dorladex.dorladex.server.NamedKeyNode;

//node: <SNMPNKN>
public class SNMPNKN extends NamedKeyNode {

  
  public void addChildren () {
	addChildDataNode("access",null,null,0);
  }

  
  public String purgeCommand(boolean current) {
	String res;

    // The current layer uses clear and set; the permanent layer purge and def.
    if (current)
      res = "clear";
	else
	  res = "purge";

	res += " snmp \""+ name + "\"";
	return res;
  }

  
  public String createCommand(boolean current) {
    String access = getChildValue("access");
    String res;

    if (current)
      res = "set";
    else
      res = "def";

    // For community "public" with access read in the permanent layer this gives: def snmp
    // community "public" access read.
    res += " snmp community \"" + name + "\" access " + access;

    return res;
  }

  public boolean callChildrenLocalToServer() {
    return false;
  }

  public boolean getValuesFromServer() {
    return false;
  }
}
