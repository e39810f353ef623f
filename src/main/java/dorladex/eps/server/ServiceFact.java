package dorladex.eps.server;

import java.util.Hashtable;

import dorladex.dorladex.Debug;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.DataNode;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.KeyNode;

/**
 * Factory for service key nodes. The TypeSpecs for their parameters depend on the server's
 * features.
 */
public class ServiceFact
extends FactoryNode {

	/*
	 * The data node that is currently enabled, or null if none is
	 */
	private DataNode curDLCNode;
	
	/**
	 * Analogous to other getKeyNodeNameNodeSpec() methods in FactoryNode
	 * subclasses.<DL><DT>
	 * <DD> identifier: 1-16 characters (A-Za-z0-9_-)
	 * </DL>
	 *
	 *  @return The proper TypeSpec for key node names of this node.
	 *	@see dorladex.dorladex.server.FactoryNode#getKeyNodeNameTypeSpec()
	 */
	public TypeSpec getKeyNodeNameTypeSpec() {
		char[] otherNameChars = {'_','-'};
		return TypeSpec.alphanumeric(1,16, otherNameChars);
	}

	public void addGrandChildrenTypeSpecs() {
		typeSpecs = addServiceTypeSpecs((EPSServer)server);
	}

	/**
	 * Overrides ParentNode.dataNodeChanging() so that only one data node
	 * is enabled at a time: enabling a node disables the one that was
	 * enabled before.
	 *
	 *	@see dorladex.dorladex.server.ParentNode#dataNodeChanging(DataNode,
	 *		Object)
	 */
	public boolean dataNodeChanging(DataNode node, Object newValue) {
		// newValue must be a String. Comparisons ignore case. Always returns true, so no change is
		// rejected.
		if (this.curDLCNode==node) {
			// The enabled node is being disabled
			if (((String)newValue).equalsIgnoreCase("disabled")) {
				curDLCNode=null;
			}
		} else if (((String)newValue).equalsIgnoreCase("disabled")) {
			// Another node has been disabled, we need to do nothing
		} else {
			// The given node is being enabled, disable the previous one
			if (this.curDLCNode != null) {
				// The old node is switched off before curDLCNode is moved, so at most one node
				// stays enabled.
				this.curDLCNode.setValue("disabled");
			}
			this.curDLCNode=node;
		}
		return true;
	}

	/**
	 * Builds the TypeSpecs for the service parameters supported by the
	 * given server.
	 *
	 * @param server The server type passed used to check for the type of
	 * server
	 * @return A hashtable containing all of the appropriate service TypeSpecs.
	 */
	public static Hashtable addServiceTypeSpecs (EPSServer server) {
		// Which keys exist depends on the server's features, so a lookup may find no entry.
		Hashtable res = new Hashtable(19);
		// Character set necessary for many service TypeSpec
		char[] otherOJ = {'\\','/','-','_','.',',','<','>','?',';',':','[',']',
				'{','}','|','!','@','#','$','%','^','&','*','(',')','=','+',' '};
		if (server.hasAppleTalk()) {
			res.put("appletalk", TypeSpec.enableddisabled());
		}
		if (server.hasOutgoing()) {
			res.put("virtual", TypeSpec.enableddisabled());
		}
		res.put("banner", TypeSpec.enableddisabled());
		res.put("binary", TypeSpec.enableddisabled());
		if (server.hasLanManager()) {
			res.put("dlc", TypeSpec.enableddisabled());
		}
		res.put("formfeed", TypeSpec.enableddisabled());
		if (server.hasLanManager()) {
			res.put("lanmanager", TypeSpec.enableddisabled());
		}
		res.put("lat", TypeSpec.enableddisabled());
		res.put("netware", TypeSpec.enableddisabled());
		res.put("postscript", TypeSpec.enableddisabled());
		res.put("psconvert", TypeSpec.enableddisabled());
		res.put("rtel", TypeSpec.enableddisabled());
		res.put("soj", TypeSpec.alphanumericOrNone(0, 31, otherOJ));
		res.put("eoj", TypeSpec.alphanumericOrNone(0, 31, otherOJ));
		res.put("password", 
				new TypeSpec(1157L, null,1L,6L));
		if (server.hasServicePortList()) {
			int serialStart,serialEnd,parallelStart,parallelEnd;
			serialStart = server.getStartingSerialPortNumber();
			serialEnd = server.getEndingSerialPortNumber();
			if (serialStart != 0) {
				// Serial ports 3 to 6 give serialEnd = 4, so the allowed range is 1 to 4. A starting
				// number of 0 adds no serial entry.
				serialEnd = serialEnd - serialStart + 1;
				res.put("port.serial", new TypeSpec(TypeSpec.DIGITS, 1L, serialEnd));
			}
			parallelStart = server.getStartingParallelPortNumber();
			parallelEnd = server.getEndingParallelPortNumber();
			if (parallelStart != 0) {
				// Same 1-based count for parallel ports. A starting number of 0 adds no parallel
				// entry.
				parallelEnd = parallelEnd - parallelStart + 1;
				res.put("port.parallel", new TypeSpec(TypeSpec.DIGITS, 1L, parallelEnd));
			}
		}
		// Identification is String or (none) 
		res.put("identification", TypeSpec.alphanumericOrNone(0, 40, otherOJ));
		res.put("tcpport", TypeSpec.decimalornone(4000L,4999L));
		res.put("telnetport", TypeSpec.decimalornone(4000L,4999L));
		return res;
	}

	public KeyNode createKeyNode(String key) {
		return createChildKeyNode("ServiceNKN",	key, true);
	}

	public void createKeyNodesFromServer() {
		String[] services;
		String sname = null;	// Name of the service
		// Service name based on Nodenum string if PCL,PS,TEXT protocols are defined
		String pcl_name = null;
		String ps_name = null;
		String text_name = null;
		int[] nums = {1};

		try {
			String prodID = ((GordianServer)server).getProductID();
			if (prodID.equals("5a") || prodID.equals("5c")) {
				// These products define services named after the node;
				// they are skipped when building the key nodes
				sname = ((GordianServer)server).GetTokenAfterToken(
					"list proto enabled", "Nodenum:", 1, " /\t\r\n");
				pcl_name = sname + "_PCL";
				ps_name = sname + "_PS";
				text_name = sname + "_TEXT";
			}
			services = ((GordianServer)server).GetTokensEachLine("list service",
				2, nums, " \t");
			if (services == null) {
				Debug.report ("No services defined!");
				return;
			}
			for(int i=0; i<services.length; i++) {
				// sname is non-null only when all three derived names are set. The match ignores
				// case.
				if (sname!=null
				&& (pcl_name.equalsIgnoreCase(services[i])
				|| ps_name.equalsIgnoreCase(services[i])
				|| text_name.equalsIgnoreCase(services[i])))
				{
					continue;
				}
				addChildNode(createKeyNode(services[i]));
			}
		}catch (InDemoModeException e) { }
	}
	
}
