package dorladex.dorladex;

/** Placeholder for the widgets branch's StatusDialog, which replaces this file. */
public class StatusDialog {
    boolean cancelled;

    public boolean cancelled() {
	return cancelled;
    }
}
