/*
 * Lets the user edit one service's protocol settings: AppleTalk, LAN Manager, NetWare and RTEL
 * checkboxes, a LAT panel with an identification string, and a TCP socket listener that is either
 * raw or telnet on one socket number. layoutPage builds the controls and must run before
 * setDefaults, which loads them from the "currServiceHash" database item, and before
 * generateConfiguration, which writes them back to that same table. validateInputs checks the LAT
 * string and the socket number against the server's type specs. The hasAT and hasLM flags, set
 * during layout, decide which optional checkboxes the later methods touch.
 */
package dorladex.eps;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.ConditionalPanel;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.JMSHashtable;
import dorladex.dorladex.server.Server;

public final class MaintSRVAdvProtocolTab extends MaintSRVAdvBaseTab
{
  /**
   * Read from the server in layoutPage; appletalkCB is created only when this is true, so each
   * later use of appletalkCB is guarded by it.
   */
  private boolean hasAT;
  /**
   * Same rule as hasAT, for lanmanagerCB and the "lanmanager" entry.
   */
  private boolean hasLM;
  private JMCheckbox appletalkCB;
  private JMCheckbox lanmanagerCB;
  private JMCheckbox netwareCB;
  private JMCheckbox rtelCB;
  private ConditionalPanel latCP;
  private ConditionalPanel tcpSocketCP;
  private TextField identTF;
  private JMCheckbox telnetCB;
  private JMCheckbox tcpCB;
  private JMCheckbox identNoneCB;
  private JMCheckboxGroup socketTypeCBG;
  /**
   * A single field for the port number; whether it is written as "tcpport" or "telnetport" depends
   * on tcpCB at save time.
   */
  private TextField socketTF;


  public void layoutPage( )
  {
    String serviceName = getServiceName();
    LinkLabel primaryPrompt = new LinkLabel( "Service " + serviceName +
      " Protocol Settings", 5, 5, Label.LEFT );
    primaryPrompt.setFont( new Font( "Helvetica", Font.BOLD, 14 ) );
    // Captured once here; setDefaults and generateConfiguration read these flags rather than
    // asking the server again.
    hasAT = ( (EPSServer) server ).hasAppleTalk();
    hasLM = ( (EPSServer) server ).hasLanManager();
    if( hasAT )
      appletalkCB = new JMCheckbox( "<ServiceAppleTalk|AppleTalk>" );
    if( hasLM )
      lanmanagerCB = new JMCheckbox( "<ServiceLanManager|LAN Manager>" );
    netwareCB = new JMCheckbox( "<ServiceNetWare|NetWare>" );
    rtelCB = new JMCheckbox( "<ServiceRtel|RTEL>" );
    latCP = new ConditionalPanel( "<ServiceLAT|LAT>" );
    tcpSocketCP = new ConditionalPanel( "<ServiceTCPSocket|TCP Socket " +
      "Listener>" );
    identTF = new TextField( 41 );
    identNoneCB = new JMCheckbox( "none" );
    socketTF = new TextField( 5 );
    socketTypeCBG = new JMCheckboxGroup( );
    telnetCB = new JMCheckbox( "<ServiceTelnetPort|Telnet>", socketTypeCBG );
    tcpCB = new JMCheckbox( "<ServiceTCPPort|Raw>", socketTypeCBG );
    // The two panels are filled only after every control above exists, because they add those
    // fields into their own layouts.
    layoutLATCP( );
    layoutTCPSocketCP( );

    GridBagLayout gridbag = new GridBagLayout( );
    GridBagConstraints c = new GridBagConstraints( );
    setLayout( gridbag );

    // The primary prompt.
    c.ipady = 2;
    // REMAINDER ends the row, so each component added to this page sits on its own line; the
    // constraints object is reused, so fill stays HORIZONTAL for every row after the second
    // prompt.
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints( primaryPrompt, c );
    add( primaryPrompt );

    c.ipady = 4;
    LinkLabel prompt = new LinkLabel( "Enable or disable any of the " +
      "following characteristics:", 5, 5, Label.LEFT );

    // Enable/disable behavior information.
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints( prompt, c );
    add( prompt );

    Panel p = new Panel( );
    p.setLayout( new FlowLayout( ) );
    if( hasAT )
      p.add( appletalkCB );
    if( hasLM )
      p.add( lanmanagerCB );
    p.add( netwareCB );
    p.add( rtelCB );
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints( p, c );
    add( p );

    gridbag.setConstraints( latCP, c );
    add( latCP );
    gridbag.setConstraints( tcpSocketCP, c );
    add( tcpSocketCP );
  } // end of layoutPage( )


  private void layoutLATCP( )
  {
    GridBagLayout gridbag = new GridBagLayout( );
    GridBagConstraints c = new GridBagConstraints( );

    c.ipady = 2;
    latCP.setLayout( gridbag );

    LinkLabel prompt = new LinkLabel( "Enter the " +
      "<LATIdent|LAT identification string>:", 5, 5, Label.LEFT );

    c.anchor = GridBagConstraints.WEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints( prompt, c );
    latCP.add( prompt );

    // A width of one leaves the rest of the row for identNoneCB, placing the "none" box to the
    // right of the text field.
    c.gridwidth = 1;
    gridbag.setConstraints( identTF, c );
    latCP.add( identTF );

    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints( identNoneCB, c );
    latCP.add( identNoneCB );
  } // end of layoutLATCP( )


  private void layoutTCPSocketCP( )
  {
    // Zero columns with one row makes GridLayout give one equal cell per component, here four:
    // raw, telnet, the label and the socket field.
    tcpSocketCP.setLayout( new GridLayout( 1, 0 ) );

    tcpSocketCP.add( tcpCB );
    tcpSocketCP.add( telnetCB );
    LinkLabel prompt = new LinkLabel( "Socket:", 5, 0, Label.LEFT );
    tcpSocketCP.add( prompt );
    tcpSocketCP.add( socketTF );
  } // end of layoutTCPSocketCP( )


  public void handleUserAction( Event evt )
  {
    // Only the "none" box reacts: checking it disables the identification field, matching what
    // setDefaults does when the stored identification is "none".
    if( evt.id == Event.ACTION_EVENT )
      if( evt.target == identNoneCB )
        identTF.setEnabled( ! ( identNoneCB.getState( ) ) );
  } // end of handleUserAction( Event )


  public String getDisplayName( )
  {
     return "Protocol Service Settings";
  } // end of getDisplayName( )


  public boolean validateInputs( )
  {
    // The LAT string is checked only when LAT is enabled and "none" is not ticked; in the other
    // cases its text is not saved, so any value passes.
    if( latCP.getState( ) )
    {
      if( ! identNoneCB.getState( ) )
        if( ! server.getTypeSpec( "service.identification" ).check(
          identTF ) )
        {
          TypeSpec.DisplayErrorDialog( window,
            "service identification" );
          // Focus and selection put the cursor back on the rejected text so the user can type over
          // it.
          identTF.requestFocus( );
          identTF.selectAll( );
          return false;
        } // end of IF we have a bad LAT identification
    } // end of IF we are enabling LAT

    if( tcpSocketCP.getState( ) )
    {
      String specName;
      String name;

      // The spec follows the chosen socket type; if tcpCB is off the telnet spec is used, even
      // when neither box is ticked.
      if( tcpCB.getState( ) )
      {
        specName = "service.tcpport";
        name = "service raw socket number";
      }
      else
      {
        specName = "service.telnetport";
        name = "service telnet socket number";
      }

      // An empty field gets its own message here before the type spec is consulted.
      if( socketTF.getText( ).length( ) == 0 )
      {
        ButtonDialog.Report( window, "Bad Socket Number",
          "You must enter a number between\n" +
          "4000 and 4999 for the TCP socket\nnumber." );
        socketTF.requestFocus( );
        return false;
      }

      if( ! server.getTypeSpec( specName ).check( socketTF ) )
      {
        TypeSpec.DisplayErrorDialog( window, name );
        socketTF.requestFocus( );
        socketTF.selectAll( );
        return false;
      } // end of IF we have a bad TCP socket value
    } // end of IF we are enabling a TCP socket

    return true;
  } // end of validateInputs( )


  public void generateConfiguration( )
  {
    JMSHashtable serviceInfo = (JMSHashtable)
      script.getDatabaseItem( "currServiceHash" );

    // Optional protocols are written only when their checkbox exists, so for a server without
    // AppleTalk the table's "appletalk" entry is left as it was.
    if( hasAT )
      serviceInfo.put( "appletalk",
        boolToEnabDisab( appletalkCB.getState( ) ) );
    if( hasLM )
      serviceInfo.put( "lanmanager",
        boolToEnabDisab( lanmanagerCB.getState( ) ) );
    serviceInfo.put( "netware",
      boolToEnabDisab( netwareCB.getState( ) ) );
    serviceInfo.put( "rtel",
      boolToEnabDisab( rtelCB.getState( ) ) );

    if( latCP.getState( ) )
    {
      serviceInfo.put( "lat", "Enabled" );
  
      // With "none" ticked the stored value is "NONE", which setDefaults matches
      // case-insensitively to tick the box again on the next load; with LAT off the identification
      // becomes Server.NO_VALUE.
      if( identNoneCB.getState( ) )
        serviceInfo.put( "identification", "NONE" );
      else
        serviceInfo.put( "identification", identTF.getText( ) );
    }
    else
    {
      serviceInfo.put( "lat", "Disabled" );
      serviceInfo.put( "identification", Server.NO_VALUE );
    }

    // Both ports default to "none", so the port not chosen, or both when the listener panel is
    // off, are stored as "none". Example: raw chosen with 4010 in the field gives tcpport "4010"
    // and telnetport "none".
    String tcp = "none";
    String telnet = "none";

    if( tcpSocketCP.getState( ) )
    {
      if( tcpCB.getState( ) )
        tcp = socketTF.getText( );
      else
        telnet = socketTF.getText( );
    } // if TCP/IP is on, we need to figure out which to set

    serviceInfo.put( "telnetport", telnet );
    serviceInfo.put( "tcpport", tcp );
  } // end of generateConfiguration( )


/*==========================================================================*
 | setDefaults( )                                                           |
 *==========================================================================*/
  public void setDefaults( )
  {
    JMSHashtable serviceInfo = (JMSHashtable)
      script.getDatabaseItem( "currServiceHash" );

    if( hasAT )
      appletalkCB.setState( hashValueToBool( serviceInfo, "appletalk" ) );
    if( hasLM )
      lanmanagerCB.setState( hashValueToBool( serviceInfo, "lanmanager" ) );
    netwareCB.setState( hashValueToBool( serviceInfo, "netware" ) );
    rtelCB.setState( hashValueToBool( serviceInfo, "rtel" ) );

    String tcp = (String) serviceInfo.findInHash( "tcpport" );
    String telnet = (String) serviceInfo.findInHash( "telnetport" );
    // Each port can be "none" or Server.NO_VALUE; a blank on one side is treated like "none" when
    // deciding which socket type to show.
    boolean tcpNone = tcp.equalsIgnoreCase( "none" );
    boolean tcpBlank = tcp.equalsIgnoreCase( Server.NO_VALUE );
    boolean telnetNone = telnet.equalsIgnoreCase( "none" );
    boolean telnetBlank = telnet.equalsIgnoreCase( Server.NO_VALUE );

    // Example: tcpport "none" and telnetport "4001" take the second branch, ticking Telnet,
    // enabling the listener panel and putting 4001 in the field.
    if( tcpNone && telnetNone )
    {
      tcpCB.setState( false );
      telnetCB.setState( false );
      tcpSocketCP.setState( false );
      socketTF.setText( "" );
    } // IF both are off, nothing is turned on
    else
    {
      if( ! telnetNone && ( tcpNone || tcpBlank ) )
      {
        telnetCB.setState( true );
        tcpCB.setState( false );
        tcpSocketCP.setState( true );
        socketTF.setText( telnet );
      } // IF telenet is enabled and TCP is not

      else if( ! tcpNone && ( telnetNone || telnetBlank ) )
      {
        tcpCB.setState( true );
        telnetCB.setState( false );
        tcpSocketCP.setState( true );
        socketTF.setText( tcp );
      } // IF not telenet is enabled and TCP is
    } // ELSE something is turned on

    String ident = (String) serviceInfo.findInHash( "identification" );
    // The match ignores case, so the "NONE" written by generateConfiguration ticks the box again
    // and disables the field.
    if( ident.equalsIgnoreCase( "none" ) )
    {
      identNoneCB.setState( true );
      identTF.setEnabled( false );
    } // IF no identification was entered
    else
    {
      identNoneCB.setState( false );
      identTF.setEnabled( true );
      identTF.setText( ident );
    } // ELSE an identification was entered

    latCP.setState( hashValueToBool( serviceInfo, "lat" ) );
  } // end of setDefaults( )
} // end of MaintSRVAdvProtocolTab class
