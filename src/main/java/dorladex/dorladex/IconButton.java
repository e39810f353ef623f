package dorladex.dorladex;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;

/**
 * A button showing a picture with its title under it and, when there is one, a prompt of one or
 * more lines beside it.  A click goes to the ActionListeners (the title is the command) and is
 * posted to the parents as a JDK 1.0 ACTION_EVENT with the button as target, for the pages'
 * buttonClicked.
 */
public class IconButton extends Canvas {
    String label;
    String prompt;
    Image image;
    boolean pressed;
    ActionListener listeners;

    /** style is 4 at every caller: the picture, the title under it, the prompt beside them. */
    public IconButton(String title, long style, String imageDir, String imageName, String prompt)
	throws NoSuchImageException {
	label = title;
	this.prompt = prompt;
	image = Script.pictureManager.getImage(imageDir, imageName);
	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public String getLabel() {
	return label;
    }

    public void setLabel(String s) {
	label = s;
	invalidate();
	repaint();
    }

    public void setImage(Image img) {
	image = img;
	invalidate();
	repaint();
    }

    public void setEnabled(boolean b) {
	super.setEnabled(b);
	repaint();
    }

    public synchronized void addActionListener(ActionListener l) {
	listeners = AWTEventMulticaster.add(listeners, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
	listeners = AWTEventMulticaster.remove(listeners, l);
    }

    FontMetrics metrics() {
	Font f = getFont();
	return getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
    }

    /** The width of the picture and title, the box that is pressed. */
    int boxWidth(FontMetrics fm) {
	return Math.max(image.getWidth(null), fm.stringWidth(label == null ? "" : label)) + 12;
    }

    public Dimension getPreferredSize() {
	FontMetrics fm = metrics();
	int w = boxWidth(fm), h = image.getHeight(null) + fm.getHeight() + 12, lines = 0;
	if (prompt != null) {
	    int pw = 0;
	    for (StringTokenizer st = new StringTokenizer(prompt, "\n"); st.hasMoreTokens(); lines++)
		pw = Math.max(pw, fm.stringWidth(st.nextToken()));
	    w += pw + 10;
	}
	return new Dimension(w, Math.max(h, lines * fm.getHeight() + 4));
    }

    public void paint(Graphics g) {
	FontMetrics fm = metrics();
	int bw = boxWidth(fm), bh = image.getHeight(null) + fm.getHeight() + 12;
	g.setColor(getBackground() != null ? getBackground() : Color.lightGray);
	g.fill3DRect(0, 0, bw, bh, !pressed);
	int d = pressed ? 1 : 0;
	g.drawImage(image, (bw - image.getWidth(null)) / 2 + d, 4 + d, null);
	g.setColor(isEnabled() ? Color.black : Color.gray);
	if (label != null)
	    g.drawString(label, (bw - fm.stringWidth(label)) / 2 + d, bh - 6 - fm.getDescent() + d);
	if (prompt != null) {
	    int y = fm.getAscent() + 2;
	    for (StringTokenizer st = new StringTokenizer(prompt, "\n"); st.hasMoreTokens(); y += fm.getHeight())
		g.drawString(st.nextToken(), bw + 10, y);
	}
    }

    protected void processMouseEvent(MouseEvent e) {
	if (isEnabled()) {
	    if (e.getID() == MouseEvent.MOUSE_PRESSED || e.getID() == MouseEvent.MOUSE_RELEASED) {
		pressed = e.getID() == MouseEvent.MOUSE_PRESSED;
		repaint();
	    } else if (e.getID() == MouseEvent.MOUSE_CLICKED)
		clicked();
	}
	super.processMouseEvent(e);
    }

    /** Tells the listeners and the parents of a click. */
    protected void clicked() {
	ActionListener l = listeners;
	if (l != null)
	    l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
	postEvent(new Event(this, Event.ACTION_EVENT, label));
    }
}
