package dorladex.eps;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.eps.server.NetwareNDSCN;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.Debug;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.Page;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;

/**
 * Wizard page shown when the server has no NDS pre-license. The user can either type a license
 * string or use the License NDS button. Either path sets licensed, which sends nextPage to the NDS
 * setup page instead of the LM, LAT or final page.
 */
public final class BSCIntNDSLicensePage extends GBRelativePage
{

  // -------------------------------------------------------------
  // arriveFromPrevious()
  // -------------------------------------------------------------

  public void arriveFromPrevious()
  {

    // Every arrival after the first clears the panel and rebuilds it. Because revisit is then
    // true, layoutPage keeps the current licensed value instead of re-reading the database, so the
    // prompt shows a license gained on an earlier visit. The first arrival keeps the existing
    // layout and only marks the page as visited.
    if ( revisit )
    {
      // Remove fields on the panel.
      removeAll();

      // Re-setup the page.
      layoutPage();
    }
    else
      revisit = true;
  } // arriveFromPrevious()

  // -------------------------------------------------------------
  // layoutPage()
  // -------------------------------------------------------------
  /** Layout the page initially. **/

  public void layoutPage()
  {

    // If this is not a revisit (if it is a revisit, then the
    // display should already be correct).
    if ( !revisit )
    {
      // Get the NDS context.
      server.get("netware.nds.context");

      // Check if the license is recorded in the server database.
      licensed = server.getItemFromDatabase("NDSIsLicensed").equalsIgnoreCase("Yes");
    }

    String prodName = server.getProductName();

    c.ipady = 2;

    // If the server is already licensed.
    if ( licensed )
    {
      // Just say the server is licensed.
      addLinePrompt( "This " + prodName + " is already licensed for" +
                     " " + "NetWare Directory Services (NDS).\n" +
                     "Please click the Next button below to continue.", 0 );
    }

    // Otherwise, ask if they want it licensed.
    else
    {
      // The extra bottom inset applies only to the long prompt. It is reset below so later rows
      // get no extra spacing.
      c.insets.bottom = 10;

      addLinePrompt( "This " + prodName + " has not been licensed to use " +
                     "NetWare Directory Services (NDS).\n" +
                     "If you want to use NDS on this server, you will need " +
                     "to license it with " + Script.getCompanyName() + ".\n" +
                     "Licensing is provided free of charge. If you already " +
                     "have an NDS license string\n" +
                     "please enter it in the field below. Otherwise " +
                     "please click on the 'License NDS'\n" +
                     "button below to " + "license this " + prodName + 
                     " for NDS use.", 0 );
      c.insets.bottom = 0;

      // If building the license row fails, the failure is only reported and the page still adds
      // the closing prompt.
      try
      {
        // Create a panel to hold the components properly.
        Panel lp = new Panel();

        // Create the components.
        licenseLB = new Label("NDS License:");
        licenseTF = new TextField(16);
        // The license string is masked while typed and when filled in after registering.
        licenseTF.setEchoCharacter('*');
        licenseBTN = new Button( "License NDS..." );

        // Add the components to the panel.
        lp.add(licenseLB);
        lp.add(licenseTF);
        lp.add(licenseBTN);

        // Add the panel with the components.
        addLineComponent(lp, 10);
      }
      catch (Exception e)
      {
        Debug.report( "BSC NDS License page: Failed to add button." );
      }

      addLinePrompt( "Click on the Next button below to continue.", 20 );

    } // nds is licensed
  } // layoutPage()

  // ---------------------------------------------------------
  // buttonClicked()
  // ---------------------------------------------------------

  public void buttonClicked( Object target, String name )
  {

    // The dialog's result replaces licensed. An unsuccessful attempt after an earlier success sets
    // it back to false.
    licensed = NDSRegisterDialog.register( script );

    if ( licensed )
    {
      NetwareNDSCN.licenseNDS( server );
      NetwareNDSCN.sendLicenseCommand( script );
      licenseTF.setText( NetwareNDSCN.__getValidator() );
    }
  }

  // -------------------------------------------------------------
  // getDisplayName()
  // -------------------------------------------------------------
  /** Return NetWare NDS License **/

  public String getDisplayName()
  {
    return "NetWare NDS License";
  } // getDisplayName()


  // -----------------------------------------------------------
  // nextPage()
  // -----------------------------------------------------------
  /** Return the BSCIntNWNDSPage page if NDS is licensed, else
      if LAT or LM setup the relevant page else the final page.
  **/

  public Page nextPage()
  {

    // If licensed has not been set because the user has not
    // gone through the form, then check using the license
    // string.
    if ( !licensed )
    {
      // A valid typed string has the same effect as a successful dialog: the license is recorded
      // and the command sent. An empty or invalid string leaves licensed false.
      if ( NetwareNDSCN.validateLicense( licenseTF.getText() ) )
      {
        licensed = true;
        NetwareNDSCN.licenseNDS(server);
        NetwareNDSCN.sendLicenseCommand( script );
      }
    }

    // If licensed is true, go to the NDS context/tree page.
    if ( licensed )
    {
      return super.getPage("BSCIntNWNDSPage");
    }

    // Else, check if they are setting up the LM or LAT pages and
    // go there if they are.
    else
    {
      // The flags are compared case-sensitively against "Enabled". LM takes priority over LAT, and
      // with neither the wizard goes to the final page. This routing is the same as in
      // BSCIntNWNDSPage.nextPage.
      boolean lmProto = server.getItemFromDatabase("BSCIntLMPage").equals("Enabled");
      boolean latProto = server.getItemFromDatabase("BSCIntLATPage").equals("Enabled");

      if ( lmProto )
        return super.getPage("BSCIntLMPage");
      else if ( latProto )
        return super.getPage("BSCIntLATPage");
      else
        return super.getPage("dorladex.FinalIntPage");
    }

  } // nextPage()

  // -----------------------------------------------------------
  // validateInputs()
  // -----------------------------------------------------------
  /** If licensed is not true because the user didn't enter
      the code with the form, check to see if they entered
      a valid NDS license string.
  **/

  public boolean validateInputs()
  {

    // If not licensed, check the format of the license field.
    if ( !licensed )
    {
      // Format check for an unlicensed server. The content of a non-empty string is checked
      // separately below.
      if ( !server.getTypeSpec("netware.nds.license").check(licenseTF) )
      {
        TypeSpec.DisplayErrorDialog(window,"NDS license");
        licenseTF.requestFocus();
        licenseTF.selectAll();
        return false;
      }
    }

    // If the license is not validated and there is a license
    // string, check it. If it is not valid, make them fix it
    // or remove it. (We don't check the license string if
    // the product is already licensed for NDS.)
    if ( !licensed && licenseTF.getText().length() > 0 )
    {
      // Only a non-empty string is checked. An empty field means NDS is declined, and the page is
      // allowed to proceed.
      if ( !NetwareNDSCN.validateLicense( licenseTF.getText() ) )
      {

        ButtonDialog.Report(
          script.getScriptWindow(),
          "NDS License String Error",
          "The license string entered is incorrect. If you do not " +
          "wish to license NDS\n on this product, please clear " +
          "the  license string field." );

        licenseTF.requestFocus();
        licenseTF.selectAll();
        return false;
      }
    }

    return true;

  } // validateInputs()

  // ------------------------------------------------------------
  // generateConfiguration()
  // ------------------------------------------------------------
  /** Add a summary entry saying whether the server is
      licensed for NDS.
  **/

  public void generateConfiguration()
  {

    String val;

    // Start the summary header with the name of this page.
    String pageName = this.getClass().getName();
    // The summary counts a valid typed string as licensed even if nextPage has not yet recorded
    // it.
    server.addSummaryHeader( 0, "NetWare NDS License", pageName );

    // Licensed if already flagged or if the entered license
    // string is valid.
    boolean isLicensed = licensed || NetwareNDSCN.validateLicense( licenseTF.getText() );

    val = isLicensed ? "Yes" : "No";
    server.addSummaryValue( 1, "NDS Licensed", val, pageName );

  } // generateConfiguration()

  // --------------------------------------------------------------
  // setDefaults()
  // --------------------------------------------------------------
  /** NOP; the field keeps what the user already entered. **/

  public void setDefaults() {}


  /**
   * Set from the database on the first layout, by the License NDS dialog, or by a valid typed
   * string in nextPage.
   */
  private boolean licensed = false;
  /**
   * False until the first arriveFromPrevious. While false, layoutPage reloads licensed from the
   * database.
   */
  private boolean revisit = false;
  private Button licenseBTN;
  private Label licenseLB;
  private TextField licenseTF;

} // class BSCIntNDSLicensePage
