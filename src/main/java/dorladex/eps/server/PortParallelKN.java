/*
 * Models one parallel port of an EPS print server as a key node whose child data nodes each map a
 * setting to a "port" command. addChildren creates those children, adding signal check and the
 * outgoing-only broadcast and username children only when the server reports those features, and
 * stores the feature flags and the port offset in fields. getValuesFromServer depends on those
 * fields, so it must run after addChildren. It parses the username and port name out of "list
 * port" output, or uses placeholders in demo mode, and then passes the keyword and child-name
 * table for the detected feature set to PortSerialKN.setCharacteristics.
 */
package dorladex.eps.server;

import dorladex.dorladex.Debug;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;

public class PortParallelKN extends KeyNode
{
	// Public Methods

	public void addChildren()
	{
		super.addChildCustomDataNode("PortDN", "bitronics", null,
					     "port %1 bitronics %v", 0);
		super.addChildCustomDataNode("PortDN", "DSR logout", null,
					     "port %1 dsrlogout %v", 0);
		super.addChildCustomDataNode("PortDN", "inactivity logout", null,
					     "port %1 inactivity logout %v", 0);
		super.addChildCustomDataNode("PortDN", "incoming password", null,
					     "port %1 password incoming %v", 0);
		super.addChildCustomDataNode("PortDN", "name", null,
					     "port %1 name \"%v\"", 0);
		hasSigCheck = ((EPSServer) server).hasSignalCheck();
		if (hasSigCheck)
			super.addChildCustomDataNode("PortDN", "signal check", null,
					     "port %1 signal check %v", 0);
		hasOutgoing = ((EPSServer) server).hasOutgoing();
		if (hasOutgoing)
		{
			super.addChildCustomDataNode("PortDN", "broadcast", null,
						     "port %1 broadcast %v", 0);
			super.addChildCustomDataNode("PortDN", "username", null,
						     "port %1 username \"%v\"", 0);
		}
		// Node names count from 1, so the offset is one less than the first real parallel port;
		// for example, a first port of 3 gives 2, so node "1" maps to port 3.
		base_parallel = ((EPSServer) server).getStartingParallelPortNumber()-1;
	}

	public boolean getValuesFromServer()
	{
		// A name that is not numeric throws NumberFormatException here, outside the try block.
		int portnum = Integer.parseInt(name) + base_parallel;
		try
		{
		String result = server.sendCommand("list port "+portnum);
		int startindex,endindex;
		endindex = 0;
		String username;
		if (hasOutgoing)
		{
			// Adding 9 skips the "Username:" label, and the value runs up to the "Physical" label.
			// endindex is kept so that the port name search starts after the username.
			startindex = result.indexOf("Username:") + 9;
			endindex = result.indexOf("Physical", startindex);
			username = (result.substring(startindex, endindex)).trim();
			if (username.length() == 0) username = "NONE";
			Debug.report("username ("+portnum+") = "+username);
			super.setChildValue("username", username);
		}
		// Adding 10 skips the "Port Name:" label. Without outgoing support endindex is still 0, so
		// the search starts at offset 8.
		startindex = result.indexOf("Port Name:", endindex + 8) + 10;
		// The port name is the rest of that output line, with surrounding blanks removed by trim.
		endindex = result.indexOf("\n", startindex);
		String portname = (result.substring(startindex, endindex)).trim();
		Debug.report("port name ("+portnum+") = "+portname);
		super.setChildValue("name", portname);
		} catch (InDemoModeException e)
		{
		// bogus defaults for the handy-dandy demo mode
		if (hasOutgoing)
		   super.setChildValue("username", "NONE");
		super.setChildValue("name", "Port_"+portnum);
		}
		// This runs after the catch, so it runs in demo mode too. Outgoing support selects the
		// six-entry arrays, otherwise signal check selects the five-entry ones, and otherwise the
		// four-entry ones are used; for example, a server with signal check but no outgoing gets
		// the norm arrays, which omit Broadcast.
		dorladex.eps.server.PortSerialKN.setCharacteristics((GordianServer)server,
					portnum,
					hasOutgoing ? charKeywords_outg :
						(hasSigCheck ? charKeywords_norm : charKeywords_mps0),
					hasOutgoing ? charChildNames_outg :
						(hasSigCheck ? charChildNames_norm : charChildNames_mps0),
					this);
		return true;
	}

	// Private data

	private static String[] charKeywords_mps0 = { "Bitronics", "DSR", "Inactive", "IncPassword" };
	private static String[] charKeywords_norm = { "Bitronics", "DSR", "Inactive", "Signal", "IncPassword" };
	private static String[] charKeywords_outg = { "Bitronics", "DSR", "Inactive", "Signal", "IncPassword", "Broadcast" };
	/**
	 * Each charChildNames entry must equal a child node name added in addChildren. It pairs by
	 * index with the charKeywords entry of the same variant.
	 */
	private static String[] charChildNames_mps0 = { "bitronics", "DSR logout", "inactivity logout", "incoming password" };
	private static String[] charChildNames_norm = { "bitronics", "DSR logout", "inactivity logout", "signal check", "incoming password" };
	private static String[] charChildNames_outg = { "bitronics", "DSR logout", "inactivity logout", "signal check", "incoming password", "broadcast" };
	/**
	 * Offset added to the 1-based node name to get the server's real port number, set in
	 * addChildren.
	 */
	private int base_parallel;
	private boolean hasSigCheck;
	private boolean hasOutgoing;
}
