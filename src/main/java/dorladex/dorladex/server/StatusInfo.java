package dorladex.dorladex.server;

import dorladex.dorladex.StatusDialog;

/**
 * The progress of a send or an extraction: the units to do, those done, and whether the user
 * cancelled, here or in the dialog that shows the progress.
 */
public class StatusInfo {
    public int total;
    public int done;
    public boolean cancelled;
    /** Shows the progress and takes the cancel; may be null. */
    public StatusDialog dialog;

    public StatusInfo(int total) {
	this.total = total;
    }

    /** One more unit done. */
    public void progress() {
	done++;
	if (dialog != null)
	    dialog.progress(done, total);
    }

    public boolean checkCancel() {
	return cancelled || (dialog != null && dialog.cancelled());
    }
}
