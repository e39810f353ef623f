/*
 * Holds the NDS context, tree and license settings under the NetWare protocol. getValuesFromServer
 * reads tree and context from "list proto netware nds". A server that is not pre-licensed also
 * reports a licensed flag. The result is stored in the server database as NDSIsLicensed and in
 * wasLicensed, which customExtract later uses to fill the license node. Static helpers set, send
 * and compare against one fixed license constant.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.CategoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.Server;

public class NetwareNDSCN extends CategoryNode
{
  private static final String NDS_LICENSE_STRING = "zd7yq9";
  /**
   * Set by getValuesFromServer and read by customExtract, so a read has to come before an extract
   * for the license to be restored.
   */
  private boolean wasLicensed = false;

  public NetwareNDSCN()
  {
  }

  public void addChildren()
  {
    super.addChildDataNode("context", TypeSpec.ndscontext(0, 250),
        "proto netware dscontext \"%v\"", 33);
    char[] otherTreeChars = {'_'};
    super.addChildDataNode("tree", TypeSpec.alphanumeric(0, 32, otherTreeChars),
        "proto netware dstree \"%v\"", 33);
    super.addChildDataNode("license", TypeSpec.alphanumeric(0, 6, null),
        "proto netware dslicense %v", 11);
  }

  public boolean getValuesFromServer()
  {
    // A pre-licensed server's reply is searched without the DSLicensed term, and the node counts
    // as licensed without checking.
    if (((EPSServer) server).hasNDSPreLicensed())
    {
      String[] searchTerms = { "DSTree:",  "DSContext:",  };
      int[] num = { 1, 1, };
      String[] results;
      try
      {
        results = ((GordianServer)server).GetTokenAfterTokens(
            "list proto netware nds\r", searchTerms, num, " \t\r\n");
      }
      catch (InDemoModeException ine)
      {
        // In demo mode all three nodes get NO_VALUE and the licensed flag is recorded, but
        // wasLicensed keeps its old value.
        super.setChildValue("license", Server.NO_VALUE);
        super.setChildValue("tree", Server.NO_VALUE);
        super.setChildValue("context", Server.NO_VALUE);
        server.addItemToDatabase("NDSIsLicensed", "Yes");
        return true;
      }
      // "(none)" in any case becomes an empty tree or context.
      if (results[0].equalsIgnoreCase("(none)"))
        results[0] = "";
      if (results[1].equalsIgnoreCase("(none)"))
        results[1] = "";
      wasLicensed = true;
      server.addItemToDatabase("NDSIsLicensed", "Yes");
      // The license node is always read back as NO_VALUE, so the key is never loaded from the
      // server.
      super.setChildValue("license", Server.NO_VALUE);
      super.setChildValue("tree", results[0]);
      super.setChildValue("context", results[1]);
    }
    else
    {
      String[] searchTerms = { "DSLicensed:",  "DSTree:",  "DSContext:",  };
      int[] num = { 1, 1, 1, };
      String[] results;
      try
      {
        results = ((GordianServer)server).GetTokenAfterTokens(
            "list proto netware nds\r", searchTerms, num, " \t\r\n");
      }
      catch (InDemoModeException ine)
      {
        super.setChildValue("license", Server.NO_VALUE);
        super.setChildValue("tree", Server.NO_VALUE);
        super.setChildValue("context", Server.NO_VALUE);
        server.addItemToDatabase("NDSIsLicensed", "No");
        return true;
      }
      if (results[1].equalsIgnoreCase("(none)"))
        results[1] = "";
      if (results[2].equalsIgnoreCase("(none)"))
        results[2] = "";
      // Only "Yes", in any case, counts as licensed.
      wasLicensed = results[0].equalsIgnoreCase("Yes");
      server.addItemToDatabase("NDSIsLicensed", wasLicensed ? "Yes" : "No");
      super.setChildValue("license", Server.NO_VALUE);
      super.setChildValue("tree", results[1]);
      super.setChildValue("context", results[2]);
    }
    return true;
  }

  public void customExtract(Server server, boolean dryrun)
  {
    // The license is written back only for a server that is not pre-licensed, on a real (not dry)
    // run, and when the last read found it licensed.
    if (!((EPSServer)server).hasNDSPreLicensed() && !dryrun && wasLicensed)
      super.setChildValue("license", NDS_LICENSE_STRING);
  }

  public static void licenseNDS(Server server)
  {
    // Pre-licensed servers are left unchanged; for others, the license setting is set and the
    // database flag becomes Yes.
    if (!((EPSServer)server).hasNDSPreLicensed())
    {
      server.set("netware.nds.license", NDS_LICENSE_STRING);
      server.addItemToDatabase("NDSIsLicensed", "Yes");
    }
  }

  public static void sendLicenseCommand(Script script)
  {
    try
    {
      // Uses the script's default target and its def command prefix; demo mode swallows the
      // exception.
      script.sendCommand(script.defaultTarget,
                         script.defCommand() + " proto netware dslicense " +
                         NDS_LICENSE_STRING);
    }
    catch (InDemoModeException ine)
    {
    }
  }

  public static boolean validateLicense(String in)
  {
    // The comparison ignores case.
    return in.equalsIgnoreCase(NDS_LICENSE_STRING);
  }

  public static String __getValidator()
  {
    return NDS_LICENSE_STRING;
  }

}
