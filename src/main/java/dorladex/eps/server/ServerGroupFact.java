/*
 * Creates one key node for each server group number listed on the "Groups:" line of the "list
 * server" response. Keys are decimal group numbers from 0 to 255, and each node is a
 * ServerGroupNKN built through createChildKeyNode.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.KeyNode;

public class ServerGroupFact extends FactoryNode {

	/**
	 * @see dorladex.dorladex.server.FactoryNode#getKeyNodeNameTypeSpec()
	 */
	public TypeSpec getKeyNodeNameTypeSpec() {
		// Group numbers 0-255
		return TypeSpec.decimal(0L,255L);
	}

	/**
	 * @see dorladex.dorladex.server.FactoryNode#addGrandChildrenTypeSpecs()
	 */
	public void addGrandChildrenTypeSpecs() {

	}

	/**
	 * @see dorladex.dorladex.server.FactoryNode#createKeyNode(String)
	 */
	public KeyNode createKeyNode(String key) {
		KeyNode res = createChildKeyNode("ServerGroupNKN", key, true);
		return res;
	}

	/**
	 * @see dorladex.dorladex.server.FactoryNode#createKeyNodesFromServer()
	 */
	public void createKeyNodesFromServer() {
		String result;
		try {
			result = server.sendCommand("list server");
		} catch (InDemoModeException e) {
			// In demo mode, no group nodes are created.
			return;
		}

		if (result==null) return;
		int startindex,endindex;
		if((startindex=result.indexOf("Groups:"))>=0 &&
			(endindex=result.indexOf("\n",startindex))>=0)
		{
			// Seven is the length of "Groups:", so the value starts right after the label. If
			// nothing, or only blanks, comes before the line end, no nodes are created.
			startindex+=7;
			if(startindex>=endindex) return;
			String rangeStr=result.substring(startindex,endindex);
			if(rangeStr.trim().length()==0) return;
			int list[] = Page.convertIntListStringToArray(rangeStr);
			for(int i=0; i<list.length; i++) {
				ServerGroupNKN node = (ServerGroupNKN)createKeyNode(
						String.valueOf(list[i]));
				addChildNode(node);
			}
		}
	}

}
