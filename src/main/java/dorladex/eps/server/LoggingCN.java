/*
 * Handles the logging destination and six per-category on/off settings. getValuesFromServer parses
 * the free-text output of "list logging": the exact text "Logging disabled." means no destination
 * and all categories off. Otherwise the quoted text is the destination, and each category is on
 * when its capitalised name appears anywhere in the output. customLocalToServer sends only the
 * destination command. Its return value is true only for a host destination.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.CategoryNode;
import dorladex.dorladex.server.StatusInfo;

public class LoggingCN extends CategoryNode {
	public void addChildren () {
		char[] otherDestChars = new char[] {'\\',':','.','_','/'};
		String[] typedText = new String[] {"console"};
		TypeSpec destSpec = new TypeSpec (133L, otherDestChars, 1L, 60L, typedText, true);

		addChildDataNode ("destination", destSpec, null, 0);
		addChildDataNode ("commands", TypeSpec.enableddisabled (), "logging commands %v", 0);
		addChildDataNode ("modem", TypeSpec.enableddisabled (), "logging modem %v", 0);
		addChildDataNode ("network", TypeSpec.enableddisabled (), "logging network %v", 0);
		addChildDataNode ("printer", TypeSpec.enableddisabled (), "logging printer %v", 0);
		addChildDataNode ("security", TypeSpec.enableddisabled (), "logging security %v", 0);
		addChildDataNode ("system", TypeSpec.enableddisabled (), "logging system %v", 0);
	}

	public boolean customLocalToServer (boolean sendSets, StatusInfo status) {
		String buf = null;
		boolean sendOK = false;
		String dest = getChildValue ("destination");
		// "none" in any case turns logging off; any other value is sent as a quoted host.
		if (dest.equalsIgnoreCase ("none")) {
			buf = " logging none";
			getChildValue( "commands" );
			getChildValue( "modem" );
			getChildValue( "network" );
			getChildValue( "printer" );
			getChildValue( "security" );
			getChildValue( "system" );
		}
		else {
			buf = " logging host \"" + dest + "\"";
			sendOK = true;
		}

		try {
				server.sendCommand ("def" + buf);
				if (sendSets) server.sendCommand ("set" + buf);
			
		} catch (InDemoModeException e) {
		}
		return sendOK;
	}
	
	public boolean getValuesFromServer () {
		String findString = null;
		try {
			findString = server.sendCommand ("list logging");
		} catch (InDemoModeException e) {
			findString = "Logging disabled.";			
		}
		
		String[] values = new String[7];
		// Slot 0 is the destination; slots 1 to 6 start disabled and are turned on only by matches
		// below.
		for (int i = 1; i < values.length; i++) values[i] = "Disabled";
		
		if (findString.equals ("Logging disabled.")) {
			values[0] = "none";			
		} else {
			// Output without a pair of quotes is rejected with IllegalArgumentException instead of
			// being stored.
			int pos = findString.indexOf ("\"");
			if (pos == -1) {
				throw new IllegalArgumentException ("Failed to parse logging.");
			} else {
				pos++;
			}
			int endpos = findString.indexOf ("\"", pos);
			if (endpos == -1) {
				throw new IllegalArgumentException ("Failed to find end of logging destination.");
			}
			values[0] = findString.substring (pos, endpos);
			if (findString.indexOf ("Commands") != -1) {
				values[1] = "Enabled";
			}
			if (findString.indexOf ("Modem") != -1) {
				values[2] = "Enabled";
			}
			if (findString.indexOf ("Network") != -1) {
				values[3] = "Enabled";
			}
			if (findString.indexOf ("Printer") != -1) {
				values[4] = "Enabled";
			}
			if (findString.indexOf ("Security") != -1) {
				values[5] = "Enabled";
			}
			if (findString.indexOf ("System") != -1) {
				values[6] = "Enabled";
			}
		}

		// For example, output with "LogHost" in quotes and the words Modem and Security gives
		// destination "loghost", with modem and security enabled and the rest disabled.
		setChildValue ("destination", values[0].toLowerCase ());
		setChildValue ("commands", values[1]);
		setChildValue ("modem", values[2]);
		setChildValue ("network", values[3]);
		setChildValue ("printer", values[4]);
		setChildValue ("security", values[5]);
		setChildValue ("system", values[6]);

		return true;
	}
}
