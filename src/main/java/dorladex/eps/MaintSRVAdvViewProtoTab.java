/*
 * Shows a service's protocol settings read-only: AppleTalk and LAN Manager where the server
 * supports them, NetWare, RTEL, LAT with its identification string, and the TCP socket listener
 * type and number, all from the "currServiceHash" database item. layoutPage creates the empty
 * labels and sets the hasAT and hasLM flags. setDefaults relies on both to fill the labels, so
 * layout must come first. Nothing can be edited, so validation always passes and
 * generateConfiguration writes nothing.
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

public final class MaintSRVAdvViewProtoTab extends MaintSRVAdvBaseTab
{
  /**
   * Captured in layoutPage; appletalkLL and appletalkL are created, added and filled only when
   * this is true.
   */
  private boolean hasAT;
  /**
   * Same rule as hasAT, for the LAN Manager label pair.
   */
  private boolean hasLM;
  private LinkLabel appletalkLL;
  private LinkLabel lanmanagerLL;
  private LinkLabel netwareLL;
  private LinkLabel rtelLL;
  private Label appletalkL;
  private Label lanmanagerL;
  private Label netwareL;
  private Label rtelL;

  private LinkLabel latLL;
  private LinkLabel tcpSocketLL;
  private Label latL;
  private Label tcpSocketL;
  private Label identL;
  private Label socketL;


  public void layoutPage( )
  {
    String serviceName = getServiceName();
    LinkLabel primaryPrompt = new LinkLabel( "Default " + serviceName +
      " Service Protocol Settings", 5, 5, Label.LEFT );
    primaryPrompt.setFont( new Font( "Helvetica", Font.BOLD, 14 ) );
    hasAT = ( (EPSServer) server ).hasAppleTalk();
    hasLM = ( (EPSServer) server ).hasLanManager();

    if ( hasAT )
      appletalkLL = new LinkLabel( "<ServiceAppleTalk|AppleTalk>" +
        ":", 0, 0, Label.LEFT );
    if ( hasLM )
      lanmanagerLL = new LinkLabel( "<ServiceLanManager|LAN Manager>" +
        ":", 0, 0, Label.LEFT );
    netwareLL = new LinkLabel( "<ServiceNetWare|NetWare>:",
      0, 0, Label.LEFT );
    rtelLL = new LinkLabel( "<ServiceRtel|RTEL>:",
      0, 0, Label.LEFT );
    latLL = new LinkLabel( "<ServiceLAT|LAT>:",
      0, 0, Label.LEFT );
    latL = new Label( "" );
    tcpSocketLL = new LinkLabel( "<ServiceTCPSocket|TCP Socket " +
      "Listener>:", 0, 0, Label.LEFT );
    tcpSocketL = new Label( );
    identL = new Label( "" );
    socketL = new Label( "" );
    if ( hasAT )
      appletalkL = new Label( "" );
    if ( hasLM )
      lanmanagerL = new Label( "" );
    netwareL = new Label( "" );
    rtelL = new Label( "" );

    GridBagLayout gridbag = new GridBagLayout( );
    GridBagConstraints c = new GridBagConstraints( );
    setLayout( gridbag );

    // The primary prompt.
    c.ipady = 2;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints( primaryPrompt, c );
    add( primaryPrompt );

    c.ipady = 4;
    Panel p = new Panel( );
    // Four columns give two protocol name/value pairs per row, for example AppleTalk and LAN
    // Manager on the first row when both exist, then NetWare and RTEL.
    p.setLayout( new GridLayout( 0, 4 ) );
    if ( hasAT )
    {
      p.add( appletalkLL );
      p.add( appletalkL );
    }
    if ( hasLM )
    {
      p.add( lanmanagerLL );
      p.add( lanmanagerL );
    }
    p.add( netwareLL );
    p.add( netwareL );
    p.add( rtelLL );
    p.add( rtelL );

    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints( p, c );
    add( p );

    Panel latP = layoutLAT( );
    // The top inset stays set on the reused constraints, so both the LAT panel and the TCP socket
    // panel get the extra space above them.
    c.insets.top = 10;
    gridbag.setConstraints( latP, c );
    add( latP );
    Panel tcpP = layoutTCPSocket( );
    gridbag.setConstraints( tcpP, c );
    add( tcpP );
  } // end of layoutPage( )


  private Panel layoutLAT( )
  {
    Panel p = new Panel( );
    // Two columns give one name/value pair per row: the LAT state, then the identification string
    // under it.
    p.setLayout( new GridLayout( 0, 2 ) );
    p.add( latLL );
    p.add( latL );
    LinkLabel prompt = new LinkLabel( "<LATIdent|LAT identification " +
      "string>:", 10, 0, Label.LEFT );
    p.add( prompt );
    p.add( identL );
    return p;
  } // end of layoutLAT( )


  private Panel layoutTCPSocket( )
  {
    Panel p = new Panel( );
    // Same two-column form as the LAT panel: the listener type on the first row, the socket number
    // on the second.
    p.setLayout( new GridLayout( 0, 2 ) );
    p.add( tcpSocketLL );
    p.add( tcpSocketL );
    LinkLabel prompt = new LinkLabel( "Socket:", 10, 0,
      Label.LEFT );
    p.add( prompt );
    p.add( socketL );
    return p;
  } // end of layoutTCPSocket( )


  public String getDisplayName( )
  {
     return "Default Service Protocol Settings";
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

    if ( hasAT )
      appletalkL.setText( (String) serviceInfo.get( "appletalk" ) );
    if ( hasLM )
      lanmanagerL.setText( (String) serviceInfo.get( "lanmanager" ) );
    netwareL.setText( (String) serviceInfo.get( "netware" ) );
    rtelL.setText( (String) serviceInfo.get( "rtel" ) );


    String tcp = (String) serviceInfo.findInHash( "tcpport" );
    String telnet = (String) serviceInfo.findInHash( "telnetport" );

    // A raw port wins: any tcpport other than "none" shows "Raw TCP" with that port, whatever
    // telnetport holds, and telnet is shown only when tcpport is "none". Example: tcpport "none"
    // and telnetport "4005" show "Telnet" and 4005; both "none" show "Disabled" and "N/A".
    if ( tcp.equalsIgnoreCase( "none" ) )
    {
      if ( telnet.equalsIgnoreCase( "none" ) )
      {
        tcpSocketL.setText( "Disabled" );
        socketL.setText( "N/A" );
      }
      else
      {
        tcpSocketL.setText( "Telnet" );
        socketL.setText( telnet );
      }
    }
    else
    {
      tcpSocketL.setText( "Raw TCP" );
      socketL.setText( tcp );
    }

    latL.setText( (String) serviceInfo.get( "lat" ) );
    identL.setText( (String) serviceInfo.findInHash( "identification" ) );

  } // end of setDefaults( )

} // end of MaintSRVAdvViewProtoTab class
