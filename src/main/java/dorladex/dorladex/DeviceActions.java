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
import java.io.IOException;
import java.io.InputStream;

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
			  ? "The SNMP public community is defined."
			  : "The SNMP public community is not defined.");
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

    /** Sends each command of the file to the device; lines starting with '#' are not sent. */
    public void loadConfiguration(File f) throws IOException, InDemoModeException {
	BufferedReader r = new BufferedReader(new FileReader(f));
	try {
	    String line;
	    while ((line = r.readLine()) != null)
		if (line.trim().length() > 0 && !line.startsWith("#"))
		    script.sendCommand(target, line);
	} finally {
	    r.close();
	}
    }
}
