package dorladex.dorladex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;

/**
 * A row of buttons: the left group at the left, the right group at the right.  Null entries, left
 * by pictures that failed to load, are skipped.  The flag's meaning is not known from its callers
 * (true under tabbed dialogs, false elsewhere); it is not used.
 */
public class ButtonPanel extends Panel {
    public ButtonPanel(boolean flag, Component[] left, Component[] right) {
	super(new BorderLayout());
	add("West", group(FlowLayout.LEFT, left));
	add("East", group(FlowLayout.RIGHT, right));
    }

    static Panel group(int align, Component[] c) {
	Panel p = new Panel(new FlowLayout(align, 10, 5));
	for (int i = 0; c != null && i < c.length; i++)
	    if (c[i] != null)
		p.add(c[i]);
	return p;
    }
}
