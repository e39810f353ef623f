package dorladex.dorladex;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Label;
import java.awt.List;
import java.util.Vector;

import dorladex.dorladex.server.Server;

/**
 * The last page of every interview.  On each arrival the pages of the path generate their
 * configuration, and the summary they add is listed; choosing a line that has a field or a table
 * row goes back to that page.  Finish sends the changes to the device and offers the reboot that
 * they need.
 */
public class FinalIntPage extends Page {
    List list = new List(16);

    public void layoutPage() {
	setLayout(new BorderLayout(4, 4));
	add("North", new LinkLabel("These settings will be sent to the device.  Choose a line to "
				   + "change its entry, or click Finish to send them.", 5, 5, Label.LEFT));
	add("Center", list);
    }

    public String getDisplayName() {
	return "Summary";
    }

    public boolean validateInputs() {
	return true;
    }

    public void generateConfiguration() {
    }

    public void setDefaults() {
    }

    /** The summary is made again, from a clean one, on each arrival. */
    public void arriveFromPrevious() {
	Vector summary = server.getSummary();
	summary.removeAllElements();
	for (int i = 0; i < window.path.size(); i++)
	    if (window.path.elementAt(i) != this)
		((Page)window.path.elementAt(i)).generateConfiguration();
	list.removeAll();
	for (int i = 0; i < summary.size(); i++) {
	    Server.SummaryItem s = (Server.SummaryItem)summary.elementAt(i);
	    StringBuffer line = new StringBuffer();
	    for (int l = 0; l < s.level; l++)
		line.append("     ");
	    line.append(s.label);
	    if (s.value != null)
		line.append(": ").append(s.value);
	    list.add(line.toString());
	}
    }

    public void setupWindow() {
	window.rightButton.setLabel("Finish");
    }

    /** A line with a field or a table row goes back to its page, and to that field or row. */
    public void handleUserAction(Event evt) {
	if (evt.target != list || evt.id != Event.LIST_SELECT)
	    return;
	Server.SummaryItem s = (Server.SummaryItem)server.getSummary()
	    .elementAt(((Integer)evt.arg).intValue());
	for (int i = 0; i < window.path.size(); i++) {
	    Page p = (Page)window.path.elementAt(i);
	    if ((s.focus != null || s.table != null) && p.getClass().getName().equals(s.pageName)) {
		window.backTo(p);
		if (s.focus != null)
		    s.focus.requestFocus();
		else
		    s.table.insertRowSorted(0, s.table.getCellString(s.row, 0), true, false);
		return;
	    }
	}
    }

    /**
     * Finish: the changes go to the device, the new IP address among them, and the targets that
     * must reboot for them are offered a reboot.  The interview ends; there is no page after.
     */
    public Page nextPage() {
	script.sendIPAddress = true;
	boolean reboot = server.localToServer(true);
	script.sendIPAddress = false;
	Vector targets = script.needToRebootScript();
	if (reboot && !targets.contains(script.defaultTarget))
	    targets.addElement(script.defaultTarget);
	if (targets.size() > 0
	    && ButtonDialog.YesNoDialog(window, "Reboot", "The changes take effect when "
					+ targets.elementAt(0) + " reboots.  Reboot now?", false)
	    .equalsIgnoreCase("Yes"))
	    for (int i = 0; i < targets.size(); i++)
		try {
		    script.sendCommand((Target)targets.elementAt(i), "init delay 0");
		} catch (InDemoModeException ex) {
		    Debug.printStackTrace(ex);
		}
	window.dispose();
	return null;
    }
}
