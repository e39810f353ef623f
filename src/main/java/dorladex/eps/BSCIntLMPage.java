/*
 * Information-only page telling the user that LAN Manager needs no setup. It takes no input and
 * writes no configuration. In the protocol chain it comes after IP, AT and NW, so nextPage only
 * has to test the LAT flag stored by BSCIntGeneralPage before falling through to the final page.
 */
package dorladex.eps;

import java.awt.Label;
import java.awt.Rectangle;

import dorladex.dorladex.GBGridPage;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;

//
//  BSCIntLMPage tells the user about LAN Manager setup (actually there is
//    hardly anything to do).
//
public final class BSCIntLMPage extends GBGridPage {
  
  public void layoutPage() {
    LinkLabel mainPrompt;
    
    server.getProductName();
    mainPrompt = new LinkLabel("The LAN Manager protocol requires no further setup, but it has been enabled.\n"+
                                  "Please use the Next button below to continue.", 10, 10,
                                  Label.LEFT);
    setToGrid(new Rectangle(0, 0, 5, 2), mainPrompt);
  }
  
  public String getDisplayName() { return "LAN Manager Setup"; }
  
  public Page nextPage() {
    final boolean latProto = server.getItemFromDatabase("BSCIntLATPage").equals("Enabled");
    
    if (latProto)
      return getPage("BSCIntLATPage");
    else
      return getPage("dorladex.FinalIntPage");
  }
  
  public boolean validateInputs() {
    return true;
  }
  
  // this page requires no configuration
  public void generateConfiguration() { }
  
  public void setDefaults() { }
}
