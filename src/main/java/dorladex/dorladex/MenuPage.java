package dorladex.dorladex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Panel;

/** A page of a title and a column of IconButtons, each of which reports to buttonClicked. */
public abstract class MenuPage extends Page {
    Panel buttons = new Panel(new GridLayout(0, 1, 4, 8));

    public abstract void layoutMenuPage();

    public void layoutPage() {
	setLayout(new BorderLayout());
	add("Center", buttons);
	layoutMenuPage();
    }

    public void addTitle(Component title) {
	add("North", title);
    }

    public void addButton(IconButton b) {
	buttons.add(b);
    }

    /** Runs the interview named interviewClass in this page's window. */
    public void setSubInterview(String interviewClass, Object o, boolean b1, boolean b2)
	throws Exception {
	window.runInterview(interviewClass);
    }

    /**
     * Shows the statistics page named pageClass in this page's window; a page shown before is
     * shown again, not made anew.
     */
    public void changeStatisticsPage(String pageClass) throws Exception {
	Page p = getPage(pageClass);
	if (p == null)
	    throw new Exception("Cannot create " + pageClass);
	window.showPage(p);
    }
}
