/*
 * Collects the LAT identity and LAT password for the service named earlier in the wizard, and lets
 * a checkbox replace either one with "NONE". layoutPage must run before the other methods, because
 * it creates the widgets they read. validateInputs checks each field against a server type spec
 * unless that field's none box is checked. generateConfiguration writes both values under
 * "service.<name>." and adds summary entries with the password masked. setDefaults restores only
 * the identity from the server.
 */
package dorladex.eps;

import java.awt.Event;
import java.awt.TextField;

import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.NoSuchKeyNodeError;

/** LAT section of service advanced characteristics */

public final class SRVIntLATAdvPage
	extends GBRelativePage {

	//--------------------------------------------------------
	// members

	private TextField latIdentTF;
	private TextField latPasswordTF;
	/**
	 * Checking a none box disables its text field (see handleUserAction), and the value written
	 * becomes "NONE" instead of the field text.
	 */
	private JMCheckbox latIdentNoneCB;
	private JMCheckbox latPasswordNoneCB;

	//--------------------------------------------------------
	// methods

	/** Set up the current screen for display.
	 */
	public void layoutPage() {
		latIdentTF = new TextField(30);
		latIdentNoneCB = new JMCheckbox("none");
		latPasswordTF = new TextField(20);
		// The echo character keeps the typed password hidden on screen.
		latPasswordTF.setEchoChar('*');
		latPasswordNoneCB = new JMCheckbox("none");

		c.ipady = 2;
		addLinePrompt(
			"Enter the <LATIdentity|LAT identity> and enable "
				+ "or disable the <LATPassword|LAT password>\n"
				+ "characteristic below:",
			10);
		addLeftPrompt("Enter the LAT identity:");
		addCenterComponent(latIdentTF);
		addRightComponent(latIdentNoneCB);

		addLeftPrompt("Enter the LAT password:");
		addCenterComponent(latPasswordTF);
		addRightComponent(latPasswordNoneCB);
	}

	//--------------------------------------------------------
	/** Respond to user actions */
	public void handleUserAction(Event evt) {
		if (evt.id == Event.ACTION_EVENT) {
			if (evt.target == latIdentNoneCB) {
				// The field is enabled exactly when its none box is unchecked.
				latIdentTF.setEnabled(!latIdentNoneCB.getState());
			} else if (evt.target == latPasswordNoneCB) {
				latPasswordTF.setEnabled(
					!latPasswordNoneCB.getState());
			}
		}
	}

	//--------------------------------------------------------
	/** Check the entered values */
	public boolean validateInputs() {
		// Check the ID
		if (!latIdentNoneCB.getState()
			&& !server
				.getTypeSpec("service.identification")
				.check(latIdentTF)) {
			TypeSpec.DisplayErrorDialog(
				window,
				"service identification");
			latIdentTF.requestFocus();
			latIdentTF.selectAll();
			return false;
		}

		// Check the password
		if (!latPasswordNoneCB.getState()) {
			// An empty password skips the type check, so a blank password passes validation and is
			// later written as an empty string.
			String val = latPasswordTF.getText();
			if (val.length() > 0
				&& !server
					.getTypeSpec("service.password")
					.check(val)) {
				TypeSpec.DisplayErrorDialog(
					window,
					"service password");
				latPasswordTF.requestFocus();
				latPasswordTF.selectAll();
				return false;
			}
		}

		return true;
	}

	/** Generate configuration and copy it into our records */
	public void generateConfiguration() {
		final String pname = getClass().getName();
		// The name is read back from the database item stored by the general page. For example,
		// "print1" yields the keys "service.print1.identification" and "service.print1.password".
		final String serviceName =
			server.getItemFromDatabase("SRVServiceName");
		final String base = "service." + serviceName + ".";

		String val;

		//
		// LAT IDENTIFICATION
		//
		server.addSummaryHeader(0, "Advanced LAT Characteristics", pname);

		if (latIdentNoneCB.getState()) {
			val = "NONE";
		} else {
			val = latIdentTF.getText();
		}
		server.set(base + "identification", val);

		int idx =
			server.addSummaryValue(
				1,
				"LAT Identification",
				val,
				pname);
		server.addFocusAction(idx, latIdentTF);

		//
		// LAT PASSWORD
		//
		if (latPasswordNoneCB.getState()) {
			val = "NONE";
		} else {
			val = latPasswordTF.getText();
		}
		server.set(base + "password", val);

		// The summary shows a fixed placeholder instead of the password, although the real value
		// has already been set above.
		idx =
			server.addSummaryValue(
				1,
				"LAT Password",
				"< Not displayed >",
				pname);
		server.addFocusAction(idx, latPasswordTF);
	}

	/** Set the values to the defaults */
	public void setDefaults() {
		final String serviceName =
			server.getItemFromDatabase("SRVServiceName");
		String base = "service." + serviceName + ".";

		// A missing identification key raises NoSuchKeyNodeError, which is caught here, leaving
		// the controls as they were. The password controls are never restored from the server.
		try {
			// Set the identification
			String str = (String) server.get(base + "identification");

			// The comparison ignores case, so the "NONE" written by generateConfiguration checks
			// the box again when the page is revisited.
			if (str.equalsIgnoreCase("none")) {
				latIdentNoneCB.setState(true);
				latIdentTF.setEnabled(false);
			} else {
				latIdentNoneCB.setState(false);
				latIdentTF.setText(str);
				latIdentTF.setEnabled(true);
			}
		} catch (NoSuchKeyNodeError e) {
		/* Okay if we don't find this */ }
	}

	/** Return the displayable name of this page */
	public String getDisplayName() {
		return "LAT Characteristics";
	}

} // SRVIntLATAdvPage

// end of file
