/*
 * Builds a dialog for editing a service: a MaintSRVAdvanced tab set fills the centre, and a row
 * below holds a logo button on the left and Cancel and OK on the right. The dialog registers
 * itself as the buttons' client, so every click arrives in buttonClicked. OK first asks the tabs
 * whether the current tab may be left, then has them generate configuration, sets valid and
 * closes. Cancel clears valid and closes.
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

public class MaintSRVEditDialog 
	extends JMDialog
	implements LogoIconButtonClient
{
	private IconButton logoBTN;
	private IconButton okBTN;
	private IconButton cancelBTN;
	private MaintSRVAdvanced theTabs;
	
	public MaintSRVEditDialog(Script script)
	{
		super(	script.getScriptWindow(), 
				"Edit Service " + script.getMainServer().getItemFromDatabase("SM_serviceName"),
				true, script, script.getApplication(), false, false, 600, 400);
		
		theTabs = new MaintSRVAdvanced(script, false);
		setLayout(new BorderLayout());
		add("Center", theTabs);
		// If an image is missing, the exception is only printed and the button row is not added.
		try
		{
			logoBTN = new LogoIconButton(	script, 
											script.getApplication(), 
											getClass().getName(),
											this);
			cancelBTN = createCancelButton();
			okBTN = createOkButton();
			Component [] left = { logoBTN };
			Component [] right = { cancelBTN, okBTN };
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
		{
			// A rejected tab leaves the dialog open, with valid unchanged and nothing generated.
			if (!theTabs.canLeaveTabPanel())
			{
				return;
			}
			
			theTabs.generateConfiguration();
			valid = true;
			this.close();
		}
		else if (source == cancelBTN)
		{
			valid = false;
			this.close();
		}
	}
	
	public void linkClicked(Object source, String helpTag)
	{
		super.script.showHelp(helpTag);
	}
	
	
	public boolean valid = false;
}
