/*
 * Creates and validates the serial port key nodes of an EPS print server. addChildren renumbers
 * the server's serial port range so it starts at 1. getKeyNodeNameTypeSpec and createKeyNode
 * accept only names in that range, and createKeyNodesFromServer makes one PortSerialKN child per
 * port. addGrandChildrenTypeSpecs builds a table of allowed values for each port setting: it picks
 * the flow control choices by DSR support and adds the outgoing-connection and service settings
 * only when the server supports outgoing connections.
 */
package dorladex.eps.server;

import java.util.Hashtable;

import dorladex.dorladex.Debug;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.KeyNode;

public class PortSerialFact extends FactoryNode
{
	// Public Methods

	public void addChildren()
	{
		int actual_start = ((EPSServer) server).getStartingSerialPortNumber();
		int actual_end = ((EPSServer) server).getEndingSerialPortNumber();
		startingPort = 1;
		// Only a count is kept and the real numbering is dropped; for example, server ports 5 to
		// 12 give endingPort 8, so the nodes are named 1 to 8.
		endingPort = actual_end - (actual_start-1);
	}

	public TypeSpec getKeyNodeNameTypeSpec()
	{
		// The bounds come from addChildren, so this is only meaningful after addChildren has run.
		return TypeSpec.decimal(startingPort, endingPort);
	}

	public void addGrandChildrenTypeSpecs()
	{
		String accessList[] =
		{ "dynamic", "local", "none", "remote" };
		String breakList[] =
		{ "disabled", "local", "remote" };
		String slipList[] =
		{ "disabled", "enabled", "dedicated" };
		String typeList[] =
		{ "ansi", "softcopy", "hardcopy" };
		String flowListDSR[] =
		{ "cts", "none", "xon", "dsr" };
		String flowListNoDSR[] =
		{ "cts", "none", "xon" };
		String flowList[];
		// Only servers that report DSR support on serial ports get "dsr" as a fourth flow control
		// choice.
		if (((EPSServer) server).serialPortsSupportDSR())
			flowList = flowListDSR;
		else
			flowList = flowListNoDSR;
		char otherNameChars[] =
		{ '_' };
		char extterm[] =
		{ '_', '-' };
		char extusername[] =
		{ ' ', '_', '-', '.', ',', '!', '@', '$', '%', '^', '&', '*', '(', ')', };
		String parityList[] =
		{ "even", "odd", "none", "mark", "space" };

		// A new table replaces any earlier one, so each call rebuilds it from scratch. It ends
		// with 17 entries, or 49 when outgoing is supported, and the Hashtable grows past its
		// initial capacity of 15 as entries are added.
		super.typeSpecs = new Hashtable(15);
		super.typeSpecs.put("access", new TypeSpec(accessList, true));
		super.typeSpecs.put("character size", TypeSpec.decimal(7, 8));
		super.typeSpecs.put("command completion", TypeSpec.enableddisabled());
		super.typeSpecs.put("DSR logout", TypeSpec.enableddisabled());
		super.typeSpecs.put("DTR wait", TypeSpec.enableddisabled());
		super.typeSpecs.put("flow control", new TypeSpec(flowList, true));
		super.typeSpecs.put("inactivity logout", TypeSpec.enableddisabled());
		super.typeSpecs.put("incoming password", TypeSpec.enableddisabled());
		super.typeSpecs.put("modem control", TypeSpec.enableddisabled());
		super.typeSpecs.put("name", TypeSpec.alphanumeric(1, 16, otherNameChars));
		super.typeSpecs.put("parity", new TypeSpec(parityList, true));
		super.typeSpecs.put("passflow", TypeSpec.enableddisabled());
		super.typeSpecs.put("password", TypeSpec.enableddisabled());
		super.typeSpecs.put("printer", TypeSpec.enableddisabled());
		super.typeSpecs.put("signal check", TypeSpec.enableddisabled());
		super.typeSpecs.put("speed", new TypeSpec(((EPSServer) server).serialSpeedList(), true));
		super.typeSpecs.put("stop bits", TypeSpec.decimal(1, 2));

		// The settings below apply only to servers with outgoing connections. Keys with dots, such
		// as "service.lat.name", name the service sub-settings for the LAT, telnet and rlogin
		// protocols.
		if (((EPSServer) server).hasOutgoing())
		{
			// generic mops outgoing
			String listLATType[] =
			{ "Dedicated", "Preferred", "None" };
			String listProtoType[] =
			{ "LAT", "TCP" };
			char coreExt[] =
			{ '+', '=', '-' };
			char destExt[] =
			{ '_' };
			char tcpExt[] =
			{ 'D', 'I', 'E', '+', '-', 'R', 'P', 'C', '=', 'L', 'D', 'N', 'T' };

			super.typeSpecs.put("autobaud", TypeSpec.enableddisabled());
			super.typeSpecs.put("autoconnect", TypeSpec.enableddisabled());
			super.typeSpecs.put("autoprompt", TypeSpec.enableddisabled());
			super.typeSpecs.put("autostart", TypeSpec.enableddisabled());
			super.typeSpecs.put("broadcast", TypeSpec.enableddisabled());
			super.typeSpecs.put("dialback", TypeSpec.enableddisabled());
			super.typeSpecs.put("dialup", TypeSpec.enableddisabled());
			super.typeSpecs.put("loss notification", TypeSpec.enableddisabled());
			super.typeSpecs.put("menu", TypeSpec.enableddisabled());
			super.typeSpecs.put("queue", TypeSpec.enableddisabled());
			super.typeSpecs.put("remote configuration", TypeSpec.enableddisabled());
			super.typeSpecs.put("security", TypeSpec.enableddisabled());
			super.typeSpecs.put("telnet pad", TypeSpec.enableddisabled());
			super.typeSpecs.put("username", TypeSpec.alphanumericOrNone(1, 16, extusername));
			super.typeSpecs.put("verification", TypeSpec.enableddisabled());
			super.typeSpecs.put("local switch", new TypeSpec(131205, null, 1, 1));
			super.typeSpecs.put("backward", new TypeSpec(131205, null, 1, 1));
			super.typeSpecs.put("break", new TypeSpec(breakList, true));
			super.typeSpecs.put("session limit", TypeSpec.decimal(0, 8));
			super.typeSpecs.put("forward", new TypeSpec(131205, null, 1, 1));
			super.typeSpecs.put("type", new TypeSpec(typeList, true));
			super.typeSpecs.put("term", TypeSpec.alphanumeric(1, 8, extterm));
			super.typeSpecs.put("slip", new TypeSpec(slipList, true));
			super.typeSpecs.put("service.type", new TypeSpec(listLATType, true));
			super.typeSpecs.put("service.protocol", new TypeSpec(listProtoType, true));
			super.typeSpecs.put("service.lat.name", TypeSpec.alphanumeric(1, 32, null));
			super.typeSpecs.put("service.lat.node", TypeSpec.alphanumeric(1, 32, null));
			super.typeSpecs.put("service.lat.destination", TypeSpec.alphanumeric(1, 32, destExt));
			super.typeSpecs.put("service.lat.environment", TypeSpec.alphanumeric(1, 60, coreExt));
			super.typeSpecs.put("service.telnet.hostname", Script.getDNSHostOrIPAddrType());
			super.typeSpecs.put("service.telnet.environment", new TypeSpec(TypeSpec.DIGITS, tcpExt, 1, 60));
			super.typeSpecs.put("service.rlogin.hostname", Script.getDNSHostOrIPAddrType());
		}
	}

	public KeyNode createKeyNode(String name)
	{
		int portnum;
		try
		{
			// A name that is not numeric is reported through Debug and answered with null instead
			// of passing the exception on.
			portnum = new Integer(name).intValue();
		}
		catch (NumberFormatException e)
		{
			Debug.report("Illegal port key node name: " + name);
			return null;
		}
		// Numbers outside 1 to endingPort are also rejected with null; for example, "0" or
		// endingPort+1.
		if (portnum < startingPort || portnum > endingPort)
		{
			Debug.report("Illegal port key node name: " + name);
			return null;
		}
		return super.createChildKeyNode("PortSerialKN", name, false);
	}

	public void createKeyNodesFromServer()
	{
		// create the key nodes corresponding to the remote items
		for (int portnum = startingPort; portnum <= endingPort; portnum++)
		{
			// Each number in this loop lies within the range createKeyNode checks, so none is
			// rejected by its name or range tests.
			addChildNode(createKeyNode(String.valueOf(portnum)));
		}
	}

	// Private data

	private int startingPort;
	/**
	 * Highest valid node name, which is also the number of serial ports.
	 */
	private int endingPort;
}
