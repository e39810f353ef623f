package dorladex.dorladex;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

/** Modal messages: a report with OK and a question answered Yes or No. */
public class ButtonDialog extends JMDialog {
    String answer;

    ButtonDialog(Frame parent, String title, String message, String[] buttons) {
	super(parent, title, true, null, null, false, false, 300, 150);
	add("Center", new LinkLabel(message, 15, 15, Label.LEFT));
	Panel p = new Panel(new FlowLayout(FlowLayout.CENTER, 20, 10));
	for (int i = 0; i < buttons.length; i++) {
	    Button b = new Button(buttons[i]);
	    b.addActionListener(this);
	    p.add(b);
	    cancelButton = b;
	    cancelName = buttons[i];
	}
	add("South", p);
	pack();
    }

    public void buttonClicked(Object source, String name) {
	answer = name;
	close();
    }

    /** Shows message until the user clicks OK. */
    public static void Report(Frame parent, String title, String message) {
	new ButtonDialog(parent, title, message, new String[] { "OK" }).setVisible(true);
    }

    /**
     * Asks message and returns "Yes" or "No"; closing the window answers "No".  The flag is false
     * at every caller and not used.
     */
    public static String YesNoDialog(Frame parent, String title, String message, boolean flag) {
	ButtonDialog d = new ButtonDialog(parent, title, message, new String[] { "Yes", "No" });
	d.setVisible(true);
	return d.answer;
    }
}
