package dorladex.dorladex;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * The maintenance window: the script's entries as a tree, in the order and depth that they were
 * added, a search over their keywords, the chosen entry's description and its page.  OK and
 * Apply validate the page, generate its configuration, send it to the device and offer to
 * reboot the targets that need it; Cancel closes the window and sends nothing.
 */
public class Maintenance implements ActionListener, ItemListener, TextListener {
    /** One entry: a group (no class), a page or a task (an interview). */
    static class Entry {
	int depth;
	String label, className, description;
	String[] keywords;
	boolean task;
    }

    Script script;
    Vector entries = new Vector();
    /** The entries the list shows, by row. */
    Vector shown = new Vector();
    ScriptWindow frame;
    List tree;
    TextField search;
    LinkLabel description;
    Label title;
    Panel pageArea;
    Button okButton, applyButton, cancelButton;
    Page page;
    Entry pageEntry;
    int pageRow = -1;

    public Maintenance(Script s) {
	script = s;
    }

    void add(int depth, String label, String className, String[] keywords, String description,
	     boolean task) {
	Entry e = new Entry();
	e.depth = depth;
	e.label = label;
	e.className = className;
	e.keywords = (keywords == null) ? new String[0] : keywords;
	e.description = description;
	e.task = task;
	entries.addElement(e);
    }

    public void addParentParm(int depth, String label) {
	add(depth, label, null, null, null, false);
    }

    public void addChildParm(int depth, String label, String pageClass, String[] keywords,
			     String description) {
	add(depth, label, pageClass, keywords, description, false);
    }

    public void addChildTask(int depth, String label, String className, String[] keywords,
			     String description) {
	add(depth, label, className, keywords, description, true);
    }

    /** Opens the maintenance window. */
    public void show() {
	frame = new ScriptWindow(script, "Maintenance: " + script.defaultTarget);
	tree = new List(20);
	tree.addItemListener(this);
	search = new TextField(20);
	search.addTextListener(this);
	description = new LinkLabel("", 4, 4, Label.LEFT);
	Panel searchRow = new Panel(new BorderLayout());
	searchRow.add("West", new Label("Search:"));
	searchRow.add("Center", search);
	Panel west = new Panel(new BorderLayout(4, 4));
	west.add("North", searchRow);
	west.add("Center", tree);

	title = new Label("Choose an entry on the left.");
	pageArea = new Panel(new BorderLayout());
	okButton = new Button("OK");
	applyButton = new Button("Apply");
	cancelButton = new Button("Cancel");
	Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
	buttons.add(okButton);
	buttons.add(applyButton);
	buttons.add(cancelButton);
	okButton.addActionListener(this);
	applyButton.addActionListener(this);
	cancelButton.addActionListener(this);
	Panel east = new Panel(new BorderLayout(4, 4));
	east.add("North", title);
	east.add("Center", pageArea);
	east.add("South", buttons);

	frame.setLayout(new BorderLayout(8, 8));
	frame.add("West", west);
	frame.add("Center", east);
	frame.add("South", description);
	frame.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    frame.dispose();
		}
	    });
	fillTree();
	enableButtons();
	frame.setSize(900, 600);
	frame.setVisible(true);
    }

    /** Shows every entry, indented by its depth, or, while there is a search, the matches. */
    void fillTree() {
	String q = search.getText().trim().toLowerCase();
	tree.removeAll();
	shown.removeAllElements();
	pageRow = -1;
	for (int i = 0; i < entries.size(); i++) {
	    Entry e = (Entry)entries.elementAt(i);
	    if (q.length() > 0 && !matches(e, q))
		continue;
	    StringBuffer indent = new StringBuffer();
	    for (int d = 1; q.length() == 0 && d < e.depth; d++)
		indent.append("    ");
	    tree.add(indent + e.label);
	    shown.addElement(e);
	    if (page != null && e.className != null && !e.task
		&& page.getClass().getName().equals(script.getScriptPackageName() + e.className))
		pageRow = shown.size() - 1;
	}
	if (pageRow != -1)
	    tree.select(pageRow);
    }

    static boolean matches(Entry e, String q) {
	for (int i = 0; i < e.keywords.length; i++)
	    if (e.keywords[i].toLowerCase().indexOf(q) != -1)
		return true;
	return false;
    }

    public void textValueChanged(TextEvent evt) {
	fillTree();
    }

    /** Choosing an entry shows its description and, for a page, the page. */
    public void itemStateChanged(ItemEvent evt) {
	int row = tree.getSelectedIndex();
	if (row < 0 || row == pageRow)
	    return;
	showEntry((Entry)shown.elementAt(row), row);
    }

    /** Shows entry e, at row of the tree, as choosing it does: a page is made anew. */
    void showEntry(Entry e, int row) {
	description.setLabel(e.description == null ? "" : e.description);
	frame.validate();
	if (e.className == null || e.task) {
	    if (e.task)
		ScriptWindow.openInterview(script, e.label, e.className);
	    if (pageRow != -1)
		tree.select(pageRow);
	    return;
	}
	Page p;
	try {
	    p = Page.createPage(script, e.className, frame);
	} catch (Exception ex) {
	    Debug.printStackTrace(ex);
	    ButtonDialog.Report(frame, "Maintenance", "The " + e.label + " page cannot be shown: " + ex);
	    return;
	}
	if (!p.maintInitSuccessful()) {
	    if (pageRow != -1)
		tree.select(pageRow);
	    else
		tree.deselect(row);
	    return;
	}
	p.setUp();
	if (page != null)
	    pageArea.remove(page);
	page = p;
	pageEntry = e;
	pageRow = row;
	String name = p.getDisplayName();
	title.setText((name == null || name.length() == 0) ? e.label : name);
	pageArea.add("Center", p);
	frame.leftButton.setVisible(false);
	frame.rightButton.setVisible(false);
	p.setupWindow();
	enableButtons();
	java.awt.Dimension want = frame.getPreferredSize(), have = frame.getSize();
	if (want.width > have.width || want.height > have.height)
	    frame.setSize(Math.max(want.width, have.width), Math.max(want.height, have.height));
	frame.validate();
    }

    void enableButtons() {
	okButton.setEnabled(page != null);
	applyButton.setEnabled(page != null);
    }

    public void actionPerformed(ActionEvent evt) {
	Object src = evt.getSource();
	if (src == cancelButton || save())
	    if (src != applyButton)
		frame.dispose();
	    else
		// The page starts again from what the device now holds.
		showEntry(pageEntry, pageRow);
    }

    /**
     * Validates the page, generates its configuration, sends it to the device and offers to
     * reboot the targets that need it; false when the page refuses its values.
     */
    boolean save() {
	if (!page.validateInputs())
	    return false;
	page.generateConfiguration();
	// The IP address node sends a new address only while this is set, and keeps it in newIP.
	script.sendIPAddress = true;
	boolean reboot = page.server.localToServer(true);
	script.sendIPAddress = false;
	page.postGenerateConfiguration();
	Vector targets = script.needToRebootScript();
	if (reboot && !targets.contains(script.defaultTarget))
	    targets.addElement(script.defaultTarget);
	offerReboot(frame, script, targets);
	return true;
    }

    /** Offers to reboot the targets that need it for the changes to take effect. */
    static void offerReboot(Frame parent, Script script, Vector targets) {
	if (targets.size() > 0
	    && "Yes".equalsIgnoreCase(ButtonDialog.YesNoDialog(parent, "Reboot", "The changes take effect when "
					+ targets.elementAt(0) + " reboots.  Reboot now?", false)))
	    for (int i = 0; i < targets.size(); i++)
		try {
		    script.sendCommand((Target)targets.elementAt(i), "init delay 0");
		} catch (InDemoModeException ex) {
		    Debug.printStackTrace(ex);
		}
    }
}
