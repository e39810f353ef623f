/*
 * Builds the logging settings page, loads it from the server configuration and writes it back.
 * layoutPage creates a destination choice, a host name field, six level choices and a button, and
 * must run first because every other method uses those widgets. setDefaults reads
 * "logging.destination", which holds the destination kind as a suffix on the host name, and
 * selects the choices to match. handleUserAction and buttonClicked change widget state as the user
 * works; validateInputs checks the host name against the chosen destination; generateConfiguration
 * then writes the choices back under the same keys.
 */
package dorladex.eps;

import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.dorladex.Debug;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;

//Java Manager page implementing the configuration of the
//system event logging levels.  Also allows a logging destination.

public final class MaintLoggingPage extends Page {


	/**
	 * Only creates and places widgets; values are filled in later by setDefaults.
	 */
	public void layoutPage() {
		destination=new JMChoice();
		// Items are added in destList order, so a selected index equals the matching DEST_*
		// constant.
		for(int i=0;i<destList.length;i++)
			destination.add(destList[i]);
		destNameTF=new TextField(20);

		// Every level choice holds "Disabled" at index 0 and "Enabled" at index 1, which
		// setLogLevel and the DEBUG_* indices rely on.
		systemEvents=new JMChoice();
		systemEvents.add("Disabled");
		systemEvents.add("Enabled");

		printerEvents=new JMChoice();
		printerEvents.add("Disabled");
		printerEvents.add("Enabled");

		networkEvents=new JMChoice();
		networkEvents.add("Disabled");
		networkEvents.add("Enabled");

		commandEvents=new JMChoice();
		commandEvents.add("Disabled");
		commandEvents.add("Enabled");

		modemEvents=new JMChoice();
		modemEvents.add("Disabled");
		modemEvents.add("Enabled");

		securityEvents=new JMChoice();
		securityEvents.add("Disabled");
		securityEvents.add("Enabled");

		debugBTN=new Button("Recommended Levels");
		
		//lay out the page
		GridBagLayout gridbag=new GridBagLayout();
		GridBagConstraints c=new GridBagConstraints();
		// One constraints object is reused for every widget, so any field set here stays in force
		// for all later rows until it is changed.
		setLayout(gridbag);
		
		c.ipady=2;
		c.fill=GridBagConstraints.HORIZONTAL;

		String pName=server.getProductName();
		LinkLabel prompt=new LinkLabel("Event <EventLogging|logging> enables tracking "+
		  "of network and user activity. If the "+pName+" is not\nperforming "+
		  "as you would expect, logging may explain why.",5,2,
		  Label.LEFT);
		// REMAINDER makes the intro text fill a whole row; the following rows hold two prompt and
		// widget pairs each.
		c.gridwidth=GridBagConstraints.REMAINDER;
		gridbag.setConstraints(prompt,c);
		add(prompt);


		prompt=new LinkLabel("<LoggingDestination|Logging Destination>:",5,2,
			Label.LEFT);
		c.gridwidth=1;
		gridbag.setConstraints(prompt,c);
		add(prompt);
		gridbag.setConstraints(destination,c);
		add(destination);


		prompt=new LinkLabel("<LoggingHostname|Host Name>:",
			10,2,Label.LEFT);
		// The second prompt in a row gets a left inset of 10, which is cleared again before its
		// widget so the inset applies to the prompt only.
		c.insets.left=10;
		c.gridwidth=1;
		gridbag.setConstraints(prompt,c);
		add(prompt);
		c.insets.left=0;
		// This anchor is never reset, so every widget placed after it also anchors to the west.
		c.anchor=GridBagConstraints.WEST;
		c.gridwidth=GridBagConstraints.REMAINDER;
		gridbag.setConstraints(destNameTF,c);
		add(destNameTF);


		prompt=new LinkLabel("<SystemLogging|System>:",5,2,
			Label.LEFT);
		c.gridwidth=1;
		gridbag.setConstraints(prompt,c);
		add(prompt);
		gridbag.setConstraints(systemEvents,c);
		add(systemEvents);

		prompt=new LinkLabel("<PrinterLogging|Printer>:",
			10,2,Label.LEFT);
		c.insets.left=10;
		c.gridwidth=1;
		gridbag.setConstraints(prompt,c);
		add(prompt);
		c.insets.left=0;
		c.gridwidth=GridBagConstraints.REMAINDER;
		gridbag.setConstraints(printerEvents,c);
		add(printerEvents);


		prompt=new LinkLabel("<NetworkLogging|Network>:",5,2,Label.LEFT);
		c.gridwidth=1;
		gridbag.setConstraints(prompt,c);
		add(prompt);
		gridbag.setConstraints(networkEvents,c);
		add(networkEvents);

		prompt=new LinkLabel("<CommandsLogging|Commands>:",
			10,2,Label.LEFT);
		c.insets.left=10;
		c.gridwidth=1;
		gridbag.setConstraints(prompt,c);
		add(prompt);
		c.insets.left=0;
		c.gridwidth=GridBagConstraints.REMAINDER;
		gridbag.setConstraints(commandEvents,c);
		add(commandEvents);


		prompt=new LinkLabel("<ModemLogging|Modem>:",
			10,2,Label.LEFT);
		c.insets.left=10;
		c.gridwidth=1;
		gridbag.setConstraints(prompt,c);
		add(prompt);
		c.insets.left=0;
		c.gridwidth=GridBagConstraints.REMAINDER;
		gridbag.setConstraints(modemEvents,c);
		add(modemEvents);


		prompt=new LinkLabel("<SecurityLogging|Security>:",
			10,2,Label.LEFT);
		c.insets.left=10;
		c.gridwidth=1;
		gridbag.setConstraints(prompt,c);
		add(prompt);
		c.insets.left=0;
		c.gridwidth=GridBagConstraints.REMAINDER;
		gridbag.setConstraints(securityEvents,c);
		add(securityEvents);
		

		Panel debugPanel=new Panel();
		debugPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		prompt=new LinkLabel("Click here to set recommended logging levels:",5,
			2,Label.LEFT);
		debugPanel.add(prompt);
		debugPanel.add(debugBTN);
		c.gridwidth=GridBagConstraints.REMAINDER;
		gridbag.setConstraints(debugPanel,c);
		add(debugPanel);
	}


	/**
	 * Only action events matter here; list and other events are ignored.
	 */
	public void handleUserAction(Event evt) {
		if(evt.id!=Event.ACTION_EVENT) return;
		
		if(evt.target==destination) {
			// The IP, IPX and LAT destinations have indices above DEST_CONSOLE and need a host
			// name, while Disabled and Console do not.
			if(destination.getSelectedIndex()>DEST_CONSOLE)
				destNameTF.setEnabled(true);
			else
				destNameTF.setEnabled(false);
			
			// With logging disabled the level choices are greyed out, but their selections are
			// kept and still written by generateConfiguration.
			if(destination.getSelectedIndex()==DEST_DISABLED) {
				systemEvents.setEnabled(false);
				printerEvents.setEnabled(false);
				networkEvents.setEnabled(false);
				commandEvents.setEnabled(false);
				modemEvents.setEnabled(false);
				securityEvents.setEnabled(false);
			} else {
				systemEvents.setEnabled(true);
				printerEvents.setEnabled(true);
				networkEvents.setEnabled(true);
				commandEvents.setEnabled(true);
				modemEvents.setEnabled(true);
				securityEvents.setEnabled(true);
			}
		}
	}


	public void buttonClicked(Object src,String cmd){

		// Each DEBUG_* value is an item index, 0 meaning "Disabled" and 1 meaning "Enabled", so
		// this leaves System and Commands disabled and the other four enabled.
		if(src==debugBTN) {
			systemEvents.select(DEBUG_SYSTEM);
			printerEvents.select(DEBUG_PRINTER);
			networkEvents.select(DEBUG_NETWORK);
			commandEvents.select(DEBUG_COMMAND);
			modemEvents.select(DEBUG_MODEM);
			securityEvents.select(DEBUG_SECURITY);
		}
	}

	
	public String getDisplayName() {
		return "Logging";
	}
	

	/**
	 * The host name is checked only for the IP, IPX and LAT destinations, with lengths of 1 to 64,
	 * 1 to 15 and 1 to 16 characters. On the first failure an error dialog is shown, the field is
	 * focused with its text selected, and false is returned.
	 */
	public boolean validateInputs() {
		char ipDestOtherChars[]={'.','-'};
		char ipxDestOtherChars[]={'_'};
		char latDestOtherChars[]={'_','$'};

		if(destination.getSelectedIndex()==DEST_IP) {
			if(!TypeSpec.checkType(destNameTF,
			  65568L,
			  ipDestOtherChars,1,64)) {
				TypeSpec.DisplayErrorDialog(window,
					"IP host destination");
				destNameTF.requestFocus();
				destNameTF.selectAll();
				return false;
			}
		} else if(destination.getSelectedIndex()==DEST_IPX) {
			if(!TypeSpec.checkType(destNameTF,
			  5L,
			  ipxDestOtherChars,1,15)) {
				TypeSpec.DisplayErrorDialog(window,
					"NetWare file server name");
				destNameTF.requestFocus();
				destNameTF.selectAll();
				return false;
			}
		} else if(destination.getSelectedIndex()==DEST_LAT) {
			if(!TypeSpec.checkType(destNameTF,
			  5L,
			  latDestOtherChars,1,16)) {
				TypeSpec.DisplayErrorDialog(window,
					"LAT host name");
				destNameTF.requestFocus();
				destNameTF.selectAll();
				return false;
			}
		}

		return true;
	}
	
	
	public void generateConfiguration() {

		String tagVal;
		// The destination kind is stored as a suffix on the host name, so "printhost" becomes
		// "printhost:" for IP, "printhost\" for IPX and "printhost::" for LAT; setDefaults strips
		// the suffix again.
		switch(destination.getSelectedIndex()) {
		  case DEST_DISABLED:
			tagVal=NONE_STR;
			break;
		  case DEST_CONSOLE:
			tagVal=new String("console");
			break;
		  case DEST_IP:
			tagVal=destNameTF.getText()+":";
			break;
		  case DEST_IPX:
			tagVal=destNameTF.getText()+"\\";
			break;
		  case DEST_LAT:
			tagVal=destNameTF.getText()+"::";
			break;
		default:
			Debug.report("FLOW",0,
				"Unknown logging.destination value");
			tagVal=NONE_STR;
			break;
		}

		// The level keys are written even when logging is disabled, keeping the last selections in
		// the configuration.
		server.set("logging.destination",tagVal);
		// getSelectedItem returns the item text, so each level key receives either "Disabled" or
		// "Enabled".
		server.set("logging.system",(systemEvents.getSelectedItem()));
		server.set("logging.printer",(printerEvents.getSelectedItem()));
		server.set("logging.network",(networkEvents.getSelectedItem()));
		server.set("logging.commands",(commandEvents.getSelectedItem()));
		server.set("logging.modem",(modemEvents.getSelectedItem()));
		server.set("logging.security",(securityEvents.getSelectedItem()));
	}

	
	/**
	 * Undoes the encoding done by generateConfiguration. For example "fs\" selects IPX with host
	 * "fs", and "gate::" selects LAT with host "gate".
	 */
	public void setDefaults() {

		// The comparisons below call equalsIgnoreCase on the stored value, so a missing
		// "logging.destination" key would throw instead of being handled.
		destination.setEnabled(true);
		String dest=(String)server.get("logging.destination");
		// Both "NONE" and "Disabled" are read as logging turned off.
		if(dest.equalsIgnoreCase(NONE_STR)||
			dest.equalsIgnoreCase("Disabled")) {
			destination.select(DEST_DISABLED);
			destNameTF.setEnabled(false);
			systemEvents.setEnabled(false);
			printerEvents.setEnabled(false);
			networkEvents.setEnabled(false);
			commandEvents.setEnabled(false);
			modemEvents.setEnabled(false);
			securityEvents.setEnabled(false);
		} else if(dest.equalsIgnoreCase("Console")) {
			destination.select(DEST_CONSOLE);
			destNameTF.setEnabled(false);
		} else if(dest.endsWith("::")) {
			//checked before ":" since a LAT destination also ends in ":"
			destination.select(DEST_LAT);
			destNameTF.setEnabled(true);
			destNameTF.setText(dest.substring(0,dest.length()-2));
		} else if(dest.endsWith(":")) {
			destination.select(DEST_IP);
			destNameTF.setEnabled(true);
			destNameTF.setText(dest.substring(0,dest.length()-1));
		} else if(dest.endsWith("\\")) {
			destination.select(DEST_IPX);
			destNameTF.setEnabled(true);
			destNameTF.setText(dest.substring(0,dest.length()-1));
		} else {
			// An unrecognised destination is reported and the method returns early, so none of the
			// level choices are loaded from the server.
			Debug.report("FLOW",0,"Parsing error for destination: "+
			  dest);
			return;
		}

		String val;
		val=(String)server.get("logging.system");
		setLogLevel(systemEvents,val);

		val=(String)server.get("logging.printer");
		setLogLevel(printerEvents,val);

		val=(String)server.get("logging.network");
		setLogLevel(networkEvents,val);

		val=(String)server.get("logging.commands");
		setLogLevel(commandEvents,val);

		val=(String)server.get("logging.modem");
		setLogLevel(modemEvents,val);

		val=(String)server.get("logging.security");
		setLogLevel(securityEvents,val);
	}


	/**
	 * Any value other than "Disabled", in any letter case, selects "Enabled", so an unknown level
	 * string shows as enabled.
	 */
	private void setLogLevel(JMChoice choice,String value) {

		int logval;

		if(value.equalsIgnoreCase("Disabled")) logval=0;
		else logval=1;
		
		choice.select(logval);
	}
	

	private JMChoice destination;

	private TextField destNameTF;
	private JMChoice systemEvents;
	private JMChoice printerEvents;
	private JMChoice networkEvents;
	private JMChoice commandEvents;
	private JMChoice modemEvents;
	private JMChoice securityEvents;
	private Button debugBTN;
	
	// private data
	static private String NONE_STR="NONE";
	/**
	 * The order of these labels must match the DEST_* indices below, as both layoutPage and the
	 * switch in generateConfiguration depend on it.
	 */
	static private String destList[]={"Logging Disabled","Console","IP Host",
	  "IPX Host","LAT Host"};
	static private final int DEST_DISABLED=0;
	static private final int DEST_CONSOLE=1;
	static private final int DEST_IP=2;
	static private final int DEST_IPX=3;
	static private final int DEST_LAT=4;
	/**
	 * These are item indices in the Disabled/Enabled choices and are used only by the Recommended
	 * Levels button.
	 */
	static private int DEBUG_SYSTEM=0;
	static private int DEBUG_PRINTER=1;
	static private int DEBUG_NETWORK=1;
	static private int DEBUG_COMMAND=0;
	static private int DEBUG_MODEM=1;
	static private int DEBUG_SECURITY=1;
}
