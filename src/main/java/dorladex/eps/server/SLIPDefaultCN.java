/*
 * Category node with the three default SLIP settings, each sent as a "slip default" command;
 * SLIPCN fills their values, so this node reads nothing itself.
 */
package dorladex.eps.server;

import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.CategoryNode;

// node:<SLIPDefaultCN>
public class SLIPDefaultCN extends CategoryNode {


  public void addChildren() {
	addChildDataNode("broadcast",TypeSpec.enableddisabled(),
					  "slip default broadcast %v", 1);
	addChildDataNode("force",TypeSpec.enableddisabled(),
					  "slip default force %v", 1);
	// mtu accepts digits from 32 to 1500 or the word "rfc".
	String[] mtuStrings = { "rfc" };
    addChildDataNode("mtu",
             new TypeSpec(TypeSpec.DIGITS, null, 32L, 1500L, mtuStrings, true),
               "slip default mtu %v", 1);
  }

  public boolean getValuesFromServer() {
    return false;
  }
}
