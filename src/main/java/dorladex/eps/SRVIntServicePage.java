/*
 * Collects a print service's start-of-job and end-of-job strings and its banner, binary, formfeed
 * and, where the server offers it, postscript flags on one wizard page. setDefaults fills the
 * widgets from keys of the form service.<name>.<field>, where the name comes from the
 * SRVServiceName database item. validateInputs checks both strings before the wizard moves on.
 * generateConfiguration writes the same keys back and adds summary rows. The postscript checkbox
 * exists only when hasPostscriptService is true, so each use of it sits behind that same test.
 */
package dorladex.eps;

import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.Debug;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.NoSuchKeyNodeError;

/**
 * The general service characteristics page.
 **/
public final class SRVIntServicePage extends GBRelativePage {

  /**
   * Creates the characteristics input widgets.
   **/
  public void layoutPage( ) {
    server.getProductName( );
    sojTF = new TextField( 32 );
    eojTF = new TextField( 32 );
    bannerCB = new JMCheckbox( "<Banner|Banner>" );
    binaryCB = new JMCheckbox( "<Binary|Binary>" );
    formfeedCB = new JMCheckbox( "<Formfeed|Formfeed>" );
    // postscriptCB stays null otherwise; the layout, write and load steps below repeat this test
    // so the missing checkbox is never used.
    if( (( EPSServer )server).hasPostscriptService( ))
      postscriptCB = new JMCheckbox( "<Postscript|Postscript>" );
 
    // The regular format.
    c.ipady = 2;
    addLinePrompt( "Enter a <SOJ|Start-of-job (SOJ)> string and an <EOJ|End-"
                   + "of-job (EOJ)> string for\n"
                   + "the new service:" , 10 );
    addLeftPrompt( "SOJ:" );
    addRightComponent( sojTF );
    addLeftPrompt( "EOJ:" );
    addRightComponent( eojTF );
    addLinePrompt( "Select which characteristics you want enabled for this "
                   + "service:" , 10 );
    // The right inset spaces the three checkboxes apart; it is reset to 0 afterwards so the
    // postscript box and later rows get no extra gap.
    c.insets.right = 25;
    addCenterComponent( bannerCB );
    addCenterComponent( binaryCB );
    addCenterComponent( formfeedCB );
    c.insets.right = 0;
    if(( ( EPSServer )server ).hasPostscriptService( ))
      addRightComponent( postscriptCB );

    // Button to show more settings.
    try
    {
      // If the button cannot be built, the failure is only logged and the page still works without
      // the advanced button.
      advancedBTN = getDefaultAdvancedButton( "Advanced Characteristics..." );
      addLineComponent( advancedBTN , 10 );
    }
    catch( Exception e )
    {
      Debug.report( "SRV Service page: Failed to add advanced button." );
    }
  }

  /**
   * The page name that appears in the baloon.
   **/
  public String getDisplayName( )
  {
    return "Service Characteristics Setup";
  }

  /**
   * Returns the next page based on whether or not Port Settings needs to be
   * set.
   **/
  public Page nextPage( ) 
  {
    // With default port settings present, the port page follows; otherwise the interview goes
    // straight to the final page.
    if((( EPSServer )server).hasDefPortSettings( ))
      return super.getPage( "SRVIntPortsPage" );
    else
      return super.getPage( "dorladex.FinalIntPage" );
  }

  /**
   * Makes sure the SOJ/EOJ strings are specified correctly.
   **/
  public boolean validateInputs( )
  {
    // Each string is checked against its type spec in turn. The first failure shows an error,
    // focuses and selects the bad field and returns, so the EOJ is checked only once the SOJ
    // passes.
    if( !server.getTypeSpec( "service.soj" ).check( sojTF ))
    {
      TypeSpec.DisplayErrorDialog( window , "start-of-job string" );
      sojTF.requestFocus( );
      sojTF.selectAll( );
      return false;
    }
    if( !server.getTypeSpec( "service.eoj" ).check( eojTF ))
    {
      TypeSpec.DisplayErrorDialog( window , "end-of-job string" );
      eojTF.requestFocus( );
      eojTF.selectAll( );
      return false;
    }
    return true;
  }

  /**
   * Adds configuration change statements to the server.
   **/
  public void generateConfiguration( )
  {
    // The class name tags each summary entry, tying it back to this page.
    String pageName = getClass( ).getName( );
    String serviceName = server.getItemFromDatabase( "SRVServiceName" );
    int id;
    server.addSummaryHeader( 0 , "Service Characteristics" , pageName );

    // SOJ.
    server.set( "service." + serviceName + ".soj" , sojTF.getText( ));
    // The returned summary id gets a focus action, so choosing the SOJ summary row puts the cursor
    // back in sojTF.
    id = server.addSummaryValue( 1 , "SOJ" , sojTF.getText( ) , pageName );
    server.addFocusAction( id , sojTF );

    // EOJ.
    server.set( "service." + serviceName + ".eoj" , eojTF.getText( ));
    id = server.addSummaryValue( 1 , "EOJ" , eojTF.getText( ) , pageName );
    server.addFocusAction( id , eojTF );

    // Banner.
    String val;
    // A checked box is stored as "Enabled" and an unchecked one as "Disabled"; setDefaults reads
    // these same words back.
    val = bannerCB.getState( ) ? "Enabled" : "Disabled";
    server.set( "service." + serviceName +  ".banner" , val );
    server.addSummaryValue( 1 , "Banner" , val , pageName );

    // Binary.
    val = binaryCB.getState( ) ? "Enabled" : "Disabled";
    server.set( "service." + serviceName +  ".binary" , val );
    server.addSummaryValue( 1 , "Binary" , val , pageName );

    // Formfeed.
    val = formfeedCB.getState( ) ? "Enabled" : "Disabled";
    server.set( "service." + serviceName +  ".formfeed" , val );
    server.addSummaryValue( 1 , "Formfeed" , val , pageName );

    // Postscript.
    if(( ( EPSServer )server).hasPostscriptService( ))
    {
      val = postscriptCB.getState( ) ? "Enabled" : "Disabled";
      server.set( "service." + serviceName +  ".postscript" , val );
      server.addSummaryValue( 1 , "Postscript" , val , pageName );
    }
    // Advanced settings are written after the basic ones.
    generateAdvancedConfiguration( );
  }

  /**
   * Sets value based on the database.
   **/
  public void setDefaults( )
  {
    // Uses the same key prefix as generateConfiguration; for example, the name lp1 gives the key
    // service.lp1.soj.
    String serviceName = server.getItemFromDatabase( "SRVServiceName" );
    String base = "service." + serviceName + ".";
    // A missing key aborts the rest of the loading, so fields after it keep their current values;
    // with no soj key, nothing changes.
    try
    {
      // Load the existing settings of the service.
      sojTF.setText((( String )server.get( base + "soj" )));
      eojTF.setText((( String )server.get( base + "eoj" )));
      // The comparison ignores case, so "enabled" also checks the box; any other value clears it.
      bannerCB.setState((( String )server.get( base + "banner" ) )
                        .equalsIgnoreCase( "Enabled" ));
      binaryCB.setState((( String )server.get( base + "binary" ) )
                        .equalsIgnoreCase( "Enabled" ));
      formfeedCB.setState((( String )server.get( base + "formfeed" ) )
                          .equalsIgnoreCase( "Enabled" ));
      if(( ( EPSServer )server).hasPostscriptService( ))
        postscriptCB.setState((( String )server.get( base + "postscript" ) )
                              .equalsIgnoreCase( "Enabled" ));
    }
    catch( NoSuchKeyNodeError e )
    {
      // No previous settings for the service.
    }
  }

  /**
   * Opens the advanced characteristics page.
   **/
  public void buttonClicked( Object picker , String button )
  {
    try
    {
      // Every button click on this page opens the advanced page, since the clicked button is not
      // checked.
      setAdvancedPage( "SRVIntServiceAdv" );
    }
    catch( Exception e )
    {
      Debug.report( "SRVIntServicePage.buttonClicked: Unable to start advanced page: "
                    + e );
      Debug.printStackTrace( e );
    }
  }

  /**
   * Text fields for SOJ/EOJ.
   **/
  private TextField sojTF , eojTF;

  /**
   * Check boxes for basic characteristics.
   **/
  private JMCheckbox bannerCB , binaryCB , formfeedCB , postscriptCB;

  /**
   * The advanced settings button.
   **/
  private IconButton advancedBTN;
}
