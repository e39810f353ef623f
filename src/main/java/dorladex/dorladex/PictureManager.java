package dorladex.dorladex;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

/**
 * The console's pictures, by directory and name.  The repository ships no pictures, so each name
 * gets a blank placeholder of the same size.
 */
public class PictureManager {
    Hashtable images = new Hashtable();

    public Image getImage(String name) throws NoSuchImageException {
	return getImage("dorladex", name);
    }

    public Image getImage(String dir, String name) throws NoSuchImageException {
	if (name == null || name.length() == 0)
	    throw new NoSuchImageException(dir + "/" + name);
	String key = dir + "/" + name;
	Image img = (Image)images.get(key);
	if (img == null) {
	    img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
	    images.put(key, img);
	}
	return img;
    }
}
