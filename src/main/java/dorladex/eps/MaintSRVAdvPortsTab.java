/*
 * Maintains the list of ports associated with the current service. It shows a checkbox for every
 * port in the server's range and a table of the ports already assigned. Checked ports are added to
 * the table in port-number order, and selected table rows can be deleted. Three hashtables record
 * whether each port is newly added, was loaded, or was loaded and then removed.
 * generateConfiguration writes the removed ports into the shared "delPortHash" under the service
 * name and rebuilds the service's serial and parallel port subtrees from the table. layoutPage
 * must run before setDefaults, which creates the hashtables that the buttons and
 * generateConfiguration use.
 */
package dorladex.eps;

import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.Debug;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.Table;
import dorladex.dorladex.server.JMSHashtable;
import dorladex.dorladex.server.NoSuchKeyNodeError;

public final class MaintSRVAdvPortsTab extends MaintSRVAdvBaseTab {
  /**
   * Each hashtable maps an absolute port number, as a string, to "": addHash holds ports added
   * since load, editHash holds loaded ports still present, and delHash holds loaded ports since
   * removed.
   */
  private Hashtable delHash, addHash, editHash;
  private int startingPort, endingPort, numPorts;
  private JMCheckbox[] portCB;
  private Button addBTN, delBTN;
  private Table table;
  private int startSerial, endSerial, startParallel, endParallel;

  public void layoutPage() {
    startingPort = ((EPSServer) server).getStartingPortNumber();
    endingPort = ((EPSServer) server).getEndingPortNumber();
    startSerial = ((EPSServer) server).getStartingSerialPortNumber();
    endSerial = ((EPSServer) server).getEndingSerialPortNumber();
    startParallel = ((EPSServer) server).getStartingParallelPortNumber();
    endParallel = ((EPSServer) server).getEndingParallelPortNumber();
    numPorts = endingPort - startingPort + 1;

    Panel portsPanel = null;
    // Checkboxes are laid out four per row, and a partial last row is rounded up. For example, 10
    // ports give 10/4 = 2 plus 1 = 3 rows of 4 columns, and 3 ports give 1 row of 3 columns.
    int numRows = (numPorts / 4) + ((numPorts % 4 != 0) ? 1 : 0);
    int numCols = (numPorts > 4) ? 4 : numPorts;

    portsPanel = new Panel();
    portsPanel.setLayout(new GridLayout(numRows, numCols, 4, 0));
    portCB = new JMCheckbox[numPorts];

    String name;
    for (int i = 0, port = startingPort;
	 port <= endingPort;
	 port++, i++) {
      // Any port outside the serial range is labelled Parallel.
      if ((port >= startSerial) && (port <= endSerial))
	name = port + " (Serial)  ";
      else
	name = port + " (Parallel)";
      portCB[i] = new JMCheckbox(name);
      portsPanel.add(portCB[i]);
    }

    addBTN = new Button("Add Port(s)");
    delBTN = new Button("Delete Port(s)");

    int[] colWidths = { 8, 55 };
    String[] colHeaders = { "Port", "Configuration" };
    table = new Table(2, colWidths, colHeaders, 3);
    table.setVisibleRowCount(4);

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    setLayout(gridbag);

    c.ipady = 2;
    c.fill = GridBagConstraints.HORIZONTAL;
    LinkLabel prompt = new LinkLabel("Select the port(s) to associate with" +
				     " this service by checking" +
				     " the boxes below and then\n" +
				     "clicking the 'Add Port(s)' button." +
				     " The ports which are currently" +
				     " associated with\n" +
				     "this service are listed in the table.",
				     5, 0, Label.LEFT);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.anchor = GridBagConstraints.WEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(prompt, c);
    add(prompt);
    c.gridwidth = 1;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.CENTER;
    gridbag.setConstraints(portsPanel, c);
    add(portsPanel);
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.anchor = GridBagConstraints.WEST;
    gridbag.setConstraints(addBTN, c);
    add(addBTN);
    c.anchor = GridBagConstraints.CENTER;
    gridbag.setConstraints(table, c);
    add(table);
    prompt = new LinkLabel("To delete ports, click on a row or rows in the" +
			   " table and then\n" +
			   "click on the 'Delete Port(s)' button to the" +
			   " right.", 5, 0, Label.LEFT);
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridwidth = 1;
    gridbag.setConstraints(prompt, c);
    add(prompt);
    Panel p = new Panel();
    p.setLayout(new FlowLayout());
    p.add(delBTN);
    c.fill = GridBagConstraints.NONE;
    c.gridwidth = GridBagConstraints.REMAINDER;
    gridbag.setConstraints(p, c);
    add(p);

    // Both buttons start disabled; handleUserAction enables them once a checkbox is checked or a
    // row is selected.
    addBTN.setEnabled(false);
    delBTN.setEnabled(false);
  }

  public String getDisplayName() {
    return "Service Ports List";
  }

  public boolean validateInputs() {
    if (table.countRows() == 0) {
      ButtonDialog.Report(window, "Invalid port list",
			  "You must have at least one port" +
			  " associated with a service.");
      return false;
    }
    return true;
  }

  public void setDefaults() {
    // Resets the table and the three hashtables, so each load starts a fresh record of what has
    // been added or removed.
    table.deleteAllRows();
    editHash = new Hashtable(11);
    addHash = new Hashtable(11);
    delHash = new Hashtable(11);

    JMSHashtable serviceInfo =
      (JMSHashtable) script.getDatabaseItem("currServiceHash");
    if (serviceInfo == null)
      return;

    String serviceName = getServiceName();
    try {
      String[] portList;
      // A starting number of -1 means the server has no ports of that type, so its subtree is not
      // read.
      if (startSerial != -1) {
	portList = serviceInfo.listChildren("port.serial");
	addGroupOfPorts(portList, startSerial);
      }
      if (startParallel != -1) {
	portList = serviceInfo.listChildren("port.parallel");
	addGroupOfPorts(portList, startParallel);
      }
    }
    catch (NoSuchKeyNodeError e) {
      Debug.report("Entered service " + serviceName +
		   " doesn't exist.");
    }
  }

  private void addGroupOfPorts(String[] portList, int base) {
    int port;
    if ((portList == null) || (portList.length <= 0))
      return;
    for (int i = 0; i < portList.length; i++) {
      // Stored entries are 1-based indexes within their type. With startParallel 9, entry "2"
      // becomes absolute port 2 + 9 - 1 = 10.
      port = Integer.parseInt(portList[i]) + base - 1;
      addOrSetRowForPort(port, true);
    }
  }

  private String portStrToSpec(String portStr) {
    return portNumToSpec(Integer.parseInt(portStr));
  }

  /**
   * This is the inverse of addGroupOfPorts: with startParallel 9, port 10 gives "parallel.2".
   */
  private String portNumToSpec(int portNum) {
    if ((portNum >= startSerial) && (portNum <= endSerial))
      return "serial." + (portNum - startSerial + 1);
    else
      return "parallel." + (portNum - startParallel + 1);
  }

  public void generateConfiguration() {
    JMSHashtable serviceInfo =
      (JMSHashtable) script.getDatabaseItem("currServiceHash");
    Hashtable deletedPorts, delPortHash =
      (Hashtable) script.getDatabaseItem("delPortHash");
    Enumeration delKeys;
    String serviceName = getServiceName(), portSpec;

    // The shared table is keyed by service name and is created on first use, so deletions from
    // several services are kept apart.
    if ((deletedPorts = (Hashtable) delPortHash.get(serviceName)) == null) {
      deletedPorts = new Hashtable(8);
      delPortHash.put(serviceName, deletedPorts);
    }
    
    // record the ports deleted from this service so they can be
    // removed from the server
    delKeys = delHash.keys();
    while (delKeys.hasMoreElements()) {
      // Keys of delHash are absolute port numbers. For service "S" with startSerial 1, port "3" is
      // recorded as "S.port.serial.3".
      portSpec = portStrToSpec((String) delKeys.nextElement());
      deletedPorts.put(serviceName + ".port." + portSpec, "");
    }
    
    JMSHashtable serialHash = null, parallelHash = null;
    
    if (startSerial != -1)
      serialHash = (JMSHashtable) serviceInfo.findInHash("port.serial"); 
    if (startParallel != -1)
      parallelHash =
	(JMSHashtable) serviceInfo.findInHash("port.parallel");

    Hashtable emptyHash = new Hashtable(); // for attaching as values

    // delete existing records pertaining to ports
    if (serialHash != null)
      serialHash.clear();
    if (parallelHash != null)
      parallelHash.clear();

    for (int row = 0; row < table.countRows(); row++) {
      int portNum = Integer.parseInt(table.getCellString(row, 0));
      // Each row's absolute number is turned back into a 1-based index of its type. For example,
      // with startSerial 1, port 4 is stored as serial key "4".
      if ((portNum >= startSerial) && (portNum <= endSerial))
	serialHash.put(String.valueOf(portNum - startSerial + 1), emptyHash);
      else
	parallelHash.put(String.valueOf(portNum - startParallel + 1),
			 emptyHash);
    }
  }

  private int getPortNumFromRow(int row) {
    String portStr = table.getCellString(row, 0);

    try {
      return new Integer(portStr).intValue();
    }
    catch (NumberFormatException e) {
      Debug.report("bad port number in row " +
		   row + ": " + e);
    }
    // Returns -1 when the first cell is not a number, which in the sorted search below counts as
    // lower than any real port.
    return -1;
  }

  private PortConfig buildPortConfigForPort(int thePort) {
    PortConfig config;

    // The row's description is built from the server's current per-port settings: speed and access
    // mode for serial ports, and the bitronics flag for parallel ports.
    if ((thePort >= startSerial) && (thePort <= endSerial)) {
      int typeNum = thePort - startSerial + 1;
      String str =
	(String) server.get("port.serial." + typeNum + ".speed");

      int speed = Integer.parseInt(str);

      str = (String) server.get("port.serial." + typeNum + ".access");
      boolean dynamic = str.equalsIgnoreCase("dynamic");
      config =
	new SerialPortConfig(typeNum, speed, dynamic, false);
    }
    else { // parallel port
      int typeNum = thePort - startParallel + 1;
      String str =
	(String) server.get("port.parallel." + typeNum + ".bitronics");
      boolean bitronics = str.equalsIgnoreCase("enabled");
      config =
	new ParallelPortConfig(typeNum, bitronics, false);
    }
    return config;
  }

  /**
   * Loaded ports go straight into editHash. A port that is re-added after being deleted in this
   * session moves from delHash back to editHash, so it is not reported as deleted. Any other port
   * counts as new.
   */
  private void addOrSetRowForPort(int thePort, boolean forSetDefaults) {
    if (forSetDefaults)
      editHash.put(String.valueOf(thePort), "");
    else {
      if (delHash.containsKey(String.valueOf(thePort))) {
	delHash.remove(String.valueOf(thePort));
	editHash.put(String.valueOf(thePort), "");
      }
      else
	addHash.put(String.valueOf(thePort), "");
    }
    addOrSetRowForPort(thePort, buildPortConfigForPort(thePort));
  }

  private void addOrSetRowForPort(int thePort, PortConfig config) { 
    int row, portNum;

    row = -1;
    portNum = -1;
    // Finds the first row whose port is greater than or equal to the target, which keeps the table
    // sorted. With rows 3 and 7, adding 5 stops at row 1 and inserts there, while adding 7 reuses
    // row 1.
    for (int i = 0; i < table.countRows(); i++) {
      portNum = getPortNumFromRow(i);
      if (portNum >= thePort) {
	row = i;
	break;
      }
    }
    // When no row is greater than or equal to the target (including an empty table), row stays -1,
    // and after adding the row the code takes the last row as the new one.
    if (portNum != thePort) {
      table.addRows(row, 1);
      if (row == -1)
	row = table.countRows() - 1;
      table.setCellString(row, 0, String.valueOf(thePort));
    }
    setRow(row, config);
  }

  private void setRow(int row, PortConfig config) {
    table.attachObject(row, config);
    table.setCellString(row, 1, config.getConfigString());
  }

  public void buttonClicked(Object target, String name) {
    Debug.report("FLOW", 4,
		 "in SRVAdvPortsTab.buttonClicked: " + target);

    if (target == addBTN) {
      for (int i = 0, port = startingPort; i < numPorts; i++, port++) {
        if (portCB[i].getState()) {
          addOrSetRowForPort(port, false);
          portCB[i].setState(false);
        }
      }
      addBTN.setEnabled(false);
    }
    else if (target == delBTN) {
      int selectedRows[] = table.getSelectedRows();
      String portStr;
      // Rows are removed from the end of the selection so that, with ascending indexes, each
      // deletion leaves the earlier indexes valid.
      for (int i = selectedRows.length - 1; i >= 0; i--) {
        portStr = table.getCellString(selectedRows[i],0);
	table.deleteRows(selectedRows[i], 1);
	// A port added in this session is simply forgotten. A loaded port moves from editHash to
	// delHash so that generateConfiguration reports its removal.
	if (addHash.containsKey(portStr))
	  addHash.remove(portStr);
	else {
	  editHash.remove(portStr);
	  delHash.put(portStr, "");
	}
      }
      delBTN.setEnabled(false);
    }
  }

  public void handleUserAction(Event evt) {
    if (evt.id == Event.ACTION_EVENT) {
      if (evt.target instanceof JMCheckbox) {
	boolean serial = false, parallel = false;
	// serial and parallel ports may not be selected together
	for (int i = 0, port = startingPort; i < numPorts; i++, port++) {
	  if (portCB[i].getState()) {
	    if ((port >= startSerial) && (port <= endSerial)) {
	      serial = true;
	      // Once a mix of serial and parallel ports is found, the box just clicked is unchecked
	      // and the scan stops.
	      if (parallel) {
		((JMCheckbox) evt.target).setState(false);
		break;
	      }
	    }
	    else {
	      parallel = true;
	      if (serial) {
		((JMCheckbox) evt.target).setState(false);
		break;
	      }
	    }
	  }
	}
	// The add button is enabled while at least one port checkbox is checked.
	if (serial || parallel)
	  addBTN.setEnabled(true);
	else
	  addBTN.setEnabled(false);
      }
    }
    // On a row selected or deselected, the delete button follows whether any row is selected; a
    // null selection counts as none.
    if ((evt.id == Page.TABLE_SELECT) ||
	(evt.id == Page.TABLE_DESELECT)) {
      if (table.getSelectedRows() == null)
	delBTN.setEnabled(false);
      else
	delBTN.setEnabled(true);
    }
  }
}
