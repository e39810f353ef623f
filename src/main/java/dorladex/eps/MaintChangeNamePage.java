/*
 * Edits the server's name. layoutPage creates the text field the other methods use, so it runs
 * first. setDefaults fills the field from "server.name", validateInputs checks it against that
 * key's type spec, and generateConfiguration writes the text back.
 */
package dorladex.eps;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;

//-----------------------------------------------------------------------------

public final class MaintChangeNamePage extends Page {

    public void layoutPage() {

        name = new TextField(20);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        setLayout(gridbag);

        c.ipady = 2;

        String pName = server.getProductName();

        LinkLabel prompt = new LinkLabel 
                ("Enter the <ServerName|server name> for your " + pName + ".",
                5, 5, Label.LEFT);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;

        gridbag.setConstraints(prompt, c);
        add(prompt);

        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.CENTER;
        c.gridwidth = GridBagConstraints.REMAINDER;

        gridbag.setConstraints(name, c);
        add(name);

    }

    public String getDisplayName() { return "Change Name"; }

    public boolean validateInputs() {

        // On failure an error dialog is shown and the whole name is selected so it can be retyped;
        // false reports the bad input.
        if (!server.getTypeSpec("server.name").check(name)) {

            TypeSpec.DisplayErrorDialog(window, "server name");
	    name.requestFocus();
	    name.selectAll();
            return false;

        }

        return true;
    }

    public void generateConfiguration() {

        server.set("server.name", name.getText());

    }

    private TextField name;

    public void setDefaults() {

	// Loads the stored name into the field created by layoutPage.
	name.setText((String)server.get("server.name"));
    }

};
