/*
 * Builds and backs a page of server characteristics: the telnet prompt, inactivity timer, network
 * buffering, an optional serial delay and, on servers with outgoing support, three enable
 * checkboxes. layoutPage creates every field, so setDefaults, validateInputs and
 * generateConfiguration need it to have run first. setDefaults copies values from the server into
 * the fields, validateInputs checks them against the server's type specs, and
 * generateConfiguration writes them back as strings under the same "server.*" keys. The checkbox
 * code in those methods calls hasOutgoing again, so it relies on the server giving the same answer
 * as during layout.
 */
package dorladex.eps;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.DecWithUnitsEntryField;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;

public final class MaintServerCharPage extends Page
{
	private TextField promptTF;
	private TextField networkBufferTF;
	private DecWithUnitsEntryField inactiveTimerEF;
	/**
	 * Stays null when the server's starting serial port number is zero or less; every later use
	 * checks for null first.
	 */
	private DecWithUnitsEntryField serialDelayEF;
	/**
	 * The three checkboxes are created only when hasOutgoing is true, and later methods touch them
	 * only behind the same test.
	 */
	private JMCheckbox broadcastEnableCB;
	private JMCheckbox lockEnableCB;
	private JMCheckbox uucpEnableCB;
	
	public void layoutPage ()
	{
		/*
		 * Create all the components.
		 */
		promptTF = new TextField(16);
		// The inactivity timer field takes its rules from the server's type spec under the same
		// key that is used when validating and saving.
		inactiveTimerEF = new DecWithUnitsEntryField(	super.server.getTypeSpec("server.inactivity timer"), 
														2, 
														"minutes"); 
		networkBufferTF = new TextField(12);
		if (((EPSServer)super.server).getStartingSerialPortNumber() > 0)
		{
			serialDelayEF = new DecWithUnitsEntryField(	super.server.getTypeSpec("server.serial delay"), 
															4, 
															"milliseconds");
		}
		else
			serialDelayEF = null;
		
		/*
		 * Define the layout constraints.
		 */
		GridBagLayout gridbag = new GridBagLayout();
		// One constraints object serves every row: each label gets gridwidth 1 with horizontal
		// fill, then its field gets REMAINDER with no fill, which ends the row, so the page forms
		// two columns.
		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(gridbag);
		c.ipady = 2;
		c.anchor = GridBagConstraints.WEST;
		
		LinkLabel prompt = new LinkLabel("Enter the server's telnet <Prompt|prompt> (See the on-line help for\nspecial character sequences):", 2, 5, Label.LEFT);
		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(prompt, c);
		add(prompt);
		
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(promptTF, c);
		add(promptTF);
		
		prompt = new LinkLabel("Enter the amount of time (in minutes) that a port with in-\nactivity logout enabled can be inactive (<InactiveTimer|inactivity timer>):", 2, 5, Label.LEFT);
		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(prompt, c);
		add(prompt);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(inactiveTimerEF, c);
		add(inactiveTimerEF);
		
		prompt = new LinkLabel("Enter the number of bytes to use for buffering of network\npackets (<NetworkBuffering|network buffering>):", 2, 5, Label.LEFT);

		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(prompt,c);
		add(prompt);
		
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(networkBufferTF, c);
		add(networkBufferTF);
		
		// The serial delay row is added only when its field was created above.
		if (serialDelayEF != null)
		{
			prompt = new LinkLabel("Enter the time in milliseconds for serial data to be buffered\nbefore being forwarded (<SerialDelay|serial delay>):", 2, 5, Label.LEFT);
	
			c.gridwidth = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(prompt,c);
			add(prompt);
			
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(serialDelayEF, c);
			add(serialDelayEF);
		}
		
		// Repeats the hasOutgoing test used by setDefaults and generateConfiguration, so the three
		// checkbox rows exist exactly when those methods touch them.
		if (((EPSServer)super.server).hasOutgoing())
		{
			broadcastEnableCB = new JMCheckbox();
			lockEnableCB = new JMCheckbox();
			uucpEnableCB = new JMCheckbox();
			
			prompt = new LinkLabel("Enable <ServerBroadcast|broadcasting> among the ports. This overrides any\nexisting broadcasting enabling on the ports:", 2, 5, Label.LEFT);
			c.gridwidth = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(prompt, c);
			add(prompt);
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(broadcastEnableCB, c);
			add(broadcastEnableCB);
			
			prompt = new LinkLabel("Enable allowing users to <ServerLock|lock> their ports:", 2, 5, Label.LEFT);
			c.gridwidth = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(prompt, c);
			add(prompt);
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(lockEnableCB, c);
			add(lockEnableCB);
			
			prompt = new LinkLabel("Enable a listener for TCP port 540 (<ServerUUCP|UUCP>). If enabled, logins\non this port will be connected to service \"UUCP\" if it exists:", 2, 5, Label.LEFT);
			c.gridwidth = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(prompt, c);
			add(prompt);
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(uucpEnableCB, c);
			add(uucpEnableCB);
		}
	}
	
	public String getDisplayName ()
	{
		return "";
	}
	
	/**
	 * Checks fields in page order and stops at the first failure, showing an error that names that
	 * field, moving focus to it and returning false.
	 */
	public boolean validateInputs()
	{
		if (!super.server.getTypeSpec("server.prompt").check(promptTF))
		{
			TypeSpec.DisplayErrorDialog(window, "server prompt");
			promptTF.requestFocus();
			promptTF.selectAll();
			return false;
		}
		
		if (!super.server.getTypeSpec("server.inactivity timer").check(inactiveTimerEF))
		{
			TypeSpec.DisplayErrorDialog(window, "inactivity timer");
			inactiveTimerEF.requestFocus();
			return false;
		}
		
		if (!super.server.getTypeSpec("server.buffering").check(networkBufferTF))
		{
			TypeSpec.DisplayErrorDialog(window, "network buffering");
			networkBufferTF.requestFocus();
			networkBufferTF.selectAll();
			return false;
		}
		
		// The null test comes first, so the server's type spec is not consulted when there is no
		// serial delay field.
		if ((serialDelayEF != null) &&
			!super.server.getTypeSpec("server.serial delay").check(serialDelayEF))
		{
			TypeSpec.DisplayErrorDialog(window, "serial delay");
			serialDelayEF.requestFocus();
			return false;
		}
		
		// Beyond the type spec, the delay must be a multiple of 10: 30 gives remainder 0 and
		// passes, while 25 gives remainder 5 and is rejected.
		if (serialDelayEF != null)
		{
			int serialDelay = Integer.parseInt(serialDelayEF.getText());
			if ((serialDelay % 10) != 0)
			{
				ButtonDialog.Report(window, "Serial Delay Entry Error", "The serial delay value must be a multiple of 10.\nPlease check your entry and try again.");
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Field text is stored as typed; the checkboxes become the strings "Enabled" or "Disabled".
	 */
	public void generateConfiguration()
	{
		super.server.set("server.prompt", promptTF.getText());
		super.server.set("server.inactivity timer", inactiveTimerEF.getText());
		super.server.set("server.buffering", networkBufferTF.getText());
		if (serialDelayEF != null)
			super.server.set("server.serial delay", serialDelayEF.getText());
		
		if (((EPSServer)super.server).hasOutgoing())
		{
			super.server.set("server.broadcast", broadcastEnableCB.getState() ?	"Enabled" : "Disabled");
			super.server.set("server.lock", lockEnableCB.getState() ?	"Enabled" : "Disabled");
			super.server.set("server.uucp", uucpEnableCB.getState() ?	"Enabled" : "Disabled");
		}
	}
	
	/**
	 * Each server value is cast to String. A checkbox is ticked only when its value equals
	 * "Enabled" ignoring case, so any other text leaves it clear.
	 */
	public void setDefaults()
	{
		promptTF.setText((String)super.server.get("server.prompt"));
		inactiveTimerEF.setText((String)super.server.get("server.inactivity timer"));
		networkBufferTF.setText((String)super.server.get("server.buffering"));
		if (serialDelayEF != null)
			serialDelayEF.setText((String)super.server.get("server.serial delay"));
		
		if (((EPSServer)super.server).hasOutgoing())
		{
			broadcastEnableCB.setState(((String)super.server.get("server.broadcast")).equalsIgnoreCase("Enabled"));
			lockEnableCB.setState(((String)super.server.get("server.lock")).equalsIgnoreCase("Enabled"));
			uucpEnableCB.setState(((String)super.server.get("server.uucp")).equalsIgnoreCase("Enabled"));
		}
	}
}
