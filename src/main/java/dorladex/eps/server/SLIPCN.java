/*
 * Category node for SLIP settings: a fixed default group plus a factory of per-port nodes. Reading
 * from the server fills only the default group's mtu, broadcast and force from "list slip". In
 * demo mode it uses preset values instead.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.server.CategoryNode;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;

// node: <SLIPCN>
public class SLIPCN extends CategoryNode {

  
  public void addChildren() {
    addChildCategoryNode("SLIPDefaultCN","default",false);
    addChildFactoryNode("SLIPPortFact","port",true);
  }

  
	public boolean getValuesFromServer() {
		String [] res;
		FactoryNode nDef = null;
		nDef = (FactoryNode) getNodeRef(new StringBuffer ("port"));
		// Token positions 1 through 7 to pick from each line of the listing.
		int [] nums = new int [7];

		nums[0]  = 1;
		nums[1]  = 2;
		nums[2]  = 3;
		nums[3]  = 4;
		nums[4]  = 5;
		nums[5]  = 6;
		nums[6]  = 7;

		try {
			// Only the first three results are used, as mtu, broadcast and force in that order.
			res = ((GordianServer) server).GetTokensEachLine ("list slip", 3, nums, " \t", true);
			// 1006 lies outside the 32 to 1500 digit range of the mtu type, so it is stored as the
			// named choice "rfc".
			if (res[0].equals ("1006"))
				res[0] = "rfc";
			setChildValue ("default.mtu", res[0]);
			setChildValue ("default.broadcast", res[1]);
			setChildValue ("default.force", res[2]);
		} catch (InDemoModeException e) {
			setChildValue ("default.mtu", "rfc");
			setChildValue ("default.broadcast", "Disabled");
			setChildValue ("default.force", "Disabled");
		}
		return true;
	}
}
