/*
 * Wraps an AWT TextField in a gapless panel and drops typed characters that are not in the allowed
 * set; text, enable and focus calls pass through to that field.
 */
package dorladex.dorladex;

import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** A text field that takes only the characters its format allows. */
public class FormattedEntryField extends Panel {
    TextField field;

    FormattedEntryField(int columns, final String allowed) {
	super(new FlowLayout(FlowLayout.LEFT, 0, 0));
	field = new TextField(columns);
	field.addKeyListener(new KeyAdapter() {
		public void keyTyped(KeyEvent e) {
		    char c = e.getKeyChar();
		    // Control characters below space and Delete are never dropped, so Backspace still
		    // edits. With allowed "0123456789.", typing 'a' is consumed.
		    if (c >= ' ' && c != KeyEvent.VK_DELETE && allowed.indexOf(c) < 0)
			e.consume();
		}
	    });
	add(field);
    }

    public String getText() {
	return field.getText();
    }

    public void setText(String s) {
	field.setText(s);
    }

    public void setEnabled(boolean b) {
	super.setEnabled(b);
	// Passes the state on to the inner field as well.
	for (int i = 0; i < getComponentCount(); i++)
	    getComponent(i).setEnabled(b);
    }

    public void requestFocus() {
	field.requestFocus();
    }
}
