package dorladex.dorladex;

/** Thrown by command calls while the console runs in demo mode, with no device. */
public class InDemoModeException extends Exception {
    public InDemoModeException() {
	super("in demo mode");
    }
}
