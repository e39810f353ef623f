/*
 * Root of the EPS configuration tree, with an empty name. addChildren adds factory, category and
 * action nodes, leaving out those that the EPSServer capability checks rule out for the current
 * product. customExtract queues delete-all actions by their label in the server's order list, and
 * only on the first pass, so those labels must match the ones given to addChildActionNode exactly.
 */
package dorladex.eps.server;

import dorladex.dorladex.Script;
import dorladex.dorladex.server.CategoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.Server;

public class EPSRootCN extends CategoryNode {
	public EPSRootCN(Script s,Server ser) {
		super.CNinit(s,"",null,false,ser);
	}
	public void addChildren() {
        ((GordianServer)server).getProductID();
		addChildFactoryNode("ServiceFact","service",true);
		addChildFactoryNode("SNMPFact","snmp",true);
		// Dialback users and telnet hosts exist only where hasOutgoing is true; the delete-all
		// actions further down use the same test.
		if (((EPSServer)server).hasOutgoing()) {
			addChildFactoryNode("DialbackFact","dialback",true);
			addChildFactoryNode("TelnetHostsFact","telnet host",true);
		}
		if (((EPSServer)server).hasOutgoing()) addChildCategoryNode("SLIPCN","slip",false);
		if (((EPSServer)server).hasAppleTalk()) addChildCategoryNode("AppleTalkCN","appletalk",true);
		if (((EPSServer)server).hasDefaultServices()) addChildCategoryNode("DefaultServiceCN","default service",true);
		addChildCategoryNode("IPCN","ip",true);
		if (((EPSServer)server).hasLanManager()) addChildCategoryNode("LanManagerCN","lanmanager",true);
		addChildCategoryNode("LATCN","lat",true);
		if (((EPSServer)server).hasLogging()) addChildCategoryNode("LoggingCN","logging",true);
		addChildCategoryNode("NetwareCN","netware",true);
		addChildCategoryNode("PortCN","port",false);
		if (((EPSServer)server).hasPrinter()) addChildCategoryNode("PrinterCN","printer",false);
		addChildCategoryNode("ServerCN","server",false);
		if (((EPSServer)server).hasOutgoing()) {
			addChildActionNode("delete all dialback users","%d dialback all");
			addChildActionNode("delete all telnet hosts","%d telnet hosts all");
			addChildActionNode("delete all slip ports","%d slip all");
		}
		// Communities get a purge action only where hasSNMPPurge holds, which excludes 5y and 5z.
		if (((EPSServer)server).hasSNMPPurge()) addChildActionNode("delete all communities","%d snmp all");
		addChildActionNode("delete all services","%d service local");
		addChildActionNode("delete all server groups","%s server groups all disabled");
		addChildActionNode("reboot","init delay 0");
		addChildActionNode("factory reset","init factory");
	}
	public void customExtract(Server ser,boolean first) {
		if (first) {
			// These guards mirror the ones in addChildren, so no label is queued for an action
			// node that was never created.
			if (((EPSServer)ser).hasOutgoing()) {
				ser.addNodeToOrderList("delete all dialback users");
				ser.addNodeToOrderList("delete all telnet hosts");
			}
			if (((EPSServer)ser).hasSNMPPurge()) {
				ser.addNodeToOrderList("delete all communities");
			}
			ser.addNodeToOrderList("delete all services");
			ser.addNodeToOrderList("delete all server groups");
		}
	}
	/**
	 * Unlike the dialback nodes, the root asks for its values to be read from the server.
	 */
	public boolean getValuesFromServer() { return true; }
}
