package dorladex.dorladex;

import java.awt.Choice;

/** A choice; a selection reaches the parents as a JDK 1.0 ACTION_EVENT. */
public class JMChoice extends Choice {
    public JMChoice() {
    }

    public JMChoice(String[] items) {
	for (int i = 0; i < items.length; i++)
	    add(items[i]);
    }
}
