package dorladex.dorladex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * A group of components under a checkbox: the components are enabled only while the box is
 * checked.  setLayout and add work on the group's content, not on the checkbox.  A click on the
 * box reaches the page as an ACTION_EVENT whose target is the panel.
 */
public class ConditionalPanel extends Panel {
    JMCheckbox header;
    Panel content;
    boolean state;
    boolean enabled = true;

    public ConditionalPanel(String labelMarkup) {
	super.setLayout(new BorderLayout());
	header = new JMCheckbox(labelMarkup);
	content = new Panel();
	super.addImpl(header, "North", -1);
	super.addImpl(content, "Center", -1);
	update();
    }

    public void setLayout(LayoutManager m) {
	if (content == null)
	    super.setLayout(m);
	else
	    content.setLayout(m);
    }

    protected void addImpl(Component comp, Object constraints, int index) {
	content.add(comp, constraints, index);
	comp.setEnabled(enabled && state);
    }

    public boolean getState() {
	return state;
    }

    public void setState(boolean on) {
	state = on;
	header.setState(on);
	update();
    }

    public void addToCheckboxGroup(JMCheckboxGroup g) {
	header.setCheckboxGroup(g);
    }

    public void removeFromCheckboxGroup(JMCheckboxGroup g) {
	if (header.getCheckboxGroup() == g)
	    header.setCheckboxGroup(null);
    }

    public void setEnabled(boolean b) {
	enabled = b;
	header.setEnabled(b);
	update();
    }

    public boolean isEnabled() {
	return enabled;
    }

    public void requestFocus() {
	header.requestFocus();
    }

    void update() {
	enableAll(content, enabled && state);
    }

    static void enableAll(Container c, boolean b) {
	for (int i = 0; i < c.getComponentCount(); i++) {
	    Component comp = c.getComponent(i);
	    comp.setEnabled(b);
	    if (comp instanceof Container && !(comp instanceof ConditionalPanel))
		enableAll((Container)comp, b);
	}
    }

    /** The box's click updates the content and goes on to the page as the panel's own event. */
    public boolean handleEvent(Event evt) {
	if (evt.target == header && evt.id == Event.ACTION_EVENT) {
	    state = header.getState();
	    update();
	    evt.target = this;
	}
	return super.handleEvent(evt);
    }
}
