package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ConditionalPanel;
import dorladex.dorladex.DecWithUnitsEntryField;
import dorladex.dorladex.EntryDialog;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.TypeSpec;

//Java Manager page implementing the configuration of the
//Local Area Transport protocol.

public final class MaintLATPage extends GBRelativePage {

	
	public void layoutPage() {

		// Read once here; it decides both whether licenseTF is created and whether
		// generateConfiguration writes the license string, so both checks must use this flag.
		autoLicense=((EPSServer)(server)).hasAutoLicensing();

		enableCP=new ConditionalPanel("Enable the <LAT|LAT> protocol on this "+server.getProductName());
	
		// licenseTF stays null when licensing is automatic, so every use must be guarded by
		// autoLicense.
		if(!autoLicense)licenseTF=new TextField(12);

		//set up the entry widgets at the top of the page.
		circuitTF=new DecWithUnitsEntryField(TypeSpec.decimal(30,200),
			3,"milliseconds");
		// Keepalive and multicast accept 10-180 seconds and the node limit 0-200. A width of 3
		// fits the largest value, 200.
		keepAliveTF=new DecWithUnitsEntryField(TypeSpec.decimal(10,180),
			3,"seconds");
		multicastTF=new DecWithUnitsEntryField(TypeSpec.decimal(10,180),
			3,"seconds");
		nodeLimitTF=new DecWithUnitsEntryField(TypeSpec.decimal(0,200),
			3,"nodes");
		// When checked, "NONE" is written instead of a number and the node limit field is
		// disabled.
		nodeLimitNoneCB=new JMCheckbox("None");

		//define the layout constraints
		c.ipady=2;

		setLayout(new FlowLayout());
		enableCP.setLayout(gridbag);
		setBasePanel(enableCP);
		add(enableCP);

		
		c.insets.bottom=2;
		addLeftPrompt("<LATCircuit|LAT Circuit Timer>:");
		addRightComponent(circuitTF);

		addLeftPrompt("<LATKeepAlive|LAT Keepalive Timer>:");
		addRightComponent(keepAliveTF);

		addLeftPrompt("<LATMultiCast|LAT Multicast Timer>:");
		addRightComponent(multicastTF);

		addLeftPrompt("<LATNodeLimit|LAT Node Limt>:");
		addCenterComponent(nodeLimitTF);
		addRightComponent(nodeLimitNoneCB);

		//create the group config widgets
		groupList=new List(4,false);
		addBTN=new Button("Add Group...");
		delBTN=new Button("Delete Group...");
		// Enabled only once a group is selected; see handleUserAction.
		delBTN.setEnabled(false);

		addLeftPrompt("<LATGroups|LAT Groups>:");
		Panel groupPanel=new Panel();
		groupPanel.setLayout(new BorderLayout());
		groupPanel.add("Center",groupList);
		Panel buttonPanel=new Panel();
		buttonPanel.add(addBTN);
		buttonPanel.add(delBTN);
		groupPanel.add("South",buttonPanel);
		addRightComponent(groupPanel);
	}


	//add the specified item to the group list at the proper location
	//based on the group number.
	private void addSortedItem(String entry) {

		// Entries must be decimal integers or parseInt throws NumberFormatException. The list
		// stays in ascending numeric order: adding 7 to 2,5,9 inserts it before 9, at index 2.
		// A number already listed is not added again.
		int num,curnum;

		num=Integer.parseInt(entry);
		for(int i=0;i<groupList.getItemCount();i++) {
			curnum=Integer.parseInt(groupList.getItem(i));
			if(curnum==num) return;
			if(curnum>num) {
				groupList.add(entry,i);
				return;
			}	
		}
		
		// No larger number was found, so append; an index of -1 means the end of an AWT List.
		groupList.add(entry,-1);
	}
	

	//handle the add and delete buttons in the group config section.
	//Add new groups to the add hashtable, or remove them
	//from the delete hashtable.
	public void buttonClicked(Object src,String cmd) {

		// editHash holds groups already on the server, addHash holds new ones, and delHash holds
		// existing ones that were removed. A name sits in at most one table, so
		// generateConfiguration can apply deletes and adds without conflict.
		if(src==addBTN) {
			String[] prompts={	"Enter a number for the group you want to add:"};

			TypeSpec[] types={
				server.getTypeSpec("server.group")};
			String[] names={ "server group number"};
			
			EntryDialog ed=new EntryDialog(script,window,
				"Enter New Group",null,prompts,types,names);
			ed.setVisible(true);

			//copy the response then destroy any modal dialog
			Vector response=(Vector)ed.responseVector.clone();
			ed=null;

			// Only the first response value is used.
			if(response!=null&&response.size()>=1) {
				
				String val=(String)response.elementAt(0);

				//if the group was marked for delete, remove it
				//from that hashtable.  If it already existed, then
				//mark it to be edited, otherwise add it.
				if(delHash.get(val)!=null) {
					delHash.remove(val);
					editHash.put(val,"");
				} else if(editHash.get(val)==null) {
					addHash.put(val,"");
				}
				
				//Add the item to the group list
				addSortedItem(val);
			}
		}
		else if(src==delBTN && groupList.getSelectedIndex()>=0) {
			//mark an existing group for delete and drop any
			//pending add of it. The button may be on with nothing selected, as the enable box
			//turns on everything beneath it.
			String selected=groupList.getSelectedItem();
			// Only a group that exists on the server needs a delete; a group added in this session
			// is just dropped from addHash.
			if(editHash.get(selected)!=null) {
				editHash.remove(selected);
				delHash.put(selected,"");
			}
			addHash.remove(selected);
			groupList.remove(groupList.getSelectedIndex());
			// The removed row was the selection, so nothing is left to delete.
			delBTN.setEnabled(false);
		}
		
	}
	
	
	public String getDisplayName() {
		return "LAT Protocol";
	}
	

	public boolean validateInputs() {
		return true;
	}

	public void handleUserAction(Event evt) {

		if(evt.id==Event.ACTION_EVENT&&evt.target==nodeLimitNoneCB) {
			nodeLimitTF.setEnabled(!nodeLimitNoneCB.getState());
		} else if(evt.id==Event.LIST_SELECT&&evt.target==groupList) {
			delBTN.setEnabled(groupList.getSelectedIndex()>=0);
		}
	}


	public void generateConfiguration() {

		// The protocol state is always written. When it is disabled, the early return leaves the
		// timers, license and group changes unwritten.
		server.set("lat.protocol",enableCP.getState()?"Enabled":
			"Disabled");
		if(!enableCP.getState()) return;

		server.set("lat.circuit timer",circuitTF.getText());
		server.set("lat.keepalive",keepAliveTF.getText());
		server.set("lat.multicast timer",multicastTF.getText());

		if(nodeLimitNoneCB.getState()) {
			// Read back by the case-insensitive "none" check in setDefaults.
			server.set("lat.node limit","NONE");
		} else {
			server.set("lat.node limit",nodeLimitTF.getText());
		}
		
		if(!autoLicense)server.set("lat.license string",
			licenseTF.getText());

		//Do the deletes and then the adds.
		for(Enumeration en=delHash.keys();en.hasMoreElements();) {
			String val=(String)(en.nextElement());

			server.markForDelete("server.group."+val);
		}
		// Groups in editHash already exist and are not rewritten. Each new group is created with
		// an empty settings table.
		for(Enumeration en=addHash.keys();en.hasMoreElements();) {
			String val=(String)(en.nextElement());

			server.set("server.group."+val,new Hashtable());
		}
	}


	/**
	 * Recreates the change tables, which discards pending group edits. It must run before
	 * buttonClicked or generateConfiguration, which need the tables to be non-null.
	 */
	public void setDefaults() {

		//create the hashtables for keeping track of changes in the
		//server groups.
		addHash=new Hashtable(11);
		editHash=new Hashtable(11);
		delHash=new Hashtable(11);


		enableCP.setState((((String)(server.get("lat.protocol")))).equalsIgnoreCase(
			"Enabled"));

		circuitTF.setText((String)(server.get("lat.circuit timer")));
		keepAliveTF.setText((String)(server.get("lat.keepalive")));
		multicastTF.setText((String)(server.get("lat.multicast timer")));
		String nodeLimit=(String)(server.get("lat.node limit"));
		if(nodeLimit.equalsIgnoreCase("none")) {
			// The disabled field still holds 0, a value inside its 0-200 range.
			nodeLimitTF.setText("0");
			nodeLimitNoneCB.setState(true);
			nodeLimitTF.setEnabled(false);
		} else {
			nodeLimitTF.setText(nodeLimit);
			nodeLimitNoneCB.setState(false);
		}	

		// Cleared before reloading so repeated calls do not duplicate rows. Every existing group
		// starts out in editHash.
		groupList.removeAll();
		String groups[]=server.listChildren("server.group");
		for(int i=0;i<groups.length;i++) {
			editHash.put(groups[i],"");
			addSortedItem(groups[i]);
		}	
	}


	//INSTANCE DATA	
	private Button addBTN;
	private Button delBTN;
	private List groupList;
	private Hashtable addHash;
	private Hashtable editHash;
	private Hashtable delHash;
	private boolean autoLicense;
	
	//instance data rendered on UI
	private TextField licenseTF;
	private ConditionalPanel enableCP;
	private DecWithUnitsEntryField circuitTF;
	private DecWithUnitsEntryField keepAliveTF;
	private DecWithUnitsEntryField multicastTF;
	private DecWithUnitsEntryField nodeLimitTF;
	private JMCheckbox nodeLimitNoneCB;
}
