/*
 * Tests LinkLabel markup of the form "<key|text>". Clicking a link's text raises a LINK_CLICKED
 * event carrying its key in the containing panel, and plainText gives the text that is shown. The
 * tests check that keys keep spaces and dots, that link text may wrap, and that markup lacking a
 * bar or a closing ">" stays plain text.
 */
package dorladex.dorladex;

import static org.junit.Assert.assertEquals;

import java.awt.Event;
import java.awt.Font;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.junit.Test;

public class LinkLabelTest {
    /** Clicks along each line of a label in a panel: the keys the panel received, in order. */
    static Vector clickedKeys(String markup) {
	final Vector keys = new Vector();
	// The panel uses the old handleEvent so that it receives LINK_CLICKED. Repeats of the last key
	// are dropped, so a link that is hit by many clicks along a line is recorded once.
	Panel page = new Panel() {
		public boolean handleEvent(Event e) {
		    if (e.id != LinkLabel.LINK_CLICKED)
			return false;
		    if (keys.isEmpty() || !keys.lastElement().equals(e.arg))
			keys.addElement(e.arg);
		    return true;
		}
	    };
	LinkLabel l = new LinkLabel(markup, 2, 2, 0);
	l.setFont(new Font("Dialog", Font.PLAIN, 12));
	page.add(l);
	// Sizing the label to its preferred size puts every line inside the area that is clicked.
	l.setSize(l.getPreferredSize());
	int lineHeight = l.getFontMetrics(l.getFont()).getHeight();
	// The scan starts 2 pixels down plus half a line height, so each click lands in the middle of
	// a line. With a 15-pixel height, y runs 9, 24, 39 and so on, with a click at every x.
	for (int y = 2 + lineHeight / 2; y < l.getSize().height; y += lineHeight)
	    for (int x = 0; x < l.getSize().width; x++)
		l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
	return keys;
    }

    @Test
    public void linkKeysKeepSpacesAndDotsAndLinksMayWrap() {
	Vector keys = clickedKeys("Use <802.2 Snap|this\nframe type> or <Server Name|the name>.");
	assertEquals("[802.2 Snap, Server Name]", keys.toString());
	assertEquals("Use this\nframe type or the name.",
		     LinkLabel.plainText("Use <802.2 Snap|this\nframe type> or <Server Name|the name>."));
    }

    @Test
    public void markupWithoutBarOrEndStaysText() {
	// "<NONE>" has no bar, so it is not a link.
	assertEquals("[]", clickedKeys("Pick <NONE> or <NEW>").toString());
	assertEquals("<DHCP|Enable DHCP", LinkLabel.plainText("<DHCP|Enable DHCP"));
	assertEquals("[]", clickedKeys("<DHCP|Enable DHCP").toString());
	// An unclosed "<DHCP|" stays text, and the links after it still work.
	assertEquals("[Other, Next]", clickedKeys("<DHCP|Enable <Other|this> then <Next|next>").toString());
    }
}
