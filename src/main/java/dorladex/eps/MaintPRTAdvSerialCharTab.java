/*
 * Shows a grid of checkboxes for a serial port's on/off characteristics and keeps them in step
 * with the port's hashtable. layoutPage picks one of two label/key lists, depending on whether the
 * server supports outgoing connections, and records which checkbox positions hold "DSR Logout" and
 * "Modem Control" in that list. handleUserAction uses those positions to keep the two boxes
 * exclusive. setDefaults and generateConfiguration walk the list in pairs, reading and writing
 * "Enabled" or "Disabled", with the port's table shared through "PM_hash", keyed by "PM_portNum".
 * layoutPage must run first.
 */
package dorladex.eps;

import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Label;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.Debug;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.server.JMSHashtable;

//
// EPS Serial Port characteristics tab
//

public final class MaintPRTAdvSerialCharTab extends MaintPRTAdvBaseTab {

    public void layoutPage() {

        super.layoutPage();

        // The indices count label/key pairs, not array slots. In the outgoing list, "DSR Logout"
        // is pair 8 and "Modem Control" is pair 14. In the incoming-only list they are pairs 1 and
        // 5. Editing either list means updating these numbers.
        if ( ((EPSServer)server).hasOutgoing() ) {
            charList = charList_incoming_outgoing;
            DSR_CHECKBOX = 8;
            MODEM        = 14;
        }
        else {
            charList = charList_incoming_only;
            DSR_CHECKBOX = 1;
            MODEM        = 5;
        }
        
        LinkLabel primaryPrompt = new LinkLabel("Serial Port Characteristics", 2, 2, Label.CENTER);
        primaryPrompt.setFont(new Font("Helvetica",Font.BOLD,14));
        
        // Create an array of checkboxes
        checkBoxList  = new JMCheckbox[charList.length];
        int icount = 0;
        for (int i=0; i<charList.length; i+=2) {
            checkBoxList[icount] = new JMCheckbox("<PortChar"+charList[i]+"|" + charList[i] + ">");
            icount++;
        }

        // Add primary prompt
        setToGrid(0, 0, 4, 1, primaryPrompt);

        // Add the checkboxes, four per row
        int rowCount = 4;
        // The grid starts at row 4 with four columns per row. For example, the 10 incoming-only
        // boxes fill rows 4 and 5 and take columns 0 and 1 of row 6.
        int colCount = 0;
        for (int i=0; i<charList.length/2; i++) {
            setToGrid(colCount, rowCount, 1, 1,
                         checkBoxList[i], GridBagConstraints.WEST, GridBagConstraints.NONE);
            colCount++;
            if (colCount > 3) {
                colCount = 0;
                rowCount++;
            }
        }
    }

    public void handleUserAction(Event evt) {
        // Only checkbox action events matter. Checking DSR Logout or Modem Control clears the
        // other, and unchecking either leaves the other as it is.
        if (!(evt.target instanceof JMCheckbox)) return;
        if (evt.id != Event.ACTION_EVENT) return;

        // 1. Only one of modem/dsr can be checked.
        if (evt.target == checkBoxList[DSR_CHECKBOX]) {
            if (checkBoxList[DSR_CHECKBOX].getState()) {
                checkBoxList[MODEM].setState(false);
            }
        }
        else if (evt.target == checkBoxList[MODEM]) {
            if (checkBoxList[MODEM].getState()) {
                checkBoxList[DSR_CHECKBOX].setState(false);
            }
        }
    }

    public void setDefaults() {
        // For new port numbers, re-query the server.
        String checkPortNum = (String)script.getDatabaseItem("PM_portNum");
        // As in the other port tabs, the table is loaded only for a newly selected port, taken
        // from the PM_hash cache when present and otherwise from the server, then cached.
        if ( !checkPortNum.equals(portNum) ) {
            JMSHashtable portInfo = (JMSHashtable)script.getDatabaseItem("PM_hash");
            portData = (JMSHashtable)portInfo.get(checkPortNum);
            if (portData == null) {
                portData = (JMSHashtable)server.get("port."+checkPortNum);
                portInfo.put(checkPortNum, portData);
            }
            portNum = checkPortNum;
        }

        // Map char list onto the checkboxes
        int icount = 0;
        for (int i=0; i<charList.length; i+=2) {
            // The odd-index entry is the hash key, and a box is checked only when the stored value
            // equals "Enabled", ignoring case.
            String value = (String)portData.findInHash(charList[i+1]);
            checkBoxList[icount].setState(value.equalsIgnoreCase("Enabled") );
            icount++;
        }
    }

    public Page nextPage() {
        return null;
    }

    public String getDisplayName() {
        return "Port Edit";
    }

    public boolean validateInputs() {
        return true;
    }

    public void generateConfiguration() {
        // Put checkboxes back on the portlist and the portInfo back into a canonical hashtable
        JMSHashtable portInfo = (JMSHashtable)script.getDatabaseItem("PM_hash");
        int icount = 0;
        // Writes "Enabled" or "Disabled" for each pair in list order. A null return from putToHash
        // is reported through Debug with the checkbox index and key, and the loop carries on.
        for (int i=0; i<charList.length; i+=2) {
            String value;
            if (checkBoxList[icount].getState()) {
                value = portData.putToHash(charList[i+1], "Enabled");
            }
            else {
                value = portData.putToHash(charList[i+1], "Disabled");
            }
            if (value == null) Debug.report("BAD PUT "+icount+"/"+charList[i+1]);
            icount++;
        }
        portInfo.put(portNum, portData);
    }

    /**
     * Pairs of display label and hash key, so the list must stay even-length. Box positions follow
     * pair order, which fixes the DSR and Modem indices.
     */
    private static final String[] charList_incoming_only =
       { "Command Completion", "command completion",
         "DSR Logout", "DSR logout",
         "DTR Wait", "DTR wait",
         "Inactivity Logout", "inactivity logout",
         "Incoming Password Required", "incoming password",
         "Modem Control", "modem control",
         "Passflow", "passflow",
         "Password", "password",
         "Printer", "printer",
         "Signal Check", "signal check"};

    private static final String[] charList_incoming_outgoing =
       { "Autobaud", "autobaud",
         "Auto Connect", "autoconnect",
         "Auto Prompt", "autoprompt",
         "Auto Start", "autostart",
         "Broadcast", "broadcast",
         "Command Completion", "command completion",
         "Dialback", "dialback",
         "Dialup", "dialup",
         "DSR Logout", "DSR logout",
         "DTR Wait", "DTR wait",
         "Inactivity Logout", "inactivity logout",
         "Incoming Password Required", "incoming password",
         "Loss Notify", "loss notification",
         "Menu", "menu",
         "Modem Control", "modem control",
         "Passflow", "passflow",
         "Password", "password",
         "Printer", "printer",
         "Queue", "queue",
         "Remote Configuration", "remote configuration",
         "Security", "security",
         "Signal Check", "signal check",
         "Telnet Pad", "telnet pad",
         "Verification", "verification"};

    private String[] charList;
    private JMCheckbox[] checkBoxList;
    private JMSHashtable portData;
    private String portNum = "";
    /**
     * Pair positions of the DSR Logout and Modem Control boxes, set by layoutPage for the chosen
     * list.
     */
    private int DSR_CHECKBOX;
    private int MODEM;
}
