/*
 * Shows the share of traffic taken by each enabled protocol (TCP/IP, NetWare, AppleTalk, LAT, LAN
 * Manager) as a pie chart, with a time-since-zeroed label. layoutPage checks the product's
 * AppleTalk and LAN Manager support and asks the EPS which protocols are enabled. It then adds one
 * piece per enabled protocol in a fixed order and finally sets initDone. updateMe does nothing
 * before that; afterwards it parses "show protocol" into running totals, or adds small random
 * increments in demo mode, and writes the totals back to the pieces in the same order.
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

final public class StatsProtocolUsePage extends Page implements Updater
{
	/**
	 * Keeps updateMe from touching the graph, flags or label before layoutPage has built them.
	 */
	private boolean initDone = false;
	
	/**
	 * Product support; AppleTalk and LAN Manager count as enabled only when the product has them
	 * and the EPS reports them on.
	 */
	private boolean hasAT, hasLM;
	
	public synchronized void layoutPage()
	{
		hasAT = EPSServer.hasAppleTalk(script.getProductID(script.defaultTarget));

		hasLM = EPSServer.hasLanManager(script.getProductID(script.defaultTarget));
		
		setLayout(new BorderLayout());
		
		theGraph = new PieGraph(5, this, 300, 300, 300, 300,
			"Packet Volume, by Protocol", true, 1000);
			
		theGraph.setLegendFont(new Font("Palatino", Font.PLAIN, 10));
		
		determineProtocols();
		
		// Pieces are found by position, so this order must match the setPiece order in updateMe;
		// with only IP and AppleTalk enabled, AppleTalk is piece 1.
		if (ipState)
			theGraph.addPiece(totalIP, "TCP/IP");
		
		if (nwState)
			theGraph.addPiece(totalIPX, "NetWare");
		
		if (atState)
			theGraph.addPiece(totalAT, "Appletalk");	

		if (latState)
			theGraph.addPiece(totalLAT, "LAT");
		
		if (lanState)
			theGraph.addPiece(totalLM, "LANManager");
		
		theGraph.autoGenerateLegend();
			
		add("Center", theGraph);
		
		Panel south = new Panel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.ipady = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER;
		south.setLayout(gridbag);
	
		LinkLabel timeZeroedL = new LinkLabel("Percentage of Ethernet frames of each protocol received in last:", 0, 0,
			Label.CENTER);
		gridbag.setConstraints(timeZeroedL, c);
		south.add(timeZeroedL);
		
		timeZeroed = new LinkLabel(" ", 0, 0, Label.CENTER);
		
		gridbag.setConstraints(timeZeroed, c);
		south.add(timeZeroed);
		
		add("South", south);
		
		initDone = true;
	}

	private LinkLabel timeZeroed;
	
	private PieGraph theGraph;
	
	private long timeSinceZeroed;
	
	/**
	 * Sets the five state flags from the "show proto enabled" reply. In demo mode IP, LAT and
	 * NetWare count as enabled, while AppleTalk and LAN Manager follow product support.
	 */
	private void determineProtocols()
	{
		try {
			String res = 
				script.sendCommand(script.defaultTarget, "show proto enabled");
			
			ipState = getProto(res, "IP:");
			
			latState = getProto(res, "Lat:");
			
			atState = hasAT && getProto(res, "AppleTalk:");
			
			nwState = getProto(res, "NetWare:");
			
			lanState = hasLM && getProto(res, "LanManager:");
		
		} catch (InDemoModeException e) {
			ipState = true;
			latState = true;
			atState = hasAT;
			nwState = true;
			lanState = hasLM;	
		}
			
	}
	
	private boolean getProto(String res, String key) 
	{
		// Looks at the character two positions after the key; the protocol counts as enabled only
		// when that character is 'e'.
		int i = res.indexOf(key) + key.length() + 2;
		return res.charAt(i) == 'e';
	}
	
	/**
	 * Totals start at 1, so each enabled protocol shows an equal slice until the first update. A
	 * total keeps its last value when its section is skipped, and demo mode adds onto it.
	 */
	private long totalIP = 1;
	private long totalIPX = 1;
	private long totalAT = 1;
	private long totalLAT = 1;
	private long totalLM = 1;

	private boolean ipState;
	private boolean latState;
	private boolean atState;
	private boolean nwState;
	private boolean lanState;
	
	/* reads the protocol counters from the EPS and refreshes the graph and the elapsed-time label */
	public void updateMe(Object obj)
	{ 
		if (!initDone) return;
		
		LongRes lr = new LongRes();
		
		try {
	
			String buff = script.sendCommand(script.defaultTarget, "show protocol");
			
			// 13 is the length of "since zeroed:".
			int i = buff.indexOf("since zeroed:") + 13;
			
			i = getNextLong(buff, i, lr);
			timeSinceZeroed = lr.l;
			
			// Sections are read in the order LAT, TCP, APPLE, NETW, NetBIOS, and each search
			// starts where the last one ended, so the reply has to list them in that order.
			if (latState) {
				i = buff.indexOf("LAT", i) + 3;
				
				// "Not licensed." right after the LAT heading leaves totalLAT unchanged; one in a
				// later section is not LAT's.
				if (!buff.substring(i).trim().startsWith("Not licensed.")) {
					// The first number after the label is taken as received and the second as
					// sent; their sum replaces the total.
					i = buff.indexOf("Messages:", i) + 9;
					i = getNextLong(buff, i, lr);
					long latReceived = lr.l;
					i = getNextLong(buff, i, lr);
					long latSent = lr.l;
					
					totalLAT = latReceived + latSent;
				}
			}
			
			if (ipState) {
				i = buff.indexOf("TCP", i) + 3;
				i = buff.indexOf("Messages:", i) + 9;
				
				i = getNextLong(buff, i, lr);
				long ipReceived = lr.l;
				i = getNextLong(buff, i, lr);
				long ipSent = lr.l;
				
				totalIP = ipReceived + ipSent;
			}
			
			if (atState) {
				i = buff.indexOf("APPLE", i) + 5;
				i = buff.indexOf("Frames:", i) + 7;
				
				i = getNextLong(buff, i, lr);
				long atReceived = lr.l;
				i = getNextLong(buff, i, lr);
				long atSent = lr.l;
				
				totalAT = atReceived + atSent;
			}
				
			if (nwState) {
				i = buff.indexOf("NETW", i) + 4;
				i = buff.indexOf("Frames:", i) + 7;
				
				i = getNextLong(buff, i, lr);
				long ipxReceived = lr.l;
				i = getNextLong(buff, i, lr);
				long ipxSent = lr.l;
				
				totalIPX = ipxReceived + ipxSent;
			}
			
			if (lanState) {
				i = buff.indexOf("NetBIOS", i) + 7;
				
				i = buff.indexOf("packets:", i) + 8;
				
				i = getNextLong(buff, i, lr);
				long lmReceived = lr.l;
				i = getNextLong(buff, i, lr);
				long lmSent = lr.l;
				
				totalLM = lmReceived + lmSent;
			}
		
		} catch (InDemoModeException e) {
			// Demo increments per update: LAT, AppleTalk and LAN Manager get 1 each, IP gets 5 to
			// 9 and NetWare gets 2 to 4, because the random doubles are truncated.
			if (latState) totalLAT += (long)(Math.random() + 1);
			if (ipState) totalIP += (long)(5 * Math.random() + 5);
			if (nwState) totalIPX += (long)(3 * Math.random() + 2);
			if (atState) totalAT += (long)(Math.random() + 1);
			if (lanState) totalLM += (long)(Math.random() + 1);
			
			timeSinceZeroed += 1;
		}
		
		// Same order as the addPiece calls in layoutPage, so each total lands on its own slice.
		int i = 0;
		
		if (ipState)
			theGraph.setPiece(i++, totalIP);
		
		if (nwState)
			theGraph.setPiece(i++, totalIPX);
		
		if (atState)
			theGraph.setPiece(i++, totalAT);	
	
		if (latState)
			theGraph.setPiece(i++, totalLAT);	
		
		if (lanState)
			theGraph.setPiece(i++, totalLM);	
		
		// TimeSinceZeroed
		String tsz = new String();
		
		// Same formatting as the port page; for example 3725 seconds gives "1 hour 2 minutes 5
		// seconds".
		long secs = timeSinceZeroed;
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
		if (secs >= 0 || tsz.length() == 0) {
			if (tsz.length() > 0) tsz += " ";
			tsz += secs + " second";
			if (secs > 1 || secs == 0) tsz += "s";
		}
		
		timeZeroed.setLabel(tsz);
		
		doLayout(); // show the changes
	}
	
	/**
	 * Unlike the port page's version, this one clamps the index and stops at the end of the
	 * buffer, so a number that ends the reply still parses. If there is no token, the substring is
	 * empty and Long throws NumberFormatException.
	 */
	private final int getNextLong(String buff, int i, LongRes lr) 
	{
		if (i > buff.length())
			i = buff.length();
		
		while (i < buff.length() && (buff.charAt(i) == ' ' || buff.charAt(i) == '\t'))
			i++;
		
		int	start = i;
		
		while (i < buff.length() && buff.charAt(i) != ' ' && buff.charAt(i) != '\t' && 
				buff.charAt(i) != '\r' && buff.charAt(i) != '\n')
				i++;
				
		if (i > buff.length())
			i = buff.length();
				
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
	
	/**
	 * newPage is ignored; the graph is paused either way.
	 */
	public void undisplayed(boolean newPage)
	{
		theGraph.pause();
	}

	public void aboutToExitStatistics() {
		theGraph.stop();
	}

	public String getDisplayName()
	{
		return null;
	}
	
	public boolean validateInputs() 	{ return true; }
	public void generateConfiguration() 	{ }
	public void setDefaults() { }
}
