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
import dorladex.dorladex.server.Server;

/**
 *    The page that is used to define communities for snmp 
 *    access on the server.
 */

public final class MaintSNMPPage extends GBGridPage
{
    private         Button          editBTN;
    private         Button          addBTN;
    private         Button          delBTN;
    private         Hashtable       addHash;
    private         Hashtable       delHash;
    private         Hashtable       editHash;
    private         Panel           buttonPanel;
    private         Table           snmpTable;
    
    /**
     * layoutpage
     */

    public void layoutPage()
    {
        LinkLabel primaryPrompt = new LinkLabel(
        "SNMP Configuration", 5, 5, Label.CENTER);
        primaryPrompt.setFont(new Font("Helvetica", Font.BOLD, 14));

        LinkLabel secondaryPrompt = new LinkLabel(
        "You may edit the <SNMP|SNMP> community name list from this page. To add a new community\n" +
        "name, click on the 'Add Community' button. To edit an existing community's access\n" +
        "type, click on the 'Edit Community' button. To remove a community name from the\n" +
        "server's list, click on the 'Delete Community' button.",
        5, 5, Label.LEFT);

        // define the table for community names
        
        int[] snmpTableColumnWidths =  { 30, 12 };
        String[] snmpTableColumnHeaders = { "Community Name", "Access"};
        snmpTable = new Table(2, snmpTableColumnWidths, 
            snmpTableColumnHeaders, 1);
        snmpTable.setVisibleRows(7);
        snmpTable.setKeySelectColumn(0);
       
        // buttons for the community table
        
        addBTN = new Button("Add Community...");
        editBTN = new Button("Edit Community...");
        delBTN = new Button("Delete Community");

        buttonPanel = new Panel();        
        
        buttonPanel.add(addBTN);
        buttonPanel.add(editBTN);
        buttonPanel.add(delBTN);
        
        setToGrid(new Rectangle(0, 0, 3, 1), primaryPrompt);
        setToGrid(new Rectangle(0, 1, 3, 3), secondaryPrompt);
        setToGrid(new Rectangle(0, 4, 3, 3), snmpTable);
        setToGrid(new Rectangle(0, 9, 3, 1), buttonPanel);

        // Edit and delete stay disabled until a table row is selected; see handleUserAction.
        editBTN.setEnabled(false);
        delBTN.setEnabled(false);
    }

    /**
     * edit the selected community.
     */

    private void editSelectedCommunity(int select)
    {
        String selectedCommunity = snmpTable.getCellString(select, 0);  // community name
        String selectedAccess = snmpTable.getCellString(select, 1);     // access

        AccessDialog entry = new AccessDialog(script, 
                selectedCommunity, selectedAccess, snmpTable);
        entry.setVisible(true);

        // Only the access column changes. The community name in column 0 is the key and stays
        // fixed, so no hashtable is touched.
        if(entry.valid)
        {
            snmpTable.setCellString(select, 1, entry.accessType);
        }
    }

    /**
     * delete the selected community
     * @param select
     *            the community to delete
     */

    private void deleteSelectedCommunity(int select)
    {
        String selectedCommunity = snmpTable.getCellString(select, 0);  // community name

        // is this one marked for add?
        
        if(addHash.get(selectedCommunity) != null)
        {
            // A community added in this session is simply forgotten. One loaded from the server
            // moves from editHash to delHash, so generateConfiguration marks it for delete.
            addHash.remove(selectedCommunity);
        }
        else   // need to mark for delete
        {
            editHash.remove(selectedCommunity);
            delHash.put(selectedCommunity, "");
        }
        snmpTable.deleteRows(select, 1);
    }

    /**
     * add a new community
     */

    private void addNewCommunity()
    {
        AccessDialog entry = new AccessDialog(script, 
            null, null, snmpTable);
        entry.setVisible(true);

        // get the params, set the table, remove delete flag
        
        if(entry.valid) {
            // Re-adding a name deleted earlier in this session puts it back in editHash and
            // removes it from delHash, so it is not deleted on save. A name already in editHash
            // (an overwrite of a stored community) stays there, so a later delete marks it.
            if(delHash.get(entry.commName) != null) {
                delHash.remove(entry.commName);
                editHash.put(entry.commName, "");
            } else if(editHash.get(entry.commName) == null) {
                addHash.put(entry.commName, "");
            }

            // insert row unless over-writting
            
	        int newrow;

            // A negative overwrite means a new name, and the sorted insert returns its row.
            // Otherwise the values go into the existing row that entry.overwrite gives.
            if(entry.overwrite < 0) {
            	newrow = snmpTable.insertRowSorted(0, entry.commName, true, false);
            } else {
            	snmpTable.insertRowSorted(0, entry.commName, false, false);
            	newrow = entry.overwrite;
            }

            // now set the values
            
            snmpTable.setCellString(newrow, 0, entry.commName);
            snmpTable.setCellString(newrow, 1, entry.accessType);
        }
    }

    /**
     * handleuseraction
     */
    public void handleUserAction(Event evt)
    {        
        // Only events from the table toggle the buttons: a row select enables edit and delete,
        // and a deselect disables them.
        if (evt.target == snmpTable)
        {
            if (evt.id == Page.TABLE_SELECT)
            {
                editBTN.setEnabled(true);
                delBTN.setEnabled(true);
            }
            
            else if (evt.id == Page.TABLE_DESELECT)
            {
                editBTN.setEnabled(false);
                delBTN.setEnabled(false);
            }        
        }
    }

    /**
     * buttonClicked
     */
    public void buttonClicked(Object target, String arg)
    {            
        if(target == editBTN)
        {
            editSelectedCommunity(snmpTable.getSelectedRow());
        }

        else if(target == delBTN)         
        {
            deleteSelectedCommunity(snmpTable.getSelectedRow());
            // The buttons are disabled once the delete leaves no row selected.
            if(snmpTable.getSelectedRow() < 0)
            {
                delBTN.setEnabled(false);
                editBTN.setEnabled(false);
            }
        }

        else if(target == addBTN)        
        {
            addNewCommunity();
        }
    }

    /**
     * set the defaults
     */

    public void setDefaults() {
        // New hashtables on every reload drop the add and delete marks from any earlier pass.
        addHash = new Hashtable(8);
		editHash = new Hashtable(8);
		delHash = new Hashtable(8);

        snmpTable.deleteAllRows();
        String[] keys = server.listChildren("snmp");
        for(int i = 0; i < keys.length; i++) {
            String access = (String)server.get("snmp."+keys[i]+".access");
            // Rows are inserted sorted by community name, and the returned index is where the
            // cells go.
            int row = snmpTable.insertRowSorted(0, keys[i], false, false);
            snmpTable.setCellString(row, 0, keys[i]);
            // Server values are turned into display form, ignoring case: "Read" becomes "Read
            // Only", "both" becomes "Read/Write" and "none" becomes "None". Any other value shows
            // as stored.
            if(access.equalsIgnoreCase("Read")) {
                access = "Read Only";
            } else if(access.equalsIgnoreCase("both")) {
                access = "Read/Write";
            }
            if(access.equalsIgnoreCase("none")) {
                access = "None";
            }
            snmpTable.setCellString(row, 1, access);
            // Every community already on the server starts in editHash.
            editHash.put(keys[i], Server.NO_VALUE);
        }

        snmpTable.repaint();
    }

    /**
     * return the next page (this is last page so return null)
     */

    public Page nextPage()
    {
        return null;
    }

    /**
     * get display name
     */

    public String getDisplayName()
    {
        return("SNMP Configuration");
    }

    /**
     * params valid?
     */

    public boolean validateInputs()
    {
        return true;
    }

    /**
     * build the configuration
     */

    public void generateConfiguration()
    {
        // delete all marked for delete
        
        for(Enumeration keys = delHash.keys(); keys.hasMoreElements(); ) {
            // Deletes are marked before the remaining rows are written.
            String key = (String)keys.nextElement();
            server.markForDelete("snmp."+key);
        }

        // add (redo) all the others

        for(int i = 0; i < snmpTable.countRows(); i++) {
            String key = snmpTable.getCellString(i, 0);
            String access = snmpTable.getCellString(i, 1);
            // This reverses the display mapping, with exact matches only: "Read Only" is saved as
            // "Read", "Read/Write" as "Both", and anything else, "None" included, as shown. A
            // stored "both" therefore comes back as "Both".
            if(access.equals("Read Only")) {
                access = "Read";
            } else if(access.equals("Read/Write")) {
                access = "Both";
            }
            // Every row's access is written, changed or not.
            server.set("snmp."+key+".access", access);
        }
    }
}
