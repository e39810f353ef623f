package dorladex.eps;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ConditionalPanel;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.IPAddressEntryField;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.TypeSpec;

public final class MaintTCPIPPage extends GBRelativePage
{
	/**
	 * Base panel that holds every row; its checked state is saved as ip.protocol "Enabled" or
	 * "Disabled".
	 */
	private ConditionalPanel enableCP;
	private JMCheckbox keepAliveCB;
	private TextField hostLimitTF;
	private IPAddressEntryField ipAddressEF;
	private IPAddressEntryField subnetEF;
	private TextField domainNameTF;
	private IPAddressEntryField nameServerEF;
	private IPAddressEntryField gatewayEF;
	private IPAddressEntryField secondNameServerEF;
	private IPAddressEntryField secondGatewayEF;
	/**
	 * The domain and nameserver checkboxes and fields stay null unless hasOutgoing() was true in
	 * layoutPage, so every later method repeats that check before touching them.
	 */
	private JMCheckbox domainNameNoneCB;
	private JMCheckbox nameServerNoneCB;
	private JMCheckbox secondNameServerNoneCB;
	private JMCheckbox gatewayNoneCB;
	private JMCheckbox secondGatewayNoneCB;

	public void layoutPage( )
	{
		enableCP = new ConditionalPanel( 
		"Enable the <TCPIP|TCP/IP> protocol on this " + 
									server.getProductName( ) );
		ipAddressEF = new IPAddressEntryField( );		
		subnetEF = new IPAddressEntryField( );		
		keepAliveCB = new JMCheckbox( 
				"Enable <TCPKeepAlive|TCP/IP Keepalive> messages." );
		hostLimitTF = new TextField( 6 );
		// ipady is set on the shared constraints before any row is added, so every row built below
		// gets the same vertical padding.
		c.ipady = 2;
		this.setLayout( new FlowLayout( ) );
		enableCP.setLayout( gridbag );
		setBasePanel( enableCP );
		this.add( enableCP );
		
		Panel ipAddressPanel = new Panel( );
		ipAddressPanel.add( new LinkLabel( "<IPAddress|IP address>:", 5,
				0, Label.LEFT ) );
		ipAddressPanel.add( ipAddressEF );
		Panel subnetPanel = new Panel( );
		subnetPanel.add( new LinkLabel( "<Netmask|IP subnet mask>:", 5,
				0, Label.LEFT ) );
		subnetPanel.add( subnetEF );
		// A center component followed by a right component forms one row, so the address and mask
		// share a row, as do the host limit prompt and its field.
		addCenterComponent( ipAddressPanel );
		addRightComponent( subnetPanel );
		addCenterComponent( keepAliveCB );
		addCenterPrompt( "<HostLimit|host limit>:" );
		addRightComponent( hostLimitTF );

		// Only a server with outgoing support gets the domain name and nameserver rows.
		if( ( ( EPSServer ) server ).hasOutgoing( ) )
		{
			domainNameTF = new TextField( 20 );
			nameServerEF = new IPAddressEntryField( );	
			secondNameServerEF = new IPAddressEntryField( );
			domainNameNoneCB = new JMCheckbox( "none" );
			nameServerNoneCB = new JMCheckbox( "none" );
			secondNameServerNoneCB = new JMCheckbox( "none" );
			addLeftPrompt( "<IPDomain|Domain name>:" );
			addCenterComponent( domainNameTF );
			addRightComponent( domainNameNoneCB );
			addLeftPrompt( "Primary <IPNameserver|nameservers>:" );
			addCenterComponent( nameServerEF );
			addRightComponent( nameServerNoneCB );
			addLeftPrompt( "Secondary <IPNameserver|nameservers>:" );
			addCenterComponent( secondNameServerEF );
			addRightComponent( secondNameServerNoneCB );
		}
		// The gateway rows are built whatever hasOutgoing() returns.
		gatewayEF = new IPAddressEntryField( );
		secondGatewayEF = new IPAddressEntryField( );
		gatewayNoneCB = new JMCheckbox( "none" );
		secondGatewayNoneCB = new JMCheckbox( "none" );
		addLeftPrompt( "Primary <IPGateway|gateway>:" );
		addCenterComponent( gatewayEF );
		addRightComponent( gatewayNoneCB );
		addLeftPrompt( "Secondary <IPGateway|gateway>:" );
		addCenterComponent( secondGatewayEF );
		addRightComponent( secondGatewayNoneCB );
	}

	public String getDisplayName( )
	{
		// The page supplies an empty display name.
		return( "" );
	}

	/**
	 * Checks the fields in screen order and stops at the first failure, showing an error dialog
	 * that names the field and moving focus there; true means every check passed.
	 */
	public boolean validateInputs( )
	{
		if( !server.getTypeSpec( "ip.address" ).check( ipAddressEF ) )
		{
			TypeSpec.DisplayErrorDialog( window, "IP address" );
			ipAddressEF.requestFocus( );
			return( false );
		}
		if( !server.getTypeSpec( "ip.subnet" ).check( subnetEF ) )
		{
			TypeSpec.DisplayErrorDialog( window, "network mask" );
			subnetEF.requestFocus( );
			return( false );
		}

		// A blank host limit is not checked at all, because generateConfiguration then leaves the
		// stored value as it is.
		if( hostLimitTF.getText( ).length( ) != 0 &&
		  !server.getTypeSpec( "server.host limit" ).check( hostLimitTF ) )
		{
			TypeSpec.DisplayErrorDialog( window, "host limit" );
			hostLimitTF.requestFocus( );
			hostLimitTF.selectAll( );
			return( false );
		}

		if( ( ( EPSServer ) server ).hasOutgoing( ) )
		{
			// A checked "none" box skips the check, since a fixed placeholder is saved instead of
			// the field's text.
			if( !domainNameNoneCB.getState( ) && 
			  !server.getTypeSpec( "ip.domain" ).check( domainNameTF ) )
			{
				TypeSpec.DisplayErrorDialog( window, "domain name" );
				domainNameTF.requestFocus( );
				domainNameTF.selectAll( );
				return( false );
			}
			if( !nameServerNoneCB.getState( ) && 
			  !server.getTypeSpec( "ip.nameserver" ).check( nameServerEF ) )
			{
				TypeSpec.DisplayErrorDialog( window, "name server" );
				nameServerEF.requestFocus( );
				return( false );
			}
			if( !secondNameServerNoneCB.getState( ) && 
			  !server.getTypeSpec( "ip.secondary nameserver" ).check( 
			  secondNameServerEF ) )
			{
				TypeSpec.DisplayErrorDialog( window, "secondary name server" );
				secondNameServerEF.requestFocus( );
				return( false );
			}
		}

		if( !gatewayNoneCB.getState( ) && 
		  !server.getTypeSpec( "ip.gateway" ).check( gatewayEF ) )
		{
			TypeSpec.DisplayErrorDialog( window, "gateway" );
			gatewayEF.requestFocus( );
			return( false );
		}
		if( !secondGatewayNoneCB.getState( ) && 
		  !server.getTypeSpec( "ip.secondary gateway" ).check( 
		  secondGatewayEF ) )
		{
			TypeSpec.DisplayErrorDialog( window, "secondary gateway" );
			secondGatewayEF.requestFocus( );
			return( false );
		}
		return( true );
	}

	/**
	 * The address, mask, keepalive and host limit are written only while the protocol is enabled,
	 * so disabling it keeps their old stored values. The domain, nameserver and gateway settings
	 * are written in either state.
	 */
	public void generateConfiguration( )
	{
		server.set( "ip.protocol", enableCP.getState( ) ? "Enabled" : 
				"Disabled" );
		if( enableCP.getState( ) )
		{
			server.set( "ip.address", ipAddressEF.getText( ) );
			server.set( "ip.subnet", subnetEF.getText( ) );
			server.set( "ip.tcp keepalive", keepAliveCB.getState( ) ? 
					"Enabled" : "Disabled" );
		
			// If the stored limit is "NONE", setDefaults shows it as blank, and a blank field
			// writes nothing here, so the stored "NONE" is kept.
			if( hostLimitTF.getText( ).length( ) != 0 )
				server.set( "server.host limit", hostLimitTF.getText( ) );
		}
	
		if( ( ( EPSServer ) server ).hasOutgoing( ) )
		{
			if( domainNameNoneCB.getState( ) )
				server.set( "ip.domain", "NONE" );
			else
				server.set( "ip.domain", domainNameTF.getText( ) );

			if( nameServerNoneCB.getState( ) )
				server.set( "ip.nameserver", "0.0.0.0" );
			else
				server.set( "ip.nameserver", nameServerEF.getText( ) );

			if( secondNameServerNoneCB.getState( ) )
				server.set( "ip.secondary nameserver", "0.0.0.0" );
			else
				server.set( "ip.secondary nameserver", 
						secondNameServerEF.getText( ) );
		}

		if( gatewayNoneCB.getState( ) )
			server.set( "ip.gateway", "0.0.0.0" );
		else
			server.set( "ip.gateway", gatewayEF.getText( ) );

		if( secondGatewayNoneCB.getState( ) )
			server.set( "ip.secondary gateway", "0.0.0.0" );
		else
			server.set( "ip.secondary gateway", secondGatewayEF.getText( ) );
	}

	/**
	 * Every key read here must hold a String, because each value is cast and then compared.
	 */
	public void setDefaults( )
	{
		enableCP.setState( ( ( String ) server.get( "ip.protocol" ) ).
				equalsIgnoreCase( "Enabled" ) );
		keepAliveCB.setState( ( ( String )server.get( "ip.tcp keepalive" ) ).
				equalsIgnoreCase( "Enabled" ) );
		ipAddressEF.setText( ( String ) server.get( "ip.address" ) );
		subnetEF.setText( ( String ) server.get( "ip.subnet" ) );
		String hostLimit = ( String ) server.get( "server.host limit" );
		// A stored "NONE" is shown as an empty field, which validateInputs accepts without a
		// check.
		if( hostLimit.equalsIgnoreCase( "NONE" ) )
			hostLimitTF.setText( "" );
		else
			hostLimitTF.setText( hostLimit );
		if( ( ( EPSServer ) server ).hasOutgoing( ) )
		{
			String setting = ( String ) server.get( "ip.domain" );
			if( setting.equalsIgnoreCase( "NONE" ) )
			{
				// For a placeholder value, the field is disabled and its text is not set, which
				// mirrors what handleUserAction does when the box is checked.
				domainNameTF.setEnabled( false );
				domainNameNoneCB.setState( true );
			}
			else
			{
				domainNameTF.setText( setting );
				domainNameNoneCB.setState( false );
			}

			setting = ( String ) server.get( "ip.nameserver" );
			if( setting.equals( "0.0.0.0" ) )
			{
				nameServerEF.setEnabled( false );
				nameServerNoneCB.setState( true );
			}
			else
			{
				nameServerEF.setText( setting );
				nameServerNoneCB.setState( false );
			}

			setting = ( String )server.get( "ip.secondary nameserver" );
			if( setting.equals( "0.0.0.0" ) )
			{
				secondNameServerEF.setEnabled( false );
				secondNameServerNoneCB.setState( true );
			}
			else
			{
				secondNameServerEF.setText( setting );
				secondNameServerNoneCB.setState( false );
			}
		}

		String setting = ( String )server.get( "ip.gateway" );
		if( setting.equals( "0.0.0.0" ) )
		{
			gatewayEF.setEnabled( false );
			gatewayNoneCB.setState( true );
		}
		else
		{
			gatewayEF.setText( setting );
			gatewayNoneCB.setState( false );
		}

		setting = ( String ) server.get( "ip.secondary gateway" );
		if( setting.equals( "0.0.0.0" ) )
		{
			secondGatewayEF.setEnabled( false );
			secondGatewayNoneCB.setState( true );
		}
		else
		{
			secondGatewayEF.setText( setting );
			secondGatewayNoneCB.setState( false );
		}

	}

	/**
	 * Reacts only to action events from JMCheckbox controls. evt.arg carries the box's new state,
	 * and the paired field is enabled only while the box is unchecked. keepAliveCB matches no
	 * branch, and when the outgoing boxes are null they never equal the target.
	 */
	public void handleUserAction( Event evt )
	{
		if( evt.id == Event.ACTION_EVENT &&
		  evt.target instanceof JMCheckbox )
		{
		  if( evt.target == domainNameNoneCB )
		  {
			  boolean checked = ( ( Boolean ) evt.arg ).booleanValue( );
			  domainNameTF.setEnabled( !checked );
		  }
		  else if( evt.target == nameServerNoneCB )
		  {
			  boolean checked = ( ( Boolean ) evt.arg ).booleanValue( );
			  nameServerEF.setEnabled( !checked );
		  }
		  else if( evt.target == secondNameServerNoneCB )
		  {
			  boolean checked = ( ( Boolean ) evt.arg ).booleanValue( );
			  secondNameServerEF.setEnabled( !checked );
		  }
		  else if( evt.target == gatewayNoneCB )
		  {
			  boolean checked = ( ( Boolean ) evt.arg ).booleanValue( );
			  gatewayEF.setEnabled( !checked );
		  }
		  else if( evt.target == secondGatewayNoneCB )
		  {
			  boolean checked = ( ( Boolean ) evt.arg ).booleanValue( );
			  secondGatewayEF.setEnabled( !checked );
		  }
		}
	}
}
