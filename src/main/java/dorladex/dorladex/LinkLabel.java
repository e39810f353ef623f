package dorladex.dorladex;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Text with help links, written as markup: "Set the <PrintServer|print server>." shows "print
 * server" as a link to the help key "PrintServer".  "\n" breaks lines.  A "<" that has no "|"
 * before its ">", or no ">" at all, stays text.  A click on a link posts a JDK 1.0 Event with id
 * LINK_CLICKED, the label as target and the key as arg, to the label's parents: pages and
 * dialogs turn it into linkClicked(label, key).  When no parent takes it, the help is shown
 * through the script of the ScriptWindow the label sits in.
 */
public class LinkLabel extends Canvas {
    /** The id of the Event that a link click posts. */
    public static final int LINK_CLICKED = 5100;

    int hgap, vgap, align;
    /** Pairs of a text and its help key, or null for plain text. */
    Vector pieces;
    /** For each link drawn: x, y, width, height and the index of its piece. */
    Vector hits = new Vector();

    /** hgap and vgap are margins in pixels; align is Label.LEFT, CENTER or RIGHT, else LEFT. */
    public LinkLabel(String markup, int hgap, int vgap, int align) {
	this.hgap = hgap;
	this.vgap = vgap;
	this.align = align == Label.CENTER || align == Label.RIGHT ? align : Label.LEFT;
	pieces = parse(markup);
	enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public void setLabel(String markup) {
	pieces = parse(markup);
	invalidate();
	repaint();
    }

    /** Splits markup into text, key pairs; the key is null for plain text. */
    static Vector parse(String s) {
	Vector v = new Vector();
	StringBuffer text = new StringBuffer();
	int i = 0;
	while (s != null && i < s.length()) {
	    char c = s.charAt(i);
	    int end = c == '<' ? s.indexOf('>', i) : -1;
	    int bar = end < 0 ? -1 : s.indexOf('|', i);
	    if (bar > i && bar < end && s.lastIndexOf('<', end) == i) {
		if (text.length() > 0)
		    v.addElement(new String[] { text.toString(), null });
		text.setLength(0);
		v.addElement(new String[] { s.substring(bar + 1, end), s.substring(i + 1, bar) });
		i = end + 1;
	    } else {
		text.append(c);
		i++;
	    }
	}
	if (text.length() > 0)
	    v.addElement(new String[] { text.toString(), null });
	return v;
    }

    /** The text that markup shows, without its keys. */
    static String plainText(String markup) {
	StringBuffer b = new StringBuffer();
	Vector v = parse(markup);
	for (int i = 0; i < v.size(); i++)
	    b.append(((String[])v.elementAt(i))[0]);
	return b.toString();
    }

    /** The shown lines, each a Vector of {text, key} parts. */
    Vector lines() {
	Vector lines = new Vector(), line = new Vector();
	lines.addElement(line);
	for (int i = 0; i < pieces.size(); i++) {
	    String[] p = (String[])pieces.elementAt(i);
	    String t = p[0];
	    for (int nl; (nl = t.indexOf('\n')) >= 0; t = t.substring(nl + 1)) {
		line.addElement(new String[] { t.substring(0, nl), p[1] });
		lines.addElement(line = new Vector());
	    }
	    line.addElement(new String[] { t, p[1] });
	}
	return lines;
    }

    FontMetrics metrics() {
	Font f = getFont();
	return getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
    }

    static int width(FontMetrics fm, Vector line) {
	int w = 0;
	for (int i = 0; i < line.size(); i++)
	    w += fm.stringWidth(((String[])line.elementAt(i))[0]);
	return w;
    }

    public Dimension getPreferredSize() {
	FontMetrics fm = metrics();
	Vector lines = lines();
	int w = 0;
	for (int i = 0; i < lines.size(); i++)
	    w = Math.max(w, width(fm, (Vector)lines.elementAt(i)));
	return new Dimension(w + 2 * hgap, lines.size() * fm.getHeight() + 2 * vgap);
    }

    public Dimension getMinimumSize() {
	return getPreferredSize();
    }

    /** Draws the text, or with g null only places the links. */
    public void paint(Graphics g) {
	FontMetrics fm = metrics();
	Vector lines = lines();
	hits.removeAllElements();
	int y = vgap, w = getSize().width;
	for (int l = 0; l < lines.size(); l++, y += fm.getHeight()) {
	    Vector line = (Vector)lines.elementAt(l);
	    int x = align == Label.LEFT ? hgap : (w - width(fm, line)) / (align == Label.CENTER ? 2 : 1)
		- (align == Label.RIGHT ? hgap : 0);
	    for (int i = 0; i < line.size(); i++) {
		String[] p = (String[])line.elementAt(i);
		int pw = fm.stringWidth(p[0]);
		if (p[1] != null)
		    hits.addElement(new Object[] { new Rectangle(x, y, pw, fm.getHeight()), p[1] });
		if (g != null) {
		    g.setColor(p[1] == null ? getForeground() : isEnabled() ? Color.blue : Color.gray);
		    g.drawString(p[0], x, y + fm.getAscent());
		    if (p[1] != null)
			g.drawLine(x, y + fm.getAscent() + 1, x + pw, y + fm.getAscent() + 1);
		}
		x += pw;
	    }
	}
    }

    /** The key of the link at x, y, or null. */
    String keyAt(int x, int y) {
	paint(null);
	for (int i = 0; i < hits.size(); i++) {
	    Object[] h = (Object[])hits.elementAt(i);
	    if (((Rectangle)h[0]).contains(x, y))
		return (String)h[1];
	}
	return null;
    }

    protected void processMouseEvent(MouseEvent e) {
	String key = keyAt(e.getX(), e.getY());
	if (e.getID() == MouseEvent.MOUSE_CLICKED && key != null && isEnabled()
	    && !postEvent(new Event(this, LINK_CLICKED, key))) {
	    for (Component c = this; c != null; c = c instanceof Window ? ((Window)c).getOwner() : c.getParent())
		if (c instanceof ScriptWindow && ((ScriptWindow)c).script != null) {
		    ((ScriptWindow)c).script.showHelp(key);
		    break;
		}
	}
	super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
	setCursor(Cursor.getPredefinedCursor(keyAt(e.getX(), e.getY()) != null
					     ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
	super.processMouseMotionEvent(e);
    }
}
