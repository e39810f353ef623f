/*
 * Models a print server's NetWare protocol settings as child data nodes and reads their current
 * values back from the server. The RIP, poll and SAP nodes exist only when the server reports
 * RIP/SAP/poll support, and split SAP support swaps the single SAP node for two.
 * getValuesFromServer picks a search-term list under the same conditions, then reads the "list
 * proto netware" reply by position. When internal routing is to be sent, customLocalToServer marks
 * the four encapsulation nodes to be sent too and sends the routing command itself. preSend raises
 * the send count to match those extra nodes. In demo mode, canned values stand in for the server
 * reply.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.DataNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.Server;
import dorladex.dorladex.server.StatusInfo;

public class NetwareCN extends ProtocolCN
{
  public NetwareCN()
  {
  }

  public void addChildren()
  {
    // Extra character passed with the print server name type spec, next to its 1 to 31 length
    // range.
    char[] otherPServer = { '_' };

    // Protocol and internal routing have no command template; internal routing is sent by
    // customLocalToServer as a routing command.
    super.addChildDataNode("protocol", TypeSpec.enableddisabled(), null, 1);
    super.addChildDataNode("printserver", TypeSpec.alphanumericOrNone(1, 31,
        otherPServer), "proto netware printserver \"%v\"", 0);
    super.addChildDataNode("internal routing", TypeSpec.enableddisabled(),
        null, 1);
    // The internal network is a 32-bit hex value, so the bounds are long literals because
    // 0xFFFFFFFF does not fit in an int.
    super.addChildDataNode("internal network", TypeSpec.hexadecimal(0L,
                           0xFFFFFFFFL),
                           "proto netware internal %v", 1);
    super.addChildDataNode("ethernet II", TypeSpec.enableddisabled(),
        "proto netware encapsulation ether_ii %v", 1);
    super.addChildDataNode("native", TypeSpec.enableddisabled(),
        "proto netware encapsulation native %v", 1);
    super.addChildDataNode("snap", TypeSpec.enableddisabled(),
        "proto netware encapsulation snap %v", 1);
    super.addChildDataNode("802_2", TypeSpec.enableddisabled(),
        "proto netware encapsulation 802_2 %v", 1);
    // These nodes are added only under the same capability checks that getValuesFromServer uses to
    // choose its term list, so every node added here gets a value there.
    if (((EPSServer)server).hasRIPSAPPoll())
    {
      super.addChildDataNode("rip", TypeSpec.enableddisabled(),
          "proto netware rip %v", 0);
      super.addChildDataNode("poll interval", TypeSpec.decimal(1L, 255L),
          "proto netware poll %v", 0);
      // With split SAP, two nodes for 52c and 47 replace the single sap node.
      if (((EPSServer)server).hasSplitSAP())
      {
        super.addChildDataNode("sap 52c", TypeSpec.enableddisabled(),
            "proto netware sap 52C %v", 0);
        super.addChildDataNode("sap 47", TypeSpec.enableddisabled(),
            "proto netware sap 47 %v", 0);
      }
      else
      {
        super.addChildDataNode("sap", TypeSpec.enableddisabled(),
            "proto netware sap %v", 0);
      }
    }
    super.addChildCategoryNode("NetwareNDSCN", "nds", false);
    super.addChildFactoryNode("NetwareAccessFact", "access", true);

  }

  public boolean customLocalToServer(boolean sendSets, StatusInfo dest_info)
  {
    // A false result from the base class is returned at once, and the routing step is skipped.
    boolean sres = super.customLocalToServer(sendSets, dest_info);
    if (!sres)
      return sres;
    DataNode iroute = (DataNode)super.getChildNodeByName("internal routing");
    // If internal routing is not pending, nothing beyond the base send is needed.
    if (!iroute.shouldBeSent())
      return true;
    // needReboot takes the value of sendSets. The four encapsulation nodes are then marked to be
    // sent; preSend counts the same four nodes.
    needReboot = sendSets;
    ((DataNode)super.getChildNodeByName("ethernet II")).setSendMe(true);
    ((DataNode)super.getChildNodeByName("native")).setSendMe(true);
    ((DataNode)super.getChildNodeByName("snap")).setSendMe(true);
    ((DataNode)super.getChildNodeByName("802_2")).setSendMe(true);
    String val = (String)iroute.getValue(true);
    try
    {
      // Routing goes out only as a def command, never as a set; demo mode swallows the exception,
      // so the method still returns true.
      server.sendCommand("def proto netware routing " + val);
    }
    catch (InDemoModeException ine)
    {
    }
    return true;
  }

  public int preSend(StringBuffer toSend, StatusInfo dest_info)
  {
    int count = super.preSend(toSend, dest_info);
    DataNode iroute = (DataNode)super.getChildNodeByName("internal routing");
    // Adds one for each encapsulation node not already pending, matching the nodes
    // customLocalToServer will force. For example, if only snap is pending, the count rises by 3.
    if (iroute.shouldBeSent())
    {
      if (!(((DataNode)super.getChildNodeByName("ethernet II")).shouldBeSent()))
        count++;
      if (!(((DataNode)super.getChildNodeByName("native")).shouldBeSent()))
        count++;
      if (!(((DataNode)super.getChildNodeByName("snap")).shouldBeSent()))
        count++;
      if (!(((DataNode)super.getChildNodeByName("802_2")).shouldBeSent()))
        count++;
    }
    return count;
  }

  public boolean getValuesFromServer()
  {
    // resArray is read by position, so each list must keep the order of the "list proto netware"
    // output. The new lists add SAP, RIP and poll fields. The _sap and _splitSAP lists differ only
    // in the SAP label.
    String[] searchTerms_old =
        {  "NETW", "Remote Pserver:", "Internal routing:", "Internal network:",
           "Ether II", "802.3(Native)", "802.2(SNAP)", "802.2"
        };

    // Each list of counts has one entry per search term, all set to 1.
    int[] searchNums_old =
        {  1, 1, 1, 1, 1, 1, 1, 1
        };

    String[] searchTerms_sap =
        {  "NETW", "Remote Pserver:", "Internal routing:",
           "SAP Broadcast:",
           "Internal network:", "RIP Broadcast:", "Poll Interval:", "Ether II",
           "802.3(Native)", "802.2(SNAP)", "802.2"
        };

    int[] searchNums_sap =
        {  1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
        };

    String[] searchTerms_splitSAP =
        {  "NETW", "Remote Pserver:", "Internal routing:",
           "SAP Broadcast(52c/47):",
           "Internal network:", "RIP Broadcast:", "Poll Interval:", "Ether II",
           "802.3(Native)", "802.2(SNAP)", "802.2"
        };

    int[] searchNums_splitSAP =
        {  1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
        };

    String[] searchTerms;
    int[] searchNums;

    // The same capability checks as in addChildren choose which reply layout to expect.
    if (((EPSServer)server).hasRIPSAPPoll())
    {
      if (((EPSServer)server).hasSplitSAP())
      {
        searchTerms = searchTerms_splitSAP;
        searchNums = searchNums_splitSAP;
      }
      else
      {
        searchTerms = searchTerms_sap;
        searchNums = searchNums_sap;
      }
    }
    else
    {
      searchTerms = searchTerms_old;
      searchNums = searchNums_old;
    }

    String[] resArray;
    try
    {
      resArray = ((GordianServer)server).GetTokenAfterTokens(
          "list proto netware", searchTerms, searchNums, " \r\n\t");
    }
    catch (InDemoModeException ine)
    {
      // Demo values follow the position order of the chosen term list. The first entry is not
      // "(disabled.)", so the enabled path runs, and "enabled." loses its dot further down.
      int i = 0;
      resArray = new String[searchTerms.length];
      resArray[i++] = "Loadserver:";
      resArray[i++] = "(none)";
      resArray[i++] = "enabled.";
      // Split SAP is read as "Y/N", the other SAP form as a word.
      if (searchTerms == searchTerms_splitSAP)
        resArray[i++] = "Y/Y";
      else if (searchTerms != searchTerms_old)
        resArray[i++] = "enabled";
      resArray[i++] = "a30c0007";
      if (searchTerms != searchTerms_old)
        resArray[i++] = "disabled";
      if (searchTerms != searchTerms_old)
        resArray[i++] = "9";
      resArray[i++] = "enabled";
      resArray[i++] = "enabled";
      resArray[i++] = "enabled";
      resArray[i++] = "enabled";
    }
    // A first token of "(disabled.)" means the protocol is off. Every child gets a fixed default
    // (SAP enabled, poll 9, RIP disabled), and no further tokens are read.
    if (resArray[0].equals("(disabled.)"))
    {
      super.setChildValue("protocol", "Disabled");
      super.setChildValue("printserver", Server.NO_VALUE);
      super.setChildValue("internal routing", "Disabled");
      super.setChildValue("internal network", Server.NO_VALUE);
      super.setChildValue("ethernet II", "Disabled");
      super.setChildValue("native", "Disabled");
      super.setChildValue("802_2", "Disabled");
      super.setChildValue("snap", "Disabled");
      if (searchTerms != searchTerms_old)
      {
        super.setChildValue("rip", "Disabled");
        super.setChildValue("poll interval", "9");
        if (searchTerms == searchTerms_sap)
        {
          super.setChildValue("sap", "Enabled");
        }
        else
        {
          super.setChildValue("sap 52c", "Enabled");
          super.setChildValue("sap 47", "Enabled");
        }
      }
      return true;
    }
    super.setChildValue("protocol", "Enabled");
    if (resArray[1].equals("(none)"))
      resArray[1] = "none";
    int i;
    // Cuts the routing token at its first dot, e.g. "enabled." becomes "enabled".
    if ( (i = resArray[2].indexOf(".")) != -1)
      resArray[2] = resArray[2].substring(0, i);
    super.setChildValue("printserver", resArray[1]);
    super.setChildValue("internal routing", resArray[2]);
    // i walks the optional fields. With the old list, internal network is at 3 and the
    // encapsulations at 4 to 7. With the new lists, SAP is at 3, internal network at 4, RIP at 5,
    // poll at 6 and the encapsulations at 7 to 10.
    i = 3;
    if (searchTerms != searchTerms_old)
    {
      if (searchTerms == searchTerms_splitSAP)
      {
        // The split SAP token holds two flags around a slash. For example, "Y/N" sets sap 52c to
        // Enabled and sap 47 to Disabled; anything other than Y, in any case, means Disabled.
        int j = resArray[i].indexOf("/");
        String str = resArray[i].substring(0, j);
        super.setChildValue("sap 52c",
                            str.equalsIgnoreCase("Y") ? "Enabled" : "Disabled");
        str = resArray[i].substring(j + 1);
        super.setChildValue("sap 47",
                            str.equalsIgnoreCase("Y") ? "Enabled" : "Disabled");
        i++;
      }
      else
      {
        super.setChildValue("sap", resArray[i++]);
      }
    }

    super.setChildValue("internal network", resArray[i++]);
    if (searchTerms != searchTerms_old)
      super.setChildValue("rip", resArray[i++]);
    if (searchTerms != searchTerms_old)
      super.setChildValue("poll interval", resArray[i++]);
    super.setChildValue("ethernet II", resArray[i++]);
    super.setChildValue("native", resArray[i++]);
    // Snap is read before 802_2 because "802.2(SNAP)" comes before "802.2" in every term list.
    super.setChildValue("snap", resArray[i++]);
    super.setChildValue("802_2", resArray[i++]);
    return true;
  }

}
