/*
 * Edits the telnet host table, which maps host names to IP addresses. setDefaults loads the stored
 * hosts into a sorted two-column table and creates three hashtables keyed by host name: addHash
 * for hosts new on this page, editHash for hosts already stored, and delHash for stored hosts the
 * user has removed. The add, edit and delete buttons change table rows and keep these hashtables
 * consistent. generateConfiguration marks each name in delHash for deletion, then writes the
 * address of every row listed in addHash or editHash. setDefaults creates the hashtables, so it
 * must run before any button action.
 */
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

//*****************************************************************************
//	Defines the telnet host table.  Adding and editing entries is
//	done through a dialog box.
//*****************************************************************************
public final class MaintTelnetHostsPage extends GBGridPage
{
	private Button editButton;
	private Button delButton;
	private Button addButton;
	private Panel buttonPanel;
	private Table hostTable;
	/**
	 * Only a key's presence in these hashtables matters; the stored values are placeholders.
	 */
	private Hashtable editHash;
	private Hashtable addHash;
	private Hashtable delHash;

	public void layoutPage( )
	{
		String product = server.getProductName( );
		LinkLabel primaryPrompt =
		  new LinkLabel( "Telnet Hosts Table", 5, 5, Label.CENTER );
		primaryPrompt.setFont( new Font( "Helvetica", Font.BOLD, 14 ) );
		LinkLabel secondPrompt = new LinkLabel(
		  "The <TelnetHosts|telnet host> table is consulted when using " +
		  "the <Telnet|telnet> command from the command line of\n" + 
		  "the " + product + ". The host table allows you to map " +
		  "human-readable names to ip addresses.", 2, 2,
		  Label.LEFT );
		int[] hostTableColumnWidths = { 12, 30 };
		String[] hostTableColumnHeaders = { "Host Name", "Host IP Address" };
		hostTable = new Table( 2, hostTableColumnWidths,
		  hostTableColumnHeaders, 1 );
		hostTable.setVisibleRows( 8 );
		hostTable.setKeySelectColumn( 0 );
		addButton = new Button( "Add Host" );
		editButton = new Button( "Edit Host" );
		delButton = new Button( "Delete Host" );
		buttonPanel = new Panel( );
		buttonPanel.add( addButton );
		buttonPanel.add( editButton );
		buttonPanel.add( delButton );
		// The title takes grid row 0, the description rows 1–3, the table rows 4–6 and the buttons
		// row 8.
		setToGrid( new Rectangle( 0, 0, 3, 1 ), primaryPrompt );
		setToGrid( new Rectangle( 0, 1, 3, 3 ), secondPrompt );
		setToGrid( new Rectangle( 0, 4, 3, 3 ), hostTable );
		setToGrid( new Rectangle( 0, 8, 3, 1 ), buttonPanel );

		// Edit and Delete stay disabled until handleUserAction sees a table row selected.
		editButton.setEnabled( false );
		delButton.setEnabled( false );
	}

	/**
	 * Returns a one-entry hashtable that holds the dialog's address under "address".
	 */
	private JMSHashtable makeHash( AddrDialog dialog )
	{
		JMSHashtable hash = new JMSHashtable( 1 );
		hash.put( "address", dialog.address );
		return( hash );
	}

	/**
	 * Only column 1 changes, and the host name stays the same. The row's name is already in
	 * addHash or editHash, so generateConfiguration writes the new address without any bookkeeping
	 * here.
	 */
	private void editSelectedHost( int select )
	{
		String selectedHost = hostTable.getCellString( select, 0 );
		String selectedAddr = hostTable.getCellString( select, 1 );
		AddrDialog entry = 
		  new AddrDialog( script, selectedHost, selectedAddr, hostTable );
		entry.setVisible( true );
		if( entry.valid )
			hostTable.setCellString( select, 1, entry.address );
	}

	/**
	 * A host added on this page and never stored is simply forgotten. A stored host moves from
	 * editHash to delHash, so generateConfiguration deletes it instead of rewriting it.
	 */
	private void deleteSelectedHost( int select )
	{
		String selectedHost = hostTable.getCellString( select, 0 );
		if( addHash.get( selectedHost ) != null )
			addHash.remove( selectedHost );
		else
		{
			editHash.remove( selectedHost );
			delHash.put( selectedHost, "" );
		}
		hostTable.deleteRows( select, 1 );
	}

	/**
	 * A host name missing from both addHash and editHash is recorded as new.
	 */
	private void addNewHost( )
	{
		int newrow;
		AddrDialog entry = 
		  new AddrDialog( script, null, null, hostTable );
		entry.setVisible( true );
		if( entry.valid )
		{
			// Re-adding a deleted host turns the pending delete back into an update. A stored host
			// that is overwritten stays in editHash, so a later delete marks it.
			if( delHash.get( entry.hostName ) != null )
			{
				delHash.remove( entry.hostName );
				editHash.put( entry.hostName, "" );
			}
			else if( editHash.get( entry.hostName ) == null )
				addHash.put( entry.hostName, "" );

			// A negative overwrite means the name is new and gets a freshly inserted sorted row.
			// Otherwise overwrite is the index of the existing row, whose cells are replaced.
			if( entry.overwrite < 0 )
				newrow = hostTable.insertRowSorted( 0, entry.hostName,
				  true, false );
			else
			{
				hostTable.insertRowSorted( 0, entry.hostName,
				  false, false );
				newrow = entry.overwrite;
			}
			hostTable.setCellString( newrow, 0, entry.hostName );
			hostTable.setCellString( newrow, 1, entry.address );
		}
	}

	public void handleUserAction( Event e )
	{
		if( e.target == hostTable )
		{
			// row selected in the table
			if( e.id == Page.TABLE_SELECT )
			{
				editButton.setEnabled( true );
				delButton.setEnabled( true );
			}
			// row deselected in the table
			else if( e.id == Page.TABLE_DESELECT )
			{
				editButton.setEnabled( false );
				delButton.setEnabled( false );
			}
		}
	}

	/**
	 * Deleting can leave no row selected, for example when the last row goes, so Edit and Delete
	 * are disabled again.
	 */
	public void buttonClicked( Object target, String arg )
	{
		if( target == editButton )
			editSelectedHost( hostTable.getSelectedRow( ) );
		else if( target == delButton )
		{
			deleteSelectedHost( hostTable.getSelectedRow( ) );
			if( hostTable.getSelectedRow( ) < 0 )
			{
				delButton.setEnabled( false );
				editButton.setEnabled( false );
			}
		}
		else if( target == addButton )
			addNewHost( );
	}

	/**
	 * Recreating the three hashtables and clearing the table throws away any pending adds, edits
	 * and deletes. Each loaded host is entered in editHash, so it is rewritten on save.
	 */
	public void setDefaults( )
	{
		addHash = new Hashtable( 8 );
		editHash = new Hashtable( 8 );
		delHash = new Hashtable( 8 );
		String[] keys = server.listChildren( "telnet host" );
		int row = 0;
		hostTable.deleteAllRows( );
		for( int i = 0; i < keys.length; i++ )
		{
			// For a key such as alpha, the path read is telnet host."alpha".address.
			String value = (String)server.get( "telnet host.\"" +
			  keys[i] + "\".address" );
			row = hostTable.insertRowSorted( 0, keys[i], false, false );
			hostTable.setCellString( row, 0, keys[i] );
			hostTable.setCellString( row, 1, value );
			editHash.put( keys[i], Server.NO_VALUE );
		}
	}

	public Page nextPage( ){ return( null ); }
	public String getDisplayName( ) { return( "Telnet Host List Edit" ); }
	public boolean validateInputs( ){ return( true ); }

	/**
	 * Deletions are marked before any writes. A host that was deleted and then re-added has
	 * already left delHash, so its new address is written and not deleted.
	 */
	public void generateConfiguration( )
	{
		Enumeration delKeys = delHash.keys( );
		while( delKeys.hasMoreElements( ) )
		{
			String key = ( String )delKeys.nextElement( );
			server.markForDelete( "telnet host.\"" + key + "\"" );
		}
		String key;
		String value;
		for( int i = 0; i < hostTable.countRows( ); i++ )
		{
			key = hostTable.getCellString( i, 0 );
			value = hostTable.getCellString( i, 1 );

			if( addHash.get( key ) != null || editHash.get( key ) != null )
				server.set( "telnet host.\"" + key + "\".address", value );
		}
	}
}
