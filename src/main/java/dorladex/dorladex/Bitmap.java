/*
 * Paints an image at the canvas's top-left corner and takes its size from the image.
 */
package dorladex.dorladex;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/** A picture. */
public class Bitmap extends Canvas {
    Image image;

    public Bitmap(Image img) {
	image = img;
    }

    public Dimension getPreferredSize() {
	// Until the image's size is known, getWidth and getHeight give -1, so the preferred size falls
	// back to 1 by 1.
	return new Dimension(Math.max(image.getWidth(null), 1), Math.max(image.getHeight(null), 1));
    }

    public void paint(Graphics g) {
	g.drawImage(image, 0, 0, this);
    }
}
