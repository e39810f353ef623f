package dorladex.dorladex;

import java.awt.Event;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import mlsoft.mct.MlGrid;

/**
 * A grid of text cells under a header row.  Selection mode 1 allows one selected row, 3 several.
 * A user's selection posts Event id 5016 (row selected) or 5005 (row deselected) with the table as
 * target; getRowFromEvent gives the row.  Each row can carry an object that moves with it.
 */
public class Table extends MlGrid {
    int keyColumn = -1;

    public Table(int columns, int[] columnWidths, String[] headers, int selectionMode) {
	super(headers, columnWidths, selectionMode);
	body.addKeyListener(new KeyAdapter() {
		public void keyTyped(KeyEvent e) {
		    keySelect(e.getKeyChar());
		}
	    });
    }

    /** The cell's text; "" outside the table. */
    public String getCellString(int row, int col) {
	Object s = getCellValue(row, col, "cellString");
	return s == null ? "" : (String)s;
    }

    public void setCellString(int row, int col, String s) {
	row(row).cells[col] = s == null ? "" : s;
	body.repaint();
    }

    public void addRows(int count) {
	addRows(-1, count);
    }

    public int getSelectedRow() {
	for (int i = 0; i < rows.size(); i++)
	    if (row(i).selected)
		return i;
	return -1;
    }

    /** The selected rows in ascending order, or null when none is. */
    public int[] getSelectedRows() {
	int n = 0;
	for (int i = 0; i < rows.size(); i++)
	    if (row(i).selected)
		n++;
	if (n == 0)
	    return null;
	int[] r = new int[n];
	for (int i = 0, k = 0; i < rows.size(); i++)
	    if (row(i).selected)
		r[k++] = i;
	return r;
    }

    /**
     * The row whose keyColumn cell is key, or else a new row holding key inserted where it keeps
     * the column sorted.  With select set the row is selected as if the user had chosen it.  The
     * last flag is false at every caller and not used.
     */
    public int insertRowSorted(int keyColumn, String key, boolean select, boolean unused) {
	int i = 0;
	while (i < rows.size() && !getCellString(i, keyColumn).equals(key))
	    i++;
	if (i == rows.size()) {
	    for (i = 0; i < rows.size() && getCellString(i, keyColumn).compareToIgnoreCase(key) < 0; i++)
		;
	    addRows(i, 1);
	    setCellString(i, keyColumn, key);
	}
	if (select)
	    userSelect(i, false);
	return i;
    }

    public void attachObject(int row, Object o) {
	row(row).data = o;
    }

    public Object getAttachedObject(int row) {
	return row(row).data;
    }

    /** align: 0 left, 1 centre, 2 right. */
    public void setCellAlignment(int row, int col, int align) {
	row(row).align[col] = align;
	body.repaint();
    }

    /** Typing a character selects the next row whose col cell starts with it. */
    public void setKeySelectColumn(int col) {
	keyColumn = col;
    }

    void keySelect(char c) {
	if (keyColumn < 0 || rows.size() == 0)
	    return;
	int from = getSelectedRow();
	for (int k = 1; k <= rows.size(); k++) {
	    int r = (from + k) % rows.size();
	    String s = getCellString(r, keyColumn);
	    if (s.length() > 0 && Character.toLowerCase(s.charAt(0)) == Character.toLowerCase(c)) {
		userSelect(r, false);
		return;
	    }
	}
    }

    /** n data rows are shown. */
    public void setVisibleRows(int n) {
	visibleRows = n;
	changed();
	invalidate();
    }

    /** n rows are shown, the header row counted. */
    public void setVisibleRowCount(int n) {
	setVisibleRows(n - 1);
    }

    /** The row a 5016 or 5005 event is about, or -1. */
    public int getRowFromEvent(Event e) {
	return e.arg instanceof Integer ? ((Integer)e.arg).intValue() : -1;
    }
}
