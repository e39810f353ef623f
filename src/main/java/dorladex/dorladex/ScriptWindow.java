package dorladex.dorladex;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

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
    /** The pages of the interview run in this window, up to the one shown; empty outside one. */
    public Vector path = new Vector();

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
     * their defaults (exit shown; on an interview's path next, and previous after its first page)
     * before p's setupWindow.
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
	leftButton.setVisible(path.indexOf(p) > 0);
	rightButton.setVisible(path.contains(p));
	rightButton.setLabel("Next");
	exitButton.setVisible(true);
	exitButton.setLabel("Exit");
	p.setupWindow();
	validate();
    }

    /** Runs the interview named interviewClass in this window, from its first page. */
    public void runInterview(String interviewClass) throws Exception {
	Interview iv = (Interview)script.createScriptObject(interviewClass);
	iv.script = script;
	iv.window = this;
	Page p = iv.firstPage();
	if (p == null)
	    return;
	setTitle(iv.getDisplayName());
	path.removeAllElements();
	arrive(p);
    }

    /** Opens a window of its own that runs the interview named interviewClass. */
    public static void openInterview(Script s, String title, String interviewClass) {
	ScriptWindow w = new ScriptWindow(s, title);
	try {
	    w.runInterview(interviewClass);
	} catch (Exception ex) {
	    Debug.printStackTrace(ex);
	    return;
	}
	w.pack();
	w.setVisible(true);
    }

    /**
     * An arrival by next: p joins the path and is told before it is shown; the window grows to
     * fit it.
     */
    void arrive(Page p) {
	path.addElement(p);
	p.arriveFromPrevious();
	showPage(p);
	java.awt.Dimension d = getPreferredSize();
	if (d.width > getWidth() || d.height > getHeight())
	    setSize(Math.max(d.width, getWidth()), Math.max(d.height, getHeight()));
    }

    /** Shows p, a page of the path, as it was left, dropping the pages after it. */
    public void backTo(Page p) {
	while (path.size() > 0 && path.lastElement() != p)
	    path.removeElementAt(path.size() - 1);
	showPage(p);
    }

    /**
     * The exit button closes the window.  Next moves on to the page that the shown page names
     * once its entries are valid; previous goes back to the page before.
     */
    public boolean handleEvent(Event evt) {
	if (evt.id == Event.ACTION_EVENT && evt.target == exitButton) {
	    dispose();
	    return true;
	}
	if (evt.id == Event.ACTION_EVENT && evt.target == rightButton && path.contains(page)) {
	    if (page.validateInputs()) {
		Page p = page.nextPage();
		if (p != null)
		    arrive(p);
	    }
	    return true;
	}
	if (evt.id == Event.ACTION_EVENT && evt.target == leftButton && path.indexOf(page) > 0) {
	    backTo((Page)path.elementAt(path.indexOf(page) - 1));
	    return true;
	}
	return super.handleEvent(evt);
    }
}
