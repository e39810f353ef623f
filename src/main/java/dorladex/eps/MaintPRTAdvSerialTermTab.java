/*
 * Edits the terminal-related settings of one serial port on an advanced maintenance tab, working
 * on a per-port JMSHashtable. layoutPage creates the widgets and places them on a six-column grid.
 * setDefaults then loads the port's table, first from the PM_hash cache in the script database and
 * otherwise from the server's "port.<number>" entry, and fills the widgets. validateInputs checks
 * the text fields against server type specs, and generateConfiguration copies every widget value
 * back into the table and stores it in PM_hash under the current port number. The widgets and
 * portData must exist before setDefaults or generateConfiguration runs, so layoutPage and then
 * setDefaults have to come first.
 */
package dorladex.eps;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;

import dorladex.dorladex.JMChoice;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.JMSHashtable;

public final class MaintPRTAdvSerialTermTab extends MaintPRTAdvBaseTab {

  public MaintPRTAdvSerialTermTab() {
  }

  /**
   * Calls the base layout first, then creates the input widgets as fields so that setDefaults,
   * validateInputs and generateConfiguration can reach them; the labels stay local because nothing
   * reads them later.
   */
  public void layoutPage() {

    super.layoutPage();

    final LinkLabel headerLBL = new LinkLabel("Port Terminal Parameters", 10, 10,
        Label.CENTER);
    headerLBL.setFont(new Font("Helvetica", Font.BOLD, 14));

    final LinkLabel localSwitchLBL = new LinkLabel("<PortLocalSwitch|Local>\nswitch:",
        2, 2, Label.LEFT);
    final LinkLabel forwardSwitchLBL = new LinkLabel("<PortForwardSwitch|Forward>\nswitch:",
        2, 2, Label.LEFT);
    final LinkLabel backwardSwitchLBL = new LinkLabel("<PortBackwardSwitch|Backward>\nswitch:",
        2, 2, Label.LEFT);
    final LinkLabel portUserNameLBL = new LinkLabel("<PortUsername|Username>:", 2, 2,
        Label.LEFT);

    final LinkLabel portTermTypeLBL = new LinkLabel("<PortTermType|Terminal>\ntype:",
        2, 2, Label.LEFT);
    final LinkLabel portDeviceTypeLBL = new LinkLabel("<PortDeviceType|Device>\ntype:",
        2, 2, Label.LEFT);
    final LinkLabel sessionLimitLBL =
        new LinkLabel("<PortSessionLimit|Session limit>:", 2, 2, Label.LEFT);
    final LinkLabel breakSequenceLBL = new LinkLabel("<PortBreakKeyProcessing|Break Key\nProcessing>:",
        2, 2, Label.LEFT);

    localNTF = new NoneTextField(5);
    forwardNTF = new NoneTextField(5);
    backwardNTF = new NoneTextField(5);
    portUserNameNTF = new NoneTextField(8);

    // Item labels must match the strings stored under "type" exactly, because setDefaults selects
    // by text and generateConfiguration writes back the selected label.
    portDeviceCH = new JMChoice();
    portDeviceCH.add("Ansi");
    portDeviceCH.add("Hardcopy");
    portDeviceCH.add("Softcopy");

    portTermTypeNTF = new NoneTextField(8);
    portSessionLimitTF = new TextField(2);

    // Same rule as the device choice, but for the "break" key.
    breakCH = new JMChoice();
    breakCH.add("Disabled");
    breakCH.add("Local");
    breakCH.add("Remote");

    // Add the header line....
    setToGrid(new Rectangle(0, 0, 6, 1), headerLBL);

    // Column 0 holds the switch labels, with local on row 1, backward on row 2 and forward on row
    // 3; the calls are out of row order, but each label still lines up with its field in column 1.
    setToGrid(new Rectangle(0, 1, 1, 1), localSwitchLBL, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
    setToGrid(new Rectangle(0, 3, 1, 1), forwardSwitchLBL, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
    setToGrid(new Rectangle(0, 2, 1, 1), backwardSwitchLBL, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);

    setToGrid(new Rectangle(1, 1, 1, 1), localNTF, GridBagConstraints.WEST, GridBagConstraints.NONE);
    setToGrid(new Rectangle(1, 2, 1, 1), backwardNTF, GridBagConstraints.WEST, GridBagConstraints.NONE);
    setToGrid(new Rectangle(1, 3, 1, 1), forwardNTF, GridBagConstraints.WEST, GridBagConstraints.NONE);

    // Columns 2 and 3 hold username, terminal type and break processing on rows 1 to 3; columns 4
    // and 5 hold session limit and device type on rows 1 and 2, leaving row 3 of those columns
    // empty.
    setToGrid(new Rectangle(2, 1, 1, 1), portUserNameLBL, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
    setToGrid(new Rectangle(3, 1, 1, 1), portUserNameNTF, GridBagConstraints.WEST, GridBagConstraints.NONE);
    setToGrid(new Rectangle(4, 1, 1, 1), sessionLimitLBL, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
    setToGrid(new Rectangle(5, 1, 1, 1), portSessionLimitTF, GridBagConstraints.WEST, GridBagConstraints.NONE);

    setToGrid(new Rectangle(2, 2, 1, 1), portTermTypeLBL, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
    setToGrid(new Rectangle(3, 2, 1, 1), portTermTypeNTF, GridBagConstraints.WEST, GridBagConstraints.NONE);

    setToGrid(new Rectangle(2, 3, 1, 1), breakSequenceLBL, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
    setToGrid(new Rectangle(3, 3, 1, 1), breakCH, GridBagConstraints.WEST, GridBagConstraints.NONE);

    setToGrid(new Rectangle(4, 2, 1, 1), portDeviceTypeLBL, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
    setToGrid(new Rectangle(5, 2, 1, 1), portDeviceCH, GridBagConstraints.WEST, GridBagConstraints.NONE);

  }

  /**
   * Reloads portData only when PM_portNum differs from the port last loaded, so coming back to
   * this tab for the same port keeps the table already being edited.
   */
  public void setDefaults() {

    final String checkPortNum = (String) script.getDatabaseItem("PM_portNum");
    if (!checkPortNum.equals(portNum)) {

      final JMSHashtable portInfo = (JMSHashtable) script
          .getDatabaseItem("PM_hash");

      // PM_hash caches one table per port number. A miss falls back to the server's copy and puts
      // that object into the cache, so later calls for the same port get the same table.
      portData = (JMSHashtable) portInfo.get(checkPortNum);

      if (portData == null) {

        // Get the data from the configuration...
        portData = (JMSHashtable) server.get("port." + checkPortNum);

        // Save the stuff here
        portInfo.put(checkPortNum, portData);

      } // endif

      // Recorded after the load so the next call can detect a port change, and so
      // generateConfiguration stores the table under this number.
      portNum = checkPortNum;

    } // endif

    // These keys must match the ones generateConfiguration writes; each findInHash result is cast
    // to String and shown unchanged.
    String value = (String) portData.findInHash("local switch");
    localNTF.setText(value);

    value = (String) portData.findInHash("backward");
    backwardNTF.setText(value);

    value = (String) portData.findInHash("forward");
    forwardNTF.setText(value);

    value = (String) portData.findInHash("break");
    // Choices are selected by item text, so a stored value of "Local" picks the second break item.
    breakCH.select(value);

    value = (String) portData.findInHash("type");
    portDeviceCH.select(value);

    value = (String) portData.findInHash("username");
    portUserNameNTF.setText(value);

    value = (String) portData.findInHash("term");
    portTermTypeNTF.setText(value);

    value = (String) portData.findInHash("session limit");
    portSessionLimitTF.setText(value);
  }

  /**
   * Returns null, so this tab has no following page.
   */
  public Page nextPage() {
    return null;
  }

  public String getDisplayName() {
    return "";
  }

  /**
   * Checks the text fields one after another and stops at the first failure. It shows an error
   * dialog, focuses that field and selects its text so the user can retype it. The two choice
   * lists are not checked because they only offer fixed items.
   */
  public boolean validateInputs() {

    TypeSpec ts = server.getTypeSpec("port.serial.local switch");
    if (!ts.check(localNTF.getText())) {
      TypeSpec.DisplayErrorDialog(window, "local switch character");
      localNTF.requestFocus();
      localNTF.selectAll();
      return false;
    }

    ts = server.getTypeSpec("port.serial.backward");
    if (!ts.check(backwardNTF.getText())) {
      TypeSpec.DisplayErrorDialog(window, "backward switch character");
      backwardNTF.requestFocus();
      backwardNTF.selectAll();
      return false;
    }

    ts = server.getTypeSpec("port.serial.forward");
    if (!ts.check(forwardNTF.getText())) {
      TypeSpec.DisplayErrorDialog(window, "forward switch character");
      forwardNTF.requestFocus();
      forwardNTF.selectAll();
      return false;
    }

    ts = server.getTypeSpec("port.serial.username");
    if (!ts.check(portUserNameNTF.getText())) {
      TypeSpec.DisplayErrorDialog(window, "port username");
      portUserNameNTF.requestFocus();
      portUserNameNTF.selectAll();
      return false;
    }

    ts = server.getTypeSpec("port.serial.term");
    if (!ts.check(portTermTypeNTF.getText())) {
      TypeSpec.DisplayErrorDialog(window, "port terminal type");
      portTermTypeNTF.requestFocus();
      portTermTypeNTF.selectAll();
      return false;
    }

    ts = server.getTypeSpec("port.serial.session limit");
    // The session limit is passed as the TextField itself rather than its text, which uses the
    // check overload that takes a field.
    if (!ts.check(portSessionLimitTF)) {
      TypeSpec.DisplayErrorDialog(window, "port session limit");
      portSessionLimitTF.requestFocus();
      portSessionLimitTF.selectAll();
      return false;
    }

    return true;
  }

  /**
   * Overwrites all eight keys with the current widget values; portData must already have been set
   * by setDefaults.
   */
  public void generateConfiguration() {

    final JMSHashtable portInfo = (JMSHashtable) script.getDatabaseItem("PM_hash");

    portData.put("local switch", localNTF.getText());
    portData.put("backward", backwardNTF.getText());
    portData.put("forward", forwardNTF.getText());
    portData.put("type", portDeviceCH.getSelectedItem());
    portData.put("break", breakCH.getSelectedItem());
    portData.put("username", portUserNameNTF.getText());
    portData.put("term", portTermTypeNTF.getText());
    portData.put("session limit", portSessionLimitTF.getText());

    // Stores the table under portNum, the port last loaded by setDefaults, rather than a fresh
    // read of PM_portNum.
    portInfo.put(portNum, portData);
  }

  //=================   Private Members ======================

  private String portNum = "";
  /**
   * Table for the port named by portNum; it is the same object held in the PM_hash cache entry for
   * that port.
   */
  private JMSHashtable portData;

  private NoneTextField localNTF;
  private NoneTextField forwardNTF;
  private NoneTextField backwardNTF;
  private NoneTextField portTermTypeNTF;
  private NoneTextField portUserNameNTF;
  private TextField portSessionLimitTF;

  private JMChoice portDeviceCH;
  private JMChoice breakCH;
}
