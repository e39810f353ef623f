package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Panel;
import java.awt.Rectangle;

import dorladex.dorladex.GBGridPage;

/**
 * MaintPRTAdvBaseTab sets up a basic form for the other printTab classes to
 * build on. This is essentially a wrapper class for the main pagePanel, and
 * provides a method of adding items to that panel's grid pane.
 */
public abstract class MaintPRTAdvBaseTab extends GBGridPage {
	Button restoreButton;
	private Panel buttonPanel;
	protected Panel pagePanel;

	public void layoutPage() {
		layoutPageSpecial(FlowLayout.CENTER, "South");
	}

	/**
	 * align is a FlowLayout alignment for the button row and position is its BorderLayout region;
	 * page content always takes Center. layoutPage uses centered buttons at South.
	 */
	public void layoutPageSpecial(int align, String position) {
		setLayout(new BorderLayout());

		restoreButton = new Button("Restore");
		buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout(align));
		pagePanel = new Panel();
		// pagePanel shares gb, so every setToGrid call places components in pagePanel rather than
		// in the tab itself.
		pagePanel.setLayout(gb);

		buttonPanel.add(restoreButton);
		add(position, buttonPanel);
		add("Center", pagePanel);
	}

	public void buttonClicked(Object target, String arg) {
		if (target == restoreButton) {
			// setDefaults is the subclass's reload, and validate then lays the container out
			// again.
			setDefaults();
			validate();
		}
	}

	/**
	 * The short forms center the component and never stretch it.
	 */
	public void setToGrid(int x, int y, int w, int h, Component comp) {
		GBGridPage.setToGrid(pagePanel, gb, gbc, x, y, w, h, comp, GridBagConstraints.CENTER,
		    GridBagConstraints.NONE);
	}

	public void setToGrid(Rectangle loc, Component comp) {
		GBGridPage.setToGrid(pagePanel, gb, gbc, loc, comp, GridBagConstraints.CENTER,
		    GridBagConstraints.NONE);
	}

	public void setToGrid(int x, int y, int w, int h, Component comp,
	    int anchor, int fill) {
		GBGridPage.setToGrid(pagePanel, gb, gbc, x, y, w, h, comp, anchor, fill);
	}

	public void setToGrid(Rectangle loc, Component comp, int anchor,
	    int fill) {
		GBGridPage.setToGrid(pagePanel, gb, gbc, loc, comp, anchor, fill);
	}
}
