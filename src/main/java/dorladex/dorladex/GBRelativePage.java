package dorladex.dorladex;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;

/**
 * A page laid out in rows: a line item takes a whole row, a left prompt and centre items share a
 * row that a right item ends.  Each add uses the insets and ipady that c holds at the time.
 */
public abstract class GBRelativePage extends Page {
    protected GridBagLayout gridbag = new GridBagLayout();
    protected GridBagConstraints c = new GridBagConstraints();
    Container base = this;

    public GBRelativePage() {
	setLayout(gridbag);
    }

    /** Later adds go into p, which the page has laid out with gridbag and added itself. */
    public void setBasePanel(Container p) {
	base = p;
    }

    void add(Component comp, int width, int anchor, int fill) {
	c.gridwidth = width;
	c.anchor = anchor;
	c.fill = fill;
	gridbag.setConstraints(comp, c);
	base.add(comp);
    }

    /** A prompt on a row of its own, with a margin of n pixels above and below. */
    public LinkLabel addLinePrompt(String text, int n) {
	return addLinePrompt(new LinkLabel(text, 0, n, Label.LEFT));
    }

    public LinkLabel addLinePrompt(LinkLabel label) {
	add(label, GridBagConstraints.REMAINDER, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
	return label;
    }

    public void addLineComponent(Component comp, int anchor) {
	add(comp, GridBagConstraints.REMAINDER, anchor, GridBagConstraints.NONE);
    }

    public LinkLabel addLeftPrompt(String text) {
	return addLeftPrompt(new LinkLabel(text, 0, 0, Label.LEFT));
    }

    public LinkLabel addLeftPrompt(LinkLabel label) {
	add(label, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
	return label;
    }

    public LinkLabel addCenterPrompt(String text) {
	LinkLabel label = new LinkLabel(text, 0, 0, Label.LEFT);
	add(label, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
	return label;
    }

    public void addCenterComponent(Component comp) {
	add(comp, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
    }

    public void addRightComponent(Component comp) {
	add(comp, GridBagConstraints.REMAINDER, GridBagConstraints.WEST, GridBagConstraints.NONE);
    }
}
