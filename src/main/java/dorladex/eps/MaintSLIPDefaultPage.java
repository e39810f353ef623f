package dorladex.eps;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.PasswordPanel;
import dorladex.dorladex.TypeSpec;

/**
  *  The maintenance SLIP default page.
  */
public final class MaintSLIPDefaultPage extends GBRelativePage
{
	/**
	 * Lay out the SLIP Default settings page.
	 */
	public void layoutPage()
	{
		// BROADCAST
		broadcastCBG = new JMCheckboxGroup();
		broadcastEnabledCB = new JMCheckbox( "Enabled", broadcastCBG );
		broadcastDisabledCB = new JMCheckbox( "Disabled", broadcastCBG );
		broadcastDefaultCB = new JMCheckbox( "Default", broadcastCBG );

		// FORCE
		forceCBG = new JMCheckboxGroup();
		forceEnabledCB = new JMCheckbox( "Enabled", forceCBG );
		forceDisabledCB = new JMCheckbox( "Disabled", forceCBG );

		// MTU
		mtuCBG = new JMCheckboxGroup();
		mtuCustomCB = new JMCheckbox( "Custom:", mtuCBG );
		mtuRFCCB = new JMCheckbox( "<SLIPMTURFC|RFC Recommended>", mtuCBG );
		mtuTF = new TextField( 6 );
		
		LinkLabel mainPrompt = new LinkLabel( "On this page, you may set the default port values for <SLIP|SLIP>, and the <SLIPPassword|SLIP Password>.\nThese are the default values that will be used for their respective port parameters\nif you do not provide custom values on a per-port basis.",
							 Label.LEFT, 2, 5 );
		
		addLinePrompt( mainPrompt );

		// BROADCAST

		LinkLabel broadcastPrompt = new LinkLabel( "<SLIPBroadcast|Broadcast>:", Label.LEFT, 2, 5 );
		addLeftPrompt( broadcastPrompt );

		addCenterComponent( broadcastEnabledCB );
		addRightComponent( broadcastDisabledCB );

		// FORCE

		LinkLabel forcePrompt = new LinkLabel( "<SLIPForce|Force>:", Label.LEFT, 2, 5 );
		addLeftPrompt( forcePrompt );

		addCenterComponent( forceEnabledCB );
		addRightComponent( forceDisabledCB );

		// MTU

		LinkLabel mtuPrompt = new LinkLabel( "<SLIPMTU|MTU>:", Label.LEFT, 2, 15 );
		addLeftPrompt( mtuPrompt );

		Panel mtuPanel = new Panel();
		mtuPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		mtuPanel.add( mtuCustomCB );
		mtuPanel.add( mtuTF );
		addCenterComponent( mtuPanel );
		addRightComponent( mtuRFCCB );

		// PASSWORD

		LinkLabel passwordPrompt = new LinkLabel( "<SLIPPassword|SLIP password>:", Label.LEFT, 5, 5 );
		// The field's type rules come from the server's spec for "server.SLIP password".
		passwordPP = new PasswordPanel( script,
					"Enter the <SLIPPassword|SLIP password> (or select the \"No Password for\nSLIP\" checkbox):",
					12, server.getTypeSpec( "server.SLIP password" ), "No Password for SLIP" );
		addLeftPrompt( passwordPrompt );
		addRightComponent( passwordPP ); 
	}

	/**
	 * The name of this page.
	 */
	public String getDisplayName()
	{
		return( "SLIP Defaults" );
	}

	/**
	 * Check if all the fields contain valid data.
	 * If not, have the user correct it.
	 *
	 * @return	true, if all fields ok;
	 *			false, otherwise.
	 */
	public boolean validateInputs()
	{
		// The MTU text is checked only when Custom is selected; with RFC the field is ignored.
		if ( mtuCustomCB.getState() &&
			 !server.getTypeSpec("slip.default.mtu").check( mtuTF) )
		{
			// On error, focus moves to the field and its text is selected so it can be retyped at
			// once.
			TypeSpec.DisplayErrorDialog( window,
										   "slip default mtu" );
			mtuTF.requestFocus();
			mtuTF.selectAll();
			return( false );
		}
		
		return( true );
	}

	/**
	 * Set the default values for the EPS SLIP Default page.
	 */
	public void setDefaults()
	{
		// BROADCAST
		boolean b = ((String) server.get("slip.default.broadcast")).equalsIgnoreCase("Enabled" );
		// Any server value other than "Enabled", in any case, is shown as Disabled.
		if ( b )
			broadcastCBG.setSelectedCheckbox( broadcastEnabledCB );
		else 
			broadcastCBG.setSelectedCheckbox( broadcastDisabledCB );
		
		// FORCE
		b = ((String) server.get("slip.default.force")).equalsIgnoreCase("Enabled" );
		if ( b )
			forceCBG.setSelectedCheckbox( forceEnabledCB );
		else 
			forceCBG.setSelectedCheckbox( forceDisabledCB );

		// MTU
		String mtu = (String) server.get("slip.default.mtu");
		// The server value "rfc" selects RFC Recommended; any other value is taken as a custom
		// MTU, shown in the text field. The text field is editable only for Custom.
		if ( mtu.equalsIgnoreCase( "rfc" ) )
		{
			mtuCBG.setSelectedCheckbox( mtuRFCCB );
			mtuTF.setEnabled( false );
		}
		else
		{
			mtuCBG.setSelectedCheckbox( mtuCustomCB );
			mtuTF.setText( mtu );
			mtuTF.setEnabled( true );
		}
	}
	
	/** 
	 * Generate the new EPS SLIP Default configuration
	 * and send it to the server.
	 */
	public void generateConfiguration()
	{
		// Only "Enabled" or "Disabled" is ever sent for broadcast and force.
		server.set( "slip.default.broadcast",
		  (broadcastEnabledCB.getState() ? "Enabled" : "Disabled" ) );
		server.set( "slip.default.force",
		  (forceEnabledCB.getState() ? "Enabled" : "Disabled" ) );

		if ( mtuCustomCB.getState() )
			server.set( "slip.default.mtu", mtuTF.getText() );
		else
			server.set( "slip.default.mtu", "rfc" );

		// The password is sent only when changed, so an untouched panel leaves the server value as
		// it is.
		if ( passwordPP.isChanged() )
		{
			// An empty password is sent as "none".
			if ( passwordPP.getText().equals("") )
			{
				server.set( "server.SLIP password",
					"none" );
			}
			else
			{
				server.set( "server.SLIP password",
					passwordPP.getText() );
			}
		}
	
	}

	public void handleUserAction( Event evt )
	{
		if ( evt.id == evt.ACTION_EVENT )
		{
			// Either MTU choice updates the text field, so it is editable exactly while Custom is
			// selected.
			if ( evt.target == mtuCustomCB || evt.target == mtuRFCCB )
				mtuTF.setEnabled( mtuCustomCB.getState() );
		}
	}

	// PRIVATE STUFF
	private JMCheckboxGroup broadcastCBG;
	private JMCheckboxGroup forceCBG;
	private JMCheckboxGroup mtuCBG;

	private JMCheckbox broadcastEnabledCB;
	private JMCheckbox broadcastDisabledCB;
	private JMCheckbox broadcastDefaultCB;
	private JMCheckbox forceEnabledCB;
	private JMCheckbox forceDisabledCB;
	private JMCheckbox forceDefaultCB;
	private JMCheckbox mtuCustomCB;
	private JMCheckbox mtuRFCCB;

	private TextField mtuTF;

	private PasswordPanel passwordPP;
}
