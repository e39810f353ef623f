/*
 * Modal dialog that collects an SNMP community name and its access type, either to add a new entry
 * or to edit the access of an existing one. In add mode a name field is shown; in edit mode only
 * the access choice is. Pressing OK runs validInput, which checks the name against the server's
 * "snmp" type spec and against the first column of the passed table. It then fills the public
 * fields commName, accessType, valid and overwrite before closing, and callers read those fields
 * once the dialog is gone.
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
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;
import dorladex.dorladex.Table;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

class AccessDialog extends JMDialog {
    public AccessDialog(Script s, String commIn, String accessIn, Table snmpTable) {
        super(s.getScriptWindow(), "SNMP Community Name Access", true, s, s.getApplication(),false,false,384,256);
        script = s;
        tableRef = snmpTable;
        setLayout(new BorderLayout());
        LinkLabel prompt;
        // A null commIn selects add mode; a non-null one selects edit mode, where the name is
        // fixed and only shown in the prompt.
        if( commIn == null )
            prompt = new LinkLabel("Add new community name", 5, 5, Label.CENTER);
        else
            prompt = new LinkLabel("Edit access for community name '"+commIn+"'", 5, 5, Label.CENTER);
        add("North", prompt);
        Panel centerPanel = new Panel();
        centerPanel.setLayout(new GridLayout(0,1));

		// community name
        if (commIn == null) {
			// commNameTF is created only here, so it stays null in edit mode; validInput and
			// buttonClicked use that null to tell the two modes apart.
			Panel commFlow = new Panel();
			commFlow.setLayout(new FlowLayout(FlowLayout.LEFT));
			commFlow.add(new Label("Community Name:"));
            commNameTF = new TextField(12);
            commFlow.add(commNameTF);
            centerPanel.add(commFlow);
        }
		Panel accessPanel = new Panel();
		accessPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        accessPanel.add(new Label("Access Type:"));
        accessTypeCH = new JMChoice();
        accessTypeCH.add("Read Only");
        accessTypeCH.add("Read/Write");
        accessTypeCH.add("None");
        // accessIn is matched against the three item labels; when it is null no selection is made
        // and the choice keeps its initial item.
        if (accessIn != null)
            accessTypeCH.select(accessIn);
        accessPanel.add(accessTypeCH);
        centerPanel.add(accessPanel);
        
        add("Center", centerPanel);
        Panel southPanel;

        // Button creation can throw while loading images; the exception is only reported and
        // construction carries on.
        try {
            okBTN = createOkButton();
            cancelBTN = createCancelButton();
        } catch(Exception e) { 
            Debug.report("Could not load needed image."); }

        southPanel = new Panel();
        southPanel.setLayout( new FlowLayout(FlowLayout.CENTER,20,10)); 
		southPanel.add(okBTN);
        southPanel.add(cancelBTN);
        add("South", southPanel);
        pack();
    }
    
    // return true if all of the input fields are valid.
    //
    private boolean validInput() {
        Server server = script.getMainServer();

        // Name checks run only in add mode, since edit mode has no name field.
        if (commNameTF != null) {
            if(!server.getTypeSpec("snmp").check(commNameTF)) {
                TypeSpec.DisplayErrorDialog(script.getScriptWindow(),"SNMP community name");
                commNameTF.requestFocus();
                commNameTF.selectAll();
                return false;
            }
            int oldrow;
            // A duplicate name is resolved by row index: if the name matches row 2, confirming
            // stores overwrite = 2 so the caller can replace that row rather than add another.
            if( (oldrow=commExistsInTable(commNameTF.getText())) >= 0) {
                String rv = ButtonDialog.YesNoDialog(script.getScriptWindow(), "Warning", 
                    "The community name " +
                    commNameTF.getText() + 
                    " is already defined.\nDo you wish to overwrite this name?", false);
                // Any answer other than "Yes" leaves the dialog open for the user to change the
                // name.
                if (!rv.equalsIgnoreCase("Yes")) {
                    return false;
                }
                else {
                    overwrite = oldrow;
                }
            }
        }

        return true;
    }
    
    /**
     * Linear scan of column 0 with case-sensitive equals; returns the first matching row index, or
     * -1 when no row matches or the table is empty.
     */
    private int commExistsInTable(String compareTo)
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
        // Any other button skips straight to close(), leaving valid false.
        if (target == okBTN) {
            if(!validInput())
                return;
            if (commNameTF!= null) {
                commName = commNameTF.getText();
            }
            else {
                // A null commName tells the caller the dialog was in edit mode.
                commName = null;
            }
            accessType = accessTypeCH.getSelectedItem();
			valid = true;
        }
        close();
    }
	/**
	 * Becomes true only after OK passes validation, so a cancelled dialog reads as false.
	 */
	public boolean valid = false;
    public String commName;
    public String accessType;
    /**
     * -1 means there is no existing row to replace.
     */
    public int overwrite = -1;
    private Script script;
    private Table tableRef;
    private TextField commNameTF;
    private JMChoice accessTypeCH;
    private IconButton okBTN;
    private IconButton cancelBTN;
    
}
