/*
 * Keeps a two-column table of the server's services and records each change the user makes in
 * hashtables keyed by service name, holding only keys with empty-string values. Services present
 * at load go in existNoEditHash; edited ones are also put in existEditHash; deleted ones move to
 * existDelHash; added ones sit in newNoEditHash until edited, then move to newEditHash.
 * setDefaults must run after layoutPage because it fills serviceTable and resets those tables.
 * generateConfiguration later turns them into server set and markForDelete calls. Bracketed names
 * stand for the server's default services and map to "default service" keys; startDLC and curDLC
 * hold the DLC service as loaded and as chosen, with "none" meaning no service.
 */
package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import dorladex.eps.server.EPSServer;
import dorladex.eps.server.ServiceNKN;
import dorladex.dorladex.Debug;
import dorladex.dorladex.EntryDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.Table;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.JMSHashtable;

/**
 *
 * This page handles the process of maintaining services; that is, adding new
 * services, deleting services, and editing services. The page is made up
 * of a <code>MlGrid</code> containing a list of the services, simple buttons
 * that indicate what action to take, and a list of some dialogs which handle
 * the editing of the services.
 */
public final class MaintServicesPage extends Page {

/**
 * The note for a default (uneditable) service. This label is used on the
 * line in the grid.
 */
private static final String DEF_SERVICE_NOTE = "Default (uneditable)";

/**
 * The note for a DLC enabled service. This label is used on the
 * line in the grid.
 */
private static final String DLC_STRING = "DLC Enabled";

/**
 * The label for the Add Service button.
 */
private static final String ADD_LABEL = "Add Service..";

/**
 * The label for the Delete Service button.
 */
private static final String DELETE_LABEL = "Delete Service";

/**
 * The label for the Set DLC button.
 */
private static final String SET_DLC_LABEL = "Set DLC...";

/**
 * The label for the Edit Service button.
 */
private static final String EDIT_LABEL = "Edit Service...";

/**
 * The label for the Edit Service or View Service button.
 */
private static final String VIEW_LABEL = "View Service...";


/**
 * Shown through a LinkLabel at the top of the page; IF_DEF_SRVS_PROMPT is appended only when the
 * server has default services.
 */
private static final String BASE_PROMPT =
"If you wish to edit or delete an existing <ServiceDef|Service>, choose it from the table below\n" +
"and click on the '" + EDIT_LABEL + "' button or '" + DELETE_LABEL + "' button respectively.\n" +
"If you wish to create a new service, click on the '" +
ADD_LABEL + "' button.\nClick on the 'OK' button to commit your changes.  ";

private static final String IF_DEF_SRVS_PROMPT =
"The server's default services\ncan be added and deleted like others, but their characteristics can only be viewed.";

/**
 * Default services appear in the table as their type wrapped in these markers, e.g. "pcl" becomes
 * "[pcl]". The code tells them apart with startsWith(DEF_CHAR_START) and gets the type back with
 * substring(1, length-1).
 */
static final String DEF_CHAR_START = "[";
static final String DEF_CHAR_END = "]";


/*
 * Lays out the prompt, the service table and the action buttons
 * (including the DLC button when the server has a LAN manager).
 */
public void layoutPage() {


	setLayout(new BorderLayout());


	server.getProductName();
	LinkLabel prompt;

	if(((EPSServer)server).hasDefaultServices()) {
		prompt = new LinkLabel(BASE_PROMPT+IF_DEF_SRVS_PROMPT, 5, 10, Label.LEFT);
	}
	else {
		prompt = new LinkLabel(BASE_PROMPT, 5, 10, Label.LEFT);
	}

	int[] colWidthArray = new int[2];
	colWidthArray[0] = 40;
	colWidthArray[1] = 35;
	String[] colHeadArray = new String [2];
	colHeadArray[0] = "Services";
	colHeadArray[1] = "Notes";

	serviceTable = new Table(2,colWidthArray, colHeadArray, 1);
	serviceTable.setVisibleRowCount(7);

	Panel buttonPanel = new Panel();

	newBTN = new Button(ADD_LABEL);
	editBTN = new Button(EDIT_LABEL);
	deleteBTN = new Button(DELETE_LABEL);
	// The DLC button exists only when the server has a LAN manager; otherwise setDLCBTN stays
	// null.
	if(((EPSServer) server).hasLanManager()) {
		setDLCBTN = new Button(SET_DLC_LABEL);
	}
	buttonPanel.add(newBTN);
	buttonPanel.add(editBTN);
	buttonPanel.add(deleteBTN);
	if(((EPSServer) server).hasLanManager()) {
		buttonPanel.add(setDLCBTN);
	}

	add("North", prompt);
	Panel tableP = new Panel();
	tableP.add(serviceTable);
	add("Center", tableP);
	add("South", buttonPanel);

	// Edit and Delete stay disabled until handleUserAction sees a row selected.
	editBTN.setEnabled(false);
	deleteBTN.setEnabled(false);


}

/**
 * Used to enable/disable the service ation buttons (edit/delte) if a row in the
 * table has been selected (or deselected).
 * @param evt
 */
public void handleUserAction(Event evt) {

	if(evt.target != serviceTable) {
		return;
	}

	// Column 0 holds the service name, bracketed for default services.
	int row = serviceTable.getRowFromEvent(evt);
	String serviceName = serviceTable.getCellString(row,0);


	if(evt.id == Page.TABLE_SELECT) {
		// Default services can only be viewed, so the button is relabelled; editService sends
		// bracketed names to viewService.
		if(serviceName.startsWith(DEF_CHAR_START)) {
			editBTN.setLabel(VIEW_LABEL);
		}
		else editBTN.setLabel(EDIT_LABEL);
		editBTN.setEnabled(true);
		deleteBTN.setEnabled(true);
	}
	else if(evt.id == Page.TABLE_DESELECT) {
		editBTN.setEnabled(false);
		deleteBTN.setEnabled(false);
	}

}

/**
 * Strips the brackets, e.g. "[text]" gives "text", and fetches "default
 * service.characteristics.text" once, caching it in serviceInfo under the bracketed name. The name
 * and hash reach the dialog through the server's and script's databases. Nothing is recorded as
 * edited.
 */
private void viewService(String sName) {


		String nodeName = sName.substring(1,sName.length()-1);
		JMSHashtable hash = (JMSHashtable)serviceInfo.get(sName);
		if(hash == null) {
			hash = (JMSHashtable)server.get("default service.characteristics."+nodeName);
			serviceInfo.put(sName , hash);
		}


		server.addItemToDatabase("SM_serviceName",nodeName);
    	script.setDatabaseItem("currServiceHash" , hash);

		MaintSRVViewDialog defServiceView = new MaintSRVViewDialog(script);
		defServiceView.setVisible(true);
}

/**
 * A null sName means the selected row. The characteristics hash comes from the serviceInfo cache,
 * else from the server for names present at load, else from a new default built by ServiceNKN. It
 * is cached before the dialog opens, so changes made in it are the ones generateConfigsForHash
 * later writes. Exceptions are printed and swallowed.
 */
private void editService(String sName) {

	try {
		String serviceName;
		if(sName == null) {
			serviceName = serviceTable.getCellString(serviceTable.getSelectedRow(), 0);
			if(serviceName.startsWith(DEF_CHAR_START)) {
				viewService(serviceName);
				return;
			}
		}
		else {
			serviceName = sName;
		}
		JMSHashtable hash = (JMSHashtable)serviceInfo.get(serviceName);
		if(hash == null) {

			if(existNoEditHash.containsKey(serviceName)) {
				hash = (JMSHashtable)server.get("service." + serviceName);
			}
			else {
				hash = ServiceNKN.createDefaultService((EPSServer)server);
			}
			serviceInfo.put(serviceName , hash);
		}

		server.addItemToDatabase("SM_serviceName",serviceName);
		// Reset before each dialog so a value left by an earlier edit does not carry over.
		script.setDatabaseItem("SM_serviceAdvancedOK" , "false");
    	script.setDatabaseItem("currServiceHash" , hash);

		MaintSRVEditDialog serviceEdit = new MaintSRVEditDialog(script);
		serviceEdit.setVisible(true);
		// Only a confirmed dialog moves the name into an edited table.
		if(serviceEdit.valid) {
			successfulEdit(serviceName);
		}
	}
	catch(Exception e) {
		Debug.printStackTrace(e);
	}

}

public void buttonClicked(Object target, String arg) {

	// Re-adding a name already tracked as present or new is ignored without a message. A new row
	// goes at the end and its name waits in newNoEditHash until edited.
	if(target == newBTN) {

		String newService = getServiceName();

		//---------
		// do nothing is user cancels
		//---------
		if (newService == null)
			return;


		if(existNoEditHash.containsKey(newService) ||
		   newNoEditHash.containsKey(newService) ||
		   newEditHash.containsKey(newService)) {
		   return;
		}
		serviceTable.addRows(1);
		int lineNum = serviceTable.countRows()-1;
		serviceTable.setCellAlignment(lineNum,0,0);
		serviceTable.setCellAlignment(lineNum,1,0);
		serviceTable.setCellString(lineNum,0,newService);

		// AddServiceDialog can return a bracketed default-service name, which gets the default
		// note.
		if(newService.startsWith(DEF_CHAR_START)) {
			serviceTable.setCellString(lineNum,1, DEF_SERVICE_NOTE);
		}
		newNoEditHash.put(newService,"");
	 }
	 else if(target == editBTN) {
	 	editService(null);
	 }
	 else if(target == setDLCBTN) {
	 	setDLC();
	 }
	 else if(target == deleteBTN) {
	 	if(serviceTable.getSelectedRow() < 0) return;
		// Must run before deleteRows, because addToDeleteHash reads the name from the selected
		// row.
		addToDeleteHash(serviceTable.getSelectedRow());
		serviceTable.deleteRows(serviceTable.getSelectedRow(),1);
		// With no rows left, no selection remains, so both buttons are turned off.
		if(serviceTable.countRows() == 0) {
			deleteBTN.setEnabled(false);
			editBTN.setEnabled(false);
		}
	 }

}

private void setDLC() {

	// The dialog returns the chosen service name, or null when nothing was chosen.
	String res = SetDLCDialog.display(script, window, this);
	//-----------
	// No selection made
	//-----------
	int found = 0;
	int i = 0;
	if(res == null) return;
	//---------
	// Already has selected this service
	//---------
	if(curDLC.equals(res)) return;

	//---- update the notes of the old and the new DLC service
	String serviceName;
	// Rewrites the notes of the old and the new DLC row and stops once both are found. Example:
	// curDLC "[pcl]", res "office": the "[pcl]" row becomes "Default (uneditable)" and "office"
	// becomes "DLC Enabled". When curDLC is "none" only one row matches and the loop runs to the
	// end.
	for(i=0 ; i<serviceTable.countRows() ; i++) {
		serviceName = serviceTable.getCellString(i,0);
		if(serviceName.equals(curDLC)) {
			if(serviceName.startsWith(DEF_CHAR_START)) {
				serviceTable.setCellString(i,1, DEF_SERVICE_NOTE);
			}
			else {
				serviceTable.setCellString(i,1,"");
			}
			found++;
			if(found==2) break;
		}
		else if(serviceName.equals(res)) {
			if(serviceName.startsWith(DEF_CHAR_START)) {
				serviceTable.setCellString(i,1, DEF_SERVICE_NOTE + ", " + DLC_STRING);
			}
			else {
				serviceTable.setCellString(i,1,DLC_STRING);
			}
			found++;
			if(found==2) break;

		}
	}
	curDLC = res;

}

/**
 * Returns the column-0 names of all rows in table order, bracketed defaults included.
 */
String[] getServicesInTable() {
	int numRows = serviceTable.countRows();
	String[] res = new String[numRows];
	for(int i=0; i<numRows; i++) {
		res[i] = serviceTable.getCellString(i,0);
	}
	return res;
}

String getCurrentDLC() {
	return curDLC;
}

/**
 * Starts every tracking table empty, then lists enabled default services before the server's
 * "service" children.
 */
public void setDefaults() {

	newNoEditHash = new Hashtable(11);
	newEditHash = new Hashtable(11);
	existNoEditHash = new Hashtable(11);
	existEditHash = new Hashtable(11);
	existDelHash = new Hashtable(11);
	delPortHash = new Hashtable(11);
	// delPortHash is also stored in the script database, so that shared object collects the
	// entries generateConfiguration reads.
	this.script.setDatabaseItem("delPortHash",delPortHash);
	serviceTable.deleteAllRows();
	boolean gotDLC = false;
	String[] services;
	String dlc = null;

	if(((EPSServer)server).hasDefaultServices()) {
		defaultServices = (JMSHashtable)server.get("default service");
		if(((EPSServer)server).hasLanManager()) {
			// The default services' "dlc" value is "Disabled" or a service type. Any other value
			// sets gotDLC, so regular services are not scanned for a DLC.
			dlc = (String) defaultServices.get("dlc");
			if(!dlc.equalsIgnoreCase("Disabled")) {
				gotDLC = true;
			}
		}

		// The default services are listed with or without a LAN manager; checkDefaultService
		// reads dlc only when there is one.
		if(((EPSServer)server).hasPostscriptService()) {
			checkDefaultService("postscript",dlc);
		}
		// pcl and text are always checked; postscript only when the server offers it.
		checkDefaultService("pcl",dlc);
		checkDefaultService("text",dlc);
	}


	services = server.listChildren("service");
	if(services != null && services.length > 0) {
		// Sized for the listed services plus room for default and added ones.
		serviceInfo = new JMSHashtable(8 + services.length);
		// Starts at the last default-service row and is bumped before each use, so new rows follow
		// the defaults.
		int lineNum = serviceTable.countRows()-1;
		for(int i=0 ; i < services.length ; i++) {
			Debug.report("Service => " + services[i]);
			serviceTable.addRows(1);
			lineNum++;
			serviceTable.setCellAlignment(lineNum,0,0);
			serviceTable.setCellAlignment(lineNum,1,0);
			serviceTable.setCellString(lineNum,0,services[i]);
			// Service hashes are fetched here only while a DLC is still being looked for. The
			// first one whose "dlc" is "Enabled" becomes both curDLC and startDLC.
			if(((EPSServer)server).hasLanManager() && !gotDLC) {
				JMSHashtable hash = (JMSHashtable)server.get("service." + services[i]);
				serviceInfo.put(services[i] , hash);
				dlc = (String)hash.get("dlc");
				if(dlc.equalsIgnoreCase("Enabled")) {
					curDLC = services[i];
					startDLC = curDLC;
					gotDLC = true;
					serviceTable.setCellString(lineNum,1, DLC_STRING);
				}
			}
			existNoEditHash.put(services[i],"");
		}
	}
	else {
		serviceInfo = new JMSHashtable(8);
	}


}

/**
 * Adds a row only for a type marked "Enabled". With a LAN manager, the type matching dlc becomes
 * the DLC: dlc "text" makes "[text]" show "Default (uneditable), DLC Enabled".
 */
private void checkDefaultService(String type, String dlc) {
	if(((String)defaultServices.get(type)).equalsIgnoreCase("Enabled")) {
		String name = DEF_CHAR_START + type + DEF_CHAR_END;
		String addTo;
		if(((EPSServer)server).hasLanManager()) {
			if(dlc.equalsIgnoreCase(type)) {
				curDLC = name;
				startDLC = curDLC;
				addTo = ", " + DLC_STRING;
			}
			else {
				addTo = "";
			}
		}
		else {
			addTo = "";
		}
		serviceTable.addRows(1);
		int lineNum = serviceTable.countRows()-1;
		serviceTable.setCellAlignment(lineNum,0,0);
		serviceTable.setCellAlignment(lineNum,1,0);
		serviceTable.setCellString(lineNum,0,name);
		serviceTable.setCellString(lineNum,1, DEF_SERVICE_NOTE + addTo);
		existNoEditHash.put(name,"");
	}
}

/**
 * Moving a new name to newEditHash makes generateConfiguration write its full hash instead of an
 * empty table. A name in neither present nor new-unedited tables is left as is.
 */
public void successfulEdit(String serviceName) {

	if(!existNoEditHash.containsKey(serviceName)) {
		if(newNoEditHash.containsKey(serviceName)) {
			newNoEditHash.remove(serviceName);
			newEditHash.put(serviceName,"");
		}
	}
	else {
		existEditHash.put(serviceName,"");
	}
}


public String getDisplayName() {
	return "Add/Edit/Delete Services";
}


public boolean validateInputs() {
	return true;
}



/**
 * Steps run in order: deleted ports, deleted services, new unedited services, edited services,
 * then the DLC change. Each delPortHash value is a Hashtable whose keys are port specs, each
 * marked as "service.<spec>".
 */
public void generateConfiguration() {
	String name;
	Enumeration enumHash = delPortHash.keys();
	Hashtable deletedPorts;
	String portSpec;
	Enumeration portSpecs;
	while(enumHash.hasMoreElements()) {
		name = (String)enumHash.nextElement();
		deletedPorts = (Hashtable)delPortHash.get(name);
		portSpecs = deletedPorts.keys();
		while(portSpecs.hasMoreElements()) {
			portSpec = (String)portSpecs.nextElement();
			server.markForDelete("service." + portSpec);
		}
	}

	enumHash = existDelHash.keys();
	String type;
	while(enumHash.hasMoreElements()) {
		name = (String)enumHash.nextElement();
		// A deleted default service is disabled rather than removed.
		if(name.startsWith(DEF_CHAR_START)) {
			type = name.substring(1,name.length()-1);
			server.set("default service."+type,"Disabled");
		}
		else {
			server.markForDelete("service." + name);
		}
	}
	enumHash = newNoEditHash.keys();
	Hashtable empty = new Hashtable(1);
	while(enumHash.hasMoreElements()) {
		name = (String)enumHash.nextElement();

		if(name.startsWith(DEF_CHAR_START)) {
			type = name.substring(1,name.length()-1);
			server.set("default service."+type,"Enabled");
		}
		else {
			// A new service never edited is written with an empty Hashtable.
			server.set("service." + name, empty);
		}
	}
	generateConfigsForHash(newEditHash);
	generateConfigsForHash(existEditHash);

	if(((EPSServer)server).hasLanManager()) {
		// The DLC keys are written only when the choice differs from the one loaded, ignoring
		// case.
		if(!startDLC.equalsIgnoreCase(curDLC)) {
			if(!startDLC.equalsIgnoreCase("none")) {
				if(startDLC.startsWith(DEF_CHAR_START)) {
					server.set("default service.dlc","disabled");
				}
				// A deleted service goes with its DLC; setting it would define the service again.
				else if(!existDelHash.containsKey(startDLC)) {
					server.set("service." + startDLC +".dlc","Disabled");
				}
			}
			if(!curDLC.equalsIgnoreCase("none")) {
				if(curDLC.startsWith(DEF_CHAR_START)) {
					type = curDLC.substring(1,curDLC.length()-1);
					// For a default service the type itself is stored under "default service.dlc",
					// e.g. "[pcl]" stores "pcl".
					server.set("default service.dlc",type);
				}
				else {
					server.set("service." + curDLC +".dlc","Enabled");
				}
			}
		}
	}
}

/**
 * Bracketed names re-enable their default type; others write the hash cached in serviceInfo by
 * editService.
 */
private void generateConfigsForHash(Hashtable hash) {
	Enumeration enumHash = hash.keys();
	String name;
	Hashtable info;
	String type;

	while(enumHash.hasMoreElements()) {
		name = (String)enumHash.nextElement();
		if(name.startsWith(DEF_CHAR_START)) {
			type = name.substring(1,name.length()-1);
			server.set("default service."+type,"Enabled");
		}
		else {
			info = (Hashtable)serviceInfo.get(name);
			server.set("service." + name,info);
		}
	}
}

private String getServiceName() {
	// With default services, AddServiceDialog picks the name and an empty result counts as a
	// cancel. Otherwise an EntryDialog checks the name against the server's "service" TypeSpec,
	// and null comes back when it returns no response.
	if(((EPSServer)server).hasDefaultServices()) {
		String res =  AddServiceDialog.display(script, window, server);
		if(res == null || res.length() == 0) {
			return null;
		}
		return res;
	}
	String[] prompts = new String[1];
	prompts[0] = "Enter a name for the <ServiceDef|service>:";
	TypeSpec[] typeSpecs = new TypeSpec[1];
	String[] errorNames = new String[1];
	errorNames[0] = "service" + " name";
	typeSpecs[0] = server.getTypeSpec("service");

	EntryDialog dialog = new EntryDialog(script, window,  "Add Service", "", prompts, typeSpecs, errorNames);
	dialog.pack();
	dialog.setVisible(true);
	Vector res = dialog.responseVector;
	dialog = null;
	if (res == null || res.size() == 0) {
		return null;

	} else {
		return (String)res.elementAt(0);
	}
}

/**
 * Deleting the DLC service resets curDLC to "none". A service present at load moves to
 * existDelHash and loses its cached hash; a new one is only dropped from tracking. Its delPortHash
 * entry is discarded in both cases.
 */
private void addToDeleteHash(int rownum) {
	String sname = (String)serviceTable.getCellValue(rownum,0,"cellString");
	if(curDLC.equals(sname)) {
		curDLC = "none";
	}
	if(existNoEditHash.containsKey(sname)) {
		existDelHash.put(sname,"");
		existNoEditHash.remove(sname);
		if(existEditHash.containsKey(sname)) {
			existEditHash.remove(sname);
		}
		serviceInfo.remove(sname);
	}
	else if(newNoEditHash.containsKey(sname)) {
		newNoEditHash.remove(sname);
	}
	else if(newEditHash.containsKey(sname)) {
		newEditHash.remove(sname);
	}
	if(delPortHash.containsKey(sname)) {
		delPortHash.remove(sname);
	}
}


/**
 * Both are "none" until a DLC service is found in setDefaults or checkDefaultService.
 */
private String curDLC = "none";
private String startDLC = "none";
private Table serviceTable;
private Button editBTN,deleteBTN,newBTN,setDLCBTN;
/**
 * Characteristic hashes keyed by table name, filled lazily by viewService and editService and, for
 * a DLC search, by setDefaults.
 */
private JMSHashtable serviceInfo;
private JMSHashtable defaultServices;
private Hashtable newNoEditHash;
private Hashtable newEditHash;
private Hashtable existNoEditHash;
private Hashtable existEditHash;
private Hashtable existDelHash;
/**
 * Shared with the script database under "delPortHash"; maps service names to Hashtables of port
 * specs to delete.
 */
private Hashtable delPortHash;
}
