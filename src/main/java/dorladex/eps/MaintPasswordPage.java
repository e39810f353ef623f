/*
 * Lets the user change the product's login and privileged passwords, the privileged password retry
 * limit, and whether incoming connections need the login password, all kept as server settings.
 * layoutPage builds the controls and lays them out as prompt/control rows in a GridBagLayout.
 * setDefaults fills in the retry limit and the incoming choice from the server, validateInputs
 * checks the retry limit, and generateConfiguration writes the values back. setDefaults does not
 * load the passwords, and generateConfiguration writes each one only when its panel reports a
 * change.
 */
package dorladex.eps;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

import dorladex.dorladex.JMChoice;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.PasswordPanel;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;

public final  class MaintPasswordPage extends Page {

  public MaintPasswordPage() {
  }

  /**
   * The product name is read once and placed into every prompt. Each password panel gets the
   * server type spec for its own setting.
   */
  public void layoutPage() {
    final String pName = server.getProductName();

    loginPP   = new PasswordPanel(script,
        "Enter the new <LoginPassword|login> password for your "+pName+":",
         15, server.getTypeSpec("server.login"),
         null);

    privPP   = new PasswordPanel(script,
      "Enter the new <PrivPassword|privileged> password for your "+pName+":",
         15, server.getTypeSpec("server.privileged"),
         null);
    retryTF   = new TextField(5);

    incomingCH = new JMChoice();
    incomingCH.addItem("Login Password Required");
    incomingCH.addItem("No Password Required");

    // Set the layout manager...
    final GridBagLayout gridbag = new GridBagLayout();
    final GridBagConstraints c = new GridBagConstraints();
    setLayout(gridbag);

    // Shared constraints: the intro text spans the full row, and after that each prompt uses
    // gridwidth 1 and its control uses REMAINDER, so every prompt and its control end up on one
    // row.
    c.ipady = 2;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;

    LinkLabel prompt =
      new LinkLabel("The "+pName+" comes from the factory with default "+
              "<Passwords|system passwords> for <LoginPassword|login> "+
              "and\n<PrivPassword|privileged> operation. "+
              "For security reasons, you should change these "+
              "passwords.\nIf you don't enter anything for a password, "+
              "it will not be changed.", 5, 15, Label.LEFT);
    gridbag.setConstraints(prompt, c);
    add(prompt);

    prompt =
    new LinkLabel("Set the <LoginPassword|login> password for your "+pName+":", 5,
                                                              0, Label.LEFT);
    c.gridwidth = 1;
    gridbag.setConstraints(prompt, c);
    add(prompt);

    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(loginPP, c);
    add(loginPP);

    prompt =
      new LinkLabel("Set the <PrivPassword|privileged> password for "+
        "your "+pName+":", 5, 0, Label.LEFT);
    c.gridwidth = 1;
    gridbag.setConstraints(prompt, c);
    add(prompt);

    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(privPP, c);
    add(privPP);

    // The two long prompts are wrapped by Script.wrapText at width 53 before being placed in the
    // label column.
    prompt =
      new LinkLabel(Script.wrapText(
              "Enter the password <PasswordRetry|retry limit> for your "+
                  "" + pName + ": (This " +
              "is the number of chances that a user has to enter "+
              "the privileged password before being logged out.)", 53), 5, 0,
      Label.LEFT);

    c.gridwidth = 1;
    gridbag.setConstraints(prompt, c);
    add(prompt);

    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(retryTF, c);
    add(retryTF);

    prompt =
      new LinkLabel(Script.wrapText("Select whether or not <LAT|LAT> and "+
        "<Telnet|Telnet> incoming connections require the <LoginPassword|"+
        "login password> to be entered (<IncomingPassword|incoming "+
        "password>:", 53), 5, 0, Label.LEFT);

    c.gridwidth = 1;
    gridbag.setConstraints(prompt, c);
    add(prompt);

    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(incomingCH, c);
    add(incomingCH);
  }

  public String getDisplayName() {
    return "Passwords";
  }

  public boolean validateInputs() {
    // Only the retry limit is checked here; on failure an error dialog is shown, the field is
    // focused and its text is selected.
    if (!server.getTypeSpec("server.retry limit").check(retryTF)) {
      TypeSpec.DisplayErrorDialog(window, "password retry limit");
      retryTF.requestFocus();
      retryTF.selectAll();
      return false;
    }
    return true;
  }

  /**
   * The retry limit and the incoming setting are always written, while the passwords are written
   * only when changed.
   */
  public void generateConfiguration() {
    // see if we should set login password...
    if (loginPP.isChanged())
      server.set("server.login", loginPP.getText());

    if (privPP.isChanged())
      server.set("server.privileged", privPP.getText());

    server.set("server.retry limit", retryTF.getText());

    // Index 0 maps to "password" and any other selection maps to "nopassword".
    server.set("server.incoming password",
      (incomingCH.getSelectedIndex() == 0) ? "password" : "nopassword");
  }

  /**
   * Any stored incoming value other than "password", ignoring case, selects "No Password
   * Required". For example, "PASSWORD" selects index 0, and saving then writes it back as
   * "password".
   */
  public void setDefaults() {
    // Fill in the information....
    retryTF.setText((String) server.get("server.retry limit"));
    final String incomingPassword = (String) server.get("server.incoming password");

    // Set it....
    if (incomingPassword.equalsIgnoreCase("password"))
      incomingCH.select(0);
    else
      incomingCH.select(1);
  }

  //================ Private data =======================================

  private JMChoice incomingCH;
  private TextField retryTF;
  private PasswordPanel loginPP;
  private PasswordPanel privPP;
}
