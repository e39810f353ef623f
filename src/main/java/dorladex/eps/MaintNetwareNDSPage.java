/*
 * Builds a maintenance page that collects the NetWare NDS context and tree and, when NDS is not
 * pre-licensed, a license string. layoutPage picks its prompts from hasNDSPreLicensed and the
 * NDSIsLicensed database item, and setDefaults fills context and tree from the server.
 * validateInputs checks each field against its server TypeSpec, and generateConfiguration writes
 * context and tree back and may license NDS. The validRegister flag, set by the License NDS
 * button, carries a successful dialog registration through both later steps.
 */
package dorladex.eps;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.eps.server.NetwareNDSCN;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;

/**
 * MaintNetwareNDSPage will configure the NDS directory services
 */
public final class MaintNetwareNDSPage extends GBRelativePage {
	/**
	 * Set only by the License NDS dialog; when true, validateInputs skips validateLicense and
	 * generateConfiguration licenses NDS without checking the field text.
	 */
	private boolean validRegister;
	private Button ndsLicenseButton;
	private Label ndsLicenseLB;
	private TextField ndsContextTF;
	private TextField ndsTreeTF;
	private TextField ndsLicenseTF;

	public void layoutPage() {
		String prodName = server.getProductName();

		ndsContextTF = new TextField(40);
		ndsTreeTF = new TextField(40);
		// Created here so validateInputs and generateConfiguration always have a non-null field;
		// it is replaced by a 16-column masked field only when the license row is laid out below.
		ndsLicenseTF = new TextField(10);

		c.insets.left = 0;
		c.insets.bottom = 2;

		if (((EPSServer)server).hasNDSPreLicensed()) {
			addLinePrompt(new StringBuffer(
			    "<NDS|NetWare Directory Services (NDS)> is pre-licensed on this ")
			    .append(prodName).append(", \n").append(
			    "please enter the context and tree to use:").toString(), 0);
		} else {
			addLinePrompt(new StringBuffer(
			    "If you want to use <NDS|NetWare Directory Services (NDS)> on this ")
			    .append(prodName).append(", you\nwill need to license it ")
			    .append("(free of charge) and enter the context and tree to use:")
			    .toString(), 0);
		}

		c.insets.left = 10;
		c.insets.bottom = 0;

		addLeftPrompt("<NDSContext|NDS Context>:");
		addRightComponent(ndsContextTF);
		addLeftPrompt("<NDSTree|NDS Tree>:");
		addRightComponent(ndsTreeTF);

		server.get("netware.nds.context");

		// The license row is added only when the database item is exactly "No"; any other value
		// leaves it out.
		if (server.getItemFromDatabase("NDSIsLicensed").equals("No")) {
			addLinePrompt(new LinkLabel(
			    new StringBuffer("In order to use NDS on this ")
			    .append(prodName).append(" you need to register ")
			    .append("with ").append(Script.getCompanyName())
			    .append(".\nIf you ").append("already have an NDS license string for this ")
			    .append(
			    "product, please\nenter it in the field below.").append(
			    "Otherwise click 'License NDS'.").toString(), 0, 0, Label.LEFT));

			Panel ndsPanel = new Panel();

			ndsLicenseLB = new Label("NDS License:");
			ndsLicenseTF = new TextField(16);
			ndsLicenseTF.setEchoCharacter('*');
			ndsLicenseButton = new Button("License NDS...");

			ndsPanel.add(ndsLicenseLB);
			ndsPanel.add(ndsLicenseTF);
			ndsPanel.add(ndsLicenseButton);

			addLineComponent(ndsPanel, GridBagConstraints.CENTER);
		}
	}

	public void buttonClicked(Object target, String arg) {
		if (target == ndsLicenseButton) {
			validRegister = NDSRegisterDialog.register(script);

			// A cancelled or failed registration leaves the field as the user typed it.
			if (validRegister == true) {
				ndsLicenseTF.setText(NetwareNDSCN.__getValidator());
			}
		}
	}

	public boolean maintInitSuccessful() {
		return MaintNetwareGeneralPage.checkNetware(script);
	}

	public String getDisplayName() {
		return "NetWare NDS Setup";
	}

	public boolean validateInputs() {
		if (!server.getTypeSpec("netware.nds.context").check(ndsContextTF)) {
			TypeSpec.DisplayErrorDialog(window, "NDS context");
			ndsContextTF.requestFocus();
			ndsContextTF.selectAll();
			return false;
		}

		if (!server.getTypeSpec("netware.nds.tree").check(ndsTreeTF)) {
			TypeSpec.DisplayErrorDialog(window, "NDS tree");
			ndsTreeTF.requestFocus();
			ndsTreeTF.selectAll();
			return false;
		}

		// License checks run only when NDS is not pre-licensed, matching the prompt chosen in
		// layoutPage.
		if (!((EPSServer)server).hasNDSPreLicensed()) {
			if (!server.getTypeSpec("netware.nds.license").check(ndsLicenseTF)) {
				TypeSpec.DisplayErrorDialog(window, "NDS license");
				ndsLicenseTF.requestFocus();
				ndsLicenseTF.selectAll();
				return false;
			}

			// An empty license string passes, which is how the user declines NDS; a non-empty
			// string must pass validateLicense unless the dialog already registered.
			if ((validRegister == false) && (ndsLicenseTF.getText().length() > 0)) {
				if (!NetwareNDSCN.validateLicense(ndsLicenseTF.getText())) {
					ButtonDialog.Report(script.getScriptWindow(),
					    "NDS License String Error",
					    "The license string entered is incorrect. If you do not wish to license NDS\non this product, please clear the license string field.");
					ndsLicenseTF.requestFocus();
					ndsLicenseTF.selectAll();
					return false;
				}
			}
		}
		return true;
	}

	public void generateConfiguration() {
		/*
		 * Write out all the information in this page to the database.
		 */
		String val = ndsContextTF.getText();

		server.set("netware.nds.context", val);

		val = ndsTreeTF.getText();

		server.set("netware.nds.tree", val);

		// Context and tree are saved in every case; licensing happens only after a dialog
		// registration or when the typed string validates.
		if (!((EPSServer)server).hasNDSPreLicensed()) {
			if ((validRegister)
			    || (NetwareNDSCN.validateLicense(ndsLicenseTF.getText()))) {
				NetwareNDSCN.licenseNDS(server);
			}
		}
	}

	public void setDefaults() {
		ndsContextTF.setText((String) server.get("netware.nds.context"));
		ndsTreeTF.setText((String) server.get("netware.nds.tree"));
	}
}
