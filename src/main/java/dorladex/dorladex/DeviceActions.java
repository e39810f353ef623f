package dorladex.dorladex;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Vector;

import dorladex.dorladex.server.Server;

/**
 * The device window's actions on the device: firmware reload, the SNMP public community, reboot,
 * factory reset, and saving and loading the configuration as a command file.
 */
public class DeviceActions extends Panel implements ActionListener {
    Script script;
    Target target;
    Label community;

    public DeviceActions(Script s) {
	super(new GridLayout(0, 1, 4, 4));
	script = s;
	target = s.defaultTarget;
	addButton("Reload Firmware...");
	if (s.getScriptInfo().supportsIPDiscovery()) {
	    community = new Label();
	    add(community);
	    addButton("Add Public Community");
	    addButton("Remove Public Community");
	    showCommunity();
	}
	addButton("Reboot");
	addButton("Factory Reset");
	addButton("Save Configuration...");
	addButton("Load Configuration...");
    }

    void addButton(String label) {
	Button b = new Button(label);
	b.addActionListener(this);
	add(b);
    }

    public void actionPerformed(ActionEvent evt) {
	String cmd = evt.getActionCommand();
	try {
	    if (cmd.equals("Reload Firmware...")) {
		File f = chooseFile("Firmware file", FileDialog.LOAD);
		if (f != null)
		    reloadFirmware(f);
	    } else if (cmd.equals("Add Public Community")) {
		script.addPublicCommunity(target);
		showCommunity();
	    } else if (cmd.equals("Remove Public Community")) {
		script.deletePublicCommunity(target);
		showCommunity();
	    } else if (cmd.equals("Reboot") || cmd.equals("Factory Reset")) {
		runAction(cmd);
	    } else if (cmd.equals("Save Configuration...")) {
		final File f = chooseFile("Save the configuration as", FileDialog.SAVE);
		// In a thread of its own, so that the status dialog shows the progress and takes
		// the cancel.
		if (f != null)
		    new Thread("Save Configuration") {
			public void run() {
			    try {
				saveConfiguration(f);
			    } catch (IOException ex) {
				Debug.printStackTrace(ex);
				ButtonDialog.Report(script.getScriptWindow(), "Save Configuration",
						    "Failed: " + ex.getMessage());
			    }
			}
		    }.start();
	    } else if (cmd.equals("Load Configuration...")) {
		File f = chooseFile("Configuration file", FileDialog.LOAD);
		if (f != null)
		    loadConfiguration(f);
	    }
	} catch (Exception ex) {
	    Debug.printStackTrace(ex);
	    ButtonDialog.Report(script.getScriptWindow(), cmd, "Failed: " + ex.getMessage());
	}
    }

    File chooseFile(String title, int mode) {
	FileDialog d = new FileDialog(script.getScriptWindow(), title, mode);
	d.setVisible(true);
	return d.getFile() == null ? null : new File(d.getDirectory(), d.getFile());
    }

    void showCommunity() {
	community.setText(script.checkForPublicCommunity(target)
			  ? "SNMP public community: defined"
			  : "SNMP public community: not defined");
	// The device window grows to fit the longer text.
	if (getParent() instanceof java.awt.Window)
	    ((java.awt.Window)getParent()).pack();
    }

    /**
     * Checks the file for the model, points the device's load host at this console and its
     * software at the file, and reloads the device.  False when the file is refused or the user
     * says no.
     */
    public boolean reloadFirmware(File f) throws IOException, InDemoModeException {
	InputStream in = new FileInputStream(f);
	boolean valid;
	try {
	    valid = script.isValidFirmwareFile(target, in);
	} finally {
	    in.close();
	}
	if (!valid) {
	    ButtonDialog.Report(script.getScriptWindow(), "Reload Firmware",
				f.getName() + " is not a firmware file for this print server.");
	    return false;
	}
	String host = target.session.socket.getLocalAddress().getHostAddress();
	if (!"Yes".equals(ButtonDialog.YesNoDialog(script.getScriptWindow(), "Reload Firmware",
		   "The print server loads " + script.getCurrentSoftware(target) + " from "
		   + script.getCurrentLoadHost(target) + ".\nLoad " + f.getName() + " from "
		   + host + " and reboot it now?", false)))
	    return false;
	script.setLoadHost(target, host, true);
	script.setSoftware(target, f.getName(), true);
	script.rebootReload(target);
	return true;
    }

    /** A settings tree read afresh from the device; the script's main server stays as it was. */
    Server freshServer() {
	Server main = script.mainServer;
	script.setMainServer("DeviceActions", true);
	Server s = script.getMainServer();
	script.mainServer = main;
	return s;
    }

    /**
     * Runs the root's action "reboot" or "factory reset" once the user says yes.  False when the
     * user says no.
     */
    public boolean runAction(String label) {
	String question = label.equals("Reboot") ? "Reboot the print server now?"
	    : "Reset the print server to its factory settings?  All of its settings are lost.";
	if (!"Yes".equals(ButtonDialog.YesNoDialog(script.getScriptWindow(), label, question, false)))
	    return false;
	freshServer().sendAction(label.equals("Reboot") ? "reboot" : "factory reset");
	return true;
    }

    /**
     * Reads the whole configuration and writes it to the file as commands, in the order that the
     * extraction gives.  False, and no file, when the user cancels.
     */
    public boolean saveConfiguration(File f) throws IOException {
	StatusDialog dlog = new StatusDialog(script.getScriptWindow(), "Save Configuration",
					     "Reading the configuration of " + target + "...");
	dlog.setVisible(true);
	Server s = freshServer();
	try {
	    if (!s.extract(dlog))
		return false;
	} finally {
	    dlog.close();
	}
	PrintWriter out = new PrintWriter(new FileWriter(f));
	script.cmdFile = out;
	script.saveCmdFile = true;
	try {
	    s.sendExtracted();
	} finally {
	    script.saveCmdFile = false;
	    script.cmdFile = null;
	    out.close();
	}
	return true;
    }

    /**
     * Sends each command of the file to the device; lines starting with '#' are not sent.  The
     * lines that the device refused and no script handled are reported once, after the load, and
     * then a reboot is offered when a line needs one.
     */
    public void loadConfiguration(File f) throws IOException, InDemoModeException {
	BufferedReader r = new BufferedReader(new FileReader(f));
	Vector refused = new Vector();
	script.unhandledMessages = refused;
	try {
	    String line;
	    while ((line = r.readLine()) != null)
		if (line.trim().length() > 0 && !line.startsWith("#"))
		    script.sendCommand(target, line);
	} finally {
	    script.unhandledMessages = null;
	    r.close();
	}
	if (refused.size() > 0) {
	    StringBuffer sb = new StringBuffer("The print server refused " + refused.size()
					       + " line(s) of " + f.getName() + ":");
	    for (int i = 0; i < refused.size(); i++)
		sb.append("\n").append(refused.elementAt(i));
	    ButtonDialog.Report(script.getScriptWindow(), "Load Configuration", sb.toString());
	}
	Maintenance.offerReboot(script.getScriptWindow(), script, script.needToRebootScript());
    }
}
