/*
 * Modal dialog for adding a telnet host with its IP address, or for editing the address of an
 * existing host. A null hostNameIn means add mode, which shows a host name field; edit mode shows
 * only the address field. OK runs validInput, which checks the name against the "telnet host" type
 * spec and looks for it in column 0 of the passed table, asking before any overwrite. It then
 * checks the address against "telnet host.address". On success the public fields hostName,
 * address, valid and overwrite carry the results back to the caller.
 */
package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.Debug;
import dorladex.dorladex.IPAddressEntryField;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;
import dorladex.dorladex.Table;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

class AddrDialog extends JMDialog {
    public AddrDialog(Script s, String hostNameIn, String addrIn, Table hostTable) {
        super(s.getScriptWindow(), "Telnet Host Entry", true, s, s.getApplication(),false,false,384,256);
        script = s;
        tableRef = hostTable;
        setLayout(new BorderLayout());
        LinkLabel prompt;
        if( hostNameIn == null )
            prompt = new LinkLabel("Add new telnet host", 5, 5, Label.CENTER);
        else
            prompt = new LinkLabel("Edit telnet host '"+hostNameIn+"'", 5, 5, Label.CENTER);
        add("North", prompt);
        Panel centerPanel = new Panel();
        Panel hostFlow = null;
        centerPanel.setLayout(new GridLayout(0,1));

		// host name
        if (hostNameIn == null) {
			// hostNameTF is created only in add mode; its null value in edit mode steers
			// validInput and buttonClicked.
			hostFlow = new Panel();
			hostFlow.setLayout(new FlowLayout(FlowLayout.LEFT));
			hostFlow.add(new Label("Host Name:"));
            hostNameTF = new TextField(12);
            hostFlow.add(hostNameTF);
            centerPanel.add(hostFlow);
        }
		addrPanel = new Panel();
		addrPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        addrPanel.add(new Label("Host IP Address:"));
        addrStringEF = new IPAddressEntryField();
        addrPanel.add(addrStringEF);
        // In edit mode the current address is preloaded so the user changes it rather than
        // retyping it.
        if( addrIn != null )
            addrStringEF.setText(addrIn);
        centerPanel.add(addrPanel);
        
        add("Center", centerPanel);
        Panel southPanel;

        try {
            okButton = createOkButton();
            cancelButton = createCancelButton();
        } catch(Exception e) { 
            Debug.report("Could not load needed image."); }

        southPanel = new Panel();
        southPanel.setLayout( new FlowLayout(FlowLayout.CENTER,20,10)); 
		southPanel.add(okButton);
        southPanel.add(cancelButton);
        add("South", southPanel);
        pack();
    }
    
    // return true if all of the input fields are valid.
    //
    private boolean validInput() {
        Server server = script.getMainServer();

        if (hostNameTF != null) {
            if(!server.getTypeSpec("telnet host").check(hostNameTF)) {
                TypeSpec.DisplayErrorDialog(script.getScriptWindow(),"telnet host name");
                hostNameTF.requestFocus();
                hostNameTF.selectAll();
                return false;
            }
            int oldrow;
            // Reset on every attempt: if an earlier OK matched row 3 and was confirmed but then
            // failed the address check, a new unmatched name must not keep 3.
            overwrite = -1;
            if( (oldrow=hostExistsInTable(hostNameTF.getText())) >= 0) {
                String rv = ButtonDialog.YesNoDialog(script.getScriptWindow(), "Warning", 
                    "The host " +
                    hostNameTF.getText() + 
                    " is already defined.\nDo you wish to overwrite this host's address information?", false);
                // Any answer other than "Yes" keeps the dialog open.
                if (!rv.equalsIgnoreCase("Yes")) {
                    return false;
                }
                else {
                    overwrite = oldrow;
                }
            }
        }

        // The address is checked in both modes, and only after the name has passed, so one error
        // dialog shows at a time.
        if(!server.getTypeSpec("telnet host.address").check(addrStringEF)) {
            TypeSpec.DisplayErrorDialog(script.getScriptWindow(),"host ip address");
            addrStringEF.requestFocus();
            return false;
        }

        return true;
    }
    
    /**
     * Returns the first row whose column-0 text equals the name (case-sensitive), or -1 if none
     * does or the table is empty.
     */
    private int hostExistsInTable(String compareTo)
    {
        for(int i=0; i<tableRef.countRows(); i++) {
            if(tableRef.getCellString(i,0).equals(compareTo))
                return i;
        }
        return -1;
    }

    // handler for button actions
    //
    public void buttonClicked(Object target,String name) {
        // Cancel goes straight to close(), leaving valid false and the other public fields unset.
        if (target == okButton) {
            if(!validInput())
                return;
            if (hostNameTF!= null) {
                hostName = hostNameTF.getText();
            }
            else {
                // A null hostName tells the caller the existing entry is being edited.
                hostName = null;
            }
            address = addrStringEF.getText();
			valid = true;
        }
        close();
    }
	/**
	 * Set to true only after both name and address checks succeed.
	 */
	public boolean valid = false;
    public String hostName;
    public String address;
    /**
     * Holds the table row to replace when a duplicate was confirmed, otherwise -1.
     */
    public int overwrite = -1;
    private Panel addrPanel;
    private Script script;
    private Table tableRef;
    private TextField hostNameTF;
    private IPAddressEntryField addrStringEF;
    private IconButton okButton;
    private IconButton cancelButton;
}
