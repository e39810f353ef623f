/*
 * Tests the statistics window of the "eps" script against a PrintServerStandIn whose counters are
 * read from a temporary file. open writes that file, starts the device on a free port, connects
 * the script and builds the window on the AWT event thread, then returns the first page's class
 * name. The tests then rewrite the file and use await to poll the shown graph or table values
 * until they catch up. find and first search the current page's component tree, and close releases
 * the window, the device and the file after each test.
 */
package dorladex.dorladex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import standin.PrintServerStandIn;

/** The statistics window as the script opens it, on the stand-in's counters. */
public class StatisticsTest {
    /**
     * Set by open and released by close; any of them may still be null if open threw partway.
     */
    PrintServerStandIn device;
    File counters;
    Statistics stats;

    @After
    public void close() throws Exception {
	if (stats != null && stats.window != null)
	    stats.window.dispose();
	if (device != null)
	    device.stop();
	if (counters != null)
	    counters.delete();
    }

    /**
     * Replaces the whole file: spaces become line breaks and underscores become spaces, so "a=1
     * b=Not_Ready" gives the two lines "a=1" and "b=Not Ready".
     */
    void write(String text) throws Exception {
	FileWriter w = new FileWriter(counters);
	w.write(text.replace(' ', '\n').replace('_', ' '));
	w.close();
    }

    /** Logs in to a stand-in of the product and opens statistics: the first page's class. */
    String open(String product, String text) throws Exception {
	counters = File.createTempFile("counters", ".txt");
	write(text);
	// Port 0 lets the system pick a free port, which is read back with getPort; --counters makes
	// the device report whatever the file holds at each request.
	device = new PrintServerStandIn(new String[] {"--port", "0", "--product", product, "--login",
						      "a", "--priv", "p", "--counters", counters.getPath()});
	final Script s = new DorlaDex().loadScript(DorlaDex.loadScriptInfo("eps"), new Target());
	s.defaultTarget = DorlaDex.connect(s, "127.0.0.1:" + device.getPort(), "a", "p");
	// invokeAndWait returns only after the window is built and shown on the event thread, so stats
	// is set when the return line reads it.
	EventQueue.invokeAndWait(new Runnable() {
		public void run() {
		    stats = s.createStatistics();
		    stats.show();
		}
	    });
	return stats.window.page.getClass().getName();
    }

    /**
     * Depth first, so matches inside nested containers are found too, in getComponents order; it
     * returns the vector it was given.
     */
    static Vector find(Container c, Class type, Vector found) {
	Component[] cs = c.getComponents();
	for (int i = 0; i < cs.length; i++) {
	    if (type.isInstance(cs[i]))
		found.addElement(cs[i]);
	    if (cs[i] instanceof Container)
		find((Container)cs[i], type, found);
	}
	return found;
    }

    Object first(Class type) {
	// Throws ArrayIndexOutOfBoundsException when the page holds no component of that type.
	return find(stats.window.page, type, new Vector()).elementAt(0);
    }

    static void click(final IconButton b) throws Exception {
	EventQueue.invokeAndWait(new Runnable() {
		public void run() {
		    // A synthetic single click at (0, 0), delivered on the event thread; the call returns
		    // once it has been handled.
		    b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		}
	    });
    }

    /** Waits up to 5 seconds for the refresh to show want. */
    static void await(String want, Object shown) throws Exception {
	// 50 tries of 100 ms. shown.toString() is evaluated afresh on each try, so shown must be a
	// live view, such as a Vector the refresher updates or the object from text.
	for (int i = 0; i < 50 && !want.equals(shown.toString()); i++)
	    Thread.sleep(100);
	assertEquals(want, shown.toString());
    }

    /** Closes the window, and waits for its pages to hear of it. */
    void closeWindow() throws Exception {
	EventQueue.invokeAndWait(new Runnable() {
		public void run() {
		    stats.window.dispose();
		}
	    });
	// The empty runnable runs only after events queued by dispose ahead of it.
	EventQueue.invokeAndWait(new Runnable() {
		public void run() {
		}
	    });
    }

    static Object text(final LinkLabel l) {
	// toString rebuilds the label from the first string of each piece on every call, so await sees
	// the text change.
	return new Object() {
		public String toString() {
		    StringBuffer b = new StringBuffer();
		    for (int i = 0; i < l.pieces.size(); i++)
			b.append(((String[])l.pieces.elementAt(i))[0]);
		    return b.toString();
		}
	    };
    }

    @Test
    public void portUsageShowsEachPortsBytesAndTheTimeSinceZeroed() throws Exception {
	assertEquals("dorladex.eps.StatsMainPage",
		     open("2a", "seconds=90061 port.1.input=1000 port.1.output=500 port.2.output=2000"
			  + " port.5.input=7"));
	Vector buttons = find(stats.window.page, IconButton.class, new Vector());
	assertEquals(3, buttons.size());
	Page menu = stats.window.page;
	click((IconButton)buttons.elementAt(0));
	assertEquals("dorladex.eps.StatsPortUsagePage", stats.window.page.getClass().getName());
	PieGraph graph = (PieGraph)first(PieGraph.class);
	// The second LinkLabel on the page is the elapsed time.
	LinkLabel elapsed = (LinkLabel)find(stats.window.page, LinkLabel.class, new Vector()).elementAt(1);
	await("[1500.0, 2000.0, 0.0, 0.0, 7.0]", graph.values);
	await("1 day 1 hour 1 minute 1 second", text(elapsed));
	// Counters that are left out of the new file read as 0, and 61 s shows as one minute and one
	// second.
	write("seconds=61 port.3.input=40");
	await("[0.0, 0.0, 40.0, 0.0, 0.0]", graph.values);
	await("1 minute 1 second", text(elapsed));
	// Going back to the menu only pauses the graph's refresher; closing the window stops it.
	click(stats.window.leftButton);
	assertSame(menu, stats.window.page);
	assertTrue(graph.refresher.paused);
	closeWindow();
	assertTrue(graph.refresher.stopped);
    }

    @Test
    public void protocolUseIsTheFirstPageOn5yAndShowsTheEnabledProtocols() throws Exception {
	assertEquals("dorladex.eps.StatsProtocolUsePage",
		     open("5y", "seconds=5 lat.received=1 lat.sent=2 tcp.received=30 tcp.sent=40"
			  + " apple.sent=6 netw.received=500 netbios.received=9"));
	PieGraph graph = (PieGraph)first(PieGraph.class);
	assertEquals("[TCP/IP, NetWare, Appletalk, LAT]", graph.labels.toString());
	await("[70.0, 500.0, 6.0, 3.0]", graph.values);
	write("tcp.received=1000 netw.sent=8");
	await("[1000.0, 8.0, 0.0, 0.0]", graph.values);
    }

    @Test
    public void printerMonitorIsTheFirstPageOn5aAndStopsWhenTheWindowCloses() throws Exception {
	assertEquals("dorladex.eps.StatsPortMonitorPage", open("5a", "port.1.printer=Online"));
	final UpdatableTable table = (UpdatableTable)first(UpdatableTable.class);
	Object status = new Object() {
		public String toString() {
		    return table.getCellString(0, 0) + " " + table.getCellString(0, 1);
		}
	    };
	await("1 Online ", status);
	// The file gets "Not Ready PE", which the table shows as "Not Ready Printer Error".
	write("port.1.printer=Not_Ready_PE");
	await("1 Not Ready Printer Error ", status);
	closeWindow();
	for (int i = 0; i < 20 && !table.refresher.stopped; i++)
	    Thread.sleep(100);
	assertTrue(table.refresher.stopped);
	// Once the refresher has stopped, this change must not reach the table within 500 ms.
	write("port.1.printer=Online");
	Thread.sleep(500);
	assertEquals("1 Not Ready Printer Error ", status.toString());
    }

    @Test
    public void theMenuHasNoPrinterMonitorWithoutParallelPorts() throws Exception {
	assertEquals("dorladex.eps.StatsMainPage", open("1a", ""));
	Vector buttons = find(stats.window.page, IconButton.class, new Vector());
	assertEquals(2, buttons.size());
	assertEquals("Protocol Traffic on Ethernet", ((IconButton)buttons.elementAt(1)).getLabel());
    }
}
