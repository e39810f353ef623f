package dorladex.dorladex;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * A page of tab sheets.  createTabs adds the tabs, whose pages are created by class name; a tab's
 * setDefaults runs when it is first entered, so it keeps what the user typed when the user comes
 * back to it, and a tab is left only when it validates.
 */
public abstract class Advanced extends Page implements ActionListener {
    Panel tabBar = new Panel(new FlowLayout(FlowLayout.LEFT, 2, 2));
    CardLayout cardLayout = new CardLayout();
    Panel cards = new Panel(cardLayout);
    Vector tabPages = new Vector();
    Vector tabButtons = new Vector();
    /** The tabs that have had setDefaults, and so may generate their configuration. */
    Vector entered = new Vector();
    int current = -1;
    int tabRows;
    /** What keep saw: each widget with its enabled state and value, the entered tabs, the current. */
    Vector kept = new Vector();
    Vector keptEntered;
    int keptCurrent;

    public abstract void createTabs();

    public boolean showHeader() {
	return false;
    }

    public String specifyIconName() {
	return null;
    }

    public String specifyLeftTitle() {
	return null;
    }

    public String specifyRightTitle() {
	return null;
    }

    /** Sets the script, server and window, then creates the tabs. */
    public void init(Script s, boolean b) {
	script = s;
	server = s.getMainServer();
	if (window == null)
	    window = s.getScriptWindow();
	layoutPage();
    }

    public void layoutPage() {
	setLayout(new BorderLayout());
	if (showHeader())
	    add("North", new Label(specifyLeftTitle() + ": " + specifyRightTitle()));
	Panel body = new Panel(new BorderLayout());
	body.add("North", tabBar);
	body.add("Center", cards);
	add("Center", body);
	createTabs();
	showTab(0);
    }

    public void setTabRows(int n) {
	tabRows = n;
    }

    public void addTab(String title, Image icon, String pageClass) throws Exception {
	Page p = createPage(script, pageClass, window);
	p.layoutPage();
	Button b = new Button(title);
	b.addActionListener(this);
	tabPages.addElement(p);
	tabButtons.addElement(b);
	tabBar.add(b);
	cards.add(p, p.getClass().getName());
    }

    /** Removes the tab whose page class has the simple name pageClass. */
    public void removeTab(String pageClass) {
	for (int i = 0; i < tabPages.size(); i++) {
	    Page p = (Page)tabPages.elementAt(i);
	    if (p.getClass().getName().equals(script.getScriptPackageName() + pageClass)) {
		tabBar.remove((Button)tabButtons.elementAt(i));
		cards.remove(p);
		tabPages.removeElementAt(i);
		tabButtons.removeElementAt(i);
		entered.removeElement(p);
		if (current >= i)
		    current--;
		return;
	    }
	}
    }

    public Page getCurrentPage() {
	return (current < 0) ? null : (Page)tabPages.elementAt(current);
    }

    public boolean canLeaveTabPanel() {
	Page p = getCurrentPage();
	return p == null || (p.canLeavePage() && p.validateInputs());
    }

    /** Shows tab i after the current tab agrees to be left. */
    boolean showTab(int i) {
	if (i < 0 || i >= tabPages.size())
	    return false;
	if (current >= 0 && current != i && !canLeaveTabPanel())
	    return false;
	Page p = (Page)tabPages.elementAt(i);
	if (!entered.contains(p)) {
	    p.setDefaults();
	    entered.addElement(p);
	}
	current = i;
	cardLayout.show(cards, p.getClass().getName());
	for (int j = 0; j < tabButtons.size(); j++)
	    ((Button)tabButtons.elementAt(j)).setEnabled(j != i);
	return true;
    }

    public void actionPerformed(ActionEvent e) {
	showTab(tabButtons.indexOf(e.getSource()));
    }

    /** Creates the tabs again, keeping the current one. */
    public void restart() {
	Page p = getCurrentPage();
	rebuild(p == null ? null : p.getClass().getName());
    }

    /** Creates the tabs again and shows the one whose page class is pageClass (a full name). */
    public void restartWithPage(String pageClass) {
	rebuild(pageClass);
    }

    void rebuild(String pageClass) {
	tabBar.removeAll();
	cards.removeAll();
	tabPages.removeAllElements();
	tabButtons.removeAllElements();
	entered.removeAllElements();
	current = -1;
	createTabs();
	int show = 0;
	for (int i = 0; i < tabPages.size(); i++)
	    if (tabPages.elementAt(i).getClass().getName().equals(pageClass))
		show = i;
	showTab(show);
	validate();
    }

    public void restartPage() {
	restart();
    }

    public String getDisplayName() {
	return specifyRightTitle();
    }

    public boolean validateInputs() {
	return canLeaveTabPanel();
    }

    /** Only the tabs that were entered have loaded values to write. */
    public void generateConfiguration() {
	for (int i = 0; i < entered.size(); i++)
	    ((Page)entered.elementAt(i)).generateConfiguration();
    }

    public void setDefaults() {
	Page p = getCurrentPage();
	if (p != null)
	    p.setDefaults();
    }

    /** Notes the state of every tab, for putBack. */
    void keep() {
	kept.removeAllElements();
	keep(this);
	keptEntered = (Vector)entered.clone();
	keptCurrent = current;
    }

    void keep(Container c) {
	for (int i = 0; i < c.getComponentCount(); i++) {
	    Component w = c.getComponent(i);
	    Object value = null;
	    if (w instanceof TextComponent)
		value = ((TextComponent)w).getText();
	    else if (w instanceof Checkbox)
		value = Boolean.valueOf(((Checkbox)w).getState());
	    else if (w instanceof ConditionalPanel)
		value = Boolean.valueOf(((ConditionalPanel)w).getState());
	    else if (w instanceof List)
		value = new Object[] {((List)w).getItems(), ((List)w).getSelectedIndexes()};
	    kept.addElement(new Object[] {w, Boolean.valueOf(w.isEnabled()), value});
	    if (w instanceof Container)
		keep((Container)w);
	}
    }

    /** Puts every tab back as keep saw it. */
    void putBack() {
	for (int i = 0; i < kept.size(); i++) {
	    Object[] k = (Object[])kept.elementAt(i);
	    Component w = (Component)k[0];
	    w.setEnabled(((Boolean)k[1]).booleanValue());
	    if (w instanceof TextComponent)
		((TextComponent)w).setText((String)k[2]);
	    else if (w instanceof Checkbox)
		((Checkbox)w).setState(((Boolean)k[2]).booleanValue());
	    else if (w instanceof ConditionalPanel)
		((ConditionalPanel)w).setState(((Boolean)k[2]).booleanValue());
	    else if (w instanceof List) {
		List l = (List)w;
		String[] items = (String[])((Object[])k[2])[0];
		int[] selected = (int[])((Object[])k[2])[1];
		l.removeAll();
		for (int j = 0; j < items.length; j++)
		    l.add(items[j]);
		for (int j = 0; j < selected.length; j++)
		    l.select(selected[j]);
	    }
	}
	entered = keptEntered;
	showTab(keptCurrent);
    }

    /** Shows the tabs in a modal dialog over the window; true when left with OK. */
    boolean showDialog() {
	final Dialog d = new Dialog(window, getDisplayName() == null ? "Advanced" : getDisplayName(), true);
	final boolean[] ok = new boolean[1];
	Button okB = new Button("OK");
	Button cancelB = new Button("Cancel");
	ActionListener l = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    ok[0] = e.getActionCommand().equals("OK");
		    if (!ok[0] || validateInputs())
			d.dispose();
		}
	    };
	okB.addActionListener(l);
	cancelB.addActionListener(l);
	Panel south = new Panel(new FlowLayout(FlowLayout.RIGHT));
	south.add(okB);
	south.add(cancelB);
	d.add("Center", this);
	d.add("South", south);
	d.pack();
	d.setVisible(true);
	d.remove(this);
	return ok[0];
    }
}
