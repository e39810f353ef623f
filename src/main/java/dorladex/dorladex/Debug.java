package dorladex.dorladex;

/**
 * Debug log.  Messages go to stderr; a category's messages are printed when their level is at or
 * below the verbosity set in the system property "dorladex.debug" (default 3).
 */
public class Debug {
    static int verbosity = Integer.getInteger("dorladex.debug", 3).intValue();

    public static void report(String msg) {
	System.err.println(msg);
    }

    public static void report(String category, int level, String msg) {
	if (level <= verbosity)
	    System.err.println(category + ": " + msg);
    }

    public static void printStackTrace(Throwable t) {
	t.printStackTrace();
    }
}
