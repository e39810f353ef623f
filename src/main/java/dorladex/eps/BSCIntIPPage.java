package dorladex.eps;

import java.awt.Event;
import java.awt.Label;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.IPAddressEntryField;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;

public final class BSCIntIPPage extends GBRelativePage {
// private instance variables
  private IPAddressEntryField gatewayEF;     // entry field for default gateway
  private IPAddressEntryField ipAddrEF;      //  "    "    "   "   "  IP address
  private IPAddressEntryField netMaskEF;     //  "    "    "   "   "  subnetwork mask
  private IPAddressEntryField nameServerEF;  //  "    "    "   "   "  name server
  private TextField domainTF;                // text field for the domain name
  private JMCheckbox gatewayNoneCB;          // "None" check box for the gateway
  private JMCheckbox nameServerNoneCB;       //   "     "     "    "  name server
  private JMCheckbox domainNoneCB;           //   "     "     "    "    domain
  
  public void layoutPage() {
    LinkLabel mainPrompt;
    final String prodName = server.getProductName();
    
    // The two prompts differ only in whether they mention the name server and the domain name,
    // which matches the fields added below.
    if (((EPSServer)server).hasOutgoing()) {
      mainPrompt = new LinkLabel((new StringBuffer()).append("Your ").append(prodName).
                                    append(" is already configured for ").
                                    append("TCP/IP access. You may change the IP address,\n").
                                    append("subnetwork mask, gateway, name server, and/or ").
                                    append("domain name below. After\nmaking any changes, ").
                                    append("click on the Next button below to continue.").toString(),
                                     10, 20, Label.LEFT);
    }
    else {
      mainPrompt = new LinkLabel((new StringBuffer()).append("Your ").append(prodName).
                                    append(" is already configured for ").
                                    append("TCP/IP access. You may change the IP address,\n").
                                    append("subnetwork mask, and/or gateway below. After making ").
                                    append("any changes, click on\nthe Next button below to continue.").toString(),
                                     10, 20, Label.LEFT);
    }
    
    gatewayEF = new IPAddressEntryField();
    gatewayNoneCB = new JMCheckbox("None");
    
    ipAddrEF = new IPAddressEntryField();
    netMaskEF = new IPAddressEntryField();
    // With no outgoing access, domainTF and the name server and domain "None" boxes are left
    // unset. nameServerEF is set to null explicitly because later methods use it as the guard for
    // all of them.
    if (((EPSServer)server).hasOutgoing()) {
      nameServerEF = new IPAddressEntryField();
      nameServerNoneCB = new JMCheckbox("None");
      domainTF = new TextField(35);
      domainNoneCB = new JMCheckbox("None");
    }
    else
      nameServerEF = null;
    
    addLinePrompt(mainPrompt);
    addLeftPrompt("Change the <IPAddress|IP address>:");
    addRightComponent(ipAddrEF);
    addLeftPrompt("Change the <SubnetMask|Subnetwork mask>:");
    addRightComponent(netMaskEF);
    addLeftPrompt("Change the <IPGateway|IP gateway>:");
    // The gateway field goes in the centre column and its "None" box in the right column of the
    // same row; the name server and domain rows below use the same layout.
    addCenterComponent(gatewayEF);
    addRightComponent(gatewayNoneCB);
    if (nameServerEF != null) {
      addLeftPrompt("Change the <IPNameserver|name server>:");
      addCenterComponent(nameServerEF);
      addRightComponent(nameServerNoneCB);
      addLeftPrompt("Change the <IPDomain|domain name>:");
      addCenterComponent(domainTF);
      addRightComponent(domainNoneCB);
    }
  }
  
  public String getDisplayName() { return "TCP/IP Setup"; }
  
  /**
   * IP is not tested because this is the IP page; the rest follow the order used by
   * BSCIntGeneralPage. For example, with AT off and NW and LAT enabled, this returns the NW page.
   */
  public Page nextPage() {
    final boolean atProto = server.getItemFromDatabase("BSCIntATPage").equals("Enabled");
    final boolean nwProto = server.getItemFromDatabase("BSCIntNWPage").equals("Enabled");
    final boolean lmProto = server.getItemFromDatabase("BSCIntLMPage").equals("Enabled");
    final boolean latProto = server.getItemFromDatabase("BSCIntLATPage").equals("Enabled");
    
    if (atProto)
      return getPage("BSCIntATPage");
    else if (nwProto)
      return getPage("BSCIntNWPage");
    else if (lmProto)
      return getPage("BSCIntLMPage");
    else if (latProto)
      return getPage("BSCIntLATPage");
    else
      return getPage("dorladex.FinalIntPage");
  }
  
  /**
   * The fields are checked top to bottom, and the first invalid one gets the focus and ends the
   * check. A field whose "None" box is checked is not checked at all, so text left in a disabled
   * field cannot block the page.
   */
  public boolean validateInputs() {
    if (!server.getTypeSpec("ip.address").check(ipAddrEF)) {
      TypeSpec.DisplayErrorDialog(window, "IP address");
      ipAddrEF.requestFocus();
      return false;
    }
    else if (!server.getTypeSpec("ip.subnet").check(netMaskEF)) {
      TypeSpec.DisplayErrorDialog(window, "IP subnetwork mask");
      netMaskEF.requestFocus();
      return false;
    }
    else if ((!gatewayNoneCB.getState()) && (!server.getTypeSpec("ip.gateway").check(gatewayEF))) {
      TypeSpec.DisplayErrorDialog(window, "IP gateway's address");
      gatewayEF.requestFocus();
      return false;
    }
    else if (nameServerEF != null) {
      if ((!nameServerNoneCB.getState()) && (!server.getTypeSpec("ip.nameserver").check(nameServerEF))) {
        TypeSpec.DisplayErrorDialog(window, "IP name server's address");
        nameServerEF.requestFocus();
        return false;
      }
      else if ((!domainNoneCB.getState()) && (!server.getTypeSpec("ip.domain").check(domainTF))) {
        TypeSpec.DisplayErrorDialog(window, "domain name");
        domainTF.requestFocus();
        domainTF.selectAll();
        return false;
      }
      return true;
    }
    else
      return true;
  }
  
  /**
   * Each summary entry gets a focus action that links it back to its entry field. The gateway,
   * name server and domain get one whichever branch runs.
   */
  public void generateConfiguration() {
    String val;
    int ref;
    final String pageName = getClass().getName();
    
    server.addSummaryHeader(0, "TCP/IP Setup", pageName);
    
      val = ipAddrEF.getText();
      server.set("ip.address", val);
      ref = server.addSummaryValue(1, "IP Address", val, pageName);
      server.addFocusAction(ref, ipAddrEF);
      
      val = netMaskEF.getText();
      server.set("ip.subnet", val);
      ref = server.addSummaryValue(1, "Subnetwork Mask", val, pageName);
      server.addFocusAction(ref, netMaskEF);

      val = gatewayEF.getText();
      if ((gatewayNoneCB.getState()) || val.equals("0.0.0.0")) {
        server.set("ip.gateway", "0.0.0.0");
        ref = server.addSummaryValue(1, "IP Gateway", "None",
                                     pageName);
      }
      else {
        server.set("ip.gateway", val);
        ref = server.addSummaryValue(1, "IP Gateway", val, pageName);
      }
      server.addFocusAction(ref, gatewayEF);
    
      if (nameServerEF != null) {
        val = nameServerEF.getText();
        if ((nameServerNoneCB.getState()) || val.equals("0.0.0.0")) {
          server.set("ip.nameserver", "0.0.0.0");
          ref = server.addSummaryValue(1, "Name Server", "None", pageName);
        }
        else {
          server.set("ip.nameserver", val);
          ref = server.addSummaryValue(1, "Name Server", val, pageName);
        }
        
        val = domainTF.getText();
        // An empty domain field is stored as "none" even when its box is clear, the same as
        // checking None.
        if ((domainNoneCB.getState()) || (val.length() == 0)) {
          server.set("ip.domain", "none");
          ref = server.addSummaryValue(1, "Domain Name", "None", pageName);
        }
        else {
          server.set("ip.domain", val);
          ref = server.addSummaryValue(1, "Domain Name", val, pageName);
        }
      }
  }

  public void setDefaults() {
    ipAddrEF.setText((String)server.get("ip.address"));
    netMaskEF.setText((String)server.get("ip.subnet"));
    
    String savedValue = (String)server.get("ip.gateway");
    if (savedValue.equals("0.0.0.0")) {
      gatewayEF.setEnabled(false);
      gatewayNoneCB.setState(true);
    }
    else
      gatewayEF.setText(savedValue);
    
    if (nameServerEF != null) {
      savedValue = (String)server.get("ip.nameserver");
      if (savedValue.equals("0.0.0.0")) {
        nameServerEF.setEnabled(false);
        nameServerNoneCB.setState(true);
      }
      else
        nameServerEF.setText(savedValue);
     
      savedValue = (String)server.get("ip.domain");
      if (savedValue.equalsIgnoreCase("none")) {
        domainTF.setEnabled(false);
        domainNoneCB.setState(true);
      }
      else
        domainTF.setText(savedValue);
    }
  }
  
  /**
   * For these check boxes evt.arg carries the new checked state, which is unboxed here. A checked
   * box disables its field, and clearing it enables the field again.
   */
  public void handleUserAction(Event evt) {
    if (evt.id == Event.ACTION_EVENT) {
      if (evt.target == gatewayNoneCB) {
        boolean newState = (Boolean)evt.arg;
        
        gatewayEF.setEnabled(!newState);
      }
      else if (nameServerEF != null) {
        if (evt.target == nameServerNoneCB) {
          boolean newState = (Boolean)evt.arg;
          
          nameServerEF.setEnabled(!newState);
        }
        else if (evt.target == domainNoneCB) {
          boolean newState = (Boolean) evt.arg;
          
          domainTF.setEnabled(!newState);
        }
      }
    }
  }
}
