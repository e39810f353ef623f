/*
 * Edits a server's boot-time settings through an AWT form. layoutPage creates every widget field,
 * so it must run before setDefaults, validateInputs, generateConfiguration or handleUserAction,
 * which all use those fields. setDefaults loads stored values into the widgets, handleUserAction
 * enables or disables fields as checkboxes change, validateInputs checks the entries, and
 * generateConfiguration writes them back under the same "server.boot.*" keys. The DHCP and
 * silent-boot checkboxes exist only when the server reports those features, and every method
 * re-checks the same flags before touching them. The startup file is stored as one string, host
 * plus separator plus file, which setDefaults splits apart and generateConfiguration joins.
 */
package dorladex.eps;

import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ConditionalPanel;
import dorladex.dorladex.GBGridPage;
import dorladex.dorladex.IPAddressEntryField;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

//-----------------------------------------------------------------------------

public final class MaintBootParamsPage extends Page {

    public void layoutPage() {
	ipLoadHostEF = new IPAddressEntryField();
	ipLoadHostNoneCB = new JMCheckbox("None");

	ipBackupLoadHostEF = new IPAddressEntryField();
	ipBackupLoadHostNoneCB = new JMCheckbox("None");

	nwLoadHostTF = new TextField(16);
	nwLoadHostNoneCB = new JMCheckbox("None");

	loadFileTF = new TextField(30);

	startupFileCP = new ConditionalPanel(
	    "<StartupFile|Use Startup File>");

	startupHostTF = new TextField(12);
	startupFileTF = new TextField(16);

	retryCountTF = new TextField(4);
	retryCountDefCB = new JMCheckbox("Default (5)");

	bootpCB = new JMCheckbox("<BootP|Enable BootP>");
	rarpCB = new JMCheckbox("<RARP|Enable RARP>");
	// dhcpCB stays null without DHCP; generateConfiguration and setDefaults call hasDHCP again
	// before dereferencing it.
	if (((EPSServer)server).hasDHCP()) {
	    dhcpCB = 
		    new JMCheckbox("<DHCP|Enable DHCP>");
	} else {
	    dhcpCB = null;
	}

	// With no silent boot support silentBootCB is left at its default null, so every use of it is
	// guarded by hasSilentBoot.
	if (((EPSServer)server).hasSilentBoot()) {
	    silentBootCB =
		new JMCheckbox("<SilentBoot|Enable Silent Boot>");
	}

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

	setLayout(gridbag);

	// Description of selected server
        
	c.ipady = 5;
        
        // The prompt spans the whole first row because gridwidth is REMAINDER just below.
        LinkLabel prompt = new LinkLabel
                ("Edit the information that the " 
                + server.getProductName() +
                " uses at boot time below.", 
                5, 0, Label.LEFT);

        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.CENTER;
        c.gridwidth = GridBagConstraints.REMAINDER;

        gridbag.setConstraints(prompt, c);
        add(prompt);

	// End of description

        prompt = new LinkLabel("<TFTPLoadhost|TFTP Loadhost>:", 
                5, 0, Label.LEFT);

        // Each row places a label and its field with width 1; the widget given REMAINDER ends the
        // row.
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;

        gridbag.setConstraints(prompt, c);
        add(prompt);

	gridbag.setConstraints(ipLoadHostEF, c);
	add(ipLoadHostEF);

	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(ipLoadHostNoneCB, c);
	add(ipLoadHostNoneCB);

	//-----

        prompt = new LinkLabel("<TFTPLoadhost|Backup TFTP Loadhost>:", 
                5, 0, Label.LEFT);

        c.gridwidth = 1;

        gridbag.setConstraints(prompt, c);
        add(prompt);

	gridbag.setConstraints(ipBackupLoadHostEF, c);
	add(ipBackupLoadHostEF);

	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(ipBackupLoadHostNoneCB, c);
	add(ipBackupLoadHostNoneCB);

	//-------

        prompt = new LinkLabel("<NWLoadhost|NetWare Loadhost>:", 
                5, 0, Label.LEFT);

        c.gridwidth = 1;

        gridbag.setConstraints(prompt, c);
        add(prompt);

	gridbag.setConstraints(nwLoadHostTF, c);
	add(nwLoadHostTF);

	c.gridwidth = GridBagConstraints.REMAINDER;
	gridbag.setConstraints(nwLoadHostNoneCB, c);
	add(nwLoadHostNoneCB);

	//-------

        prompt = new LinkLabel("<SoftwareFile|Software File>:", 
                5, 0, Label.LEFT);

        c.gridwidth = 1;

        gridbag.setConstraints(prompt, c);
        add(prompt);

        // The software file has no None checkbox, so its text field itself ends the row.
        c.gridwidth = GridBagConstraints.REMAINDER;

	gridbag.setConstraints(loadFileTF, c);
	add(loadFileTF);

	//----------------------------
	// Put the "enable bootp,rarp,dhcp" in
	// same row if possible.
	boolean silentBoot = ((EPSServer)server).hasSilentBoot();
	boolean dhcp = ((EPSServer)server).hasDHCP();

	c.gridwidth = 1;
	gridbag.setConstraints(bootpCB, c);
	add(bootpCB);
	// Whichever of the protocol checkboxes is added last ends the row. For example, with DHCP but
	// no silent boot: BootP 1, RARP 1, DHCP REMAINDER; with neither feature, RARP ends the row.
	c.gridwidth = (silentBoot || dhcp) ? 1 : GridBagConstraints.REMAINDER;
	gridbag.setConstraints(rarpCB, c);
	add(rarpCB);
	if (dhcp) {
	    c.gridwidth = (silentBoot) ? 1 : GridBagConstraints.REMAINDER;
	    gridbag.setConstraints(dhcpCB, c);
	    add(dhcpCB);
	}
	if (silentBoot) {
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    gridbag.setConstraints(silentBootCB, c);
	    add(silentBootCB);
	}

	//------

        c.gridwidth = GridBagConstraints.REMAINDER;
	// setupStartupCP fills startupFileCP and creates startupProtoCH, so it must run after
	// startupFileCP is built and before the panel is added.
	setupStartupCP();
        gridbag.setConstraints(startupFileCP, c);
        add(startupFileCP);

    }
    

    //-------------------------------------------------------------------------

    private void setupStartupCP() {

	GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
	// basex is incremented after each use, so row 0's five widgets land in columns 0 through 4.
	int basex = 0;

	startupFileCP.setLayout(gridbag);

        c.insets = new Insets(0,1,2,1);

	// row 1  [Host type] Hostname: [___] File: [___]
	startupProtoCH = new JMChoice();
	// Item order sets the indices 0, 1 and 2 that generateConfiguration uses into ProtoPrefix and
	// that setDefaults passes to select; reordering these breaks both.
	startupProtoCH.add("IP Host");
	startupProtoCH.add("NetWare Host");
	startupProtoCH.add("TFTP Host");
	GBGridPage.setToGrid(startupFileCP, gridbag, c,
			     basex++, 0, 1, 1,
			     startupProtoCH,
			     GridBagConstraints.WEST,
			     GridBagConstraints.NONE);

	LinkLabel prompt = new LinkLabel("<StartupFile|Hostname>:",
					 0, 0, Label.LEFT);
	GBGridPage.setToGrid(startupFileCP, gridbag, c,
			     basex++, 0, 1, 1,
			     prompt,
			     GridBagConstraints.WEST,
			     GridBagConstraints.NONE);

	GBGridPage.setToGrid(startupFileCP, gridbag, c,
			     basex++, 0, 1, 1,
			     startupHostTF,
			     GridBagConstraints.WEST,
			     GridBagConstraints.NONE);

	prompt = new LinkLabel("<StartupFile|File>:",
			       0, 0, Label.LEFT);
	GBGridPage.setToGrid(startupFileCP, gridbag, c,
			     basex++, 0, 1, 1,
			     prompt,
			     GridBagConstraints.WEST,
			     GridBagConstraints.NONE);

	GBGridPage.setToGrid(startupFileCP, gridbag, c,
			     basex++, 0, 1, 1,
			     startupFileTF,
			     GridBagConstraints.WEST,
			     GridBagConstraints.NONE);

	//------------------------------------------
	// row 2  Startup Retry Count: [___] [_Default (5)_]

	prompt = new LinkLabel("<StartupfileRetry|Startup Retry Count>:",
			       5, 0, Label.LEFT);
	// Row 1 uses fixed columns 0–2 so it lines up under the first three cells of row 0.
	GBGridPage.setToGrid(startupFileCP, gridbag, c,
			     0, 1, 1, 1,
			     prompt,
			     GridBagConstraints.WEST,
			     GridBagConstraints.NONE);

	GBGridPage.setToGrid(startupFileCP, gridbag, c,
			     1, 1, 1, 1,
			     retryCountTF,
			     GridBagConstraints.WEST,
			     GridBagConstraints.NONE);

	GBGridPage.setToGrid(startupFileCP, gridbag, c,
			     2, 1, 1, 1,
			     retryCountDefCB,
			     GridBagConstraints.WEST,
			     GridBagConstraints.NONE);
    }


    //-------------------------------------------------------------------------

    public String getDisplayName() { return "Boot Settings"; }

    //-------------------------------------------------------------------------

    public boolean validateInputs() {

	// A failed check shows an error dialog, focuses the offending field and returns false at once,
	// so only the first bad entry is reported. A loadhost marked None is not checked at all.
	if ((!ipLoadHostNoneCB.getState()) &&
	    (!server.getTypeSpec("server.boot.loadhost")
                    .check(ipLoadHostEF))) {

            TypeSpec.DisplayErrorDialog(window, "IP loadhost");
	    ipLoadHostEF.requestFocus();
            return false;

        }

	if ((!ipBackupLoadHostNoneCB.getState()) &&
	    (!server.getTypeSpec("server.boot.backup loadhost")
                    .check(ipBackupLoadHostEF))) {

            TypeSpec.DisplayErrorDialog(window, "backup IP loadhost");
	    ipBackupLoadHostEF.requestFocus();
            return false;

        }

	if ((!nwLoadHostNoneCB.getState()) &&
	    (!server.getTypeSpec("server.boot.netware loadhost")
                    .check(nwLoadHostTF))) {

            TypeSpec.DisplayErrorDialog(window, "NetWare loadhost");
	    nwLoadHostTF.requestFocus();
	    nwLoadHostTF.selectAll();
            return false;

        }

        // The software file has no None option, so it is always checked.
        if (!server.getTypeSpec("server.boot.software filename")
                .check(loadFileTF)) {

            TypeSpec.DisplayErrorDialog(window, "software file");
	    loadFileTF.requestFocus();
	    loadFileTF.selectAll();
            return false;

        }

        // The startup file and retry count are checked only while the startup panel is on; the
        // retry count is also skipped while Default is checked.
        if (startupFileCP.getState() &&
	    !server.getTypeSpec("server.boot.startup filename")
		    .check(startupFileTF)) {

            TypeSpec.DisplayErrorDialog(window, "startup file");
	    startupFileTF.requestFocus();
	    startupFileTF.selectAll();
            return false;
        }

	if (startupFileCP.getState() &&
	    !retryCountDefCB.getState() &&
	    !server.getTypeSpec("server.boot.startup retry count")
		    .check(retryCountTF)) {
	    
            TypeSpec.DisplayErrorDialog(window, "retry count");
	    retryCountTF.requestFocus();
	    retryCountTF.selectAll();
            return false;
	}

	return true;
    }

    //-------------------------------------------------------------------------

    static final String ProtoPrefix[] = {
	":",		// IP Host       "203.0.113.4:/eps/filename"
	"\\",		// NetWare Host  "file.srv\sys:eps\filename"
	"::"		// TFTP Host     "host.example::/eps/filename"
    }; 

    public void generateConfiguration() {

	String value;
	String protoStr = Server.NO_VALUE;

	if (ipLoadHostNoneCB.getState())
	    value = "0.0.0.0";
	else
	    value = ipLoadHostEF.getText();

        server.set("server.boot.loadhost", value);
	
	if (ipBackupLoadHostNoneCB.getState())
	    value = "0.0.0.0";
	else
	    value = ipBackupLoadHostEF.getText();

        server.set("server.boot.backup loadhost", value);

	// An empty NetWare loadhost field is also stored as "NONE", the same as checking None.
	if (nwLoadHostNoneCB.getState())
	    value = "NONE";
	else {
	    value = nwLoadHostTF.getText();
	    if (value.length() == 0)
		value = "NONE";
	}

	server.set("server.boot.netware loadhost", value);

	server.set("server.boot.software filename",
                    loadFileTF.getText());

	// Construct the startup file setting from the host type,
	// host and file fields.

	String retryCount;

	// With the startup panel off, the filename becomes "NONE" and the retry count Server.NO_VALUE.
	if (!startupFileCP.getState()) {
	    protoStr = "NONE";
	    retryCount = Server.NO_VALUE;
	    
	} else  {

	    value = startupFileTF.getText();

	    String host;
	    host = startupHostTF.getText();

	    // If either the host or the file is empty, the setting is "NONE" even though the panel is
	    // on.
	    if ((value.length() == 0) ||
		(host.length() == 0)) {
		protoStr = "NONE";
	    } else {
		protoStr = host + 
		    ProtoPrefix[startupProtoCH.getSelectedIndex()] + 
			value;
	    }
	    
	    // Default stores the literal "5", which setDefaults treats as the default again.
	    if (retryCountDefCB.getState())  {
		retryCount = "5";
	    } else {
		retryCount = retryCountTF.getText();
	    }
	}


        server.set("server.boot.startup filename", protoStr);
        server.set("server.boot.startup retry count", retryCount);

	if (rarpCB.getState())
	    server.set("server.boot.rarp", "Enabled");
	else
	    server.set("server.boot.rarp", "Disabled");

	if (bootpCB.getState())
	    server.set("server.boot.bootp", "Enabled");
	else
	    server.set("server.boot.bootp", "Disabled");

	// The DHCP and silent-boot keys are written only when the server has the feature, matching
	// when their checkboxes exist.
	if (((EPSServer)server).hasDHCP()) {
	    if (dhcpCB.getState())
		server.set("server.boot.dhcp", "Enabled");
	    else
		server.set("server.boot.dhcp", "Disabled");
	}

	if (((EPSServer)server).hasSilentBoot()) {
	    if (silentBootCB.getState())
		server.set("server.boot.silentboot", "Enabled");
	    else
		server.set("server.boot.silentboot", "Disabled");
	}
    }

    //-------------------------------------------------------------------------

    private JMCheckbox ipLoadHostNoneCB;	

    private JMCheckbox     ipBackupLoadHostNoneCB;
    private JMCheckbox     nwLoadHostNoneCB;

    /**
     * Its on/off state decides whether the startup file and retry count are validated and written.
     */
    private ConditionalPanel startupFileCP;

    private IPAddressEntryField  ipLoadHostEF;
    private IPAddressEntryField  ipBackupLoadHostEF;

    private TextField      nwLoadHostTF;
    private TextField      loadFileTF;
        
    private TextField      retryCountTF;

    private TextField      startupFileTF;
    private TextField      startupHostTF;

    private JMCheckbox bootpCB;
    private JMCheckbox rarpCB;
    /**
     * Null when the server lacks DHCP.
     */
    private JMCheckbox dhcpCB;

    private JMCheckbox     retryCountDefCB;

    /**
     * Null unless the server supports silent boot.
     */
    private JMCheckbox silentBootCB;

    /**
     * The selected index picks the separator from ProtoPrefix.
     */
    private JMChoice       startupProtoCH;

    //-------------------------------------------------------------------------

    public void handleUserAction(Event evt) {

        boolean checked;

        // Only action events from JMCheckbox widgets matter; for those, evt.arg carries the new
        // checked state as a Boolean.
        if (evt.id != Event.ACTION_EVENT) {
	    return;
	}

	if (!(evt.target instanceof JMCheckbox)) {
	    return;
	}

        // Each None or Default checkbox disables its paired entry field while checked and enables
        // it when cleared. Other checkboxes, including the protocol ones, fall through with no
        // effect.
        if (evt.target == ipLoadHostNoneCB) {

	    checked = ((Boolean)evt.arg).booleanValue();
	    
	    if (checked) {
		ipLoadHostEF.setEnabled(false);
	    } else {
		ipLoadHostEF.setEnabled(true);
	    }
	} else if (evt.target == ipBackupLoadHostNoneCB) {

	    checked = ((Boolean)evt.arg).booleanValue();

	    if (checked) {
		ipBackupLoadHostEF.setEnabled(false);
	    } else {
		ipBackupLoadHostEF.setEnabled(true);
	    }

	} else if (evt.target == nwLoadHostNoneCB) {

	    checked = ((Boolean)evt.arg).booleanValue();
	    
	    if (checked) {
		nwLoadHostTF.setEnabled(false);
	    } else {
		nwLoadHostTF.setEnabled(true);
	    }
	} else if (evt.target == retryCountDefCB) {

	    checked = ((Boolean)evt.arg).booleanValue();
	    
	    if (checked) {
		retryCountTF.setEnabled(false);
	    } else {
		retryCountTF.setEnabled(true);
	    }
	}
    }

    //-------------------------------------------------------------------------

    public void setDefaults() {

	String value;

	value = (String)server.get("server.boot.loadhost");

        ipLoadHostEF.setText(value);

	if (value.equals("0.0.0.0")) {
	    ipLoadHostNoneCB.setState(true);
	    ipLoadHostEF.setEnabled(false);
	} else {
	    ipLoadHostNoneCB.setState(false);
	    ipLoadHostEF.setEnabled(true);	
	}

	//--

	value = (String)server.get("server.boot.backup loadhost");

	ipBackupLoadHostEF.setText(value);
	
	
	if (value.equals("0.0.0.0")) {
	    ipBackupLoadHostNoneCB.setState(true);
	    ipBackupLoadHostEF.setEnabled(false);
	} else {
	    ipBackupLoadHostNoneCB.setState(false);
	    ipBackupLoadHostEF.setEnabled(true);	
	}

	//-----

	value = (String)server.get("server.boot.netware loadhost");

	// An empty or "NONE" (any case) value checks None and leaves the text field unchanged.
	if ((value.length() == 0) ||
	    (value.equalsIgnoreCase("NONE"))) {

	    nwLoadHostNoneCB.setState(true);
	    nwLoadHostTF.setEnabled(false);
	} else {
	    nwLoadHostNoneCB.setState(false);
	    nwLoadHostTF.setEnabled(true);
	    nwLoadHostTF.setText(value);
	}

	//--

	loadFileTF.setText((String)server.get("server.boot.software filename"));

	//--
	
	value = (String)server.get("server.boot.startup filename");
	// An empty or "none" value turns the startup panel off and leaves its fields unchanged.
	if (value.length() == 0  ||
	    (value.equalsIgnoreCase("none"))) {
	    startupFileCP.setState(false);
	} else {
	    startupFileCP.setState(true);
	    int sepIndex;

	    // Split the setting into host type, host and file.

	    if ((sepIndex = value.indexOf('\\')) >= 0) {
		startupProtoCH.select(1);
		startupHostTF.setText(value.substring(0,sepIndex));
		startupFileTF.setText(value.substring(sepIndex+1,value.length()));
	    } else if ((sepIndex = value.indexOf("::")) >= 0) {
		startupProtoCH.select(2);
		startupHostTF.setText(value.substring(0,sepIndex));
		startupFileTF.setText(value.substring(sepIndex+2,value.length()));
	    } else {
		int colonIndex = value.indexOf(':');
		startupProtoCH.select(0);
		if (colonIndex >= 0) {
		    startupHostTF.setText(value.substring(0,colonIndex));
		    startupFileTF.setText(value.substring(colonIndex+1,
					   value.length()));
		   
		} else {
		    // A value with no separator selects IP Host and blanks both fields.
		    startupHostTF.setText(Server.NO_VALUE);
		    startupFileTF.setText(Server.NO_VALUE);
		}
	    }
	}
	
	//--
	
	value = (String)server.get("server.boot.startup retry count");
	
	// An empty value or "5" checks Default and leaves the field's text unchanged.
	if ((value.length() == 0) ||
	    (value.equals("5"))) {
	    retryCountDefCB.setState(true);
	    retryCountTF.setEnabled(false);
	} else {
	    retryCountDefCB.setState(false);
	    retryCountTF.setEnabled(true);
	    retryCountTF.setText(value);
	}

	//--

	if (((String)server.get("server.boot.rarp")).equalsIgnoreCase("Enabled"))
	    rarpCB.setState(true);
	else
	    rarpCB.setState(false);

	// As with RARP above, any value other than "Enabled" (any case) leaves the box unchecked.
	if (((String)server.get("server.boot.bootp")).equalsIgnoreCase("Enabled"))
	    bootpCB.setState(true);
	else
	    bootpCB.setState(false);

	if (((EPSServer)server).hasDHCP()) {
	    if (((String)server.get("server.boot.dhcp")).equalsIgnoreCase("Enabled"))
		dhcpCB.setState(true);
	    else
		dhcpCB.setState(false);
	}

	if (((EPSServer)server).hasSilentBoot()) {
	    if (((String)server.get("server.boot.silentboot")).equalsIgnoreCase("Enabled"))
		silentBootCB.setState(true);
	    else
		silentBootCB.setState(false);
	}
    }

};
