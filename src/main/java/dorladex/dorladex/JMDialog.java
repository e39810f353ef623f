package dorladex.dorladex;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A script's dialog.  Clicks on its buttons come to buttonClicked, clicks on its links to
 * linkClicked.  A modal one blocks setVisible(true) until close; closing the window acts as its
 * Cancel button, or just closes it when it has none.
 */
public class JMDialog extends Dialog implements ActionListener {
    protected Script script;
    protected DorlaDex application;
    /** The button that closing the window stands for, and its name. */
    Object cancelButton;
    String cancelName;

    /** The two flags are false at every caller and not used. */
    public JMDialog(Frame parent, String title, boolean modal, Script s, DorlaDex app,
		    boolean flag1, boolean flag2, int width, int height) {
	super(parent, title, modal);
	script = s;
	application = app;
	setSize(width, height);
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    if (cancelButton != null)
			buttonClicked(cancelButton, cancelName);
		    else
			close();
		}
	    });
    }

    public void setVisible(boolean b) {
	if (b)
	    setLocationRelativeTo(getOwner());
	super.setVisible(b);
    }

    public IconButton createOkButton() throws NoSuchImageException {
	IconButton b = new IconButton("OK", 4L, "dorladex", "OKButton", null);
	b.addActionListener(this);
	return b;
    }

    public IconButton createCancelButton() throws NoSuchImageException {
	IconButton b = new IconButton("Cancel", 4L, "dorladex", "CancelButton", null);
	b.addActionListener(this);
	cancelButton = b;
	cancelName = "Cancel";
	return b;
    }

    public void close() {
	setVisible(false);
	dispose();
    }

    /** Button clicks go to buttonClicked; other sources are left to the subclass. */
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() instanceof IconButton || e.getSource() instanceof Button)
	    buttonClicked(e.getSource(), e.getActionCommand());
    }

    public void buttonClicked(Object source, String name) {
	close();
    }

    public void linkClicked(Object source, String helpKey) {
	if (script != null)
	    script.showHelp(helpKey);
    }

    public boolean handleEvent(Event e) {
	if (e.id == LinkLabel.LINK_CLICKED) {
	    linkClicked(e.target, (String)e.arg);
	    return true;
	}
	return super.handleEvent(e);
    }
}
