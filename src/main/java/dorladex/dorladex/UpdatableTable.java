package dorladex.dorladex;

import java.awt.Color;

/**
 * A Table whose Updater is called every interval milliseconds on a thread of its own, between
 * resume and pause, until stop.  With startPaused set nothing is called before the first resume.
 */
public class UpdatableTable extends Table {
    Refresher refresher;

    public UpdatableTable(int columns, int[] widths, String[] headers, int selectionMode,
			  Updater u, boolean startPaused, long interval) {
	super(columns, widths, headers, selectionMode);
	refresher = new Refresher(u, this, interval, startPaused);
    }

    public void setHeaderRowBackground(Color c) {
	headerBackground = c;
	body.repaint();
    }

    public void setRowBackground(int row, Color c) {
	row(row).background = c;
	body.repaint();
    }

    public void pause() {
	refresher.pause();
    }

    public void resume() {
	refresher.resume();
    }

    public void stop() {
	refresher.stop();
    }
}
