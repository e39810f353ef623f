/*
 * A stand-in replacement written for this project, not the vendor's grid: it holds only what
 * the console's Table calls.  Rows of string cells under a header row, scrolled by a scrollbar,
 * with single (1) or multiple (3) row selection.  A user's selection change is posted as a
 * JDK 1.0 Event with the grid as target and the row as arg: 5016 selected, 5005 deselected.
 */
package mlsoft.mct;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class MlGrid extends Panel implements AdjustmentListener {
    public static final int SELECT = 5016;
    public static final int DESELECT = 5005;

    /** One row: its cells, their alignments, its colour, the caller's object and selection. */
    protected static class Row {
	public String[] cells;
	public int[] align;
	public Color background;
	public Object data;
	public boolean selected;
    }

    protected String[] headers;
    protected int[] widths;
    protected boolean multiple;
    protected Vector rows = new Vector();
    protected int visibleRows = 5;
    protected Color headerBackground = Color.lightGray;
    protected Canvas body;
    Scrollbar bar = new Scrollbar(Scrollbar.VERTICAL);
    int top;

    /** widths are in characters; mode 3 allows several selected rows, any other mode one. */
    public MlGrid(String[] headers, int[] widths, int mode) {
	this.headers = headers;
	this.widths = widths;
	multiple = mode == 3;
	body = new Canvas() {
		public void paint(Graphics g) {
		    paintBody(g);
		}
		public Dimension getPreferredSize() {
		    FontMetrics fm = getFontMetrics(MlGrid.this.getFont());
		    int w = 0;
		    for (int i = 0; i < MlGrid.this.widths.length; i++)
			w += columnWidth(fm, i);
		    return new Dimension(w, (visibleRows + 1) * rowHeight(fm));
		}
	    };
	body.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
		    body.requestFocus();
		    int r = e.getY() / rowHeight(body.getFontMetrics(getFont())) - 1;
		    if (r >= 0 && top + r < rows.size())
			userSelect(top + r, (e.getModifiers() & InputEvent.CTRL_MASK) != 0);
		}
	    });
	bar.addAdjustmentListener(this);
	setLayout(new BorderLayout());
	add("Center", body);
	add("East", bar);
	if (getFont() == null)
	    setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
    }

    public Object getCellValue(int row, int col, String resource) {
	if (row < 0 || row >= rows.size() || !"cellString".equals(resource))
	    return null;
	return row(row).cells[col];
    }

    public int countRows() {
	return rows.size();
    }

    protected Row row(int i) {
	return (Row)rows.elementAt(i);
    }

    /** Inserts count empty rows before position; -1 appends. */
    public void addRows(int position, int count) {
	if (position < 0 || position > rows.size())
	    position = rows.size();
	for (int i = 0; i < count; i++) {
	    Row r = new Row();
	    r.cells = new String[widths.length];
	    r.align = new int[widths.length];
	    for (int c = 0; c < widths.length; c++)
		r.cells[c] = "";
	    rows.insertElementAt(r, position + i);
	}
	changed();
    }

    public void deleteRows(int first, int count) {
	for (int i = 0; i < count && first < rows.size(); i++)
	    rows.removeElementAt(first);
	changed();
    }

    public void deleteAllRows() {
	rows.removeAllElements();
	changed();
    }

    /** Selects row, dropping the others unless toggle is set in a multiple grid. */
    protected void userSelect(int row, boolean toggle) {
	if (multiple && toggle) {
	    row(row).selected = !row(row).selected;
	    post(row(row).selected ? SELECT : DESELECT, row);
	} else {
	    for (int i = 0; i < rows.size(); i++)
		if (i != row && row(i).selected) {
		    row(i).selected = false;
		    post(DESELECT, i);
		}
	    if (!row(row).selected) {
		row(row).selected = true;
		post(SELECT, row);
	    }
	}
	showRow(row);
    }

    void post(int id, int row) {
	body.repaint();
	postEvent(new Event(this, id, Integer.valueOf(row)));
    }

    /** Scrolls so that row is in view. */
    protected void showRow(int row) {
	if (row < top)
	    top = row;
	else if (row >= top + visibleRows)
	    top = row - visibleRows + 1;
	changed();
    }

    protected void changed() {
	top = Math.max(0, Math.min(top, rows.size() - visibleRows));
	bar.setValues(top, visibleRows, 0, Math.max(rows.size(), visibleRows));
	body.repaint();
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
	top = e.getValue();
	body.repaint();
    }

    int rowHeight(FontMetrics fm) {
	return fm.getHeight() + 4;
    }

    int columnWidth(FontMetrics fm, int col) {
	return fm.charWidth('0') * widths[col] + 8;
    }

    void paintBody(Graphics g) {
	FontMetrics fm = g.getFontMetrics(getFont());
	g.setFont(getFont());
	int h = rowHeight(fm), w = body.getSize().width;
	g.setColor(headerBackground);
	g.fillRect(0, 0, w, h);
	paintRow(g, fm, headers, null, 0, h);
	for (int i = top; i < rows.size() && (i - top + 1) * h < body.getSize().height; i++) {
	    Row r = row(i);
	    int y = (i - top + 1) * h;
	    g.setColor(r.selected ? Color.blue : r.background != null ? r.background : Color.white);
	    g.fillRect(0, y, w, h);
	    g.setColor(r.selected ? Color.white : Color.black);
	    paintRow(g, fm, r.cells, r.align, y, h);
	}
	g.setColor(Color.gray);
	g.drawRect(0, 0, w - 1, body.getSize().height - 1);
    }

    void paintRow(Graphics g, FontMetrics fm, String[] cells, int[] align, int y, int h) {
	Color c = g.getColor();
	int x = 0;
	for (int i = 0; i < widths.length; i++) {
	    int cw = columnWidth(fm, i);
	    String s = cells != null && i < cells.length && cells[i] != null ? cells[i] : "";
	    int a = align == null ? 0 : align[i];
	    int sx = a == 1 ? x + (cw - fm.stringWidth(s)) / 2 : a == 2 ? x + cw - 4 - fm.stringWidth(s) : x + 4;
	    g.setColor(align == null ? Color.black : c);
	    g.drawString(s, sx, y + h - fm.getDescent() - 2);
	    g.setColor(Color.gray);
	    g.drawLine(x + cw - 1, y, x + cw - 1, y + h);
	    x += cw;
	}
	g.setColor(c);
    }
}
