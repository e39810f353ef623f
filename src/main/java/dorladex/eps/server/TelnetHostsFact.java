/*
 * Builds one key node per telnet host known to the server. Each node is keyed by host name and
 * stores the host's address in its address child.
 */
package dorladex.eps.server;

import java.util.Hashtable;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;

public class TelnetHostsFact extends FactoryNode {

    /**
     * Host names may be 1 to 64 characters long, and the address child is typed as an IP address.
     */
    public TypeSpec getKeyNodeNameTypeSpec() {
	return TypeSpec.fullhost(1, 64, false);
    }

    public void addGrandChildrenTypeSpecs() {
	typeSpecs = new Hashtable(1);
	typeSpecs.put("address", TypeSpec.ipaddress());
    }
    
    public KeyNode createKeyNode(String key) {
	return createChildKeyNode("TelnetHostsNKN", key, true);
    }

    public void createKeyNodesFromServer() {
	int[] nums = { 1, 2 };
	try {
	    String[] telnetHosts = 
		((GordianServer)server).GetTokensEachLine("list telnet hosts",
							  2, nums, " \t");
	    if (telnetHosts == null)
		return;
	    // entries come in pairs: address, then host name
	    for (int i = 0; i < telnetHosts.length; i += 2) {
		TelnetHostsNKN node = 
		    (TelnetHostsNKN)createKeyNode(telnetHosts[i+1]);
		addChildNode(node);
		node.setChildValue("address", telnetHosts[i]);
	    }
	}
	catch (InDemoModeException e) {
	}
    }

    public boolean getValuesFromServer() {
	return false;
    }

    public TelnetHostsFact() { super(); }
}
