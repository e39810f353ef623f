/*
 * Builds a grid of prompt labels and text fields, with OK and Cancel buttons below it. Both
 * buttons go to buttonClicked, which checks the fields on OK and closes the dialog. The fields,
 * specs and errorNames arrays are matched by index, so when specs is given, specs and errorNames
 * need an entry for every prompt.
 */
package dorladex.dorladex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

/**
 * Modal entry of one value per prompt.  OK checks each field against its TypeSpec and, on the
 * first that fails, shows the error for its name and stays open.  After OK responseVector holds
 * the entered strings in prompt order; after Cancel it is empty.
 */
public class EntryDialog extends JMDialog {
    public Vector responseVector = new Vector();
    Frame parent;
    TypeSpec[] specs;
    String[] errorNames;
    TextField[] fields;
    IconButton okButton;

    public EntryDialog(Script s, Frame parent, String title, String message, String[] prompts,
		       TypeSpec[] specs, String[] errorNames) {
	super(parent, title, true, s, s == null ? null : s.getApplication(), false, false, 384, 256);
	this.parent = parent;
	this.specs = specs;
	this.errorNames = errorNames;
	setLayout(new BorderLayout());
	if (message != null && message.length() > 0)
	    add("North", new LinkLabel(message, 10, 10, Label.LEFT));
	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	Panel center = new Panel(gb);
	c.anchor = GridBagConstraints.WEST;
	fields = new TextField[prompts.length];
	for (int i = 0; i < prompts.length; i++) {
	    LinkLabel l = new LinkLabel(prompts[i], 10, 4, Label.LEFT);
	    fields[i] = new TextField(20);
	    c.gridwidth = 1;
	    gb.setConstraints(l, c);
	    center.add(l);
	    // The label takes one cell and the field ends the row, so each prompt gets a row of its
	    // own.
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    gb.setConstraints(fields[i], c);
	    center.add(fields[i]);
	}
	add("Center", center);
	Panel south = new Panel(new FlowLayout(FlowLayout.CENTER, 20, 10));
	try {
	    south.add(okButton = createOkButton());
	    south.add(createCancelButton());
	} catch (NoSuchImageException ex) {
	    Debug.printStackTrace(ex);
	}
	add("South", south);
	pack();
    }

    public void buttonClicked(Object source, String name) {
	if (source == okButton) {
	    // Fields are checked in prompt order, and the first failure stops the loop before any
	    // value is stored.
	    for (int i = 0; i < fields.length; i++)
		if (specs != null && specs[i] != null && !specs[i].check(fields[i])) {
		    TypeSpec.DisplayErrorDialog(parent, errorNames[i]);
		    fields[i].requestFocus();
		    fields[i].selectAll();
		    return;
		}
	    // This line is reached only when all the fields pass, so the vector gets every value or
	    // none.
	    for (int i = 0; i < fields.length; i++)
		responseVector.addElement(fields[i].getText());
	}
	// Any other source, such as Cancel, closes the dialog without storing anything.
	close();
    }
}
