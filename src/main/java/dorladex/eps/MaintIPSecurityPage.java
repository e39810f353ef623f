package dorladex.eps;

import java.awt.Button;
import java.awt.Event;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import dorladex.dorladex.GBGridPage;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.Table;
import dorladex.dorladex.server.JMSHashtable;
import dorladex.dorladex.server.Server;

public final class MaintIPSecurityPage extends GBGridPage
{
	/* UI components and bookkeeping */
	private Button editButton;
	private Button addButton;
	private Button delButton;
	private Hashtable addHash;
	private Hashtable delHash;
	private Hashtable editHash;
	private Panel buttonPanel;
	private Table ipsecTable;
	
	/* Lay out the page. */
	public void layoutPage()
	{
		LinkLabel primaryPrompt;
		LinkLabel secondaryPrompt;
		int[] ipsecTableColumnWidths;
		String[] ipsecTableColumnHeaders;
		
		/* Big prompt */
		primaryPrompt = new LinkLabel("IP Security Configuration", 5, 5, Label.CENTER);
		primaryPrompt.setFont(new Font("Helvetica", Font.BOLD, 14));
		
		/* Smaller prompt line */
		secondaryPrompt = new LinkLabel("The <IPSecurity|IP security>"
				+ " table is checked each time a TELNET, RLOGIN, or incoming "
				+ "(RTEL,\n"
				+ "RLOGIN, SLIP) TCP/IP session is started. You may modify "
				+ "the table below by adding,\n"
				+ "editing, and deleting entries in the table below.",
				5, 5, Label.LEFT);
		
		/* Table */
		ipsecTableColumnWidths = new int [] { 14, 8, 12, 12, 12, 12 };
		ipsecTableColumnHeaders = new String[]
		{
			"IP Address",
			"Net\nLogins",
			"Ports",
			"Incoming",
			"Outgoing",
			"Printing"
		};
		
		ipsecTable = new Table(6, ipsecTableColumnWidths, ipsecTableColumnHeaders, 1);
		ipsecTable.setVisibleRows(8);
		ipsecTable.setKeySelectColumn(0);
		
		/* Buttons */
		addButton = new Button("Add Entry...");
		editButton = new Button("Edit Entry...");
		delButton = new Button("Delete Entry");
		
		buttonPanel = new Panel();
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(delButton);
		
		/* Lay out the panel */
		setToGrid(new Rectangle(0, 0, 3, 1), primaryPrompt);
		setToGrid(new Rectangle(0, 1, 3, 3), secondaryPrompt);
		setToGrid(new Rectangle(0, 4, 3, 3), ipsecTable);
		setToGrid(new Rectangle(0, 9, 3, 1), buttonPanel);
		editButton.setEnabled(false);
		delButton.setEnabled(false);
	}
	
	/** Edit the selected entry in the table. */
	private void editSelectedEntry(int select)
	{
		int newrow;
		IPSecEntryDialog entry;
		String oldKey, newKey;
		
		oldKey = ipsecTable.getCellString(select, 0) + "|";
		
		String portList;
		if (ipsecTable.getCellString(select, 1).equals("Yes"))
			portList = "0," + ipsecTable.getCellString(select, 2);
		else portList = ipsecTable.getCellString(select, 2);
		
		oldKey += translateToNetPortList(portList);
		
		entry = new IPSecEntryDialog(
			script,
			server,
			ipsecTable.getCellString(select, 0),
			portList,
			ipsecTable.getCellString(select, 3),
			ipsecTable.getCellString(select, 4),
			ipsecTable.getCellString(select, 5),
			this.ipsecTable);
		entry.setVisible(true);
		if (entry.valid)
		{
			newrow = entry.nextrow;
			newKey = entry.ipAddr + "|" + translateToNetPortList(entry.portList);
			// A negative nextrow makes a new sorted row. Otherwise the row given by the dialog is
			// overwritten.
			if (newrow < 0)
					newrow = ipsecTable.insertRowSorted(0, newKey, false, false);
			ipsecTable.setCellString(newrow, 0, entry.ipAddr);
			ipsecTable.setCellString(newrow, 1, isNetLogin(entry.portList));
			ipsecTable.setCellString(newrow, 2, getPortPart(entry.portList));
			ipsecTable.setCellString(newrow, 3, entry.inc);
			ipsecTable.setCellString(newrow, 4, entry.out);
			ipsecTable.setCellString(newrow, 5, entry.print);
			// Changing the address or ports changes the key. The old node is queued for deletion
			// only if it came from the server (it is in editHash), and the new key is always
			// recorded as an add.
			if (!oldKey.trim().equals(newKey.trim()))
			{
				/* The key has been changed, add to del list and store */
				if (editHash.containsKey(oldKey))
				{
					delHash.put(oldKey, "");
					editHash.remove(oldKey);
				}
				addHash.put(newKey, "");
			}
		}
	}
	
	/** Delete the selected entry in the table. */
	private void deleteSelectedEntry(int select)
	{
		// This builds the same key form as editSelectedEntry, so the lookups below match the keys
		// recorded there.
		String portList = (ipsecTable.getCellString(select, 1).equals("Yes") ? "0," : "")
				+ ipsecTable.getCellString(select, 2);
		
		String selectedKey = ipsecTable.getCellString(select, 0) + "|" + translateToNetPortList(portList);
		
		// A key still in addHash was never stored, so only the pending add is dropped. Otherwise
		// the stored entry is queued for markForDelete.
		if (addHash.get(selectedKey) != null)
			addHash.remove(selectedKey);
		else
		{
			editHash.remove(selectedKey);
			delHash.put(selectedKey, "");
		}
		
		ipsecTable.deleteRows(select, 1);
	}
	
	/** Bring up a IPSecEntryDialog to add a new entry. */
	private void addNewEntry()
	{
		int newrow;
		
		IPSecEntryDialog entry = new IPSecEntryDialog(
			script, server, null, null, null, null, null, ipsecTable);
		entry.setVisible(true);
		
		if (entry.valid)
		{
			/* Do the appropriate bookkeeping */
			String key = entry.ipAddr + "|" + translateToNetPortList(entry.portList);
			// Re-adding a key deleted earlier in this session turns it back into an edit, so the
			// node is rewritten instead of deleted.
			if (delHash.containsKey(key))
			{
				delHash.remove(key);
				editHash.put(key, "");
			}
			else addHash.put(key, "");
			
			if (entry.nextrow < 0)
				newrow = ipsecTable.insertRowSorted(0,
					entry.ipAddr + "|" + entry.portList, false, false);
			else newrow = entry.nextrow;
			
			ipsecTable.setCellString(newrow, 0, entry.ipAddr);
			ipsecTable.setCellString(newrow, 1, isNetLogin(entry.portList));
			ipsecTable.setCellString(newrow, 2, getPortPart(entry.portList));
			ipsecTable.setCellString(newrow, 3, entry.inc);
			ipsecTable.setCellString(newrow, 4, entry.out);
			ipsecTable.setCellString(newrow, 5, entry.print);
		}
	}
	
	/** Handle the things the user has done. */
	public void handleUserAction(Event e)
	{
		if (e.target == ipsecTable)
		{
			if (e.id == Page.TABLE_SELECT)
			{
				/* An entry has been selected */
				editButton.setEnabled(true);
				delButton.setEnabled(true);
			}
			else if (e.id == Page.TABLE_DESELECT)
			{
				/* An entry has been deselected */
				editButton.setEnabled(false);
				delButton.setEnabled(false);
			}
		}
	}
	
	/** Do something when the appropriate button has been clicked. */
	public void buttonClicked(Object target, String arg)
	{
		if (target == editButton)
		{
			editSelectedEntry(ipsecTable.getSelectedRow());
		}
		else if (target == delButton)
		{
			deleteSelectedEntry(ipsecTable.getSelectedRow());
			if (ipsecTable.getSelectedRow() < 0)
			{
				delButton.setEnabled(false);
				editButton.setEnabled(false);
			}
		}
		else if (target == addButton)
		{
			addNewEntry();
		}
	}
	
	/** Splits the key node on a | */
	public String[] splitKeyNode(String name)
	{
		String[] splits = new String[2];
		int index = name.indexOf('|');
		
		splits[0] =  name.substring(0, index);
		splits[1] =  name.substring(index+1, name.length());
		
		return splits;
	}
	
	/** Gets the values stored in the server. */
	public void setDefaults()
	{
		/* the following three hashes are used to
		 * persistantly keep track of which
		 * entries were added/deleted */
		addHash = new Hashtable(8);
		editHash = new Hashtable(8);
		delHash = new Hashtable(8);
		ipsecTable.deleteAllRows();
		
		String[] keys = this.server.listChildren("ip.security");
		JMSHashtable data = null;
		
		for (int i = 0; i < keys.length; i++)
		{
			int row;
			
			data = (JMSHashtable)server.get(new StringBuffer("ip.security.\"")
												.append(keys[i])
												.append("\"")
												.toString());
			
			String[] vals = splitKeyNode(keys[i]);
			
			row = ipsecTable.insertRowSorted(0, vals[0], false, false);
			ipsecTable.setCellString(row, 0, vals[0]);
			ipsecTable.setCellString(row, 1, isNetLogin(vals[1]));
			ipsecTable.setCellString(row, 2, getPortPart(vals[1]));
			ipsecTable.setCellString(row, 3, (String)data.get("incoming"));
			ipsecTable.setCellString(row, 4, (String)data.get("outgoing"));
			ipsecTable.setCellString(row, 5, (String)data.get("printing"));
			
			// Keys are stored exactly as listed by the server, so later add, edit and delete
			// lookups must build the same string.
			editHash.put(keys[i], Server.NO_VALUE);
		}
	}
	
	/** Return the next page, or null if this is the last one. */
	public Page nextPage()
	{
		return null;
	}
	
	/** Return this page's name. */
	public String getDisplayName()
	{
		return "IP Security";
	}
	
	/** Check the inputs. */
	public boolean validateInputs()
	{
		return true;
	}
	
	/** Answer the term "Yes" if the port list starts with 0, or the term "No" if not. */
	public static String isNetLogin(String portList)
	{
		// Examples: "0,23" gives "Yes" and "23" gives "No".
		if (portList.startsWith("0"))
			return "Yes";
		else
			return "No";
	}
	
	/** Translate portList into a net port list, as the node names have it: "0" for net logins only. */
	public static String translateToNetPortList(String portList)
	{
		String ports = getPortPart(portList);
		return ports.length() == 0 ? "0" : getNetPart(portList) + ports;
	}
	
	/** Return the network port part of the portList. */
	public static String getNetPart(String portList)
	{
		// Examples: "0,23" gives "0," and "23" gives "".
		if (portList.startsWith("0"))
			return "0,";
		else return "";
	}
	
	/** Return the port part of the portList. */
	public static String getPortPart(String portList)
	{
		// ports[0] needs at least one parsed element. A non-zero first port returns the list
		// unchanged. A leading 0 is dropped, e.g. "0,23,513" gives "23,513".
		int[] ports = convertIntListStringToArray(portList);
		
		if (ports[0] != 0)
			return portList;
		else
		{
			/* Strip out the first part of the port list */
			int[] trimmed = new int[ports.length - 1];
			for (int i = 1; i < ports.length; i++)
				trimmed[i - 1] = ports[i];
			
			/* Turn the trimmed numbers array into a string */
			return convertArrayToIntListString(trimmed);
		}
	}
	
	/** Generate the configuration */
	public void generateConfiguration()
	{
		Enumeration       delKeys;
		String            key, netKey, portKey;
		
        /* Delete marked items */
        delKeys = delHash.keys();
        // Deletions are marked before rows are written, so a renamed entry loses its old node
        // while the new one is set below.
        while (delKeys.hasMoreElements())
        {
			key = (String)delKeys.nextElement();
			server.markForDelete(new StringBuffer()
				.append("ip.security.\"")
				.append(key)
				.append("\"")
				.toString());
        }
		
		/* Add new items to the configuration */
		for (int i = 0; i < ipsecTable.countRows(); i++)
		{
			/* Since the values are a hash, we need to generate this differently than usual */
			netKey = ipsecTable.getCellString(i, 1).equals("Yes") ? "0" : "";
			portKey = ipsecTable.getCellString(i, 2);
			
			/* If no value for port then it is only the net login */
			if (netKey.length() > 0 && portKey.length() > 0)
				netKey = netKey + ",";
			
			key = ipsecTable.getCellString(i, 0) + "|" + netKey + portKey;
			
			// Unlike the delete bookkeeping, every row writes all three leaves on each save,
			// whatever the sets hold.
			server.set(new StringBuffer("ip.security.\"")
						.append(key).append("\"")
						.append(".incoming")
						.toString(),
						ipsecTable.getCellString(i, 3));
			
			server.set(new StringBuffer("ip.security.\"")
						.append(key).append("\"")
						.append(".outgoing")
						.toString(),
						ipsecTable.getCellString(i, 4));
			
			server.set(new StringBuffer("ip.security.\"")
						.append(key).append("\"")
						.append(".printing")
						.toString(),
						ipsecTable.getCellString(i, 5));
		 }
	}
}
