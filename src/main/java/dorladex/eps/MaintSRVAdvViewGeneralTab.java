/*
 * Shows a service's general settings read-only: the start- and end-of-job strings and the banner,
 * binary and formfeed values, plus postscript and psconvert on servers with a Postscript service,
 * all taken from the "currServiceHash" database item. layoutPage builds empty labels that
 * setDefaults fills, so it must run first. validateInputs always succeeds and
 * generateConfiguration writes nothing, since nothing here can be edited.
 */
package dorladex.eps;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.server.JMSHashtable;

public final class MaintSRVAdvViewGeneralTab extends MaintSRVAdvBaseTab
{
  private LinkLabel bannerLL;
  private LinkLabel binaryLL;
  private LinkLabel formfeedLL;
  private LinkLabel postscriptLL;
  private LinkLabel psconvertLL;

  /**
   * Value labels paired with the link labels above; they start empty and receive their text in
   * setDefaults.
   */
  private Label sojL;
  private Label eojL;
  private Label bannerL;
  private Label binaryL;
  private Label formfeedL;
  private Label postscriptL;
  private Label psconvertL;


  public void layoutPage( )
  {
    LinkLabel primaryPrompt = new LinkLabel( "Default " +
      getServiceName( ) + " Service General Settings", 5, 5, Label.LEFT );
    primaryPrompt.setFont( new Font( "Helvetica", Font.BOLD, 14 ) );
    sojL = new Label( "" );
    eojL = new Label( "" );
    bannerL = new Label( "" );
    binaryL = new Label( "" );
    formfeedL = new Label( "" );
    // The Postscript labels exist only when the server reports a Postscript service; layoutPage
    // and setDefaults repeat the same check before touching them.
    if( ( (EPSServer) server ).hasPostscriptService( ) )
    {
      postscriptL = new Label( "" );
      psconvertL = new Label( "" );
    }
    bannerLL = new LinkLabel( "<ServiceBanner|Banner>:", 
      0, 0, Label.LEFT );
    binaryLL = new LinkLabel( "<ServiceBinary|Binary>:", 
      0, 0, Label.LEFT );
    formfeedLL = new LinkLabel( "<ServiceFormfeed|Formfeed>:", 
      0, 0, Label.LEFT );
    if( ( (EPSServer) server ).hasPostscriptService( ) )
    {
      postscriptLL = new LinkLabel( "<ServicePostscript|Postscript>:", 0,
        0, Label.LEFT );
      psconvertLL = new LinkLabel( "<ServicePSConvert|Postscript Convert>:", 0,
        0, Label.LEFT );
    }

    GridBagLayout gridbag = new GridBagLayout( );
    GridBagConstraints c = new GridBagConstraints( );
    setLayout( gridbag );

    // The primary prompt.
    c.ipady = 2;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints( primaryPrompt, c );
    add( primaryPrompt );

    c.ipady = 4;
    LinkLabel prompt = new LinkLabel( "<ServiceSOJ|Start-of-Job (soj) string>:", 
      0, 5, Label.LEFT );

    // The prompt fills its cell while the value label beside it keeps its own width, and REMAINDER
    // ends the row after the value.
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = 1;
    gridbag.setConstraints( prompt, c );
    add( prompt );
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints( sojL, c );
    add( sojL );
    prompt = new LinkLabel( "<ServiceEOJ|End-of-Job (eoj) string>:", 
      0, 5, Label.LEFT );

    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = 1;
    gridbag.setConstraints( prompt, c );
    add( prompt );
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints( eojL, c );
    add( eojL );
    prompt = new LinkLabel( "Characteristics:", 0, 5,
      Label.LEFT );

    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints( prompt, c );
    add( prompt );
    Panel p = new Panel( );
    // Four columns put two name/value pairs on each row: banner and binary first, then formfeed
    // and postscript, then psconvert alone. With no Postscript service, the formfeed pair fills
    // only half of the second row.
    p.setLayout( new GridLayout( 0, 4 ) );
    p.add( bannerLL );
    p.add( bannerL );
    p.add( binaryLL );
    p.add( binaryL );
    p.add( formfeedLL );
    p.add( formfeedL );

    if( ( (EPSServer) server ).hasPostscriptService( ) )
    {
      p.add( postscriptLL );
      p.add( postscriptL );
      p.add( psconvertLL );
      p.add( psconvertL );
    }
    // The left inset indents the characteristics grid under its heading; it is set after the other
    // rows are placed, so only this panel gets it.
    c.insets.left = 10;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints( p, c );
    add( p );
  } // end of layoutPage( )


  public String getDisplayName( )
  {
     return "General Service Settings";
  } // end of getDisplayName( )


  public boolean validateInputs( )
  {
    return true;
  } // end of validateInputs( )


  public void generateConfiguration( )
  {
  } // end of generateConfiguration( )


  public void setDefaults( )
  {
    JMSHashtable serviceInfo =
      (JMSHashtable) script.getDatabaseItem( "currServiceHash" );

    // soj and eoj are read through findInHash, while the characteristic values use plain get.
    sojL.setText( (String) serviceInfo.findInHash( "soj" ) );
    eojL.setText( (String) serviceInfo.findInHash( "eoj" ) );
    bannerL.setText( (String) serviceInfo.get( "banner" ) );
    binaryL.setText( (String) serviceInfo.get( "binary" ) );
    formfeedL.setText( (String) serviceInfo.get( "formfeed" ) );
    if( ( (EPSServer) server ).hasPostscriptService( ) )
    {
      postscriptL.setText( (String) serviceInfo.get( "postscript" ) );
      psconvertL.setText( (String) serviceInfo.get( "psconvert" ) );
    }
  } // end of setDefaults( )
} // end of MaintSRVAdvViewGeneralTab class
