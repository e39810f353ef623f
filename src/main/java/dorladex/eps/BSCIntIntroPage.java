/*
 * Opening page of the wizard. It shows an introduction in the centre and a prompt to click Next at
 * the bottom. Unless LAT is already licensed, either automatically or through the "LATIsLicensed"
 * database item, it adds a note that a LAT license string will be needed. It stores no
 * configuration, and Next goes to BSCIntGeneralPage.
 */
package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.Label;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.Script;

//
//  BSCIntIntroPage is the basic server console's introduction panel.
//
public final class BSCIntIntroPage extends Page {
  
  public void layoutPage() {
    setLayout(new BorderLayout());

    final String prodName = server.getProductName();
    String promptStr = new StringBuffer("The Basic Setup Wizard guides you through ").
       append("the process of setting up your ").append(prodName).append(" for\n").append("the first time.").
       toString();
    
    server.get("lat.protocol");
    // The database item is checked only when the server does not license itself; any letter case
    // of "Yes" counts.
    boolean isLATLicensed = ((EPSServer)server).hasAutoLicensing();
    if (!isLATLicensed)
      isLATLicensed = server.getItemFromDatabase("LATIsLicensed").equalsIgnoreCase("Yes");
    
    if (!isLATLicensed) {
      promptStr = (new StringBuffer()).append(promptStr).append(" To complete this wizard, you ").
         append("will need to know the following information:\n\n").
         append("   1. If you plan to use the LAT protocol, you will need a valid LAT license string. Contact\n").
         append("your ").append(Script.getCompanyName()).append(" sales ").
         append("representative to purchase a LAT license.\n\n\n").toString();
    }
    else
      promptStr = (new StringBuffer()).append(promptStr).append("\n\n\n").toString();
    
    LinkLabel prompt = new LinkLabel(promptStr, 5, 5, Label.LEFT);
    add("Center", prompt);
    prompt = new LinkLabel((new StringBuffer("Click the Next button below to begin ").
                             append("setting up your ").append(prodName).append(".").
                             toString()), 5, 5, Label.LEFT);
    add("South", prompt);
  }
  
  public String getDisplayName() { return "Introduction"; }
  
  public Page nextPage() {
    return getPage("BSCIntGeneralPage");
  }
  
  public boolean validateInputs() { return true; }

  // this page has no config of its own
  public void generateConfiguration() {}
  
  public void setDefaults() {}
}
