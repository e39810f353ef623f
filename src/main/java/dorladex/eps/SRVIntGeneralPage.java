package dorladex.eps;

import java.awt.GridBagConstraints;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;

/** Page to gather initial information for setting up a
 * service. 
 */
public final class SRVIntGeneralPage
	extends GBRelativePage {

	//--------------------------------------------------------
	// fields

	private TextField nameTF;
	/**
	 * atCB and lmCB are created only when the product reports AppleTalk or LanManager, so every
	 * use must sit behind hasAT or hasLM or it meets a null field.
	 */
	private JMCheckbox atCB;
	private JMCheckbox latCB;
	private JMCheckbox lmCB;
	private JMCheckbox nwCB;

	/** Does the product have AppleTalk? */
	private boolean hasAT;
	/** Does the product have LanManager? */
	private boolean hasLM;

	//--------------------------------------------------------
	// methods

	/** Layout all the widgets to display the Page correctly */
	public void layoutPage() {
		server.getProductName();
		// This page works only on an EPSServer; the cast throws ClassCastException on any other
		// server type.
		EPSServer s = (EPSServer) server;
		hasAT = s.hasAppleTalk();
		hasLM = s.hasLanManager();

		//
		// Widget creation
		//
		nameTF = new TextField(20);
		// The set of checkboxes built here must match the guards in the layout,
		// generateConfiguration and setDefaults below.
		if (hasAT) {
		    atCB = new JMCheckbox("<AppleTalk|AppleTalk>");
		}
		nwCB = new JMCheckbox("<Netware|NetWare>");
		if (hasLM) {
			lmCB = new JMCheckbox("<LanManager|LanManager>");
		}
		latCB = new JMCheckbox("<LAT|LAT>");

		//
		// Widget layout
		//
		c.ipady = 2;
		addLinePrompt("Enter a <ServiceName|name> for the new service:", 
			10);
		addLineComponent(nameTF, GridBagConstraints.WEST);
		addLinePrompt
(		"Select which protocols you want this service to support.\n" +
		 "Note that the <TCPIP|TCP/IP> protocol is always enabled by default:\n",
			10);
		if (hasAT) {
		    addLineComponent(atCB, GridBagConstraints.WEST);
		}
		addLineComponent(nwCB, GridBagConstraints.WEST);
		if (hasLM) {
			addLineComponent(lmCB, GridBagConstraints.WEST);
		}
		addLineComponent(latCB, GridBagConstraints.WEST);

	}

	//--------------------------------------------------------
	/** Get the name of this page */
	public String getDisplayName() {
		return "Service Name/Protocol Setup";
	}

	//--------------------------------------------------------
	/** Indicate which Page the user should see next */
	public Page nextPage() {
		// SRVLAT is read by SRVIntServiceAdv to decide whether to add the LAT tab, and
		// SRVServiceName is read by the LAT and Ports pages to build their "service.<name>." keys.
		server.addItemToDatabase(
			"SRVLAT",
			latCB.getState() ? "Enabled" : "Disabled");
		server.addItemToDatabase(
			"SRVServiceName",
			nameTF.getText());
		return getPage("SRVIntServicePage");
	}

	//--------------------------------------------------------
	/** Make sure all the fields are valid */
	public boolean validateInputs() {

		// The service name should be valid
		if (!server
			.getTypeSpec("service")
			.check(nameTF)) {
			TypeSpec.DisplayErrorDialog(
				window,
				"service name");
			nameTF.requestFocus();
			nameTF.selectAll();
			return false;
		}

		return true;
	}

	//--------------------------------------------------------
	/** Generate the configuration and make any other arrangements
	 * necessary to add the configuration to the server's
	 * transactions. */
	public void generateConfiguration() {
		final String pname = getClass().getName();
		// The service name is stored again here so later pages see the final text even if it
		// changed after nextPage ran.
		final String serviceName = nameTF.getText();

		// Remember the service name
		server.addItemToDatabase("SRVServiceName", serviceName);

		server.addSummaryHeader(0, "General Settings", pname);

		// The returned summary index ties this summary line to the name field through the focus
		// action.
		int nameIdx = server.addSummaryValue(1, "Service Name", serviceName, pname);
		server.addFocusAction(nameIdx, nameTF);

		// Summary levels nest: 0 is the page header, 1 sits under it and 2 holds the per-protocol
		// values.
		server.addSummaryHeader(1, "Protocols", pname);
		String val;
		if (hasAT) {
    		val = atCB.getState() ? "Enabled" : "Disabled";
    		// For a service named PRN this writes "service.PRN.appletalk" as "Enabled" or
    		// "Disabled".
    		server.set("service." + serviceName + ".appletalk", val);
    		server.addSummaryValue(2, "AppleTalk", val, pname);
		}

		// NetWare and LAT are always offered, so their keys are written on every product.
		val = nwCB.getState() ? "Enabled" : "Disabled";
		server.set("service." + serviceName + ".netware", val);
		server.addSummaryValue(2, "NetWare", val, pname);

		if (hasLM) {
			val = lmCB.getState() ? "Enabled" : "Disabled";
			server.set(
				"service." + serviceName + ".lanmanager",
				val);
			server.addSummaryValue(2, "LAN Manager", val, pname);
		}

		val = latCB.getState() ? "Enabled" : "Disabled";
		server.set("service." + serviceName + ".lat", val);
		server.addSummaryValue(2, "LAT", val, pname);
	}

	//--------------------------------------------------------
	/** Set the page to its defaults */
	public void setDefaults() {
		// Reset all the checkboxes
		if (hasAT) atCB.setState(false);
		// The service name field is left as is; only the protocol choices are reset.
		if (hasLM) lmCB.setState(false);
		latCB.setState(false);
		nwCB.setState(false);
	}

} // SRVIntGeneralPage

// end of file
