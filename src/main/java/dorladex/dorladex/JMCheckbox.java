package dorladex.dorladex;

import java.awt.AWTEventMulticaster;
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A checkbox whose label may hold link markup, shown without its keys.  A user's change still
 * reaches the parents as a JDK 1.0 ACTION_EVENT with the new state as arg, and it also goes to the
 * box's own ActionListeners (no ItemListener is registered, which would stop the 1.0 events).
 */
public class JMCheckbox extends Checkbox {
    ActionListener listeners;

    public JMCheckbox() {
    }

    public JMCheckbox(String label) {
	super(LinkLabel.plainText(label).replace('\n', ' '));
    }

    public JMCheckbox(String label, JMCheckboxGroup group) {
	this(label, group, false);
    }

    public JMCheckbox(String label, JMCheckboxGroup group, boolean state) {
	super(LinkLabel.plainText(label).replace('\n', ' '), state, group);
    }

    public synchronized void addActionListener(ActionListener l) {
	listeners = AWTEventMulticaster.add(listeners, l);
    }

    public boolean handleEvent(Event e) {
	ActionListener l = listeners;
	if (e.id == Event.ACTION_EVENT && e.target == this && l != null)
	    l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getLabel()));
	return super.handleEvent(e);
    }
}
