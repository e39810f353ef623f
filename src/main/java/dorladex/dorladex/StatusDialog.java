package dorladex.dorladex;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

/** A progress message with a Cancel button, shown while the caller works. */
public class StatusDialog extends JMDialog {
    boolean cancelled;
    Label progress = new Label();

    public StatusDialog(Frame parent, String title, String message) {
	super(parent, title, false, null, null, false, false, 300, 120);
	add("Center", new LinkLabel(message, 15, 15, Label.LEFT));
	add("North", progress);
	Button b = new Button("Cancel");
	b.addActionListener(this);
	cancelButton = b;
	cancelName = "Cancel";
	Panel p = new Panel(new FlowLayout());
	p.add(b);
	add("South", p);
	pack();
    }

    public void buttonClicked(Object source, String name) {
	cancelled = true;
	close();
    }

    /** Shows that done of total units are done. */
    public void progress(int done, int total) {
	progress.setText(done + " of " + total);
    }

    /** True once the user has cancelled or closed the dialog. */
    public boolean cancelled() {
	return cancelled;
    }
}
