/*
 * Wizard page for the LAT license. It is in one of three states, chosen in layoutPage: licensed
 * automatically, already licensed, or needing a license string. Only the last state shows the
 * license field. validateInputs and generateConfiguration branch on the same two flags, so
 * layoutPage must run before them. This is the last protocol page, and Next goes straight to the
 * final page.
 */
package dorladex.eps;

import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.GBGridPage;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;

//
//  BSCIntLATPage allows the user to set an LAT license string
//    (if necessary).
//
public final class BSCIntLATPage extends GBGridPage {
// private instance variables
  private boolean autoLicense;     // does this server automatically license LAT?
  private boolean isLicensed;      // is LAT already licensed?
  private TextField licenseTF;     // the LAT license string
  
  public void layoutPage() {
    LinkLabel mainPrompt;
    LinkLabel prompt;
    
    isLicensed = server.getItemFromDatabase("LATIsLicensed").equalsIgnoreCase("Yes");
    autoLicense = ((EPSServer)server).hasAutoLicensing();
    licenseTF = new TextField(20);
    
    final String prodName = server.getProductName();
    // autoLicense is tested first, so it wins even when the database also reports the server as
    // licensed.
    if (autoLicense) {
      mainPrompt = new LinkLabel(new StringBuffer().append("The ").append(prodName).
                                    append(" is automatically licensed for LAT; ").
                                    append("therefore, it requires\nno further LAT setup. ").
                                    append("Please use the Next button below to continue.").toString(),
                                     5, 10, Label.LEFT);
      // The Rectangle holds column, row, width and height; the message starts at the top left and
      // is 5 wide and 2 high.
      setToGrid(new Rectangle(0, 0, 5, 2), mainPrompt);
    }
    else if (isLicensed) {
      mainPrompt = new LinkLabel(new StringBuffer("This ").append(prodName).
                                    append(" is already licensed for LAT; ").
                                    append("therefore, it requires no further\nLAT setup. ").
                                    append("Please use the Next button below to continue.").toString(),
                                     5, 10, Label.LEFT);
      setToGrid(new Rectangle(0, 0, 5, 2), mainPrompt);
    }
    else {
      mainPrompt = new LinkLabel(new StringBuffer("Set the <LATLicense|LAT license string> to enable LAT on this ").
                                    append(prodName).append(".").toString(), 5, 10, Label.LEFT);
      prompt = new LinkLabel("License String: ", 5, 0, Label.LEFT);
      setToGrid(new Rectangle(0, 0, 5, 2), mainPrompt);
      // Row 2 below the message is split: the label takes 3 columns and the text field the
      // remaining 2.
      setToGrid(new Rectangle(0, 2, 3, 1), prompt);
      setToGrid(new Rectangle(3, 2, 2, 1), licenseTF);
    }
  }
  
  public String getDisplayName() { return "LAT Setup"; }
  
  public Page nextPage() {
    return getPage("dorladex.FinalIntPage");
  }
  
  public boolean validateInputs() {
    // In these two states licenseTF is never added to the page, so there is nothing to check.
    if (autoLicense || isLicensed)
      return true;
    
    if (!server.getTypeSpec("lat.license string").check(licenseTF)) {
      TypeSpec.DisplayErrorDialog(window, "lat license string");
      licenseTF.requestFocus();
      licenseTF.selectAll();
      return false;
    }
    return true;
  }
  
  public void generateConfiguration() {
    final String prodName = server.getProductName();
    String val;
    int ref;
    final String pageName = getClass().getName();
    
    server.addSummaryHeader(0, "LAT Settings", pageName);
      // For automatic licensing no key is set; only a summary line is written.
      if (autoLicense)
        server.addSummaryValue(1, "License String", new StringBuffer(String.valueOf(prodName)).
                               append(" automatically licensed.").toString(), pageName);
      else if (isLicensed) {
        // fixed license string sent for a server that is already licensed
        server.set("lat.license string", "26tn3wr");
        server.addSummaryValue(1, "License String", "previously licensed", pageName);
      }
      else {
        val = licenseTF.getText();
        server.set("lat.license string", val);
        // The summary never shows the license text itself. An empty field is still stored as the
        // key's value but shown as "< Not changed >".
        final String dispVal = (val.length() > 0) ? "< Not displayed >" : "< Not changed >";
        ref = server.addSummaryValue(1, "License String", dispVal, pageName);
        server.addFocusAction(ref, licenseTF);
      }
  }

  /**
   * Nothing is loaded back, so the license field always opens blank.
   */
  public void setDefaults() { }
}
