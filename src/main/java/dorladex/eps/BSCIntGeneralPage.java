/*
 * Wizard page that takes the server name and chooses which protocols are turned on, and passes
 * those choices on in two forms. layoutPage must run first, since it builds every widget and sets
 * hasAT and hasLM. nextPage stores an Enabled or Disabled flag in the item database for each
 * protocol, keyed by that protocol's page name, and then jumps to the first enabled page in the
 * order IP, AT, NW, LM, LAT. The later pages read those flags to find the next page in the chain.
 * generateConfiguration writes the same choices as configuration keys with summary lines, and
 * setDefaults reads those keys back into the widgets.
 */
package dorladex.eps;

import java.awt.GridBagConstraints;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;

//
//  BSCIntGeneralPage allows the user to specify the server name, and chooses
//    the set of active protocols.
//
public final class BSCIntGeneralPage extends GBRelativePage {
// private instance variables
  private boolean hasAT;        // does this server use AppleTalk?
  private boolean hasLM;        // does this server use LAN Manager?
  private TextField nameTF;     // the server name TF
  private JMCheckbox ipCB;      // the check box for TCP/IP
  private JMCheckbox atCB;      // the check box for AppleTalk
  private JMCheckbox latCB;     //  "   "    "    "    "  "  LAT
  private JMCheckbox lmCB;      // the check box for LAN Manager
  private JMCheckbox nwCB;      //  "   "    "    "    "  "  NetWare

  /**
   * atCB and lmCB are created only when hasAT or hasLM is true, so they stay null otherwise; every
   * later use tests the flag before touching the box.
   */
  public void layoutPage() {
    String prodName = server.getProductName();
    
    nameTF = new TextField(20);
    ipCB = new JMCheckbox("<TCPIP|TCP/IP>");
    
    hasAT = ( (EPSServer)server ).hasAppleTalk();
    hasLM = ( (EPSServer)server ).hasLanManager();
    
    if (hasAT)
      atCB = new JMCheckbox("<AppleTalk|AppleTalk>");
    
    nwCB = new JMCheckbox("<Netware|NetWare>");
    
    if (hasLM)
      lmCB = new JMCheckbox("<LanManager|LanManager>");
    
    latCB = new JMCheckbox("<LAT|LAT>");
    
    // Set before any line is added, so each component placed below gets 2 pixels of extra internal
    // height.
    super.c.ipady = 2;
    addLinePrompt(new StringBuffer().append("Enter a <ServerName|name> for this ").
                  append(prodName).append(":").toString(), 10);
    addLineComponent(nameTF, GridBagConstraints.WEST);
    
    addLinePrompt(new StringBuffer().append("Select which protocols you want this ").
                  append(prodName).append(" to use:").toString(), 10);
    addLineComponent(ipCB, GridBagConstraints.WEST);
    if (hasAT)
      addLineComponent(atCB, GridBagConstraints.WEST);
    addLineComponent(nwCB, GridBagConstraints.WEST);
    if (hasLM)
      addLineComponent(lmCB, GridBagConstraints.WEST);
    addLineComponent(latCB, GridBagConstraints.WEST);
    addLinePrompt("Click the Next button below to continue.", 10);
  }
  
  public String getDisplayName() { return "Server Name/Protocol Setup"; }
  
  /**
   * BSCIntIPPage, BSCIntLMPage and the other protocol pages read these flags to choose their own
   * next page. For example, with IP off and NW and LAT on, this returns the NW page, and the chain
   * goes on to LAT from there.
   */
  public Page nextPage() {
    server.addItemToDatabase("BSCIntIPPage", (ipCB.getState()) ? "Enabled" : "Disabled");
    // The flag is tested first so the && stops before atCB when it is null; a server without AT
    // records Disabled.
    server.addItemToDatabase("BSCIntATPage", ((hasAT) && (atCB.getState())) ? "Enabled" : "Disabled");
    server.addItemToDatabase("BSCIntNWPage", (nwCB.getState()) ? "Enabled" : "Disabled");
    server.addItemToDatabase("BSCIntLATPage", (latCB.getState()) ? "Enabled" : "Disabled");
    server.addItemToDatabase("BSCIntLMPage", ((hasLM) && (lmCB.getState())) ? "Enabled" : "Disabled");
    
    if (ipCB.getState())
      return getPage("BSCIntIPPage");
    else if ((hasAT) && (atCB.getState()))
      return getPage("BSCIntATPage");
    else if (nwCB.getState())
      return getPage("BSCIntNWPage");
    else if ((hasLM) && (lmCB.getState()))
      return getPage("BSCIntLMPage");
    else if (latCB.getState())
      return getPage("BSCIntLATPage");
    else
      return getPage("dorladex.FinalIntPage");
  }
  
  /**
   * The name is checked before the protocols, so only one error dialog appears per attempt. On a
   * bad name the text is selected so that typing replaces it.
   */
  public boolean validateInputs() {
    if (!server.getTypeSpec("server.name").check(nameTF)) {
      TypeSpec.DisplayErrorDialog(window, "server name");
      nameTF.requestFocus();
      nameTF.selectAll();
      return false;
    }
    else if ((!ipCB.getState()) && (!nwCB.getState()) &&
             ((!hasAT) || (!atCB.getState())) &&
             (!latCB.getState()) && ((!hasLM) || (!lmCB.getState()))) {
      // Reached only when every box is clear. A box that was never created counts as clear,
      // because its flag test is false.
      ButtonDialog.Report(script.getScriptWindow(), "No protocols selected",
                          "You should select at least one protocol!");
      return false;
    }
    return true;
  }

  /**
   * The first number passed to each summary call is a nesting depth: 0 for the page header, 1 for
   * the name and the protocols header, 2 for each protocol.
   */
  public void generateConfiguration() {
    String val;
    int ref;
    final String pageName = getClass().getName();
    
    server.addSummaryHeader(0, "General Settings", pageName);
    
      // setWithSummary returns a reference to the summary entry; addFocusAction ties that entry to
      // nameTF so the field can be found again from the summary.
      ref = server.setWithSummary(1, "Server Name", "server.name", nameTF.getText(), pageName);
      server.addFocusAction(ref, nameTF);
      
      server.addSummaryHeader(1, "Protocols", pageName);
      
        val = (ipCB.getState()) ? "Enabled" : "Disabled";
        server.set("ip.protocol", val);
        server.addSummaryValue(2, "TCP/IP", val, pageName);
        
        // With no AT support the appletalk.protocol key is neither written nor listed in the
        // summary, so its earlier value stays as it was.
        if (hasAT) {
          val = (atCB.getState()) ? "Enabled" : "Disabled";
          server.set("appletalk.protocol", val);
          server.addSummaryValue(2, "AppleTalk", val, pageName);
        }
        
        val = (nwCB.getState()) ? "Enabled" : "Disabled";
        server.set("netware.protocol", val);
        server.addSummaryValue(2, "NetWare", val, pageName);
        
        if (hasLM) {
          val = (lmCB.getState()) ? "Enabled" : "Disabled";
          server.set("lanmanager.protocol", val);
          server.addSummaryValue(2, "LAN Manager", val, pageName);
        }
        
        val = (latCB.getState()) ? "Enabled" : "Disabled";
        server.set("lat.protocol", val);
        server.addSummaryValue(2, "LAT", val, pageName);
  }

  /**
   * Each protocol key is read as a String and compared to "Enabled", the same spelling
   * generateConfiguration writes. Only boxes built by layoutPage are set, so this must run after
   * it.
   */
  public void setDefaults() {
    nameTF.setText((String)server.get("server.name"));
    ipCB.setState(((String)server.get("ip.protocol")).equals("Enabled"));
    if (hasAT)
      atCB.setState(((String)server.get("appletalk.protocol")).equals("Enabled"));
    if (hasLM)
      lmCB.setState(((String)server.get("lanmanager.protocol")).equals("Enabled"));
    latCB.setState(((String)server.get("lat.protocol")).equals("Enabled"));
    nwCB.setState(((String)server.get("netware.protocol")).equals("Enabled"));
  }
}
