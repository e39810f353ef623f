package dorladex.dorladex;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window of a script: the device window, a wizard or a page opened on its own.  showPage puts a
 * page in it with a bar of the left (previous), right (next) and exit buttons, which the page's
 * setupWindow may hide or relabel.
 */
public class ScriptWindow extends Frame {
    public Script script;
    public IconButton leftButton;
    public IconButton rightButton;
    public IconButton exitButton;
    /** The page shown, or null. */
    public Page page;
    Label title = new Label();
    Panel buttonBar;

    public ScriptWindow(Script script, String title) {
	super(title);
	this.script = script;
	try {
	    leftButton = new IconButton("Previous", 4L, "dorladex", "LeftBM", null);
	    rightButton = new IconButton("Next", 4L, "dorladex", "RightBM", null);
	    exitButton = new IconButton("Exit", 4L, "dorladex", "ExitBM", null);
	} catch (NoSuchImageException ex) {
	    Debug.printStackTrace(ex);
	}
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    dispose();
		}
	    });
    }

    /**
     * Shows p, which has been laid out, in place of the page before it.  The buttons are set to
     * their defaults (previous and next hidden, exit shown) before p's setupWindow.
     */
    public void showPage(Page p) {
	if (buttonBar == null) {
	    buttonBar = new Panel(new FlowLayout(FlowLayout.RIGHT));
	    buttonBar.add(leftButton);
	    buttonBar.add(rightButton);
	    buttonBar.add(exitButton);
	    add("North", title);
	    add("South", buttonBar);
	}
	if (page != null)
	    remove(page);
	page = p;
	title.setText(p.getDisplayName() == null ? "" : p.getDisplayName());
	add("Center", p);
	leftButton.setVisible(false);
	rightButton.setVisible(false);
	exitButton.setVisible(true);
	exitButton.setLabel("Exit");
	p.setupWindow();
	validate();
    }

    /** The exit button closes the window. */
    public boolean handleEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT && evt.target == exitButton) {
	    dispose();
	    return true;
	}
	return super.handleEvent(evt);
    }
}
