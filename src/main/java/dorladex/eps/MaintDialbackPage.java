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

public final class MaintDialbackPage extends GBGridPage
{
	/* UI components and bookkeeping */
	private Button editButton;
	private Button addButton;
	private Button delButton;
	private Hashtable addHash;
	private Hashtable delHash;
	private Hashtable editHash;
	private Panel buttonPanel;
	private Table dbTable;
	
	/** Lay out the page. */
	public void layoutPage()
	{
		LinkLabel primaryPrompt;
		LinkLabel secondPrompt;
		int[] dbTableColumnWidths;
		String[] dbTableColumnHeaders;
		String product = server.getProductName();
		
		// Big prompt
		primaryPrompt = new LinkLabel("Dialback User Table", 5, 5, Label.CENTER);
		primaryPrompt.setFont(new Font("Helvetica", Font.BOLD, 14));
		
		// Smaller prompt line
		secondPrompt = new LinkLabel("The <CharModeDialback|dialback> table "
			+ "below lists usernames and phone numbers for dialback. When a "
			+ "user in\n"
			+ "this table dials into the " + product + " on a port with "
			+ "dialback " + "enabled the " + product + " will hang up and dial\n"
			+ "the user " + "back at the specified phone number.",
			2, 2, Label.LEFT);
		
		// Table
		dbTableColumnWidths = new int [] { 12, 30 };
		dbTableColumnHeaders = new String[]
		{
			"User", "Dialback Telephone Number"
		};
		
		dbTable = new Table(2, dbTableColumnWidths, dbTableColumnHeaders, 1);
		dbTable.setVisibleRows(8);
		dbTable.setKeySelectColumn(0);
		
		// Buttons
		addButton = new Button("Add User");
		editButton = new Button("Edit User");
		delButton = new Button("Delete User");
		
		buttonPanel = new Panel();
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(delButton);
		
		// Lay out the panel
		setToGrid(new Rectangle(0, 0, 3, 1), primaryPrompt);
		setToGrid(new Rectangle(0, 1, 3, 3), secondPrompt);
		setToGrid(new Rectangle(0, 4, 3, 3), dbTable);
		setToGrid(new Rectangle(0, 8, 3, 1), buttonPanel);
		// Edit and delete stay disabled until the table reports a selection.
		editButton.setEnabled(false);
		delButton.setEnabled(false);
	}
	
	/** Generate a hashtable of the dbTable entry. */
	private JMSHashtable makeHash(DBDialog dialog)
	{
		// The only value kept per user is the telephone.
		JMSHashtable hash = new JMSHashtable(1);
		hash.put("telephone", dialog.telephone);
		return hash;
	}
	
	/** Edit the selected user in the table. */
	private void editSelectedUser(int select)
	{
		String selectedUser = dbTable.getCellString(select, 0);
		String selectedPhone = dbTable.getCellString(select, 1);
		
		DBDialog entry = new DBDialog(
			script, selectedUser, selectedPhone, this.dbTable);
		entry.setVisible(true);
		if (entry.valid)
			dbTable.setCellString(select, 1, entry.telephone);
	}
	
	/** Delete the selected user in the table. */
	private void deleteSelectedUser(int select)
	{
		String selectedUser = dbTable.getCellString(select, 0);
		
		// A user still in addHash was never stored on the server, so deleting only drops the
		// pending add. Otherwise the stored user moves from the edit set to delHash so
		// generateConfiguration marks its node for deletion.
		if (addHash.get(selectedUser) != null)
			addHash.remove(selectedUser);
		else
		{
			editHash.remove(selectedUser);
			delHash.put(selectedUser, "");
		}
		
		dbTable.deleteRows(select, 1);
	}
	
	/** Bring up a DBDialog to add a new user. */
	private void addNewUser()
	{
		int newrow;
		
		DBDialog entry = new DBDialog(script, null, null, dbTable);
		entry.setVisible(true);
		
		if (entry.valid)
		{
			/* Do the appropriate bookkeeping */
			if (delHash.get(entry.userName) != null)
			{
				// Re-adding a user deleted earlier in this session turns the pair into an edit, so
				// the server node is overwritten instead of deleted.
				delHash.remove(entry.userName);
				editHash.put(entry.userName, "");
			}
			else if (editHash.get(entry.userName) == null) addHash.put(entry.userName, "");
			
			// A negative overwrite makes a new sorted row. Otherwise that value names the row to
			// fill, and the index returned by insertRowSorted is ignored.
			if (entry.overwrite < 0)
				newrow = dbTable.insertRowSorted(0, entry.userName, true, false);
			else
			{
				dbTable.insertRowSorted(0, entry.userName, false, false);
				newrow = entry.overwrite;
			}
			
			dbTable.setCellString(newrow, 0, entry.userName);
			dbTable.setCellString(newrow, 1, entry.telephone);
		}
	}
	
	/** Handle the things the user has done. */
	public void handleUserAction(Event e)
	{
		if (e.target == dbTable)
		{
			if (e.id == Page.TABLE_SELECT)
			{
				/* A user has been selected */
				editButton.setEnabled(true);
				delButton.setEnabled(true);
			}
			else if (e.id == Page.TABLE_DESELECT)
			{
				/* A user has been deselected */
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
			editSelectedUser(dbTable.getSelectedRow());
		}
		else if (target == delButton)
		{
			deleteSelectedUser(dbTable.getSelectedRow());
			// The row that was just removed may leave nothing selected. The buttons are disabled
			// only when getSelectedRow reports a negative index.
			if (dbTable.getSelectedRow() < 0)
			{
				delButton.setEnabled(false);
				editButton.setEnabled(false);
			}
		}
		else if (target == addButton)
		{
			addNewUser();
		}
	}

    /** Gets the values stored in the server. */
    public void setDefaults()
    {
		// the following three hashes are used to keep
		// track of which user were added/deleted
		addHash = new Hashtable(8);
		editHash = new Hashtable(8);
		delHash = new Hashtable(8);
		
		// Children of "dialback" are user names. Each telephone is read from
		// "dialback.<user>.telephone", e.g. user "bob" gives "dialback.bob.telephone".
		String[] keys = server.listChildren("dialback");
		int row = 0;

		dbTable.deleteAllRows();
		for (int i=0; i<keys.length; i++)
		{
			String value;

			value = (String)server.get(new StringBuffer()
										.append("dialback.")
										.append(keys[i])
										.append(".telephone")
										.toString());

			row = dbTable.insertRowSorted(0, keys[i], false, false);
			dbTable.setCellString(row, 0, keys[i]);
			dbTable.setCellString(row, 1, value);
			
			// Every loaded user starts in editHash, so its telephone is rewritten on save. Only
			// the presence of the key is tested, never the stored value.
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
		return "Dialback User List Edit";
	}
	
	/** Check the inputs. */
	public boolean validateInputs()
	{
		return true;
	}
	
	/** Generate the configuration */
	public void generateConfiguration()
	{
        Enumeration       delKeys;
        String            key;
        String			  value;

		// delete old entries
		delKeys = delHash.keys();
		// A deletion marks the whole user node, e.g. "dialback.bob", not just its telephone leaf.
		while (delKeys.hasMoreElements())
		{
			key = (String)delKeys.nextElement();
			server.markForDelete(new StringBuffer(256).append("dialback.")
														.append(key)
														.toString());
		}

		// add new users and change edited users' telephone numbers
		for (int i=0; i<dbTable.countRows(); i++)
		{
			key = dbTable.getCellString(i, 0);
			value = dbTable.getCellString(i, 1);

			// Only rows whose user name is in addHash or editHash are written.
			if ((addHash.get(key) != null) || (editHash.get(key) != null))
				server.set(new StringBuffer(256).append("dialback.")
												.append(key)
												.append(".telephone")
												.toString(), value);
		}
	}
}
