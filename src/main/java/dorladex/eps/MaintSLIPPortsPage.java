package dorladex.eps;

import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.Debug;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.Table;
import dorladex.dorladex.server.Server;

/**
 * The page to maintain (add, edit, delete) slip ports for EPS
 */
public final class MaintSLIPPortsPage extends Page
{
	// ports added, deleted and kept/edited since the defaults were loaded
	private Hashtable addHash, delHash, editHash;

	// cache a few things that will be used a lot
	private int numPorts;

	// the 4-wide grid of checkboxes used to add a port
	private JMCheckbox[] portCB;

	// top-level control widgets 
	private Button addBtn, delBtn, editBtn;

	// this will hold a row for each configured SLIP port,
	// and a column for each bit of status we need to show
	private Table table;

	// the range of slip ports
	private int startSerial, endSerial;

	/**
	 * Just lays out all the widgets
	 */

	public void layoutPage()
	{
		// The server gives an inclusive range, so both ends count: ports 3 through 10 give 8
		// checkboxes.
		startSerial = ((EPSServer)server).getStartingSerialPortNumber();
		endSerial = ((EPSServer)server).getEndingSerialPortNumber();
		numPorts = endSerial - startSerial + 1;

		// part 1 - the checkbox multi-select grid and the 'add' button

		Panel portsPanel = null;
		// Rows round up and columns stop at 4, so 6 ports give 2 rows of 4 and 3 ports give 1 row
		// of 3.
		int numRows = numPorts / 4 + (numPorts % 4 != 0 ? 1 : 0);
		int numCols = numPorts > 4 ? 4 : numPorts;

		portsPanel = new Panel();
		portsPanel.setLayout(new java.awt.GridLayout(numRows, numCols));

		portCB = new JMCheckbox[numPorts];

		// i and port advance together, so portCB[i] always stands for port startSerial + i. The
		// click handlers rely on that pairing.
		for(int i = 0, port = startSerial; port <= endSerial; i++, port++) {
			String name = new StringBuffer().append(port).append(" (Serial)").toString();
			portCB[i] = new JMCheckbox(name);
			portsPanel.add(portCB[i]);
		}

		addBtn = new Button("Add Port(s)...");

		// part 2 - table

		delBtn = new Button("Delete Port(s)");
		editBtn = new Button("Edit Port(s)...");

		int[] colWidths = { 8, 12, 12, 12, 14, 12 };
		String[] colHeaders = { "Port", "Autostart", "Broadcast", "Force", "IP Address", "MTU"};

		table = new Table(6, colWidths, colHeaders, 3);
		table.setVisibleRowCount(4);

		// now layout the 3 parts
		
		java.awt.GridBagLayout gridbag = new java.awt.GridBagLayout();
		java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();
		setLayout(gridbag);

		// prompt
 
		c.ipady = 2;
		LinkLabel prompt = new LinkLabel("Select the port(s) to setup for <SLIP|SLIP> sessions by checking the boxes below. Then click the 'Add\n"
			+ "Ports...' button to configure them. After the ports have been configured using the\n"
			+ "dialog, they will appear in the table.", 5, 0, Label.LEFT);
		c.fill = c.HORIZONTAL;
		c.anchor = c.WEST;
		c.gridwidth = c.REMAINDER;
		gridbag.setConstraints(prompt, c);
		add(prompt);

		// the checkbox grid

		c.gridwidth = 1; c.fill = c.NONE; c.anchor = c.CENTER;
		gridbag.setConstraints(portsPanel, c);
		add(portsPanel);

		// the add button

		c.gridwidth = c.REMAINDER; c.anchor = c.WEST;
		gridbag.setConstraints(addBtn, c);
		add(addBtn);

		// the table and the 'edit' and 'delete' prompt

		c.anchor = c.CENTER;
		gridbag.setConstraints(table, c);
		add(table);
		prompt = new LinkLabel("To edit or delete a <SLIPPort|port's SLIP setup>, click on a row  in the\n" +
			"table and then click on the appropriate button to the right.", 5, 0, Label.LEFT);
		c.fill = c.HORIZONTAL; c.gridwidth = 1;
		gridbag.setConstraints(prompt, c);
		add(prompt);

		// the edit and delete buttons

		Panel buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(editBtn);
		buttonPanel.add(delBtn);

		c.fill = c.NONE; c.gridwidth = c.REMAINDER;
		gridbag.setConstraints(buttonPanel, c);
		add(buttonPanel);

		// The buttons start disabled. handleUserAction turns them on once a checkbox is checked or
		// table rows are selected.
		addBtn.setEnabled(false);
		delBtn.setEnabled(false);
		editBtn.setEnabled(false);
	}

	/**
	 * this page has no tab name
	 */

	public String getDisplayName()
	{
		return("");
	}


	/**
	 * There is no next page
	 */

	public Page nextPage()
	{
		return null;
	}

	/**
	 * Nothing to validate
	 */

	public boolean validateInputs()
	{
		return true;
	}

	/**
	 * fill the table from the server's current SLIP port settings
	 */

	public void setDefaults()
	{
		// New hashtables on every reload drop the add and delete marks from any earlier pass.
		addHash = new Hashtable(8);
		editHash = new Hashtable(8);
		delHash = new Hashtable(8);

		table.deleteAllRows();

		String[] portList = server.listChildren("slip.port");
		addGroupOfPorts(portList, startSerial);
	}

	private void addGroupOfPorts(String[] portList, int base)
	{
		// A null or empty child list leaves the table empty instead of failing.
		if(portList == null || portList.length <= 0) {
			return;
		}

		for(int i = 0; i < portList.length; i++) {
			// Server children are 1-based numbers counted from base, so with startSerial 3, child
			// "2" is port 4. A non-numeric child name throws NumberFormatException here.
			int port = Integer.parseInt(portList[i]) + base - 1;
			addOrSetRowForPort(port);
			// Every port already on the server starts in editHash, so a later delete moves it to
			// delHash.
			editHash.put(new Integer(port), Server.NO_VALUE);
		}
	}

	public void generateConfiguration()
	{
		// delete all ports marked for delete; the hashtables hold port numbers, and the nodes are
		// 1-based from startSerial as in buildPortConfigForPort

		for(Enumeration keys = delHash.keys(); keys.hasMoreElements(); ) {
			Integer portInt = (Integer)keys.nextElement();
		    server.markForDelete("slip.port."+(portInt.intValue() - startSerial + 1));
		}

		// generate config for each row in the table

		for(int row = 0; row < table.countRows(); row++) {
			int port = getPortNumFromRow(row);
			SLIPPortConfig config = (SLIPPortConfig)table.getAttachedObject(row);
			// Every row is written, changed or not, from the config attached by setRow.
			config.generateConfig(server);
		}
	}

	private int getPortNumFromRow(int row)
	{
		String portStr = table.getCellString(row, 0);
		try {
			return(new Integer(portStr));
		} catch(NumberFormatException e) {
			Debug.report("bad port number in row "+row+": "+e);
			// Callers get -1 for a cell that does not parse.
			return -1;
		}
	}

	private SLIPPortConfig buildPortConfigForPort(int thePort)
	{
		// This is the inverse of the mapping in addGroupOfPorts: with startSerial 3, port 4 reads
		// the keys under slip.port.2.
		int typeNum = thePort - startSerial + 1;

		String autostart = (String)server.get("slip.port."+typeNum+".autostart");
		String broadcast = (String)server.get("slip.port."+typeNum+".broadcast");
		String force = (String)server.get("slip.port."+typeNum+".force");
		String ipaddr = (String)server.get("slip.port."+typeNum+".ipaddress");
		String mtu = (String)server.get("slip.port."+typeNum+".mtu");

		return new SLIPPortConfig(typeNum, false, autostart, broadcast, force, ipaddr, mtu);
	}

	private void addOrSetRowForPort(int thePort)
	{
		SLIPPortConfig config = buildPortConfigForPort(thePort);
		addOrSetRowForPort(thePort, config);
	}

	private void addOrSetRowForPort(int thePort, SLIPPortConfig config)
	{
		int portNum = -1;
		int row = -1;

		// Rows are kept in ascending port order. This finds the first row whose port is not below
		// thePort.
		for(int i = 0; i < table.countRows(); i++) {
			portNum = getPortNumFromRow(i);
			if(portNum >= thePort) {
				row = i;
				break;
			}
		}

		// An equal port overwrites the existing row. Otherwise a row is inserted before the found
		// one, or appended when none was found and row is still -1.
		if(portNum != thePort) {
			table.addRows(row, 1);
			if(row == -1)
				row = table.countRows() - 1;
			table.setCellString(row, 0, String.valueOf(thePort));
		}

		setRow(row, config);
	}

	private void setRow(int row, SLIPPortConfig config)
	{
		// generateConfiguration writes out the attached config; the cells only display its fields.
		table.attachObject(row, config);
		table.setCellString(row, 1, config.autostart);
		table.setCellString(row, 2, config.broadcast);
		table.setCellString(row, 3, config.force);
		table.setCellString(row, 4, config.ipaddr);
		table.setCellString(row, 5, config.mtu);
	}

	/**
	 * handle add, delete, edit buttons
	 */

	public void buttonClicked(Object target, String name)
	{
		SLIPPortConfig config = null;

		if(target == addBtn) {
			// construct a vector of the values (port numbers) of ports to add

			Vector portList = new Vector();
			for(int i = 0, port = startSerial; i < numPorts; i++, port++) {
				if(portCB[i].getState()) {
					portList.addElement(new Integer(port));
				}
			}

			config = SLIPPortSetupDialog.display(script, window, server, portList, null);

			if(!config.cancelled) {
				for(int i = 0, port = startSerial; i < numPorts; i++, port++) {
					if(portCB[i].getState()) {
						// Each checked port gets its own clone, so rows do not share one config
						// object. The port is stored 1-based from startSerial.
						config = config.makeClone();
						config.port = port - startSerial + 1;
						addOrSetRowForPort(port, config);
						portCB[i].setState(false);

						Integer portInt = new Integer(port);

						// now stick it in the appropriate hashtable; a port already stored stays in
						// editHash, so a later delete marks it

						if(delHash.get(portInt) != null) {
							delHash.remove(portInt);
							editHash.put(portInt, "");
						} else if(editHash.get(portInt) == null) {
							addHash.put(portInt, "");
						}
					}
				}
				// All checked boxes were just cleared, so nothing is left to add.
				addBtn.setEnabled(false);
			}
		}

		if(target == delBtn) {
			int[] selected = table.getSelectedRows();

			// Going backward through the selection keeps the lower indices valid while rows are
			// removed, as long as the selection is ascending. The port is read before its row is
			// deleted.
			for(int i = selected.length - 1; i >= 0; i--) {
				int port = getPortNumFromRow(selected[i]);
				table.deleteRows(selected[i], 1);

				Integer portInt = new Integer(port);
				// A port added in this session is simply forgotten. A port loaded from the server
				// is marked for delete.
				if(addHash.get(portInt) != null) {
					addHash.remove(portInt);
				} else {
					editHash.remove(portInt);
					delHash.put(portInt, "");
				}
			}

			editBtn.setEnabled(false);
			delBtn.setEnabled(false);
		}

		if(target == editBtn) {
			int[] selected = table.getSelectedRows();

			if(selected == null)
				return;

			Vector portList = new Vector();
			boolean serial = false, parallel = false;

			for(int i = 0; i < selected.length; i++) {
				int port = getPortNumFromRow(selected[i]);
				portList.addElement(new Integer(port));

				// we only need one of 'em
				if(i == 0) config = (SLIPPortConfig)table.getAttachedObject(selected[i]);
			}

			// The first selected row's config is passed in as the starting values for all selected
			// ports.
			config = SLIPPortSetupDialog.display(script, window, server, portList, config);

			if(!config.cancelled) {
				// Only row contents change here; which hashtable holds each port stays the same.
				// Each row gets its own clone, as in the add above.
				for(int i = 0; i < selected.length; i++) {
					int port = getPortNumFromRow(selected[i]);
					config = config.makeClone();
					config.port = port - startSerial + 1;
					setRow(selected[i], config);
				}
			}
		}
	}

	// table and checkbox special events

	public void handleUserAction(Event evt)
	{
		// get the checkbox status

		if(evt.id == Event.ACTION_EVENT && evt.target instanceof JMCheckbox) {
			// we may need to enable or disable the add button

			boolean gotOne  = false;

			// The add button is enabled exactly when at least one box is checked, and this is
			// checked again on every checkbox action.
			for(int i = 0, port = startSerial; i < numPorts; i++, port++) {
				if(portCB[i].getState()) {
					gotOne = true;
				}
			}

			if(gotOne) addBtn.setEnabled(true);
			else addBtn.setEnabled(false);
		}

		// check if the table is active

		if(evt.id == Page.TABLE_SELECT || evt.id == Page.TABLE_DESELECT) {
			// On these table events, edit and delete are enabled only while a row is selected. A
			// null selection means none.
			if(table.getSelectedRows() == null) {
				delBtn.setEnabled(false);
				editBtn.setEnabled(false);
			} else {
				delBtn.setEnabled(true);
				editBtn.setEnabled(true);
			}
		}
	}
}
