package dorladex.dorladex.server;

/** The progress of a send: the units to send, those sent, and whether the user cancelled. */
public class StatusInfo {
    public int total;
    public int done;
    public boolean cancelled;

    public StatusInfo(int total) {
	this.total = total;
    }

    /** One more unit sent. */
    public void progress() {
	done++;
    }

    public boolean checkCancel() {
	return cancelled;
    }
}
