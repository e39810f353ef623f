/*
 * Sends the port's service settings to the server as def commands, plus set commands when
 * requested, built from the type, protocol, LAT and telnet children.
 * PortSerialKN.handlePortService fills those children, so getValuesFromServer returns false
 * without querying. customLocalToServer sends everything in one pass because each service type
 * needs its protocols handled together.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.server.CategoryNode;
import dorladex.dorladex.server.Server;
import dorladex.dorladex.server.StatusInfo;

public class PortServiceCN extends CategoryNode {
    public void addChildren() {
	addChildDataNode("type", null, null, 0);
	addChildDataNode("protocol", null, null, 0);
	addChildCategoryNode("PortServiceLATCN", "lat", false);
	addChildCategoryNode("PortServiceTelnetCN", "telnet", false);
    }

    public boolean getValuesFromServer()  {
	return false;
    }
    /* 
       This node is special: we need to send all the 
       information in one chunk.
    */
    public boolean customLocalToServer(boolean sendSets, 
				       StatusInfo sinfo) {
	try {
	    String type = getChildValue("type").toLowerCase();
	    
	    // None clears both the preferred and the dedicated definitions; only the preferred clear
	    // is also sent with set.
	    if (type.equals("none")) {
		
		server.sendCommand("def port "+keyNames[0]+" preferred none");
		server.sendCommand("def port "+keyNames[0]+" dedicated none");
		if (sendSets)
		    server.sendCommand("set port "+keyNames[0]+
					" preferred none");
	    } else {
		String proto = 
		    getChildValue("protocol").toLowerCase();
		
		if (type.equals("dedicated") &&
		    proto.equals(Server.NO_VALUE))
		    throw new IllegalArgumentException("Dedicated service set without a valid protocol.");
		
		StringBuffer command = 
		    new StringBuffer("port "+keyNames[0]+" ");
		
		String thost = getChildValue("telnet.hostname");
		String env = getChildValue("telnet.environment");
		
		String name = getChildValue("lat.name");
		String node = getChildValue("lat.node");
		String dest = getChildValue("lat.destination");
		String environ = getChildValue("lat.environment");
		
		// Type "preferred", host "h" and an empty environment give preferred telnet "h"; the colon
		// and environment are added only when the environment is non-empty.
		String telnetCmd = type+" telnet \""+thost+
		    ((env.length() == 0)? "": ":"+env)+"\"";
		
		
		// The node, destination and environment clauses are left out when their value is NO_VALUE.
		String latCmd = type+" \""+name+"\""+
                    (node.equals(Server.NO_VALUE)? "": " node \""+node+"\"")+
                    (dest.equals(Server.NO_VALUE)? "": " destination \""+dest+"\"")+
                    (environ.equals(Server.NO_VALUE)? "": " environment \""+environ+"\"");
		
		// Dedicated clears the other protocol before defining the chosen one, with def only;
		// needReboot takes sendSets.
		if (type.equals("dedicated")) {
		    if (proto.equalsIgnoreCase("TCP")) {
			_dosend(command+" "+type+" none", false);
			_dosend(command+telnetCmd, false);
		    } else if (proto.equalsIgnoreCase("LAT")) {
			_dosend(command+" "+type+" telnet none", false);
			_dosend(command+latCmd, false);
		    } else {
			throw new IllegalArgumentException("Invalid protocol: "+
						      proto);
		    }
		    // We need a reboot to apply the
		    // dedicated value
		    needReboot = sendSets;
		} else if (type.equals("preferred")) {
		    
		    // Each protocol is handled separately: it is defined, and set if requested, when it
		    // has a host or name, and otherwise cleared with def only.
		    if (!thost.equals(Server.NO_VALUE))
			_dosend(command+telnetCmd, sendSets);
		    else
			_dosend(command+" "+type+" telnet none", false);
		    
		    if (!name.equals(Server.NO_VALUE))
			_dosend(command+latCmd, sendSets);
		    else
			_dosend(command+" "+type+" none", false);
		} else {
		    throw new IllegalArgumentException("Invalid service type: "+
						  type);
		}
	    }
	} catch (InDemoModeException e) {
	    return false;
	}
	return false;
    }
    
    /**
     * When the def command throws in demo mode, the set command is skipped and the caller
     * continues.
     */
    private void _dosend(String command, boolean sendSets) {
	try {
	    server.sendCommand("def "+command.toString());
	    if (sendSets)
		server.sendCommand("set "+command.toString());
	} catch (InDemoModeException e) {/*skip*/}
    }
}
