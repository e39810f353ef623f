/*
 * A Change... button opens an Entry dialog, and once that dialog closes, the panel copies its
 * result into text, sets changed and updates the state label. The dialog accepts either the
 * checkbox's "" or a typed password that passes spec and matches its retyped copy. getText and
 * isChanged expose the outcome to the page that holds the panel.
 */
package dorladex.dorladex;

import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A password that is set through a dialog: the prompt, the password typed twice and, when a
 * label for it is given, a checkbox for no password.  Only an accepted entry marks it changed;
 * getText is then the new password, or "" for none.
 */
public class PasswordPanel extends Panel implements ActionListener {
    Script script;
    String prompt, noneLabel, text = "";
    int columns;
    TypeSpec spec;
    boolean changed;
    Label state = new Label("(unchanged)");

    public PasswordPanel(Script s, String prompt, int columns, TypeSpec spec, String noneLabel) {
	super(new FlowLayout(FlowLayout.LEFT, 5, 0));
	script = s;
	this.prompt = prompt;
	this.columns = columns;
	this.spec = spec;
	this.noneLabel = noneLabel;
	Button b = new Button("Change...");
	b.addActionListener(this);
	add(b);
	add(state);
    }

    public boolean isChanged() {
	return changed;
    }

    public String getText() {
	return text;
    }

    public void actionPerformed(ActionEvent e) {
	// Finds the nearest enclosing Frame to own the dialog; outside any Frame it falls back to the
	// script window, or to null when there is no script.
	Component c = this;
	while (c != null && !(c instanceof Frame))
	    c = c.getParent();
	Frame f = c != null ? (Frame)c : script == null ? null : script.getScriptWindow();
	Entry d = new Entry(f);
	d.setVisible(true);
	// result is null when the dialog closed without OK accepting, so Cancel leaves text, changed
	// and the label untouched.
	if (d.result != null) {
	    text = d.result;
	    changed = true;
	    // An empty password, from the checkbox or from two empty entries, shows as "(none)".
	    state.setText(text.length() == 0 ? "(none)" : "(changed)");
	    validate();
	}
    }

    /** The dialog: result stays null unless OK accepts the entry. */
    class Entry extends JMDialog {
	Frame frame;
	TextField pw = new TextField(columns), confirm = new TextField(columns);
	JMCheckbox none;
	IconButton ok;
	String result;

	Entry(Frame f) {
	    super(f, "Password", true, PasswordPanel.this.script, PasswordPanel.this.script == null ? null
		  : PasswordPanel.this.script.getApplication(),
		  false, false, 384, 256);
	    frame = f;
	    pw.setEchoChar('*');
	    confirm.setEchoChar('*');
	    add("North", new LinkLabel(prompt, 10, 10, Label.LEFT));
	    Panel p = new Panel(new GridLayout(0, 2, 5, 5));
	    p.add(new Label("New password:"));
	    p.add(pw);
	    p.add(new Label("Retype it:"));
	    p.add(confirm);
	    if (noneLabel != null)
		p.add(none = new JMCheckbox(noneLabel));
	    add("Center", p);
	    Panel south = new Panel(new FlowLayout(FlowLayout.CENTER, 20, 10));
	    try {
		south.add(ok = createOkButton());
		south.add(createCancelButton());
	    } catch (NoSuchImageException ex) {
		Debug.printStackTrace(ex);
	    }
	    add("South", south);
	    pack();
	}

	public boolean action(java.awt.Event e, Object arg) {
	    // Ticking the checkbox disables both fields; returning false leaves the event unhandled
	    // for further handling.
	    if (e.target == none) {
		pw.setEnabled(!none.getState());
		confirm.setEnabled(!none.getState());
	    }
	    return false;
	}

	public void buttonClicked(Object source, String name) {
	    // With the checkbox ticked, OK accepts "" without checking spec or the two entries; none
	    // is null when no noneLabel was given.
	    if (source == ok && none != null && none.getState())
		result = "";
	    else if (source == ok) {
		if (spec != null && !spec.check(pw)) {
		    TypeSpec.DisplayErrorDialog(frame, "password");
		    pw.requestFocus();
		    return;
		}
		if (!pw.getText().equals(confirm.getText())) {
		    ButtonDialog.Report(frame, "Entry Error",
					"The two entries differ.\nPlease type the password again.");
		    // Only the retyped copy is cleared, and the early return keeps the dialog open for
		    // another try.
		    confirm.setText("");
		    pw.requestFocus();
		    return;
		}
		result = pw.getText();
	    }
	    // Any other button closes too, with result still null.
	    close();
	}
    }
}
