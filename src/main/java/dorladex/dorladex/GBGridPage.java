package dorladex.dorladex;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;

/** A page laid out on a grid of cells given as rectangles. */
public abstract class GBGridPage extends Page {
    protected GridBagLayout gb = new GridBagLayout();
    protected GridBagConstraints gbc = new GridBagConstraints();

    public GBGridPage() {
	setLayout(gb);
    }

    /** Puts comp in the cell, centred and never stretched. */
    public void setToGrid(Rectangle cell, Component comp) {
	setToGrid(this, gb, gbc, cell, comp, GridBagConstraints.CENTER, GridBagConstraints.NONE);
    }

    public static void setToGrid(Container parent, GridBagLayout gb, GridBagConstraints gbc,
				 Rectangle cell, Component comp, int anchor, int fill) {
	setToGrid(parent, gb, gbc, cell.x, cell.y, cell.width, cell.height, comp, anchor, fill);
    }

    /** Places comp at x, y over w by h cells, keeping the caller's insets and weights. */
    public static void setToGrid(Container parent, GridBagLayout gb, GridBagConstraints gbc,
				 int x, int y, int w, int h, Component comp, int anchor, int fill) {
	gbc.gridx = x;
	gbc.gridy = y;
	gbc.gridwidth = w;
	gbc.gridheight = h;
	gbc.anchor = anchor;
	gbc.fill = fill;
	gb.setConstraints(comp, gbc);
	parent.add(comp);
    }
}
