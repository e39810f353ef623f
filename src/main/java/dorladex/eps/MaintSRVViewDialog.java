/*
 * Builds a dialog that shows a service in a MaintSRVAdvanced tab set created with its flag set to
 * true, with a logo button and a lone OK button below. Clicks reach buttonClicked because the
 * dialog is the buttons' client. OK just closes, with no tab check and no configuration generated.
 */
package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.Component;

import dorladex.dorladex.ButtonPanel;
import dorladex.dorladex.Debug;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LogoIconButton;
import dorladex.dorladex.LogoIconButtonClient;
import dorladex.dorladex.NoSuchImageException;
import dorladex.dorladex.Script;

public class MaintSRVViewDialog 
	extends JMDialog
	implements LogoIconButtonClient
{
	private IconButton logoBTN;
	private IconButton okBTN;
	private MaintSRVAdvanced theTabs;
	/**
	 * Kept here because linkClicked reads this field to show help.
	 */
	private Script script;
	
	public MaintSRVViewDialog(Script script)
	{
		super(	script.getScriptWindow(), 
					"View Default Service " + script.getMainServer().getItemFromDatabase("SM_serviceName"),
					true, script, script.getApplication(), false, false, 600, 400);
		
		theTabs = new MaintSRVAdvanced(script, true);
		setLayout(new BorderLayout());
		this.script = script;
		add("Center", theTabs);
		try
		{
			logoBTN = new LogoIconButton(	script, 
											script.getApplication(), 
											getClass().getName(),
											this);
			okBTN = createOkButton();
			Component [] left = { logoBTN };
			Component [] right = {  okBTN };
			ButtonPanel south = new ButtonPanel(true, left, right);
			add("South", south);
		}
		catch (NoSuchImageException e)
		{
			Debug.printStackTrace(e);
		}
	}
	
	public String getLocationString ()
	{
		// Combines the dialog's class name with the class of the tab page now shown, in the form
		// "Dialog (Page)".
		return getClass().getName() + " (" + theTabs.getCurrentPage().getClass().getName() + ")";
	}
	
	/* overrides */
	public void addNotify ()
	{
		super.addNotify();
	}
	
	/* LogoIconButtonClient interface */
	public void buttonClicked(Object source, String appName)
	{
		if (source == okBTN)
			this.close();
	}
	
	public void linkClicked(Object source, String helpTag)
	{
		script.showHelp(helpTag);
	}
	
	
	/**
	 * Nothing in this class sets it, so it stays false.
	 */
	public boolean valid = false;
}
