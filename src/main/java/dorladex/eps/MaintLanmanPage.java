package dorladex.eps;

import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.Page;

public final class MaintLanmanPage extends Page {

	public void layoutPage() {
		enableCB=new JMCheckbox("Enable the <LanManager|LanManager> protocol on this "+server.getProductName()+".");
		add(enableCB);
	}


  //return the window title to use for the page
	public String getDisplayName() {
		return "LanManager Protocol";
	}

	
	//validate any managed instance data
	public boolean validateInputs() {
		return true;
	}


	//write configuration changes to the server
	//configuration database
	public void generateConfiguration() {
		// Written as "Enabled" or "Disabled". setDefaults compares case-insensitively, so any
		// other stored value shows as unchecked.
		server.set("lanmanager.protocol",enableCB.getState()?"Enabled":
			"Disabled");
	}


	//fill UI elements with data from the server
	//configuration database.
	public void setDefaults() {	
		enableCB.setState(((String)(server.get("lanmanager.protocol"))).equalsIgnoreCase(
			"Enabled"));
	}


	//INSTANCE DATA	
	private JMCheckbox enableCB;
}
