/*
 * Builds the tab for a serial port's general settings: name, character size, stop bits, flow
 * control, parity, speed and access. setDefaults takes the port's table from the shared "PM_hash"
 * table, keyed by "PM_portNum", reading the server only for an uncached port, and selects widget
 * items from the stored strings. generateConfiguration writes the selections back into that same
 * table. validateInputs checks only the port name. layoutPage must run before the other methods,
 * because they use the widgets it creates.
 */
package dorladex.eps;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.JMSHashtable;

//
// EPS Serial port general tab
//

public final class MaintPRTAdvSerialGenTab extends MaintPRTAdvBaseTab {

    /**
     * The same object that is cached in PM_hash for portNum, so other tabs see the changes.
     */
    private JMSHashtable portData;

    public void layoutPage() {

        super.layoutPage();

        LinkLabel primaryPrompt = new LinkLabel("Serial Port General Parameters",
                                       10, 10, Label.CENTER);
        primaryPrompt.setFont(new Font("Helvetica",Font.BOLD,14));
        
        // Build prompts
        LinkLabel portName   = new LinkLabel("<PortName|Port Name>:",
                                      2, 2, Label.LEFT);
        LinkLabel charSize   = new LinkLabel("<CharSize|Character Size>:",
                                      2, 2, Label.LEFT);
        LinkLabel stopBits   = new LinkLabel("<StopBits|Stop Bits>:",
                                      2, 2, Label.LEFT);
        LinkLabel flow       = new LinkLabel("<PortFlow|Flow Control>:",
                                      2, 2, Label.LEFT);
        LinkLabel parity     = new LinkLabel("<PortParity|Parity>:",
                                      2, 2, Label.LEFT);
        LinkLabel speed      = new LinkLabel("<PortSpeed|Speed>:",
                                      2, 2, Label.LEFT);
        LinkLabel access     = new LinkLabel("<PortAccess|Access>:",
                                      2, 2, Label.LEFT);
        
        // Build fields
        portNameTF = new TextField(10);
        charSizeCH = new JMChoice();
        charSizeCH.add("7");
        charSizeCH.add("8");
        stopBitsCH = new JMChoice();
        stopBitsCH.add("1");
        stopBitsCH.add("2");
        flowCH    = new JMChoice();
        flowCH.add("NONE");
        flowCH.add("XON/XOFF");
        flowCH.add("CTS/RTS");
        parityCH  = new JMChoice();
        parityCH.add("NONE");
        parityCH.add("ODD");
        parityCH.add("EVEN");
        parityCH.add("MARK");
        parityCH.add("SPACE");
        speedCH   = new JMChoice();
        EPSServer ser = (EPSServer)server;
        // Speed choices come from the server, so a stored speed can be selected only if it appears
        // in this list.
        String[] speedList = ser.serialSpeedList();
        for (int i=0; i<speedList.length; i++) {
            speedCH.add(speedList[i]);
        }
        accessCH  = new JMChoice();
        accessCH.add("NONE");
        accessCH.add("LOCAL");
        accessCH.add("REMOTE");
        accessCH.add("DYNAMIC");

        // Select insets
        gbc.insets = new Insets(2, 4, 2, 4); // uniform 
    
        // Add primary prompt
        setToGrid(new Rectangle(0, 0, 6, 1), primaryPrompt);

        // Add widgets to the panel
        setToGrid(new Rectangle(0, 1, 1, 1), portName,   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        // Labels go in columns 0 and 2 and widgets in columns 1 and 3. Row 1 holds name and flow,
        // row 2 character size and stop bits, row 3 parity and speed, and row 4 access.
        setToGrid(new Rectangle(0, 2, 1, 1), charSize,   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        setToGrid(new Rectangle(2, 2, 1, 1), stopBits,   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        setToGrid(new Rectangle(2, 1, 1, 1), flow,       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        setToGrid(new Rectangle(0, 3, 1, 1), parity,     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        setToGrid(new Rectangle(2, 3, 1, 1), speed,      GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        setToGrid(new Rectangle(0, 4, 1, 1), access,     GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
        setToGrid(new Rectangle(1, 1, 1, 1), portNameTF, GridBagConstraints.WEST, GridBagConstraints.NONE);
        setToGrid(new Rectangle(1, 2, 1, 1), charSizeCH, GridBagConstraints.WEST, GridBagConstraints.NONE);
        setToGrid(new Rectangle(3, 2, 1, 1), stopBitsCH, GridBagConstraints.WEST, GridBagConstraints.NONE);
        setToGrid(new Rectangle(3, 1, 1, 1), flowCH,     GridBagConstraints.WEST, GridBagConstraints.NONE);
        setToGrid(new Rectangle(1, 3, 1, 1), parityCH,   GridBagConstraints.WEST, GridBagConstraints.NONE);
        setToGrid(new Rectangle(3, 3, 1, 1), speedCH,    GridBagConstraints.WEST, GridBagConstraints.NONE);
        setToGrid(new Rectangle(1, 4, 1, 1), accessCH,   GridBagConstraints.WEST, GridBagConstraints.NONE);
    }
    
    public void buttonClicked(Object target,String label) {
        super.buttonClicked(target,label);
    }

    public void setDefaults() {
        
        // Note active port, get data for first time.
        String checkPortNum = (String)script.getDatabaseItem("PM_portNum");
        // The port's table is reloaded only when the selected port changes; portNum starts as "",
        // so the first call always loads.
        if ( !checkPortNum.equals(portNum)) {
            JMSHashtable portInfo = (JMSHashtable)script.getDatabaseItem("PM_hash");
            portData = (JMSHashtable)portInfo.get(checkPortNum);
            if (portData == null) {
                portData = (JMSHashtable)server.get("port."+checkPortNum);
                portInfo.put(checkPortNum,portData);
            }
            portNum = checkPortNum;
        }
        
        // Set the port name
        portNameTF.setText((String)portData.get("name"));

        // Set the char size
        charSizeCH.select( (String)portData.get("character size") );

        // Set the number of stop bits
        stopBitsCH.select( (String)portData.get("stop bits") );

        // Set the flow control
        String value = (String)portData.get("flow control");
        // Case-insensitive mapping: "cts" selects CTS/RTS (index 2), "xon" selects XON/XOFF (index
        // 1), and anything else selects NONE (index 0). flowValues maps the index back when
        // saving.
        if (value.equalsIgnoreCase("cts")) {
            flowCH.select(2);
        }
        else if (value.equalsIgnoreCase("xon")) {
            flowCH.select(1);
        }
        else {
            flowCH.select(0);
        }

        // Set parity
        value = (String)portData.get("parity");
        // Parity is uppercased to match the items, so a stored "even" selects "EVEN".
        parityCH.select(value.toUpperCase());

        // Set serial port speed
        value = (String)portData.get("speed");
        // Speed is matched exactly as stored, with no case change.
        speedCH.select(value);
        
        // Set access
        value = (String)portData.get("access");
        // Uppercased like parity, so a stored "local" selects "LOCAL".
        accessCH.select(value.toUpperCase());
    }

    public Page nextPage() {
        return null;
    }

    public String getDisplayName() {
        return "";
    }

    public boolean validateInputs() {
        // Validate the input
        if ( !server.getTypeSpec("port.serial.name").check(portNameTF) ) {
            TypeSpec.DisplayErrorDialog(script.window,"port name");
            portNameTF.requestFocus();
            portNameTF.selectAll();
            return false;
        }
        return true;
    }

    /**
     * Character size, stop bits, parity, speed and access are saved as the selected item text, so
     * parity and access are written back uppercase even if they were stored lowercase.
     */
    public void generateConfiguration() {
        // Get the workspace
        JMSHashtable portInfo = (JMSHashtable)script.getDatabaseItem("PM_hash");

        // Set the port name
        portData.put("name", portNameTF.getText());

        // Char Size
        portData.put("character size", charSizeCH.getSelectedItem());

        // Set the number of stop bits
        portData.put("stop bits", stopBitsCH.getSelectedItem());

        // Set the flow control
        int flowIndex = flowCH.getSelectedIndex();
        // The index picks from flowValues, whose order must match the flowCH items, for example
        // selection 1 (XON/XOFF) saves "xon".
        portData.put("flow control", flowValues[flowIndex]);

        // Set the parity
        portData.put("parity", parityCH.getSelectedItem());

        // Set the serial port speed
        portData.put("speed", speedCH.getSelectedItem());

        // Set the access
        portData.put("access", accessCH.getSelectedItem());

        // Put back
        portInfo.put(portNum, portData);
    }

    /**
     * Key of the port last loaded; "" forces the first load.
     */
    private String portNum   = "";
    private TextField portNameTF;
    private JMChoice charSizeCH;
    private JMChoice flowCH;
    private JMChoice parityCH;
    private JMChoice stopBitsCH;
    private JMChoice speedCH;
    private JMChoice accessCH;
    /**
     * Saved flow-control values, in flowCH item order: NONE, XON/XOFF, CTS/RTS.
     */
    private String[] flowValues = {"None","xon","cts"};
}
