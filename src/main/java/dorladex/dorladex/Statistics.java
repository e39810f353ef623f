package dorladex.dorladex;

/** The statistics window, starting at a page named by class. */
public class Statistics {
    Script script;
    String firstPage;

    public Statistics(String firstPage, Script s) {
	this.firstPage = firstPage;
	script = s;
    }

    /** Opens the statistics window. */
    public void show() {
    }
}
