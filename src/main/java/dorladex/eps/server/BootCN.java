/*
 * Declares the boot and load settings of an EPSServer and moves them between server and node tree.
 * addChildren adds the gateway, dhcp, reload and silentboot children only when the matching server
 * feature check passes. getValuesFromServer parses "list server boot" through several
 * GordianServer token helpers and maps "(undefined)" markers and boot flags into child values. It
 * repeats the same feature checks so that only existing children are set. customLocalToServer
 * sends the startup file name and retry count together in one command.
 */
package dorladex.eps.server;

import java.util.Vector;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.CategoryNode;
import dorladex.dorladex.server.DataNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.StatusInfo;

public class BootCN extends CategoryNode {

    // children:
    //    loadhost            ip
    //    backup loadhost     ip
    //    gateway             ip
    //    netware loadhost    11
    //    software filename   19
    //    bootp               enabled/disabled
    //    rarp                enabled/disabled
    //    dhcp                enabled/disabled
    //    reload              always/default
    //    silentboot          enabled/disabled
    //    startup filename    40
    //    startup retry count 0 - 1000

    public void addChildren() {
        char[] otherNWLHChars = {'_'};
        char[] otherStartupChars = {'/', ':', '\\', '.', '_', '-'};
        char[] otherFileNameChars = {'.', '_', '-', '/', '\\', ':'};
        // getValuesFromServer picks "always" from this list when the "Always" boot flag is
        // present, and "default" otherwise.
        String reloadList[] = { "always", "default" };

        addChildDataNode("loadhost",
                         new TypeSpec(160L),
                         "server loadhost $v", 1);
        addChildDataNode("backup loadhost",
                         new TypeSpec(160L),
                         "server secondary loadhost $v", 1);

        if (((EPSServer)server).hasBootGateway()) {
            addChildDataNode("gateway",
                             new TypeSpec(160L),
                             "server bootgateway %v", 1);
        }
        addChildDataNode("netware loadhost",
                         TypeSpec.alphanumericOrNone(1, 11, otherNWLHChars),
                         "server netware loadhost \"$v\"", 1);
        addChildDataNode("software filename",
                         TypeSpec.alphanumeric(1, 19, otherFileNameChars),
                         "server software \"$v\"", 1);

        addChildDataNode("bootp",
                         TypeSpec.enableddisabled(),
                         "server bootp $v", 1);
        addChildDataNode("rarp",
                         TypeSpec.enableddisabled(),
                         "server rarp $v", 1);
        if (((EPSServer)server).hasDHCP()) {
            addChildDataNode("dhcp",
                             TypeSpec.enableddisabled(),
                             "server dhcp %v", 1);
        }

        if (((EPSServer)server).hasServerReload()) {
            addChildDataNode("reload",
                              new TypeSpec(reloadList, true),
                              "server reload %v", 1);
        }

        if (((EPSServer)server).hasSilentBoot()) {
            addChildDataNode("silentboot",
                              TypeSpec.enableddisabled(),
                              "server silentboot %v", 1);
        }

        // The startup file name and retry count have no command template; customLocalToServer
        // sends them both.
        addChildDataNode("startup filename",
                         TypeSpec.alphanumericOrNone(1, 40, otherStartupChars),
                         null, 1);
        addChildDataNode("startup retry count",
                         TypeSpec.decimal(0L, 1000L),
                         null, 1);
    }

    // startup filename and retry count must be sent as a unit
    public boolean customLocalToServer(boolean sendSets, StatusInfo info) {
        DataNode startup = (DataNode)getChildNodeByName("startup filename");
        DataNode retry = (DataNode)getChildNodeByName("startup retry count");

        // Nothing is sent unless at least one of the two changed. If either changed, both current
        // values go out together, because one command carries both.
        if ((!startup.shouldBeSent()) && (!retry.shouldBeSent()))
            return true;

        // needReboot takes the value of sendSets whenever a startup command is about to be built.
        needReboot = sendSets;

        String startupValue = (String)startup.getValue(true);
        String retryValue = (String)retry.getValue(true);
        try {
          String cmd;
          // For example, "boot.cfg" with retry "3" sends def server startupfile "boot.cfg" retry
          // 3. An empty retry count omits the retry clause, and NONE (in any case) sends NONE with
          // no retry count.
          if (!startupValue.equalsIgnoreCase("NONE")) {
            cmd = "\"" + startupValue + "\"";
            if (retryValue.length() > 0)
                cmd += " retry " + retryValue;
          } else {
            cmd = "NONE";
          }
          server.sendCommand("def server startupfile " + cmd);
        } catch (InDemoModeException e) {}

        return true;
    }

    public boolean getValuesFromServer() {
        // get these in one fell swoop...

        String results[];
        // All six values are read from one reply, one token after each label, split on space or
        // newline. Each index of results matches the position of its label here.
        String searchTerms[] = { "TFTP Loadhost:", "Backup TFTP Host:",
                                 "NetWare Loadhost:", "Software File:",
                                 "Startup File:",
                                 "Startup retries:"
                                };
        int num[] = { 1, 1, 1, 1, 1, 1 };

        // Defaults apply when a flag is absent. A listed Bootp, RARP or DHCP flag means that
        // method is disabled, while Always and Silent switch reload and silentboot on.
        String bootgateway = "(undefined)";
        String bootp = "Enabled";
        String rarp = "Enabled";
        String reload = "default";
        String silent = "Disabled";
        String dhcp = "Enabled";

        try {
            results = ((GordianServer)server).GetTokenAfterTokens(
                                     "list server boot", searchTerms, num, " \n");
            // A software file shown as "(default path)" splits at the space into "(default". The
            // query is repeated with the whole phrase as the label, so the token after it is read
            // instead.
            if (results[3].equals("(default")) {
                // workaround for space in file name
                searchTerms[3] = "(default path)";
                results = ((GordianServer)server).GetTokenAfterTokens(
                                     "list server boot", searchTerms, num, " \n");
            }

            // replace undefined results with default values
            if (results[0].equalsIgnoreCase("(undefined)")) results[0] = "0.0.0.0";
            if (results[1].equalsIgnoreCase("(undefined)")) results[1] = "0.0.0.0";
            if (results[2].equalsIgnoreCase("(undefined)")) results[2] = "NONE";
            if (results[4].equalsIgnoreCase("(undefined)")) results[4] = "NONE";

            // Each word after "Boot Flags:" is compared exactly against the flag names below.
            Vector bootFlags =
                ((GordianServer)server).GetTokenListAfterToken("list server boot",
                         "Boot Flags:", 0, " \n");
            if (bootFlags.contains("Bootp")) bootp = "Disabled";
            if (bootFlags.contains("RARP")) rarp = "Disabled";
            // The DHCP and Silent flags are only read when the server supports them, so their
            // defaults stand otherwise.
            if (((EPSServer)server).hasDHCP() && bootFlags.contains("DHCP"))
                dhcp = "Disabled";
            if (bootFlags.contains("Always")) reload = "always";
            if (((EPSServer)server).hasSilentBoot() && bootFlags.contains("Silent"))
                silent = "Enabled";

            if (((EPSServer)server).hasBootGateway()) {
                // The gateway token also allows a tab as a separator.
                bootgateway =
                    ((GordianServer)server).GetTokenAfterToken("list server boot",
                            "Boot Gateway:", 1, " \t\n");
            }

        } catch (InDemoModeException e) {
            // faked results for trial demo

            results = new String[6];
            results[0] = "1.2.3.4";
            results[1] = "1.2.3.5";
            results[2] = "net_fred";
            results[3] = "eps.sys";
            results[4] = "startup";
            results[5] = "3";
        }

        setChildValue("loadhost", results[0]);
        setChildValue("backup loadhost", results[1]);
        setChildValue("netware loadhost", results[2]);
        setChildValue("software filename", results[3]);
        setChildValue("startup filename", results[4]);
        setChildValue("startup retry count", results[5]);

        setChildValue("bootp", bootp);
        setChildValue("rarp", rarp);

        if (((EPSServer)server).hasServerReload())
            setChildValue("reload", reload);
        if (((EPSServer)server).hasSilentBoot())
            setChildValue("silentboot", silent);
        if (((EPSServer)server).hasDHCP())
            setChildValue("dhcp", dhcp);

        if (((EPSServer)server).hasBootGateway()) {
            // An undefined gateway is shown as NONE, which matches how the other undefined names
            // are handled.
            if (bootgateway.equalsIgnoreCase("(undefined)"))
                bootgateway = "NONE";
            setChildValue("gateway", bootgateway);
        }

        return true;
    }
}
