/*
 * Collects a dialback user name and telephone number in a modal dialog. With no name passed in it
 * adds a new user; otherwise it edits that user, whose name cannot be changed. On OK, validInput
 * checks the fields against the server's "dialback" and "dialback.telephone" type specs. For a new
 * name already present in column 0 of the table, it asks before allowing an overwrite. Results are
 * left in the public fields valid, userName, telephone and overwrite.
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
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;
import dorladex.dorladex.Table;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

class DBDialog extends JMDialog
{
  public DBDialog(Script s, String userNameIn, String phoneIn, Table dbTable)
  {
    super(s.getScriptWindow(), "Dialback User Entry", true, s, s.getApplication(), false, false, 
          384, 256);
    script = s;
    tableRef = dbTable;

    setLayout(new BorderLayout());

    LinkLabel prompt = null;
    if (userNameIn == null) prompt = new LinkLabel("Add new dialback user",5,5,Label.CENTER);
    else prompt = new LinkLabel("Edit dialback user '" + userNameIn + "'",5,5,Label.CENTER);
    add("North",prompt);

    Panel centerPanel = new Panel();
    Panel userFlow = null;
    centerPanel.setLayout(new GridLayout(0,1));
    // The name field exists only in add mode, and a null userNameTF later tells validInput and
    // buttonClicked which mode is active.
    if (userNameIn == null)
    {
      userFlow = new Panel();
      userFlow.setLayout(new FlowLayout(FlowLayout.LEFT));
      userFlow.add(new Label("Username:"));
      userNameTF = new TextField(12);
      userFlow.add(userNameTF);
      centerPanel.add(userFlow);
    }

    dialPanel = new Panel();
    dialPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    dialPanel.add(new Label("Dialback Telephone Number:"));
    dialStringTF = new TextField(12);
    dialPanel.add(dialStringTF);
    // In edit mode the current number is prefilled so it can be changed in place.
    if (phoneIn != null)
    {
      dialStringTF.setText(phoneIn);
    }
    centerPanel.add(dialPanel);
    add("Center",centerPanel);

    try
    {
      okButton = createOkButton();
      cancelButton = createCancelButton();
    }
    catch (Exception e)
    {
      Debug.report("Could not load needed image.");
    }

    Panel southPanel = new Panel();
    southPanel.setLayout(new FlowLayout(FlowLayout.CENTER,20,10));
    southPanel.add(okButton);
    southPanel.add(cancelButton);
    add("South",southPanel);

    pack();
  }

  private boolean validInput()
  {
    Server server = script.getMainServer();    

    if (userNameTF != null)
    {
      if (server.getTypeSpec("dialback").check(userNameTF) != true)
      {
        TypeSpec.DisplayErrorDialog(script.getScriptWindow(),"dialback user name");
        userNameTF.requestFocus();
        userNameTF.selectAll();
        return false;
      }

      int oldrow;
      // Reset on every check, so a name edited after an earlier Yes answer does not keep the old
      // row.
      overwrite = -1;
    
      if ((oldrow = userExistsInTable(userNameTF.getText())) >= 0)
      {
        String rv = ButtonDialog.YesNoDialog(script.getScriptWindow(),"Warning", 
                                "The user " + userNameTF.getText() + " is already defined.\n" +
                                "Do you wish to overwrite this user's database " +
                                "information?",false);
        // Any answer other than Yes, in any letter case, returns false so the name can be changed;
        // on Yes, overwrite holds the existing row.
        if (!rv.equalsIgnoreCase("Yes")) return false;
        else overwrite = oldrow;
      }
    }
    
    if (server.getTypeSpec("dialback.telephone").check(dialStringTF) != true)
    {
      TypeSpec.DisplayErrorDialog(script.getScriptWindow(),"dialback phone number");
      dialStringTF.requestFocus();
      dialStringTF.selectAll();
      return false;
    }
    
    return true;
  }

  private int userExistsInTable(String compareTo)
  {
    for (int i = 0; i < tableRef.countRows(); i++)
    {
      // Exact, case-sensitive match against column 0; the first matching row wins.
      if (tableRef.getCellString(i, 0).equals(compareTo)) return i;
    }
    return -1;
  }

  public void buttonClicked(Object target, String name)
  {
    if (target == okButton)
    {
      // Invalid input returns before close, leaving the dialog open with focus on the offending
      // field.
      if (!validInput()) return;
      if (userNameTF != null) userName = userNameTF.getText();
      else userName = null;
      telephone = dialStringTF.getText();
      valid = true;
    }
    // Cancel closes with valid unchanged from false, so the entered text is not reported as
    // accepted.
    close();
  }

  public boolean valid = false;
  public String userName;
  public String telephone;
  /**
   * Row index of the table entry to replace, or -1 for a new user or in edit mode.
   */
  public int overwrite = -1;
  private Panel dialPanel;
  private Script script;
  private Table tableRef;
  private TextField dialStringTF;
  private TextField userNameTF;
  private IconButton okButton, cancelButton;
}
