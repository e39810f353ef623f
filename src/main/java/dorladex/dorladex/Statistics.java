package dorladex.dorladex;

import java.awt.Event;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * The statistics window, starting at a page named by class.  A page is told displayed when it
 * comes into view and undisplayed when another page takes its place; every page shown is told
 * aboutToExitStatistics when the window closes.
 * Previous, shown on the other pages, goes back to the first one.
 */
public class Statistics {
    Script script;
    String firstPage;
    /** The window, once show has opened it. */
    public ScriptWindow window;
    Page first;
    /** Every page shown, each once. */
    Vector pages = new Vector();

    public Statistics(String firstPage, Script s) {
	this.firstPage = firstPage;
	script = s;
    }

    /** Opens the statistics window. */
    public void show() {
	window = new ScriptWindow(script, script.getPage1StatsTitle() + ": " + script.defaultTarget) {
		public void showPage(Page p) {
		    if (page == p)
			return;
		    if (page != null)
			page.undisplayed(true);
		    super.showPage(p);
		    if (p != first) {
			leftButton.setVisible(true);
			validate();
		    }
		    if (!pages.contains(p))
			pages.addElement(p);
		    p.displayed();
		}

		public boolean handleEvent(Event evt) {
		    if (evt.id == Event.ACTION_EVENT && evt.target == leftButton) {
			showPage(first);
			return true;
		    }
		    return super.handleEvent(evt);
		}
	    };
	window.addWindowListener(new WindowAdapter() {
		public void windowClosed(WindowEvent e) {
		    for (int i = 0; i < pages.size(); i++)
			((Page)pages.elementAt(i)).aboutToExitStatistics();
		}
	    });
	try {
	    first = Page.createPage(script, firstPage, window);
	    first.setUp();
	} catch (Exception ex) {
	    Debug.printStackTrace(ex);
	    return;
	}
	window.showPage(first);
	window.pack();
	window.setVisible(true);
    }
}
