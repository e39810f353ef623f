/*
 * Builds the dialback branch of the configuration tree. Each child key is a user name of 1 to 20
 * letters, digits, '_' or '-', and holds one telephone value made of digits plus the listed
 * punctuation and letters. createKeyNodesFromServer fills the branch by running "list dialback"
 * and turning each name and number token pair into a DialbackNKN with its telephone value set.
 */
package dorladex.eps.server;

import java.util.Hashtable;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;

public class DialbackFact extends FactoryNode {
	public TypeSpec getKeyNodeNameTypeSpec() {
		char[] other = new char[] {'_','-'};
		return TypeSpec.alphanumeric(1,20,other);
	}
	public void addGrandChildrenTypeSpecs() {
      typeSpecs=new Hashtable(1);
      char[] otherPhoneChars = new char[]{'-','(',')','.',',','W','C','w','c',' '};
      typeSpecs.put("telephone",new TypeSpec(TypeSpec.DIGITS,otherPhoneChars,1L,32L,null,true));
	}
	public KeyNode createKeyNode(String key) {
		return createChildKeyNode("DialbackNKN",key,true);
	}
	public void createKeyNodesFromServer() {
		String[] dialbackUsers;
		int[] nums=new int[]{1,2};
		try {
		dialbackUsers=((GordianServer)server).GetTokensEachLine("list dialback",2,nums," \t");
		// A null reply adds nothing, and neither does a reply of two tokens starting with
		// "%Info:", which is a message rather than a user; tokens u1, 555-0100, u2, 555-0101 give
		// two users.
		if ((dialbackUsers!=null)&&((dialbackUsers.length!=2)||(!dialbackUsers[0].equals("%Info:")))) {
			for (int i=0;i<dialbackUsers.length;i+=2) {
				addChildNode(createKeyNode(dialbackUsers[i]));
				// The child path is the user key joined to "telephone" with a dot, matching the
				// data node DialbackNKN creates.
				setChildValue(dialbackUsers[i]+".telephone",dialbackUsers[i+1]);
			}
		}
		} catch (InDemoModeException e) {}
	}
	public boolean getValuesFromServer() { return false; }
}
