package dorladex.eps;

import java.awt.Button;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.dorladex.ConditionalPanel;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;

/**
 * A page for maintaining the NetWare file server access list.
 *
 */
public final class MaintNetwareAccessPage extends Page
{
    private static final String allCBLabel="Access list contains all file servers.";
    private static final String localCBLabel="All <NWAccessLocal|local file servers>.";
    private static final String manualCPLabel="Access list contains:";
    private static final String addLabel="Add...";
    private static final String deleteLabel="Delete";
    private static final String addPrompt="Add a new file server to the access list:";
    private static final String deletePrompt="Delete selected file server from access list below:";

    private Button addButton;
    private Button deleteButton;
    private ConditionalPanel manualCP;
    private JMCheckboxGroup accessCBG;
    private JMCheckbox allCB;
    private JMCheckbox localCB;
    private TextField fileServerTF;
    private List list;

    public void layoutPage()
    {
	LinkLabel prompt=new LinkLabel("The fileserver <NetwareAccess|access list> contains fileservers to contac when the\n"
				       +server.getProductName()+" scans NetWare <NWQUEUE|queues>.", 5, 10, Label.LEFT);

	accessCBG=new JMCheckboxGroup();
	allCB=new JMCheckbox(allCBLabel, accessCBG, false);
	manualCP=new ConditionalPanel(manualCPLabel);
	// Putting the manual panel in the same group as allCB makes "all servers" and "manual list"
	// mutually exclusive choices.
	manualCP.addToCheckboxGroup(accessCBG);

	// The manual panel's widgets are created here, so setDefaults and buttonClicked can only run
	// after layoutPage.
	layoutManualCP(manualCP);

	// Construct the layout
	GridBagLayout gridbag=new GridBagLayout();
	GridBagConstraints c=new GridBagConstraints();

	setLayout(gridbag);

	// Finish with the prompt at the top
	c.fill=GridBagConstraints.HORIZONTAL;
	c.gridx=0;
	c.gridy=0;
	c.gridwidth=4;
	gridbag.setConstraints(prompt, c);
	add(prompt);

	// Do the allCB line
	c.insets.left=11;
	c.gridx=2;
	c.gridy=3;
	c.gridwidth=2;
	c.fill=GridBagConstraints.NONE;
	c.anchor=GridBagConstraints.WEST;
	c.gridwidth=2;
	c.insets.left=11;
	gridbag.setConstraints(allCB, c);
	add(allCB);

	// Now add the manual panel
	c.insets.left=0;
	c.gridx=2;
	c.gridy=4;
	c.gridwidth=2;
	gridbag.setConstraints(manualCP, c);
	add(manualCP);
    }
    
    private void layoutManualCP(Panel p)
    {
	localCB=new JMCheckbox(localCBLabel);
	addButton=new Button(addLabel);
	deleteButton=new Button(deleteLabel);
	// The list shows three rows and allows multiple selection, so one Delete can remove several
	// servers.
	list=new List(3, true);

	GridBagLayout gridbag=new GridBagLayout();
	GridBagConstraints c=new GridBagConstraints();

	p.setLayout(gridbag);

	// The local CB
	c.fill=GridBagConstraints.NONE;
	c.gridwidth=GridBagConstraints.REMAINDER;
	c.anchor=GridBagConstraints.WEST;
	gridbag.setConstraints(localCB, c);
	p.add(localCB);

	// The list
	c.fill=GridBagConstraints.HORIZONTAL;
	c.anchor=GridBagConstraints.CENTER;
	gridbag.setConstraints(list, c);
	p.add(list);

	// The add button
	c.fill=GridBagConstraints.NONE;
	c.anchor=GridBagConstraints.CENTER;
	c.gridwidth=1;
	gridbag.setConstraints(addButton, c);
	p.add(addButton);

	// The delete button
	c.fill=GridBagConstraints.NONE;
	c.anchor=GridBagConstraints.CENTER;
	c.gridwidth=1;
	gridbag.setConstraints(deleteButton, c);
	p.add(deleteButton);
    }

    /**
     * Entering this page requires NetWare to be enabled. checkNetware may ask the user to enable
     * it, and it returns false if the user declines.
     */
    public boolean maintInitSuccessful()
    {
	return MaintNetwareGeneralPage.checkNetware(script);
    }

    public String getDisplayName()
    {
	return "NetWare Access";
    }

    public boolean validateInputs()
    {
	return true;		// no inputs to validate
    }

    public void handleUserAction(Event evt)
    {
	// Turn off manualCP if allCB has been selected.
	if(evt.target==allCB && manualCP.getState())
	    manualCP.setState(false);

	// See if we should enable the delete button; it stays on while any entry is selected
	if(evt.id==Event.LIST_SELECT)
	    deleteButton.setEnabled(true);
	else if(evt.id==Event.LIST_DESELECT)
	    deleteButton.setEnabled(list.getSelectedIndexes().length>0);
    }

    public void buttonClicked(Object target, String name)
    {
	if(target==addButton)
	{
	    String fileserver=AddNetWareServerDialog.ask(script, window, server);
	    if(fileserver!=null)
	    {
		// First, make sure it isn't already in the list.
		for(int i=0;i<list.getItemCount();i++)
		{
		    // Names are compared ignoring case. Adding a name already present, in any case, is
		    // silently ignored.
		    if(list.getItem(i).equalsIgnoreCase(fileserver))
			return;
		}

		list.add(fileserver);
	    }
	}
	else if(target==deleteButton)
	{
	    int[] sel=list.getSelectedIndexes();
	    if(sel!=null)
	    {
		// Removing from the last selected index backwards keeps the positions of the entries still
		// to be removed from shifting.
		for(int i=sel.length-1;i>=0;i--)
		    list.remove(sel[i]);
	    }
	    // No entry stays selected after removal, so Delete stays off until the user selects again.
	    deleteButton.setEnabled(false);
	}
    }

    /**
     * Rebuilds the netware.access children from scratch, so servers deleted from the list do not
     * linger. Each entry is a child key with a null value; only its presence matters. When allCB
     * is set, only "all" is written, and the local flag and list are ignored.
     */
    public void generateConfiguration()
    {
	// First, delete all children
	server.deleteAllChildren("netware.access");

	// Now add them back in
	if(!allCB.getState())
	{
	    if(localCB.getState())
		server.set("netware.access.local", null);
	    for(int i=0;i<list.getItemCount();i++)
	    {
		server.set("netware.access."+list.getItem(i), null);
	    }
	}
	else
	{
	    server.set("netware.access.all", null);
	}
    }

    /**
     * The child names "LOCAL" and "ALL" are reserved flags, compared ignoring case. Every other
     * child name becomes a list entry.
     */
    public void setDefaults()
    {
	boolean selectedallCB=false;
	
	// Clearing first stops repeated calls from duplicating entries; the local box is ticked
	// again only when the device holds the local entry.
	list.clear();
	localCB.setState(false);

	String[] servers=server.listChildren("netware.access");
	if(servers!=null)
	{
	    for(int i=0;i<servers.length;i++)
	    {
		if(servers[i].equalsIgnoreCase("LOCAL"))
		{
		    localCB.setState(true);
		}
		else if(servers[i].equalsIgnoreCase("ALL"))
		{
		    allCB.setState(true);
		    selectedallCB=true;
		}
		else
		{
		    list.add(servers[i]);
		}
	    }
	}

	// Now, we choose defaults either allCB or manualCP
	if(selectedallCB)
	{
	    allCB.requestFocus();
	    allCB.setState(true);
	}
	else
	{
	    // With no "ALL" child, the manual choice is selected even if the list is empty.
	    manualCP.requestFocus();
	    manualCP.setState(true);
	}

	// Finally, set the delete button according to the number of items in the list
	if(list.getItemCount()>0)
	    deleteButton.setEnabled(true);
	else
	    deleteButton.setEnabled(false);
    } 
}
