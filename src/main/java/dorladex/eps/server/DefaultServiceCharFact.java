/*
 * Builds fixed, read-only characteristics for the default services locally instead of reading them
 * from the server. The services are pcl, text and, when supported, postscript. addChildren creates
 * ServiceNKN key nodes and fills each one through set with one shared Hashtable, changing only the
 * entries that differ before each call. The extract and send hooks do no server work beyond
 * checking for cancel. The type specs for each characteristic come from
 * ServiceFact.addServiceTypeSpecs.
 */
package dorladex.eps.server;

import java.util.Hashtable;

import dorladex.dorladex.StatusDialog;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.KeyNode;
import dorladex.dorladex.server.StatusInfo;

public class DefaultServiceCharFact extends FactoryNode {

    public void addChildren() { // key nodes for the default services
        addChildNode(createKeyNode("pcl"));

        if (((EPSServer)server).hasPostscriptService())
            addChildNode(createKeyNode("postscript"));

        addChildNode(createKeyNode("text"));

        // Entries set for pcl carry over to postscript and text unless they are overwritten before
        // the next set call.
        Hashtable hash = new Hashtable();

        // Entries for optional features are only added when the server supports them.
        if (((EPSServer)server).hasAppleTalk())
            hash.put("appletalk", "disabled");

        if (((EPSServer)server).hasLanManager()) {
            hash.put("dlc", "disabled");
            hash.put("lanmanager", "enabled");
        }

        hash.put("lat", "disabled");
        hash.put("netware", "enabled");

        if (((EPSServer)server).hasPostscriptService())
            hash.put("psconvert", "disabled");

        hash.put("rtel", "enabled");
        hash.put("password", "none");
        hash.put("soj", "none");
        hash.put("eoj", "none");
        hash.put("tcpport", "none");
        hash.put("telnetport", "none");

        if (((EPSServer)server).hasServicePortList()) {
            // port lists are given as nested hashtable values

            Hashtable portTable = new Hashtable(1);
            // A port list is a nested table: "port", then "parallel", then "1", which maps to an
            // empty table.
            Hashtable parallelTable = new Hashtable(1);
            portTable.put("parallel", parallelTable);
            parallelTable.put("1", new Hashtable(1));
            hash.put("port", portTable);
        }

        // pcl has binary enabled and banner and formfeed disabled.
        hash.put("identification", server.getProductName() + " Parallel Port PCL/binary Service");
        hash.put("banner", "disabled");
        hash.put("binary", "enabled");
        if (((EPSServer)server).hasPostscriptService())
            hash.put("postscript", "disabled");
        hash.put("formfeed", "disabled");

        set(new StringBuffer("pcl"), hash, true);

        if (((EPSServer)server).hasPostscriptService()) {
            // postscript differs from pcl only in identification, binary disabled and postscript
            // enabled.
            hash.put("identification", server.getProductName() + " Parallel Port PostScript Service");
            hash.put("binary", "disabled");
            hash.put("postscript", "enabled");
            set(new StringBuffer("postscript"), hash, true);
        }

        // text turns banner and formfeed on and postscript off. binary is left as before: disabled
        // when postscript exists, otherwise still enabled from pcl.
        hash.put("identification", server.getProductName() + " Parallel Port Text Service");
        hash.put("banner", "enabled");
        if (((EPSServer)server).hasPostscriptService())
            hash.put("postscript", "disabled");
        hash.put("formfeed", "enabled");

        set(new StringBuffer("text"), hash, true);
    }

    public void addGrandChildrenTypeSpecs() {
    	typeSpecs = ServiceFact.addServiceTypeSpecs((EPSServer)server);
    }

    /**
     * Key nodes come only from addChildren, never from the server.
     */
    public void createKeyNodesFromServer() {
    }

    public KeyNode createKeyNode(String key) {
        return createChildKeyNode("ServiceNKN", key, true); // readonly
    }

    public int preExtract(StringBuffer spec, StatusDialog dlog)
    {
        // Returns -1 when the dialog was cancelled and 0 otherwise; a null dialog counts as not
        // cancelled.
        if (dlog != null && dlog.cancelled()) {
            return -1;
        }

        return 0;
    }

    // only checks for cancel; nothing is read from the server
    public int extract(StringBuffer spec, String addSpec,
                       boolean addToOrderList, StatusInfo info, boolean incCount) {
        // Returns 2 when cancelled and 0 otherwise.
        if (info.checkCancel()) {
            return 2;
        }
        return 0;
    }

    // no-op - service characteristics aren't writable
    public int preSend(StringBuffer spec, StatusInfo info) {
        return 0;
    }

    // no-op - service characteristics aren't writable
    public boolean customLocalToServer(boolean sendSets, StatusInfo info) {
        // nothing to do
        return false;
    }

    public TypeSpec getKeyNodeNameTypeSpec() {
        // The allowed key names match the services that addChildren creates.
        if (((EPSServer)server).hasPostscriptService()) {
            String[] allowed = {"pcl", "postscript", "text" };
            return new TypeSpec(allowed, true);
        } else {
            String[] allowed = {"pcl", "text" };
            return new TypeSpec(allowed, true);
        }
    }
}
