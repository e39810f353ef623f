/*
 * Shows how each configured port's combined input and output byte count compares to the others as
 * a pie chart, with a label giving the time since the counters were zeroed. layoutPage must run
 * first: it fixes the port range, adds one equal piece per port and sizes bytesTotal. updateMe
 * then fills bytesTotal by parsing the "show port all counters" reply, or with random values in
 * demo mode, and pushes the values into the graph. displayed, undisplayed and
 * aboutToExitStatistics resume, pause and stop the graph.
 */
package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.PieGraph;
import dorladex.dorladex.Updater;

final public class StatsPortUsagePage extends Page implements Updater
{
	/* input plus output byte counts, one per port */
	private long [] bytesTotal;

	private int startingPort;
	private int endingPort;
	
	private LinkLabel timeZeroed;
	
	private PieGraph theGraph;
	
	/**
	 * Seconds since the counters were zeroed, read from the first port's block only; in demo mode
	 * it grows by one on each update.
	 */
	private long timeSinceZeroed;

	
	public synchronized void layoutPage()
	{
		setLayout(new BorderLayout());
		
		theGraph = new PieGraph(5, this, 300, 300, 300, 300,
			"Packet Volume, by Port", true, 1000);
			
		theGraph.setLegendFont(new Font("Palatino", Font.PLAIN, 10));
		
		startingPort = EPSServer.getStartingPortNumber(script.getProductID(script.defaultTarget));
		endingPort = EPSServer.getEndingPortNumber(script.getProductID(script.defaultTarget));
		
		// Without default port settings the range shrinks to port 1 alone, so the graph gets one
		// piece and bytesTotal one slot.
		if (!EPSServer.hasDefPortSettings(script.getProductID(script.defaultTarget))) {
			endingPort = startingPort = 1;
		}
		
		for (int i = startingPort; i <= endingPort; i++)
			theGraph.addPiece(1.0, "Port " + i);
		
		theGraph.autoGenerateLegend();
		
		// Slot 0 belongs to startingPort; for example ports 3 to 6 give a length of 4.
		bytesTotal = new long[endingPort - startingPort + 1];
		
		add("Center", theGraph);
		
		Panel south = new Panel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.ipady = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		south.setLayout(gridbag);
		
		LinkLabel timeZeroedL = new LinkLabel("Percentage of Port traffic each port handled in the last:", 0, 0, Label.CENTER);
		gridbag.setConstraints(timeZeroedL, c);
		south.add(timeZeroedL);
		
		timeZeroed = new LinkLabel(" ", 0, 0, Label.CENTER);
		gridbag.setConstraints(timeZeroed, c);
		south.add(timeZeroed);
		
		add("South", south);

	}
						
	/* reads the port counters from the EPS and refreshes the graph and the elapsed-time label */
	public void updateMe(Object obj)
	{ 
		LongRes longResult = new LongRes();

		try{
		
		String buff = script.sendCommand(script.defaultTarget, "show port all counters\r");
		
		int port = startingPort;
		
		for (int byteIndex = 0; port <= endingPort; port++) {
			// The offset of 6 moves past "Port " and one more character before the next label is
			// searched for.
			int i = buff.indexOf("Port " + port) + 6;
			
			if (port == startingPort) {
				// this code runs only once
				i = buff.indexOf("Since Zeroed:", i) + 13;
				i = getNextLong(buff, i, longResult);
				timeSinceZeroed = longResult.l;
			}
			
			// Each search starts from the previous position, so a port's Input value is read
			// before its Output value.
			i = buff.indexOf("Input:", i) + 6;
			i = getNextLong(buff, i, longResult);			
			bytesTotal[byteIndex] = longResult.l;
			
			i = buff.indexOf("Output:", i) + 7;
			i = getNextLong(buff, i, longResult);
			bytesTotal[byteIndex] += longResult.l;
			
			byteIndex++;
		}
		
		} catch (InDemoModeException e) {
			// Demo values lie between 0 and 9999.
			for (int i = 0; i < bytesTotal.length; i++) {
				bytesTotal[i] = (long)(Math.random() * 10000);
			}
			
			timeSinceZeroed += 1;
		}
		
		// Piece i stands for port startingPort + i, the same order in which layoutPage added the
		// pieces.
		for (int i = 0; i < bytesTotal.length; i++)
			theGraph.setPiece(i, bytesTotal[i]);
		
		// TimeSinceZeroed
		String tsz = new String();
		long secs = timeSinceZeroed;
		
		// The seconds count is split into days, hours, minutes and seconds; for example 90061
		// becomes "1 day 1 hour 1 minute 1 second".
		if (secs >= 86400) {
			long days = secs / 86400;
			
			secs %= 86400;
			
			tsz += days + " day";
			if (days > 1 || days == 0) tsz += "s";
		}
		if (secs >= 3600) {
			long hours = secs / 3600;
			
			secs %= 3600;
			
			if (tsz.length() > 0) tsz += " ";
			
			tsz += hours + " hour";
			if (hours > 1 || hours == 0) tsz += "s";
		}
		if (secs >= 60) {
			long minutes = secs / 60;
			
			secs %= 60;
			
			if (tsz.length() > 0) tsz += " ";
			tsz += minutes + " minute";
			if (minutes > 1 || minutes == 0) tsz += "s";
		}
		// For a non-negative count this branch always runs, so every label ends with a seconds
		// part, even "0 seconds".
		if (secs >= 0 || tsz.length() == 0) {
			if (tsz.length() > 0) tsz += " ";
			tsz += secs + " second";
			if (secs > 1 || secs == 0) tsz += "s";
		}
		
		timeZeroed.setLabel(tsz);
		
		doLayout(); // show the label update
	}
	
	/**
	 * Skips spaces and tabs from i and reads up to the next space, tab, CR or LF. It parses that
	 * token into lr.l and returns the index just past it; a non-numeric token makes Long throw
	 * NumberFormatException.
	 */
	private final int getNextLong(String buff, int i, LongRes lr) 
	{
		while (buff.charAt(i) == ' ' || buff.charAt(i) == '\t')
			i++;
		
		int start = i;
		
		while (buff.charAt(i) != ' ' && buff.charAt(i) != '\t' && 
				buff.charAt(i) != '\r' && buff.charAt(i) != '\n')
				i++;
		
		lr.l = new Long(buff.substring(start, i)).longValue();
		
		return i;
	}

	public void resume()
	{
		
	}

	public void displayed()
	{
		theGraph.resume();
	}
	
	public void undisplayed(boolean newPage)
	{
		theGraph.pause();
	}

	public void aboutToExitStatistics() {
		theGraph.stop();
	}

	public String getDisplayName() 	{ return null; }
	public boolean validateInputs() 	{ return true; }
	public void generateConfiguration() 	{ }
	public void setDefaults() { }
}
