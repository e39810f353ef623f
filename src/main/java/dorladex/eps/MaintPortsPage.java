package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.Debug;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.server.JMSHashtable;

/**
  *  Displays the port management maintenance page.
  */
public final class MaintPortsPage extends Page
{
	public void layoutPage() 
	{

		LinkLabel selectLabel = new LinkLabel( "Select a port to edit:", 2, 2, Label.LEFT );
		LinkLabel copyLabel = new LinkLabel( "Copy selected port:", 2, 2, Label.RIGHT );


		EPSServer es = (EPSServer) server;

		// obtain the ranges of the available ports from the server
		startPort = es.getStartingPortNumber();
		endPort = es.getEndingPortNumber();
		startSerial = es.getStartingSerialPortNumber();
		endSerial = es.getEndingSerialPortNumber();
		startParallel = es.getStartingParallelPortNumber();
		endParallel = es.getEndingParallelPortNumber();
		            
		Panel controlsPanel = new Panel();
		portsCH = new JMChoice();
		
		es.initPortChoice( portsCH, null, null, true );

		copyBTN = new Button( "Copy To..." );


		Panel selectPanel = new Panel();
		Panel copyPanel = new Panel();
		
		selectPanel.add( selectLabel );
		selectPanel.add( portsCH );
		copyPanel.add( copyLabel );
		copyPanel.add( copyBTN );
		
		controlsPanel.setLayout( new BorderLayout() );
		controlsPanel.add( "West", selectPanel );
		
		controlsPanel.add( "East", copyPanel );
		
		String currentPortNumber = getPortSpec();

		// put stuff we'll need into the script database, so we can swap
		// port configuration dialog panels
		script.setDatabaseItem( "PM_portNum", currentPortNumber );
		script.setDatabaseItem( "PM_hash", portInfo );

		// Created after PM_portNum and PM_hash are set, because the panel works from those
		// database items.
		portAdvancedPage = new MaintPRTAdvanced( script );

		// enable/disable copy button based on if there are serial/parallel ports
		enableDisableCopyBTN( currentPortNumber );

		setLayout( new BorderLayout() );
		add( "North", controlsPanel );
		add( "Center", portAdvancedPage );
	}

	
	public void handleUserAction( Event evt )
	{

		if ( evt.id == evt.ACTION_EVENT )
		{
			if ( evt.target == portsCH )
			{
				String oldPort = (String) script.getDatabaseItem( "PM_portNum" );
				String nuPort = getPortSpec();

				// The panel is committed while PM_portNum still names the old port; only then is
				// the new port stored and the panel reloaded from it.
				if ( !oldPort.equals( nuPort ) )
				{
					// Now commit all the old changes
					portAdvancedPage.generateConfiguration();
					// load panel with new settings
					script.setDatabaseItem( "PM_portNum", nuPort );

					portAdvancedPage.restartPage();

					enableDisableCopyBTN( nuPort );

				}
			}
		}

		
	}

	private void enableDisableCopyBTN( String portSpec )
	{
		// Copying needs another port of the same kind, so the button is disabled when that kind
		// has only one port.
		if ( portSpec.indexOf("serial") != -1 )	
		{
			if ( startSerial == endSerial )
				copyBTN.setEnabled( false );
			else
				copyBTN.setEnabled( true );
		}
		else
		{
			if ( startParallel == endParallel )
				copyBTN.setEnabled( false );
			else
				copyBTN.setEnabled( true );
		}
	}

	public void setupWindow()
	{
		// This page has no previous page, so the left button is hidden.
		window.leftButton.setVisible( false );
	}

	public void buttonClicked( Object button, String band )
	{									   
		// Copy the currently selected port to another specified port.
		if ( button == copyBTN )
		{
			CopyDialog dlg = new CopyDialog( script, (EPSServer) server, getPortNumber(), portsCH );
			dlg.setVisible( true );

			if ( dlg.valid )
			{
				// get the spec (eg, serial.x, parallel.x)
				String copy2Spec = buildPortSpec( dlg.copyToPort );
				// grab the hash for this port
				JMSHashtable hash = (JMSHashtable) portInfo.get( copy2Spec );
				// Port tables are loaded from the server on first use and then cached in portInfo.
				if ( hash == null ) // not yet "cracked" off the server
				{
					// get info from server, load into hashtable and insert into portInfo
					hash = (JMSHashtable) server.get( "port." + copy2Spec );
					portInfo.put( copy2Spec, hash );
				}
				// remember the current port name
				String portName = (String) portInfo.findInHash( "\"" + copy2Spec + "\"" + ".name" );

				// Force current port to 'commit' settings
				portAdvancedPage.generateConfiguration();
				
				// grab currently selected port's hash
				String copyFrom = getPortSpec();
				JMSHashtable copyFromHash = (JMSHashtable) portInfo.get( copyFrom );

				// clone that hash
				JMSHashtable cloneHash = (JMSHashtable) copyFromHash.clone();
				// change the port name back to orig.
				cloneHash.put( "name", portName );

				// replace the 'copy to' hash with the 'copy from' hash
				portInfo.put( copy2Spec, cloneHash );

			}
		}
	}

	public String getDisplayName()
	{
		return( "" );
	}

	public void setDefaults()
	{
	}

	public boolean validateInputs()
	{
		return( portAdvancedPage.validateInputs() );
	}

	public Page nextPage()
	{
		return( null );
	}

	public void restore()
	{
		portAdvancedPage.restartPage();
	}

	/**
	 * Sends the port settings to the server and collects the
	 * ports that have to be logged out for the changes to take effect.
	 */
	public void generateConfiguration()
	{
		String printerType;
		
		// Grab values from the currently active panel
		portAdvancedPage.generateConfiguration();

		// now send it all out
		server.set( "port", portInfo );

		// send the printer type, if one was chosen
		printerType = (String) script.getDatabaseItem( "PM_printerType" );
		if ( printerType != null )
			server.set( "printer.type", printerType );				

		// Rebuilt on every call and consumed by postGenerateConfiguration.
		logoutList = new Vector();

		// check if we need to logout any serial ports
		if ( startSerial != 0 )
		{
			// A startSerial of 0 means there are no serial ports, so none are checked.
			for ( int portNum = 1; portNum <= ( endSerial - startSerial + 1 ); portNum++ )
			{
				// if set fails, we should disconnect the port
		 		if ( server.sendButCantSet( "port." + "serial." + portNum ) )
				{
					Debug.report( "need to logout serial port " + portNum );
					// Converts the 1-based index within the kind back to an absolute port number;
					// e.g. startSerial 5 and index 2 give port 6.
					logoutList.addElement( String.valueOf( portNum + startSerial - 1 ) );
				}
			}
		}

		// check if we need to logout any parallel ports
		if ( startParallel != 0 )
		{
			for ( int portNum = 1; portNum <= ( endParallel - startParallel + 1 ); portNum++ )
			{
				// if set fails, we should disconnect the port
		 		if ( server.sendButCantSet( "port." + "parallel." + portNum ) )
				{
					Debug.report( "need to logout parallel port " + portNum );
					logoutList.addElement( String.valueOf( portNum + startParallel - 1 ) );
				}
			}
		}
	}

	public void postGenerateConfiguration()
	{

		String res, answer;

		if ( logoutList != null && logoutList.size() > 0 )
		{
			int start, end;
			Enumeration elements = logoutList.elements();

			while ( elements.hasMoreElements() )
			{

				String portNum = (String) elements.nextElement();
				
				try
				{
					// in demo mode the server commands throw; the port is then skipped
					res = server.sendCommand( "show port " + portNum + " status" );
					// The status in the parentheses after "Physical" is used; the +8 skips the
					// length of that word.
					start = res.indexOf("Physical");
					start = res.indexOf("(", start + 8 ) + 1;
					end = res.indexOf(")", start );
					// Idle ports are logged out without asking.
					if ( !res.substring( start, end).equalsIgnoreCase("Idle") )
						answer = ButtonDialog.YesNoDialog( script.getScriptWindow(),
						"Disconnect port " + portNum,
						"Port " + portNum + " needs to be disconnected for some " +
						"of your changes\n" +
						"to take effect. Answering no will " +
						"cause some of your changes\n" +
						"to take effect the " +
						"next time the port disconnects. Do you\n" +
						"want to " +
						"disconnect port " + portNum + "'s connection now?", false );
					else
						answer = "Yes";			
						
					// Answering no leaves the port connected, and the changes apply at its next
					// disconnect.
					if ( answer.equalsIgnoreCase("Yes") )
						server.sendCommand( "logout port " + portNum );
				}
				catch ( InDemoModeException e )
				{}

			}


			// Cleared so a repeated call does not prompt again for the same ports.
			logoutList = null;
			
		}
		
	}

	// return the spec form of the currently selected port (eg. serial.1)
	private String getPortSpec()
	{
		// The choice index is turned into a port number by adding startPort, so the entries must
		// be in port order from startPort; e.g. index 2 with startPort 1 gives port 3.
		return buildPortSpec( portsCH.getSelectedIndex() + startPort );
	}
	 
	// return the spec form of a port, given a port number
	// serial.x  or  parallel.x
	protected String buildPortSpec( int number )
	{
		// Numbers inside the serial range become "serial.n", counted from 1; any other number is
		// treated as parallel. E.g. serial 1..2 and parallel from 3: port 2 gives "serial.2" and
		// port 3 gives "parallel.1".
		if ( number >= startSerial && number <= endSerial )
			return ( "serial." + ( number - startSerial + 1 ) );
		else
			return ( "parallel." + ( number - startParallel + 1 ) );
	}

	private String getPortNumber()
	{
		return String.valueOf( portsCH.getSelectedIndex() + startPort );
	}

	
	private int startPort, endPort, startSerial, endSerial, startParallel, endParallel;
	private Vector logoutList;
	private JMSHashtable portInfo = new JMSHashtable( 11 );
	private Button copyBTN;
	private JMChoice portsCH;
	private MaintPRTAdvanced portAdvancedPage; 
}
