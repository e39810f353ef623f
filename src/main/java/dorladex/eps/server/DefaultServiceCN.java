/*
 * Holds the default print services (pcl, postscript, text) and records which one of them carries
 * dlc. set routes each write to the named child and refuses non-local writes to the
 * "characteristics" factory. For a dlc change, set first moves the "dlc" characteristic from the
 * old service to the new one in the DefaultServiceCharFact. getValuesFromServer resets everything
 * to disabled and builds the service names from the node number in "list proto enabled". It
 * enables each name found in "list service" and takes dlc from a service whose own listing
 * contains "DLC".
 */
package dorladex.eps.server;

import dorladex.dorladex.Debug;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.CategoryNode;
import dorladex.dorladex.server.DataNode;
import dorladex.dorladex.server.FactoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.Node;
import dorladex.dorladex.server.ParentNode;

public class DefaultServiceCN extends CategoryNode {

    /**
     * children:
     *     pcl          enabled or disabled
     *     text         enabled or disabled
     *     postscript   enabled or disabled
     *     dlc          disabled or ([pcl postscript text])
     *  Note: setting dlc to a service enables dlc on that service and
     *        disables it on the previously selected one.
     **/

    public void addChildren() {
        String[] dlcStrings = { "disabled", "pcl", "postscript", "text" };
        addChildDataNodeWithVerifySet(
            "dlc",
            new TypeSpec(dlcStrings, true),
            "service default dlc %v", 1, "service");

        addChildDataNode("pcl",
                TypeSpec.enableddisabled(),
                "service default pcl %v", 1);

        addChildDataNode("postscript",
                TypeSpec.enableddisabled(),
                "service default postscript %v", 1);

        addChildDataNode("text",
                TypeSpec.enableddisabled(),
                "service default text %v", 1);

        // The characteristics factory is read-only and holds one key node per default service.
        addChildFactoryNode("DefaultServiceCharFact", "characteristics",
                            true); // readonly
    }

    /**
     *  use to set one of my children and keep things consistent.
     *  path to child is in spec
     **/
    public Object set(StringBuffer spec, Object value, boolean local) {
        // An empty spec addresses this node itself, so it goes to the parent class.
        if (spec.length() == 0)
            return super.set(spec, value, local);

        // The first element of the spec names the child; an unknown name throws with this node's
        // name, the child name and the spec.
        String childName = ParentNode.getNodeNameFromSpec(spec, 1);
        Node childNode = getChildNodeByName(childName);
        if (childNode == null) {
            throw new IllegalArgumentException(name + "/ child = " + childName + "/ spec = " + spec);
        }

        if (!local && childName.equals("characteristics"))
            throw new IllegalAccessError("not writable");

        if (childName.equals("dlc")) {      // dlc
            // Values are compared in lowercase, so setting "PCL" when "pcl" is current returns
            // without touching anything.
            String newval = ((String)value).toLowerCase();
            String curval = (String)((DataNode)childNode).getValue(false);
            // If dlc has no current value yet, the characteristic swap is skipped and only the
            // child is set.
            if (curval != null) {
                curval = curval.toLowerCase();

                if (curval.equals(newval))
                    return this;

                FactoryNode charNode =
                    (FactoryNode)getChildNodeByName("characteristics");
                // Example: going from "pcl" to "text" sets "text.dlc" to enabled, then "pcl.dlc"
                // to disabled, while going to "disabled" only turns the old one off. Because the
                // new service is enabled first, an exception for a disabled service is raised
                // before the old service loses dlc or the child changes.
                if (!newval.equals("disabled")) {
                    try {
                        charNode.set(new StringBuffer(newval+".dlc"), "enabled", local);
                    } catch (IllegalArgumentException e) {
                        Debug.report("SERVER", 3, "Can't set dlc to default service which is disabled.");
                        // rethrow
                        throw e;
                    }
                }
                if (!curval.equals("disabled"))
                    charNode.set(new StringBuffer(curval+".dlc"), "disabled", local);
            }
        }
        childNode.set(spec, value, local);
        return this;
    }

    public boolean getValuesFromServer() {

        // The default services are named <nodenum>_PCL, <nodenum>_PS and
        // <nodenum>_TEXT; names are compared case-insensitively.

        String pcl_name = null;
        String ps_name = null;
        String text_name = null;
        int[] nums = { 1 };

        // default to disabled
        setChildValue("pcl", "disabled");
        setChildValue("text", "disabled");
        setChildValue("postscript", "disabled");
        setChildValue("dlc", "disabled");

        try {
            ((GordianServer)server).getProductID();
            // The node number is the token after "Nodenum:", ending at a space, slash, tab, CR or
            // LF. For example, "Nodenum: 42/..." gives the names 42_PCL, 42_PS and 42_TEXT.
            String sname =
                ((GordianServer)server).GetTokenAfterToken("list proto enabled",
                                     "Nodenum:", 1,  " /\t\r\n");
            pcl_name = sname + "_PCL";
            ps_name = sname + "_PS";
            text_name = sname + "_TEXT";

            String [] services = ((GordianServer)server).GetTokensEachLine(
                             "list service", 2, nums, " \t");
            // A null list means no services exist, and all children keep their disabled values.
            if (services == null) {
                Debug.report("No services defined!");
                return true;
            }

            for (int i = 0; i < services.length; i++)
            {
                if (pcl_name.equalsIgnoreCase(services[i]))
                {
                    setChildValue("pcl", "enabled");
                    // Each matching service is listed on its own. If more than one listing
                    // contains "DLC", the last match in loop order decides dlc.
                    String res = server.sendCommand("list service \"" + services[i] + "\"");
                    if (res.indexOf("DLC") != -1) {
                        setChildValue("dlc", "pcl");
                    }
                }

                if(ps_name.equalsIgnoreCase(services[i]))
                {
                    setChildValue("postscript", "enabled");
                    String res = server.sendCommand("list service \"" + services[i] + "\"");
                    if (res.indexOf("DLC") != -1) {
                        setChildValue("dlc", "postscript");
                    }
                }
                if (text_name.equalsIgnoreCase(services[i]))
                {
                    setChildValue("text", "enabled");
                    String res = server.sendCommand("list service \"" + services[i] + "\"");
                    if (res.indexOf("DLC") != -1) {
                        setChildValue("dlc", "text");
                    }
                }
            }
        } catch (InDemoModeException e) {
        }
        return true;
    }
}
