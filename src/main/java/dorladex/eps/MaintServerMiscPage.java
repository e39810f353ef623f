/*
 * Builds and backs a page of miscellaneous server settings: the privileged password retry limit,
 * the retransmit limit, rlogin, which incoming connections are allowed and, on servers with
 * outgoing support, a per-port session limit with a None checkbox. layoutPage creates the fields
 * that setDefaults, validateInputs, generateConfiguration and handleUserAction use, so it must run
 * first. Values move between the fields and the server's "server.*" keys as strings. Checkboxes
 * are stored as "Enabled" or "Disabled", and the choice and the None box are translated to fixed
 * keywords.
 */
package dorladex.eps;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;

public final class MaintServerMiscPage extends Page
{
	private TextField passwordLimitTF;
	private TextField retransLimitTF;
	private JMCheckbox rloginCB;
	private JMChoice incomingCH;
	/**
	 * This field, sessionLimitTF and sessionLimitPanel are created only when hasOutgoing is true.
	 * Other methods touch them only when hasOutgoing is true or, in handleUserAction, when the
	 * event came from this checkbox.
	 */
	private JMCheckbox sessionLimitNoneCB;
	private TextField sessionLimitTF;
	private Panel sessionLimitPanel;
	
	public void layoutPage ()
	{
		/*
		 * Create all the components.
		 */
		passwordLimitTF = new TextField(12);
		retransLimitTF = new TextField(12);
		rloginCB = new JMCheckbox("Enable <Rlogin|rlogin> connections to this " + super.server.getProductName() +
										" as well\nas connections from it to remote TCP/IP hosts.:");
		// The item order fixes the index mapping used in generateConfiguration and setDefaults: 0
		// none, 1 lat, 2 telnet, 3 both.
		incomingCH = new JMChoice();
		incomingCH.addItem("neither allowed");
		incomingCH.addItem("incoming LAT allowed");
		incomingCH.addItem("incoming Telnet allowed");
		incomingCH.addItem("both LAT and Telnet allowed");
		
		/*
		 * Define the layout constraints.
		 */
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		this.setLayout(gridbag);
		c.ipady = 2;
		c.anchor = GridBagConstraints.WEST;
		
		LinkLabel prompt = new LinkLabel("Enter the number of times a user can fail to enter the priv-\nileged password before being logged out (<PasswordLimit|password limit>):", 2, 5, Label.LEFT);
		c.gridwidth = 1;
		gridbag.setConstraints(prompt, c);
		c.fill = GridBagConstraints.HORIZONTAL;
		add(prompt);
		
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(passwordLimitTF, c);
		add(passwordLimitTF);
		
		prompt = new LinkLabel("Enter the number of times that a packet can be retrans-\nmitted if it is not acknowledged (<RetransLimit|retransmit limit>):", 2, 5, Label.LEFT);
		c.gridwidth = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		gridbag.setConstraints(prompt, c);
		add(prompt);
		
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(retransLimitTF, c);
		add(retransLimitTF);
		
		
		// The rlogin checkbox carries its own label text and takes a whole row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(rloginCB, c);
		add(rloginCB);
		
		// Label and choice share one Panel, so they sit together in a single cell that spans the
		// row.
		Panel incomingPanel = new Panel();
		prompt = new LinkLabel("<IncomingConnects|Incoming connections> allowed:", 2, 5, Label.LEFT);
		incomingPanel.add(prompt); 
		incomingPanel.add(incomingCH);
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(incomingPanel, c);
		add(incomingPanel);
		
		if (((EPSServer)super.server).hasOutgoing())
		{
			sessionLimitTF = new TextField(4);
			sessionLimitNoneCB = new JMCheckbox("None");
			sessionLimitPanel = new Panel();
			// The text field and the None checkbox sit side by side in one panel placed as a
			// single cell.
			sessionLimitPanel.add(sessionLimitTF);
			sessionLimitPanel.add(sessionLimitNoneCB);
			
			prompt = new LinkLabel("Enter the maximum number of active sessions allowed per port.\nThis number overrides any local port's <SessionLimit|session limit>:", 2, 5, Label.LEFT);
			c.gridwidth = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			gridbag.setConstraints(prompt, c);
			add(prompt);
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.fill = GridBagConstraints.NONE;
			gridbag.setConstraints(sessionLimitPanel, c);
			add(sessionLimitPanel);
		}
	}
	
	public String getDisplayName ()
	{
		return "";
	}
	
	/**
	 * Ticking None disables the session limit field, and clearing it enables the field again;
	 * other events are ignored.
	 */
	public void handleUserAction(java.awt.Event e)
	{
		if ((e.id == Event.ACTION_EVENT) && (e.target == sessionLimitNoneCB))
		{
			sessionLimitTF.setEnabled(!sessionLimitNoneCB.getState());
		}
	}
	
	public boolean validateInputs()
	{
		// The password limit is checked against the type spec named "server.retry limit", the same
		// key it is saved under.
		if (!super.server.getTypeSpec("server.retry limit").check(passwordLimitTF))
		{
			TypeSpec.DisplayErrorDialog(window, "privileged password retry limit");
			passwordLimitTF.requestFocus();
			passwordLimitTF.selectAll();
			return false;
		}
		
		if (!super.server.getTypeSpec("server.retransmit limit").check(retransLimitTF))
		{
			TypeSpec.DisplayErrorDialog(window, "retransmit limit");
			retransLimitTF.requestFocus();
			retransLimitTF.selectAll();
			return false;
		}
		
		// Short-circuiting skips the session limit check when the page has no such fields or None
		// is ticked, since the field is then ignored on save.
		if (((EPSServer)super.server).hasOutgoing() &&
			!sessionLimitNoneCB.getState() &&
			!super.server.getTypeSpec("server.session limit").check(sessionLimitTF))
		{
			TypeSpec.DisplayErrorDialog(window, "session limit");
			sessionLimitTF.requestFocus();
			return false;
		}
		
		return true;
	}
	
	public void generateConfiguration()
	{
		super.server.set("server.retry limit", passwordLimitTF.getText());
		super.server.set("server.retransmit limit", retransLimitTF.getText());
		super.server.set("server.rlogin", rloginCB.getState() ? "Enabled" : "Disabled");
		String inc;
		// Any index other than 0, 1 or 2 is stored as "both".
		if (incomingCH.getSelectedIndex() == 0)
			inc = "none";
		else if (incomingCH.getSelectedIndex() == 1)
			inc = "lat";
		else if (incomingCH.getSelectedIndex() == 2)
			inc = "telnet";
		else
			inc = "both";
		super.server.set("server.incoming", inc);
		if (((EPSServer)super.server).hasOutgoing())
		{
			// With None ticked, the literal "none" is stored and the text field's contents are
			// discarded.
			if (sessionLimitNoneCB.getState())
				super.server.set("server.session limit", "none");
			else
				super.server.set("server.session limit", sessionLimitTF.getText());
		}
	}
	
	public void setDefaults()
	{
		passwordLimitTF.setText((String)super.server.get("server.retry limit"));
		retransLimitTF.setText((String)super.server.get("server.retransmit limit"));
		rloginCB.setState(((String)super.server.get("server.rlogin")).equalsIgnoreCase("Enabled"));
		String incoming = (String)super.server.get("server.incoming");
		// Matching ignores case; any value that is not none, lat or telnet selects item 3, both.
		if (incoming.equalsIgnoreCase("none"))
			incomingCH.select(0);
		else if (incoming.equalsIgnoreCase("lat"))
			incomingCH.select(1);
		else if (incoming.equalsIgnoreCase("telnet"))
			incomingCH.select(2);
		else
			incomingCH.select(3);
		if (((EPSServer)super.server).hasOutgoing())
		{
			String sessionLimit = (String)super.server.get("server.session limit");
			// Mirrors handleUserAction: "none" ticks the box and empties and disables the field,
			// while any other value is shown and left editable.
			if (sessionLimit.equalsIgnoreCase("none"))
			{
				sessionLimitTF.setText("");
				sessionLimitTF.setEnabled(false);
				sessionLimitNoneCB.setState(true);
			}
			else
			{
				sessionLimitTF.setText(sessionLimit);
				sessionLimitTF.setEnabled(true);
				sessionLimitNoneCB.setState(false);
			}
		}
	}
}
