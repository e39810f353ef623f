/*
 * Edits the NetWare print server setting through a text field paired with a None checkbox.
 * Checking None disables the field, skips its TypeSpec check and makes generateConfiguration store
 * "NONE". setDefaults maps a stored "none" in any case back to the checked state.
 */
package dorladex.eps;

import java.awt.Checkbox;
import java.awt.Event;
import java.awt.TextField;

import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.TypeSpec;

public class MaintNetwarePSPage extends GBRelativePage {
	private Checkbox printServerNoneCB;
	private TextField printServerTF;

	public void layoutPage() {
		/*
		 * Create and include the objects in the page
		 */
		printServerTF = new TextField(25);
		printServerNoneCB = new Checkbox("None");

		LinkLabel prompt = new LinkLabel(
		    "Set the NetWare <PrintServer|print server> VAP/NLM which is\n"
		    + "running on the NetWare file server.", 0, 2, 5);

		addLinePrompt(prompt);

		// The print server field in the center, the None checkbox to its right
		addCenterComponent(printServerTF);
		addRightComponent(printServerNoneCB);
	}

	public String getDisplayName() {
		// Not included as a displayable page
		return "";
	}

	public boolean validateInputs() {
		// The disabled field is not validated while None is checked.
		if (!printServerNoneCB.getState()) {
			if (!server.getTypeSpec("netware.printserver").check(printServerTF)) {
				TypeSpec.DisplayErrorDialog(window, "print server");
				printServerTF.requestFocus();
				printServerTF.selectAll();
				return false;
			}
		}

		return true;
	}

	public void handleUserAction(Event evt) {
		if ((evt.id == Event.ACTION_EVENT) && (evt.target == printServerNoneCB)) {
			// For a Checkbox action event the AWT 1.0 event carries the new state as a Boolean in
			// evt.arg; the field is enabled exactly when None is cleared.
			boolean newState = ((Boolean) evt.arg).booleanValue();

			if (newState) {
				printServerTF.setEnabled(false);
			} else {
				printServerTF.setEnabled(true);
			}
		}
	}

	public void generateConfiguration() {
		if (!printServerNoneCB.getState()) {
			server.set("netware.printserver", printServerTF.getText());
		} else {
			server.set("netware.printserver", "NONE");
		}
	}

	public void setDefaults() {
		// First we will check the value in the printserver
		String pserver = (String) server.get("netware.printserver");

		// The field is cleared so that unchecking None later starts from an empty name rather than
		// the stored "NONE".
		if (pserver.equalsIgnoreCase("none")) {
			printServerTF.setText("");
			printServerTF.setEnabled(false);
			printServerNoneCB.setState(true);
		} else {
			printServerTF.setText(pserver);
			printServerTF.setEnabled(true);
			printServerNoneCB.setState(false);
		}
	}
}
