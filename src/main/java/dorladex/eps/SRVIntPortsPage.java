package dorladex.eps;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.Debug;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.Table;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.NoSuchKeyNodeError;

/**
 * Page to set up the ports in a service. Works together
 * with the PortSetupDialog, which edits the configuration
 * of the selected ports.
 */
public final class SRVIntPortsPage
	extends GBRelativePage {

	//--------------------------------------------------------
	// components

	/** The table of all the ports this service owns */
	private Table table;
	/** The buttons for adding, editing and deleting things */
	private Button addBtn;
	private Button editBtn;
	private Button delBtn;

	/** The checkbox labels */
	private Checkbox[] portCB;

	// properties
	/** The name of the service */
	private String serviceName;
	/** The starting and ending ports range */
	private int startingPort;
	private int endingPort;
	/** The serial/parallel range */
	private int startSerial, endSerial, startParallel, endParallel;
	/** The number of ports covered */
	private int numPorts;
	/** Are we on an MPS or LPS */
	private boolean isMPSLPS;

	//--------------------------------------------------------
	// methods

	/** Return the name of the page */
	public String getDisplayName() {
		return "Ports Setup";
	}

	//--------------------------------------------------------

	/** Set up the layout of the screen */
	public void layoutPage() {
		GordianServer s;
		String prodID;

		s = (GordianServer) server;
		prodID = s.getProductID();
		// On an MPS or LPS there is a single port, so portCB, addBtn and delBtn are never created
		// and every use of them is guarded by isMPSLPS.
		isMPSLPS = EPSServer.isMPSLPS(prodID);

		serviceName =
			server.getItemFromDatabase("SRVServiceName");

		startingPort =
			((EPSServer) server).getStartingPortNumber();
		endingPort =
			((EPSServer) server).getEndingPortNumber();
		startSerial =
			((EPSServer) server).getStartingSerialPortNumber();
		endSerial =
			((EPSServer) server).getEndingSerialPortNumber();
		startParallel =
			((EPSServer) server).getStartingParallelPortNumber();
		endParallel =
			((EPSServer) server).getEndingParallelPortNumber();

		// The range is inclusive, so ports 1 to 8 give 8.
		numPorts = endingPort - startingPort + 1;

		//
		// Set up the grid of port checkboxes, at most four
		// columns wide, one checkbox per port in port order.
		//

		int rows = 1;
		int cols = 1;
		Panel portsPanel = null;
		if (!isMPSLPS) {
			// This is a ceiling division, so 10 ports give 3 rows of 4 columns and 3 ports give 1
			// row of 3.
			rows =
				numPorts / 4
					+ (numPorts % 4 != 0 ? 1 : 0);
			cols = numPorts > 4 ? 4 : numPorts;

			portsPanel = new Panel();
			portsPanel.setLayout(new GridLayout(rows, cols));

			portCB = new Checkbox[numPorts];
			String name;

			for (int port = startingPort,i=0; 
					 port <= endingPort; 
					 port++,i++) {
				// Any port outside the serial range is labelled Parallel.
				if (port >= startSerial && port <= endSerial)
					name = port + " (Serial)";
				else
					name = port + " (Parallel)";
				portCB[i] = new Checkbox(name);
				portsPanel.add(portCB[i]);
			}

			addBtn = new Button("Add Port(s)...");
			delBtn = new Button("Delete Port(s)");
			editBtn = new Button("Edit Port(s)...");
		} else {

			// Only one port, with a single edit button.
			editBtn = new Button("Edit Port...");
		}

		//
		// Set up the table with nothing in it
		//
		int[] widths = { 8, 55 };
		String[] headers = { "Port", "Configuration" };

		// Create the table
		table =
			new Table(2, widths, headers, 3);
		table.setVisibleRowCount(4);

		// Layout the page
		LinkLabel prompt;
		if (!isMPSLPS) {
			prompt =
				new LinkLabel(
					"Select the port(s) to associate with this service by checking the boxes below. Then click the\n"
						+ "'Add Ports...' button to configure them. After the ports have been configured using the\n"
						+ "dialog, they will appear in the table.",
						5,
						0,
						Label.LEFT);
		} else {
			prompt =
				new LinkLabel(
					"Click on the 'Edit Port...' button below to edit the parallel port's configuration.\n",
					5,
					0,
					Label.LEFT);
		}
		// The constraints object c is shared by every later add, so each inset change is undone
		// right after use.
		c.insets.bottom = 5;
		addLinePrompt(prompt);
		c.insets.bottom = 0;

		// The centerComponent is in the center.
		if (!isMPSLPS) {
			addCenterComponent(portsPanel);
			c.insets.left = 10;
			addRightComponent(addBtn);
			c.insets.left = 0;
		}

		// The table is above the buttons
		addLineComponent(table, 10);

		prompt =
			new LinkLabel(
				"To edit or delete ports, click on a row or rows in the table\n"
					+ "and then click on the appropriate button to the right.",
					5,
					0,
					Label.LEFT);
		c.insets.top = 5;
		addLinePrompt(prompt);
		c.insets.top = 0;

		Panel buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(editBtn);
		if (!isMPSLPS) {
			buttonPanel.add(delBtn);
		}

		// The buttons go below the table
		addLineComponent(buttonPanel, 10);

		// Add stays disabled until a box is checked, and Edit and Delete until a table row is
		// selected.
		if (!isMPSLPS) {
			// No buttons are active yet
			addBtn.setEnabled(false);
			delBtn.setEnabled(false);
		}
		editBtn.setEnabled(false);
	}

	//--------------------------------------------------------
	/** Indicate which Page the user should see next */
	public Page nextPage() {
		return getPage("dorladex.FinalIntPage");
	}

	//--------------------------------------------------------
	/** Make sure all the fields are valid */
	public boolean validateInputs() {
		// A service needs at least one port row before the wizard may move on.
		if (table.countRows() == 0) {
			ButtonDialog.Report(
				window,
				"Invalid port list",
				"You must have at least one port associated with a service.");
			return false;
		}
		return true;
	}

	//--------------------------------------------------------
	/**
	 * Update the table to reflect the state of the server
	 * result objects.
	 */
	public void setDefaults() {
		// Reset initial controls
		if (isMPSLPS) {
			// In single-port mode the table always holds port 1, built from the server's current
			// settings.
			addOrSetRowForPort(1);
		} else {
     		try {
    
    			// Get the list of serial ports we own
    			String[] serialPorts =
    				server.listChildren(
    					"service." + serviceName + ".port.serial");
    			Debug.report(
    				"Serial Ports for service "
    					+ serviceName
    					+ ": "
    					+ serialPorts);
    			// The children are indexes within each port type, and the offset turns them into
    			// global port numbers.
    			addGroupOfPorts(serialPorts, startSerial);
    
    			String[] parallelPorts =
    				server.listChildren(
    					"service."
    						+ serviceName
    						+ ".port.parallel");
    			Debug.report(
    				"Parallel Ports for service "
    					+ serviceName
    					+ ": "
    					+ parallelPorts);
    			addGroupOfPorts(parallelPorts, startParallel);
    
    		} catch (NoSuchKeyNodeError e) {
    			// The user backed up and entered in a new service name and now
    			// this one doesn't exist.
    			Debug.report(
    				"Entered service "
    					+ serviceName
    					+ " doesn't exist.");
    		}
        }
	}

	//--------------------------------------------------------
	/**
	 * Add to the table a group of ports identifying a range.
	 * For example:
	 *    String[] { "1", "2", "3" }, 4
	 * would add 4,5,6 for ports 1,2 and 3
	 */
	private void addGroupOfPorts(
		String[] ports,
		int offset) {
		int thePort;

		if (ports != null && ports.length > 0) {
			for (int i = 0; i < ports.length; ++i) {
				thePort = Integer.parseInt(ports[i]);
				// For example, child "2" with startSerial 5 maps to port 6. A child name that is
				// not numeric makes parseInt throw NumberFormatException.
				addOrSetRowForPort(thePort + offset - 1);
			}
		}
	}

	/**
	 * Generate the configuration and make any other arrangements
	 * necessary to add the configuration to the server's
	 * transactions.
	 */
	public void generateConfiguration() {
		final String pname = getClass().getName();
		PortConfig config;

		server.addSummaryHeader(0, "Port Setup", pname);

		// Rows are kept in port order, so configuration is generated in ascending port order.
		for (int i = 0; i < table.countRows(); ++i) {
			// Add the port settings to the table
			int portNum = getPortNumFromRow(i);
			config = (PortConfig) table.getAttachedObject(i);

			// Add all the values to the tree
			int idx =
				server.addSummaryHeader(
					1,
					"Using port " + portNum + ".",
					pname);

			// Remember whether this value was set
			server.addSetAction(idx, table, i);
			// Each row's attached PortConfig, set by setRow, writes its own values under summary
			// level 2.
			config.generateConfig(
				server,
				2,
				pname,
				table,
				i);

			// Set the service name in the port if not MPS or LPS
			if (!isMPSLPS)
				config.setPortForService(
					server,
					serviceName);

		} // For each row
	}

	//--------------------------------------------------------

	/**
	 * Trickle automatic enabling of buttons to validity of
	 * user action.
	 */
	public void handleUserAction(Event evt) {
		// We're only interested in checkbox changes
		if (evt.id == Event.ACTION_EVENT
			&& (evt.target instanceof Checkbox)) {
			// Will be true if at least one box is checked
			boolean serial = false, parallel = false;

			// Serial and parallel ports may not be checked together: once both kinds are seen, the
			// box just clicked is unchecked.
			for (int i=0, port=startingPort;
				i < numPorts;
				++i,++port) {
				// Mark any currently checked boxes
				if (portCB[i].getState()) {
					if (port >= startSerial && port <= endSerial) {
						serial = true;
						if (parallel) {
							// Serial and parallel mixed, uncheck the clicked box
							((Checkbox) evt.target).setState(false);
							break;
						}
					} else {
						parallel = true;
						if (serial) {
							// Serial and parallel mixed, uncheck the clicked box
							((Checkbox) evt.target).setState(false);
							break;
						}
					}
				}
			}

			// Enable the add button if at least one box is checked
			if (serial || parallel)
				addBtn.setEnabled(true);
			else
				addBtn.setEnabled(false);
		}

		// Enable or disable buttons depending on whether
		// 1 or more table rows are selected.
		if (evt.id == Page.TABLE_SELECT
			|| evt.id == Page.TABLE_DESELECT) {
			// A null selection means no row is selected, so Edit and Delete are disabled.
			if (table.getSelectedRows() == null) {
				if (!isMPSLPS)
					delBtn.setEnabled(false);
				editBtn.setEnabled(false);
			} else {
				if (!isMPSLPS)
					delBtn.setEnabled(true);
				editBtn.setEnabled(true);
			}
		}
	}

	//--------------------------------------------------------
	/**
	 * Return the port number of a particular row.
	 */
	private int getPortNumFromRow(int row) {
		String portStr = table.getCellString(row, 0);
		int portNum;
		try {
			// A non-numeric cell gives -1 instead of an exception.
			portNum = (new Integer(portStr)).intValue();
			return portNum;
		} catch (NumberFormatException e) {
			Debug.report(
				"bad port number in row "
					+ row
					+ ": "
					+ e);
			return -1;
		}
	}

	//--------------------------------------------------------

	/** Build a PortConfig object based on info from the list */
	private PortConfig buildPortConfigForPort(int thePort) {
		PortConfig config;
		String str;

		// The type index is 1-based within its range: with startSerial 5, port 7 reads
		// "port.serial.3.speed".
		if (thePort >= startSerial && thePort <= endSerial) {
			// Set up a serial port
			int type = thePort - startSerial + 1;
			// Get the speed
			str =
				(String) server.get(
					"port.serial." + type + ".speed");
			// A speed value that is not numeric makes parseInt throw NumberFormatException.
			int speed = Integer.parseInt(str);
			// Get the access settings
			str =
				(String) server.get(
					"port.serial." + type + ".access");
			boolean dynamic = str.equalsIgnoreCase("dynamic");
			config =
				new SerialPortConfig(type, speed, dynamic, false);
		} else {
			// Set up a parallel port
			int type = thePort - startParallel + 1;
			// Get the bitronics flag
			str =
				(String) server.get(
					"port.parallel." + type + ".bitronics");
			boolean bitronics = str.equalsIgnoreCase("enabled");
			config =
				new ParallelPortConfig(type, bitronics, false);
		}
		return config;
	}
	//--------------------------------------------------------

	/**
	 * Add a row for the given port, or update its existing
	 * row, keeping the table ordered by port number.
	 */
	private void addOrSetRowForPort(
		int thePort,
		PortConfig config) {
		// Linear scan for the first row whose port is at least thePort. If there is none, row
		// stays -1 and the new row is taken as the last one.
		int row = -1;
		int portNum = -1;

		// Find the insertion point
		for (int i = 0; i < table.countRows(); ++i) {
			portNum = getPortNumFromRow(i);
			if (portNum >= thePort) {
				row = i;
				break;
			}
		} // For each row

		// When the port already has a row, that row is reused and only its config is replaced, so
		// ports never appear twice.
		if (portNum != thePort) {
			// We are adding this port. Create an insertion point
			table.addRows(row, 1);
			if (row == -1)
				row = table.countRows() - 1;
			table.setCellString(
				row,
				0,
				String.valueOf(thePort));
		}

		setRow(row, config);
	}

	private void addOrSetRowForPort(int thePort) {
		// The config is built from the server's stored port settings, not from the dialog.
		PortConfig config = buildPortConfigForPort(thePort);
		addOrSetRowForPort(thePort, config);
	}

	/**
	 * Set the fields in the table itself.
	 */
	private void setRow(int row, PortConfig config) {
		// Remember all the values
		table.attachObject(row, config);

		// Set the value in the table
		table.setCellString(
			row,
			1,
			config.getConfigString());
	}

	//--------------------------------------------------------

	/** Respond to button clicks */
	public void buttonClicked(Object target, String name) {
		PortConfig config = null;

		// The serial flag is taken from the last checked port; handleUserAction keeps the checked
		// ports all of one kind.
		if (target == addBtn) {
			Vector portList  = new Vector();
			boolean serial = false;

			// Make a list of the ports which were checked by
			// the user
			for (int i=0,port=startingPort; i < numPorts; 
			    i++,port++) {

				if (portCB[i].getState()) {
					serial = port >= startSerial && port <= endSerial;
					portList.addElement(new Integer(port));
				}
			}

			// Bring up a dialog to configure the checked ports,
			// starting off with a blank configuration.
			config = PortSetupDialog.display(
				script,
				window,
				server,
				portList,
				null,
				serial);
			if (!config.cancelled) {
				for (int i=0,port=startingPort; i < numPorts; 
				     i++,port++) {
					if (portCB[i].getState()) {
						// Add the port
						config = config.makeClone();
						// portNum is the 1-based index within the port's type: port 6 with
						// startSerial 5 gives 2.
						config.portNum = port -
							(serial ? startSerial : startParallel) + 1;
						addOrSetRowForPort(port, config);
						// Turn off the checkbox
						portCB[i].setState(false);
					}
				}
				addBtn.setEnabled(false);
			}
		}

		if (target == delBtn) {
			// Get the list of selected rows
			int[] rows = table.getSelectedRows();
			// Deleting from the last selected index backward keeps the earlier indexes valid when
			// the selection is ascending.
			for (int i = rows.length - 1; i >= 0; --i) {
				table.deleteRows(rows[i], 1);
			}

			// No selection
			editBtn.setEnabled(false);
			delBtn.setEnabled(false);
		}

		if (target == editBtn) {
			// Get the list of selected rows
			int[] rows = table.getSelectedRows();
			int port;
			boolean serial = false;
			boolean parallel = false;

			if (rows != null) {
				Vector portList = new Vector();

				for (int i = 0; i < rows.length; ++i) {
					port = getPortNumFromRow(rows[i]);
					if (port >= startSerial && port <= endSerial)
						serial = true;
					else
						parallel = true;

					// A mixed selection is refused before the dialog opens, and the table is left
					// unchanged.
					if (serial && parallel) {
						ButtonDialog.Report(
							window,
							"Serial and Parallel",
							"You can not configure serial and parallel ports at the same time.");
						return;
					}
					// Remember the value of this port
					portList.addElement(new Integer(port));
					// The dialog starts from the first selected row's configuration.
					if (i == 0) {
						// Make note of the first row's config
						config =
							(PortConfig) table.getAttachedObject(rows[i]);
					}
				}

				//
				// Invoke the dialog
				//
				config =
					PortSetupDialog.display(
						script,
						window,
						server,
						portList,
						config,
						serial);
				if (!config.cancelled) {
					for (int i = 0; i < rows.length; ++i) {
						port = getPortNumFromRow(rows[i]);
						config = config.makeClone();
						config.portNum = port -
							(serial ? startSerial : startParallel) + 1;
						setRow(rows[i], config);
					}
				}
			} // one or more rows selected
		} // Pressed the edit button

	} // buttonClicked

} // SRVIntPortsPage

// end of file
