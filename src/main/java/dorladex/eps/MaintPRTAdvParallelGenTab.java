/*
 * Builds the tab that edits one parallel port's name, its username when the server supports
 * outgoing connections, and the printer type, shown only on the port numbered 1. layoutPage
 * creates the widgets and sets isFirstParallel, which setDefaults and generateConfiguration read
 * later. setDefaults takes the port's hashtable from the shared "PM_hash" table, keyed by
 * "PM_portNum", and fills the widgets from it. validateInputs checks the fields, and
 * generateConfiguration writes them back into that same table and into "PM_printerType".
 * layoutPage must run before the other methods, because they use the widgets it creates.
 */
package dorladex.eps;

import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.JMSHashtable;

//
// EPS Parallel Port general tab
//
public final class MaintPRTAdvParallelGenTab extends MaintPRTAdvBaseTab {

    public void layoutPage() {

        super.layoutPage();

        LinkLabel primaryPrompt = new LinkLabel("Parallel Port General Parameters",
                                  10, 10, Label.CENTER);
        primaryPrompt.setFont(new Font("Helvetica",Font.BOLD,14));
        
        // Build prompts
        LinkLabel portName   = new LinkLabel("<PortName|Port Name>:",
                                         2, 2, Label.LEFT);
        LinkLabel username   = new LinkLabel("<PortUsername|Port Username>:",
                                         2, 2, Label.LEFT);
        
        // Build fields
        portNameTF = new TextField(10);
        portUserNameTF  = new TextField(10);

        // Select insets
        gbc.insets = new Insets(2, 4, 2, 4); // uniform 
    
        // Add primary prompt
        setToGrid(new Rectangle(0, 0, 6, 1), primaryPrompt);

        // Add widgets to the panel
        setToGrid(new Rectangle(0, 1, 1, 1), portName,   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        setToGrid(new Rectangle(1, 1, 1, 1), portNameTF, GridBagConstraints.WEST, GridBagConstraints.NONE);

        // Grid row for the printer-type prompt: 2 when no username row is shown, or 3 when the
        // username row takes row 2.
        int ybase = 2;
        EPSServer ser = (EPSServer)server;
        if (ser.hasOutgoing()) {
            setToGrid(new Rectangle(0, 2, 1, 1), username,   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
            // The username field and its "None" checkbox share one panel, so they sit together in
            // the single cell at column 1, row 2.
            Panel punPanel = new Panel();
            portUserNameCB = new JMCheckbox("None");
            punPanel.add(portUserNameTF);
            punPanel.add(portUserNameCB);
            setToGrid(new Rectangle(1, 2, 1, 1), punPanel,   GridBagConstraints.WEST, GridBagConstraints.NONE);
            ybase = 3;
        }

        // Get the port number for printer questions
        if (ser.hasPrinter()) {
            String portSpec = (String)script.getDatabaseItem("PM_portNum");
            // isFirstParallel is set only here, so on other ports, or on servers without a
            // printer, the printer type is neither loaded nor saved.
            if (isFirstParallelPort(portSpec)) {
                isFirstParallel = true;
                LinkLabel printerTypePrompt = new LinkLabel("<PrinterType|Printer Type> (only this parallel port\nhas this setting):",
                                                      2, 2, Label.LEFT);
                // The item order (0 Automatic, 1 Centronics, 2 DataProducts) must match the index
                // mapping in setDefaults and generateConfiguration.
                printerTypeCH = new JMChoice();
                printerTypeCH.add("Automatic");
                printerTypeCH.add("Centronics");
                printerTypeCH.add("DataProducts");
                setToGrid(new Rectangle(0, ybase, 1, 1), printerTypePrompt, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
                setToGrid(new Rectangle(1, ybase, 1, 1), printerTypeCH,  GridBagConstraints.WEST, GridBagConstraints.NONE);
            }
        }
    }

    /**
     * Parses the number after "parallel." wherever it occurs, so "parallel.1" gives true and
     * "parallel.2" gives false. A spec without the prefix throws IllegalArgumentException carrying
     * the spec, and non-numeric text after it makes parseInt throw NumberFormatException.
     */
    public boolean isFirstParallelPort(String portSpec) {
        final String PREFIX = "parallel.";
        int i = portSpec.indexOf(PREFIX);
        if (i==-1) {
            throw new IllegalArgumentException(portSpec);
        }
        i += PREFIX.length();
        int portNum = Integer.parseInt(portSpec.substring(i));
        return (portNum == 1);
    }

    public void buttonClicked(Object target,String label) {
        super.buttonClicked(target,label);
    }

    public void setDefaults() {
        // Note active port, get data for first time.
        String checkPortNum = (String)script.getDatabaseItem("PM_portNum");
        JMSHashtable portInfo = (JMSHashtable)script.getDatabaseItem("PM_hash");
        // The server is read only when the selected port differs from the one last loaded; portNum
        // starts as "", so the first call loads. A table already cached in PM_hash is reused, so
        // every tab edits the same object.
        if ( !checkPortNum.equals(portNum)) {
            portData = (JMSHashtable)portInfo.get(checkPortNum);
            if (portData == null) {
                // The server key is "port." plus the port spec, for example "port.parallel.1".
                portData = (JMSHashtable)server.get("port."+checkPortNum);
                portInfo.put(checkPortNum,portData);
            }
            portNum = checkPortNum;
        }

        // Set the port name
        portNameTF.setText((String)portData.get("name"));

        // Set printer type if first parallel
        if (isFirstParallel) {
            // The printer type is cached in the script database, so later visits and
            // generateConfiguration share one value; the server's "printer.type" is read only when
            // nothing is cached.
            String printerType = (String)script.getDatabaseItem("PM_printerType");
            if (printerType == null) {
                printerType = (String)server.get("printer.type");
                script.setDatabaseItem("PM_printerType", printerType);
            }
            // Case-insensitive mapping: "auto" gives 0, "centronics" gives 1, and any other value,
            // such as "dataproducts", gives 2.
            if (printerType.equalsIgnoreCase("auto")) {
                printerTypeCH.select(0);
            }
            else if (printerType.equalsIgnoreCase("centronics")) {
                printerTypeCH.select(1);
            }
            else {
                printerTypeCH.select(2);
            }
        }

        // Set the port username
        EPSServer ser = (EPSServer)server;
        if (ser.hasOutgoing()) {
            String portUserName = (String)portData.get("username");
            // A stored username of "NONE" (in any case) means no username: the field is cleared
            // and disabled, and the checkbox is checked. generateConfiguration writes "NONE" back
            // for the same state.
            if (portUserName.equalsIgnoreCase("NONE")) {
                portUserNameTF.setText("");
                portUserNameTF.setEnabled(false);
                portUserNameCB.setState(true);
            }
            else {
                portUserNameTF.setText(portUserName);
                portUserNameTF.setEnabled(true);
                portUserNameCB.setState(false);
            }
        }
     }

    public void handleUserAction(Event evt) {
        // Keeps the username field editable only while "None" is unchecked.
        if (evt.target == portUserNameCB) {
            portUserNameTF.setEnabled(!portUserNameCB.getState());
        }
    }

    public Page nextPage() {
        return null;
    }

    public String getDisplayName() {
        return "";
    }

    public boolean validateInputs() {
        // Validate the input
        if ( !server.getTypeSpec("port.parallel.name").check(portNameTF)  ) {
            TypeSpec.DisplayErrorDialog(script.window,"port name");
            portNameTF.requestFocus();
            portNameTF.selectAll();
            return false;
        }
        EPSServer ser = (EPSServer)server;
        if (ser.hasOutgoing() && !portUserNameCB.getState() &&
            !server.getTypeSpec("port.parallel.username").check(portUserNameTF) ) {
            TypeSpec.DisplayErrorDialog(script.window,"port username");
            portUserNameTF.requestFocus();
            portUserNameTF.selectAll();
            return false;
        }
        return true;
    }

    public void generateConfiguration() {
        // portData is the object cached in PM_hash, so the puts below change the shared table
        // directly; the put under portNum stores it again under the same key.
        JMSHashtable portInfo = (JMSHashtable)script.getDatabaseItem("PM_hash");

        // Name
        portData.put("name", portNameTF.getText());
        
        // Username
        EPSServer ser = (EPSServer)server;
        if (ser.hasOutgoing()) {
            if (portUserNameCB.getState()) {
                portData.put("username", "NONE");
            }
            else {
                portData.put("username", portUserNameTF.getText());
            }
        }

        // Put back into global
        portInfo.put(portNum, portData);
        
        // Printer Type if First
        if (isFirstParallel) {
            String printerType;
            // The inverse of the setDefaults mapping: index 0 gives "auto", 1 gives "centronics",
            // and anything else gives "dataproducts".
            if (printerTypeCH.getSelectedIndex()==0) {
                printerType = "auto";
            }
            else if (printerTypeCH.getSelectedIndex()==1) {
                printerType = "centronics";
            }
            else {
                printerType = "dataproducts";
            }
            script.setDatabaseItem("PM_printerType", printerType);
        }
    }

    /**
     * Set only by layoutPage; false means printerTypeCH was never created.
     */
    private boolean isFirstParallel = false;
    private JMSHashtable portData;
    /**
     * Key of the port last loaded; starting as "" makes the first setDefaults call load the port.
     */
    private String portNum   = "";
    private TextField portNameTF;
    private JMChoice printerTypeCH;
    private JMCheckbox portUserNameCB;
    private TextField portUserNameTF;

}
