package dorladex.dorladex;

/** A picture that the picture manager does not hold. */
public class NoSuchImageException extends Exception {
    public NoSuchImageException(String name) {
	super("no such image: " + name);
    }
}
