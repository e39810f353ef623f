package dorladex.dorladex.server;

/** Thrown for a path through a key that its factory does not hold. */
public class NoSuchKeyNodeError extends Error {
    public NoSuchKeyNodeError(String spec) {
	super(spec);
    }
}
