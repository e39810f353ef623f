package dorladex.dorladex;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A pie chart of labelled values under a title, with a legend of the labels and their shares.
 * Its Updater is called every interval milliseconds on a thread of its own, between resume and
 * pause, until stop; with startPaused set nothing is called before the first resume.
 */
public class PieGraph extends Canvas {
    static final Color[] COLORS = { Color.red, Color.blue, Color.green, Color.orange, Color.magenta,
				    Color.cyan, Color.pink, Color.yellow, Color.gray, Color.darkGray };
    Vector values = new Vector(), labels = new Vector();
    String title;
    int width, height, pieSize;
    boolean legend;
    Font legendFont = new Font("Dialog", Font.PLAIN, 10);
    Refresher refresher;

    /**
     * slices is only the expected count: any number can be added.  The graph asks width by
     * height; the pie is at most pieWidth by pieHeight across.
     */
    public PieGraph(int slices, Updater u, int width, int height, int pieWidth, int pieHeight,
		    String title, boolean startPaused, int interval) {
	this.width = width;
	this.height = height;
	pieSize = Math.min(pieWidth, pieHeight);
	this.title = title;
	refresher = new Refresher(u, this, interval, startPaused);
    }

    public synchronized void addPiece(double value, String label) {
	values.addElement(Double.valueOf(value));
	labels.addElement(label);
	repaint();
    }

    public synchronized void setPiece(int index, double value) {
	values.setElementAt(Double.valueOf(value), index);
	repaint();
    }

    /** Shows the legend of the labels beside the pie. */
    public void autoGenerateLegend() {
	legend = true;
	repaint();
    }

    public void setLegendFont(Font f) {
	legendFont = f;
	repaint();
    }

    public Dimension getPreferredSize() {
	return new Dimension(width, height);
    }

    public synchronized void paint(Graphics g) {
	Dimension d = getSize();
	FontMetrics fm = g.getFontMetrics();
	int top = fm.getHeight() + 8, legendWidth = legend ? 160 : 0;
	g.setColor(Color.black);
	if (title != null)
	    g.drawString(title, (d.width - fm.stringWidth(title)) / 2, fm.getAscent() + 4);
	int size = Math.max(10, Math.min(pieSize, Math.min(d.width - legendWidth - 20, d.height - top - 10)));
	double total = 0;
	for (int i = 0; i < values.size(); i++)
	    total += ((Double)values.elementAt(i)).doubleValue();
	double start = 90;
	g.setFont(legendFont);
	FontMetrics lm = g.getFontMetrics();
	for (int i = 0; i < values.size(); i++) {
	    double v = ((Double)values.elementAt(i)).doubleValue();
	    double share = total > 0 ? v / total : 0;
	    g.setColor(COLORS[i % COLORS.length]);
	    int arc = (int)Math.round(share * 360);
	    if (i == values.size() - 1 && total > 0)
		arc = 90 + 360 - (int)start;
	    g.fillArc(10, top, size, size, (int)start, arc);
	    start += arc;
	    if (legend) {
		int y = top + i * (lm.getHeight() + 2);
		g.fillRect(size + 20, y, 10, lm.getAscent());
		g.setColor(Color.black);
		g.drawString(labels.elementAt(i) + " " + Math.round(share * 100) + "%", size + 34,
			     y + lm.getAscent());
	    }
	}
	g.setColor(Color.black);
	g.drawOval(10, top, size, size);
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
