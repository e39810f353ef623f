/*
 * Edits the general settings of the current service: an access password, start-of-job and
 * end-of-job strings (each with a "None" checkbox), and a set of enable/disable feature
 * checkboxes. The values come from and go back to the "currServiceHash" item of the script
 * database. layoutPage must run first, because it creates every widget that setDefaults,
 * validateInputs, generateConfiguration and handleUserAction use. Postscript and
 * virtual-connection checkboxes exist only when the server reports those capabilities, and each
 * later method checks the same condition before touching them.
 */
package dorladex.eps;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.JMSHashtable;

public final class MaintSRVAdvGeneralTab extends MaintSRVAdvBaseTab {
  private JMCheckbox bannerCB, binaryCB, formfeedCB, pscriptCB, virtualCB;
  private JMCheckbox psconvertCB;
  private JMCheckbox sojNoneCB, eojNoneCB, passwordNoneCB;
  private TextField passwordTF, sojTF, eojTF;

  /**
   * Cached at layout time so that later methods test the same value that decided whether virtualCB
   * was created; the Postscript boxes instead re-query the server each time.
   */
  private boolean hasVirtual;

  public void layoutPage() {
    LinkLabel primaryPrompt = 
      new LinkLabel("Service " + getServiceName() +
		    " General Settings", 5, 5, Label.LEFT);
    primaryPrompt.setFont(new Font("Helvetica", Font.BOLD, 14));
    
    passwordTF = new TextField(10);
    passwordNoneCB = new JMCheckbox("None");
    sojTF = new TextField(32);
    eojTF = new TextField(32);
    sojNoneCB = new JMCheckbox("None");
    eojNoneCB = new JMCheckbox("None");
    bannerCB = new JMCheckbox("<ServiceBanner|Banner>");
    binaryCB = new JMCheckbox("<ServiceBinary|Binary>");
    formfeedCB = new JMCheckbox("<ServiceFormfeed|Formfeed>");
    // The two Postscript checkboxes stay null unless the server has a Postscript service, so every
    // later use is guarded by the same call.
    if (((EPSServer) server).hasPostscriptService()) {
      pscriptCB = new JMCheckbox("<ServicePostscript|Postscript>");
      psconvertCB =
	new JMCheckbox("<ServicePSConvert|Postscript Convert>");
    }
    hasVirtual = ((EPSServer) server).hasOutgoing();
    if (hasVirtual)
      virtualCB = new JMCheckbox("<ServiceVirtual|Virtual LAT Connection>");
    
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    // A single constraints object is reused for every component, so a value such as anchor WEST,
    // once set, carries over to all later components until it is changed.
    setLayout(gridbag);

    c.ipady = 2;
      
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(primaryPrompt, c);
    add(primaryPrompt);

    c.ipady = 4;

    LinkLabel prompt = 
      new LinkLabel("Enter the access <ServicePassword|password>:",
		    5, 5, Label.LEFT);
    c.fill = GridBagConstraints.HORIZONTAL;
    // Each entry row has the prompt and the text field at one cell each, and the "None" checkbox
    // with gridwidth REMAINDER closes the row.
    c.gridwidth = 1;
    gridbag.setConstraints(prompt, c);
    add(prompt);
    
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = 1;
    gridbag.setConstraints(passwordTF, c);
    add(passwordTF);

    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(passwordNoneCB, c);
    add(passwordNoneCB);

    prompt = 
      new LinkLabel("Enter the <ServiceSOJ|Start-of-Job (soj)" +
		   " string>:",
		   5, 5, Label.LEFT);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = 1;
    gridbag.setConstraints(prompt, c);
    add(prompt);

    c.fill = GridBagConstraints.NONE;
    c.gridwidth = 1;
    gridbag.setConstraints(sojTF, c);
    add(sojTF);
    
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(sojNoneCB, c);
    add(sojNoneCB);

    prompt =
      new LinkLabel("Enter the <ServiceEOJ|End-of-Job (eoj)" +
		   " string>:",
		   5, 5, Label.LEFT);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = 1;
    gridbag.setConstraints(prompt, c);
    add(prompt);

    c.fill = GridBagConstraints.NONE;
    c.gridwidth = 1;
    gridbag.setConstraints(eojTF, c);
    add(eojTF);
    
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(eojNoneCB, c);
    add(eojNoneCB);
    
    prompt = 
      new LinkLabel("Enable or disable any of the following" +
		   " characteristics:", 5, 5, Label.LEFT);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(prompt, c);
    add(prompt);
    Panel p = new Panel();
    p.setLayout(new FlowLayout(FlowLayout.LEFT));
    p.add(bannerCB);
    p.add(binaryCB);
    p.add(formfeedCB);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(p, c);
    add(p);
    // The second feature panel is always added, even when neither Postscript nor virtual boxes
    // exist and it stays empty.
    p = new Panel();
    p.setLayout(new FlowLayout(FlowLayout.LEFT));
    if (((EPSServer) server).hasPostscriptService()) {
      p.add(pscriptCB);
      p.add(psconvertCB);
    }
    if (hasVirtual)
      p.add(virtualCB);
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(p, c);
    add(p);
  }

  public String getDisplayName() {
    return "General Service Settings";
  }

  public boolean validateInputs() {
    // Fields are checked in order and the first failure stops validation, gets an error dialog and
    // takes the focus with its text selected. A field whose "None" box is checked is not checked
    // at all.
    if (!passwordNoneCB.getState() &&
        !server.getTypeSpec("service.password").check(passwordTF)) {
      TypeSpec.DisplayErrorDialog(window, "service password");
      passwordTF.requestFocus();
      passwordTF.selectAll();
      return false;
    }
    if (!sojNoneCB.getState() &&
        !server.getTypeSpec("service.soj").check(sojTF)) {
      TypeSpec.DisplayErrorDialog(window, "start-of-job (soj) string");
      sojTF.requestFocus();
      sojTF.selectAll();
      return false;
    }
    if (!eojNoneCB.getState() &&
        !server.getTypeSpec("service.eoj").check(eojTF)) {
      TypeSpec.DisplayErrorDialog(window, "end-of-job (eoj) string");
      eojTF.requestFocus();
      eojTF.selectAll();
      return false;
    }
    return true;
  }

  public void generateConfiguration() {
    JMSHashtable serviceInfo =
      (JMSHashtable) script.getDatabaseItem("currServiceHash");
    
    // The literal "NONE" is what setDefaults recognises on the next load, so the checkbox state
    // survives a round trip.
    if (passwordNoneCB.getState())
      serviceInfo.put("password", "NONE");
    else
      serviceInfo.put("password", passwordTF.getText());
    if (sojNoneCB.getState())
      serviceInfo.put("soj", "NONE");
    else
      serviceInfo.put("soj", sojTF.getText());
    if (eojNoneCB.getState())
      serviceInfo.put("eoj", "NONE");
    else
      serviceInfo.put("eoj", eojTF.getText());
    
    // Feature flags are stored as the text that boolToEnabDisab gives for the checkbox state, and
    // hashValueToBool reads them back in setDefaults.
    serviceInfo.put("banner", boolToEnabDisab(bannerCB.getState()));
    serviceInfo.put("binary", boolToEnabDisab(binaryCB.getState()));
    serviceInfo.put("formfeed", boolToEnabDisab(formfeedCB.getState()));
    if (((EPSServer) server).hasPostscriptService()) {
      serviceInfo.put("postscript", boolToEnabDisab(pscriptCB.getState()));
      serviceInfo.put("psconvert", boolToEnabDisab(psconvertCB.getState()));
    }      
    if (hasVirtual)
      serviceInfo.put("virtual", boolToEnabDisab(virtualCB.getState()));
  }

  public void handleUserAction(Event evt) {
    boolean newState;

    if (evt.id == Event.ACTION_EVENT) {
      if (evt.target == sojNoneCB) {
	// For a checkbox action the event argument is a Boolean holding the new state, so the text
	// field is disabled while "None" is checked.
	newState = ((Boolean) evt.arg).booleanValue(); // true means checked
	sojTF.setEnabled(!newState);
      }
      else if (evt.target == eojNoneCB) {
	newState = ((Boolean) evt.arg).booleanValue();
	eojTF.setEnabled(!newState);
      }
      else if (evt.target == passwordNoneCB) {
	newState = ((Boolean) evt.arg).booleanValue();
	passwordTF.setEnabled(!newState);
      }
    }
  }

  public void setDefaults() {
    JMSHashtable serviceInfo =
      (JMSHashtable) script.getDatabaseItem("currServiceHash");
    String str;

    // The "NONE" marker that generateConfiguration writes shows as a checked box.
    str = (String) serviceInfo.findInHash("password");
    passwordNoneCB.setState("NONE".equals(str));
    // The password field is cleared rather than showing "NONE", and its enabled state follows the
    // checkbox in both directions.
    passwordTF.setText(passwordNoneCB.getState() ? "" : str);
    passwordTF.setEnabled(!passwordNoneCB.getState());
    str = (String) serviceInfo.findInHash("soj");
    // Unlike the password, which must equal "NONE" exactly, any case of "none" here (for example
    // "None") counts as no string.
    if (str.equalsIgnoreCase("none")) {
      sojNoneCB.setState(true);
      sojTF.setText("");
      sojTF.setEnabled(false);
    }
    else {
      sojNoneCB.setState(false);
      sojTF.setText(str);
    }
    str = (String) serviceInfo.findInHash("eoj");
    if (str.equalsIgnoreCase("none")) {
      eojNoneCB.setState(true);
      eojTF.setText("");
      eojTF.setEnabled(false);
    }
    else {
      eojNoneCB.setState(false);
      eojTF.setText(str);
    }

    bannerCB.setState(hashValueToBool(serviceInfo, "banner"));
    binaryCB.setState(hashValueToBool(serviceInfo, "binary"));
    formfeedCB.setState(hashValueToBool(serviceInfo, "formfeed"));
    if (((EPSServer) server).hasPostscriptService()) {
      pscriptCB.setState(hashValueToBool(serviceInfo, "postscript"));
      psconvertCB.setState(hashValueToBool(serviceInfo, "psconvert"));
    }
    if (hasVirtual)
      virtualCB.setState(hashValueToBool(serviceInfo, "virtual"));
  }
}
