/*
 * Edits a serial port's preferred or dedicated service settings through a service type choice and
 * two conditional panels, one for TCP (protocol, host, environment) and one for LAT (service name,
 * destination, environment, node). setDefaults must run before generateConfiguration, because it
 * loads portData for the port number stored under PM_portNum, caches it in the PM_hash table, and
 * fills the controls from keys of the form port.<num>.service.*. handleUserAction keeps the panels
 * consistent with the chosen type, and validateInputs checks the fields of the selected panels
 * against server type specs. generateConfiguration then writes the controls back into the same
 * portData. The checked flag records whether both panels currently sit in the panels checkbox
 * group, which is what makes them exclusive for Dedicated.
 */
package dorladex.eps;

import java.awt.Event;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;

import dorladex.dorladex.ConditionalPanel;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.JMSHashtable;
import dorladex.dorladex.server.Server;

public final class MaintPRTAdvDedPrefTermTab extends MaintPRTAdvBaseTab {

  /**
   * The order is used by index: setDefaults selects 0 for Preferred, 1 for Dedicated and 2 for
   * None.
   */
  static String[] serviceTypeItems =  { "Preferred", "Dedicated", "None" };
  /**
   * The indexes act as protocol codes in buildTCPEnv and setDefaults: 0 (Telnet) adds no flag, 1
   * (Rlogin) is stored as an R in the TCP environment string, and 2 (Raw TCP) is stored as a T.
   */
  static String[] serviceProtoItems = { "Telnet", "Rlogin", "Raw TCP" };
  /**
   * Port whose table is held in portData; because it starts empty, the first setDefaults always
   * loads a table.
   */
  String portNum = "";
  /**
   * True while both panels are in the panels group; it is tested before adding or removing them,
   * so the panels are not added to or removed from the group twice.
   */
  private boolean checked;
  /**
   * Settings table for the current port; it is the same object cached in PM_hash, and it stays
   * null until setDefaults runs.
   */
  private JMSHashtable portData;

  ConditionalPanel tcpCP;
  ConditionalPanel latCP;
  JMCheckboxGroup panels;

  JMChoice serviceTypeCH;
  JMChoice tcpProtoCH;

  TextField tcpHostTF;
  TextField tcpEnvTF;

  TextField latNameTF;
  TextField latEnvTF;
  TextField latDestPortTF;
  TextField latNodeTF;

  /**
   * Each panel gets its own GridBagLayout: a label takes gridwidth 1 and the field after it takes
   * REMAINDER, which ends the row, so each label/field pair forms one row.
   */
  public void layoutPage() {

    super.layoutPage();

    LinkLabel primaryPrompt = new LinkLabel("Serial Port Preferred/Dedicated Service", 10, 10, Label.CENTER);
    primaryPrompt.setFont(new Font("Helvetica", Font.BOLD, 14));

    LinkLabel serviceType = new LinkLabel("<ServiceType|Service Type>:", 0, 5, Label.LEFT);

// Initialize the choice items
//
    serviceTypeCH = new JMChoice(serviceTypeItems);
    tcpProtoCH = new JMChoice(serviceProtoItems);

    tcpHostTF = new TextField(16);
    tcpEnvTF = new TextField(8);

    latNameTF = new TextField(16);
    latEnvTF = new TextField(8);
    latDestPortTF = new TextField(8);
    latNodeTF = new TextField(16);
    
    panels = new JMCheckboxGroup();
    tcpCP = new ConditionalPanel("TCP service");
    latCP = new ConditionalPanel("LAT service");
    checked = false;

    GridBagLayout tcpLayout = new GridBagLayout();
    GridBagConstraints tcpConstraints = new GridBagConstraints();
    GridBagLayout latLayout = new GridBagLayout();
    GridBagConstraints latConstraints = new GridBagConstraints();
    tcpConstraints.anchor = GridBagConstraints.WEST;
    latConstraints.anchor = GridBagConstraints.WEST;
    tcpConstraints.insets = new Insets(1, 1, 1, 1);
    latConstraints.insets = new Insets(1, 1, 1, 1);
    tcpConstraints.gridwidth = 1;

    LinkLabel prompt = new LinkLabel("<ServiceProtocol|Protocol>:", 0, 5, Label.LEFT);

    tcpCP.setLayout(tcpLayout);
    tcpLayout.setConstraints(prompt, tcpConstraints); tcpCP.add(prompt);
    tcpConstraints.gridwidth = GridBagConstraints.REMAINDER;
    tcpLayout.setConstraints(tcpProtoCH, tcpConstraints); tcpCP.add(tcpProtoCH);

    tcpConstraints.gridwidth = 1;
    prompt = new LinkLabel("<ServiceHostName|Host Name>:", 0, 5, Label.LEFT);
    tcpLayout.setConstraints(prompt, tcpConstraints); tcpCP.add(prompt);
    tcpConstraints.gridwidth = GridBagConstraints.REMAINDER;
    tcpLayout.setConstraints(tcpHostTF, tcpConstraints); tcpCP.add(tcpHostTF); 

    tcpConstraints.gridwidth = 1;
    prompt = new LinkLabel("<ServiceEnv|Environment>:", 0, 5, Label.LEFT);
    tcpLayout.setConstraints(prompt, tcpConstraints); tcpCP.add(prompt);
    tcpConstraints.gridwidth = GridBagConstraints.REMAINDER;
    tcpLayout.setConstraints(tcpEnvTF, tcpConstraints); tcpCP.add(tcpEnvTF); 

    latConstraints.gridwidth = 1;

    latCP.setLayout(latLayout);
  
    prompt = new LinkLabel("<ServiceLATName|Service Name>:", 0, 5, Label.LEFT);
    latLayout.setConstraints(prompt, latConstraints); latCP.add(prompt);
    latConstraints.gridwidth = GridBagConstraints.REMAINDER;
    latLayout.setConstraints(latNameTF, latConstraints); latCP.add(latNameTF);

    latConstraints.gridwidth = 1;

    prompt = new LinkLabel("<ServiceLATTPort|Destination>:", 0, 5, Label.LEFT);
    latLayout.setConstraints(prompt, latConstraints); latCP.add(prompt);
    // The destination field keeps gridwidth 1, so the Environment label and field that follow
    // share its row instead of starting a new one.
    latConstraints.gridwidth = 1;
    latLayout.setConstraints(latDestPortTF, latConstraints); latCP.add(latDestPortTF);
  
    latConstraints.gridwidth = 1;
    prompt = new LinkLabel("<ServiceEnv|Environment>:", 0, 5, Label.LEFT);
    latLayout.setConstraints(prompt, latConstraints); latCP.add(prompt);
    latConstraints.gridwidth = GridBagConstraints.REMAINDER;
    latLayout.setConstraints(latEnvTF, latConstraints); latCP.add(latEnvTF);

    latConstraints.gridwidth = 1;
    prompt = new LinkLabel("<ServiceLATNode|Node Name>:", 0, 5, Label.LEFT);
    latLayout.setConstraints(prompt, latConstraints); latCP.add(prompt);
    latConstraints.gridwidth = GridBagConstraints.REMAINDER;
    latLayout.setConstraints(latNodeTF, latConstraints); latCP.add(latNodeTF);
 
    // On the page grid the title spans four columns in row 0 and the service type sits in row 1;
    // the TCP and LAT panels sit side by side from row 2, each two columns wide and five rows
    // tall.
    setToGrid(0, 0, 4,   1, primaryPrompt);
    setToGrid(0, 1, 1,   1, serviceType, GridBagConstraints.WEST, GridBagConstraints.NONE);
    setToGrid(1, 1, 1,   1, serviceTypeCH, GridBagConstraints.WEST, GridBagConstraints.NONE);
    setToGrid(0, 2, 2,   5, tcpCP, GridBagConstraints.NORTH, GridBagConstraints.NONE);
    setToGrid(2, 2, 2,   5, latCP, GridBagConstraints.NORTH, GridBagConstraints.NONE);

  } // end public void layoutPage()


/**
* getDisplayName returns a string to put in the Title of the TabSheet
*/

  public String getDisplayName() {
    return "";
  } 

/**
* Handles the service type choice and the TCP/LAT panels. All of the
* panels are disabled if the service is "None"; for "Dedicated" the
* two panels are grouped so that only one can be selected.
*
* @param evt the event that we are handling
*
**/

  public void handleUserAction(Event evt) {

    // While the panels are grouped, selecting either one forces the other off, so only the clicked
    // panel stays on.
    if (evt.target == latCP && checked) {
      tcpCP.setState(false);
      latCP.setState(true);
    }
    if (evt.target == tcpCP && checked) {
      tcpCP.setState(true);
      latCP.setState(false);
    }

    // Preferred and None take the panels out of the group, so Preferred allows both at once; None
    // also unchecks and disables both, which makes validateInputs and generateConfiguration skip
    // their fields.
    if (evt.target == serviceTypeCH) {
      String type = serviceTypeCH.getSelectedItem();
      if (type.equals("Preferred") || type.equals("None")) {
        if (checked) {
          tcpCP.removeFromCheckboxGroup(panels); 
          latCP.removeFromCheckboxGroup(panels); 
          checked = false;
        }
        if (type.equals("None")) {
          tcpCP.setState(false);
          latCP.setState(false);
          tcpCP.setEnabled(false);
          latCP.setEnabled(false);
        } else {
          tcpCP.setEnabled(true);
          latCP.setEnabled(true);
        }
      } else if (type.equals("Dedicated") && !checked) {
        // Ensures exactly one panel is on before grouping: LAT takes the opposite of TCP, so if
        // TCP is off LAT is turned on, and if both were on LAT is turned off.
        latCP.setState(!tcpCP.getState());
        tcpCP.setState(tcpCP.getState());
        tcpCP.addToCheckboxGroup(panels);
        latCP.addToCheckboxGroup(panels);
        // Both panels are enabled, as setDefaults does for Dedicated, so either protocol can be
        // chosen.
        latCP.setEnabled(true);
        tcpCP.setEnabled(true);
        checked = true;
      }
   
    }  
  }

/**
* validateInputs verifies the user input for a variety of things,
*
* @return false if there was invalid data in the TextFields, true 
*         otherwise
*/

  public boolean validateInputs() {

    String type = serviceTypeCH.getSelectedItem();

    // Only panels that are both enabled and checked are validated. Environment fields are optional
    // and checked only when non-empty, while host, LAT name, destination and node must pass their
    // type spec. The first failure shows a dialog, focuses and selects the bad field, and returns
    // false without checking later fields.
    if (!type.equals("None")) {
     
      if (tcpCP.isEnabled() && tcpCP.getState()) {
        if (!server.getTypeSpec("port.serial.service.telnet.hostname").check(tcpHostTF)) {
          TypeSpec.DisplayErrorDialog(window, "telnet hostname");
          tcpHostTF.requestFocus();
          tcpHostTF.selectAll();
          return false;
        }
        if (tcpEnvTF.getText().length() > 0 &&
            !server.getTypeSpec("port.serial.service.telnet.environment").check(tcpEnvTF)) {
          TypeSpec.DisplayErrorDialog(window, "environment string");
          tcpEnvTF.requestFocus();
          tcpEnvTF.selectAll();
          return false;
        }
      }         
      
      if (latCP.isEnabled() && latCP.getState()) {
        if (!server.getTypeSpec("port.serial.service.lat.name").check(latNameTF)) {
          TypeSpec.DisplayErrorDialog(window, "lat service name");
          latNameTF.requestFocus();
          latNameTF.selectAll();
          return false;
        }
        if (latEnvTF.getText().length() > 0 &&
            !server.getTypeSpec("port.serial.service.lat.environment").check(latEnvTF)) {
          TypeSpec.DisplayErrorDialog(window, "environment string");
          latEnvTF.requestFocus();
          latEnvTF.selectAll();
          return false;
        }
        if (!server.getTypeSpec("port.serial.service.lat.destination").check(latDestPortTF)) {
          TypeSpec.DisplayErrorDialog(window, "destination port");
          latDestPortTF.requestFocus();
          latDestPortTF.selectAll();
          return false;
        }
        if (!server.getTypeSpec("port.serial.service.lat.node").check(latNodeTF)) {
          TypeSpec.DisplayErrorDialog(window, "node name");
          latNodeTF.requestFocus();
          latNodeTF.selectAll();
          return false;
        }
      }
    }


    return true;
  }


/**
* generateConfiguration stores the settings of this page in the
* port data
*/

  public void generateConfiguration() {

    JMSHashtable portInfo = (JMSHashtable) script.getDatabaseItem("PM_hash");

    String type = serviceTypeCH.getSelectedItem();

    // For None only the type key is written, so any stored protocol and address keys keep their
    // old values.
    if (!type.equals("None")) {
      portData.putToHash("port." + portNum + ".service.type", type);
      // Dedicated also records which panel is on, as protocol LAT or TCP; Preferred writes no
      // protocol key.
      if (type.equals("Dedicated")) {
        if (latCP.getState()) {
          portData.putToHash("port." + portNum + ".service.protocol", "LAT");
        } else {
          portData.putToHash("port." + portNum + ".service.protocol", "TCP");
        }
      }

      // A panel that is off or disabled has its keys set to Server.NO_VALUE, which setDefaults
      // later reads as an empty Preferred panel and leaves unchecked.
      if (tcpCP.isEnabled() && tcpCP.getState()) {
        // The protocol choice has no key of its own; buildTCPEnv folds it into the environment
        // string as a flag character.
        String env = buildTCPEnv();
        portData.putToHash("port." + portNum + ".service.telnet.hostname", tcpHostTF.getText());
        portData.putToHash("port." + portNum + ".service.telnet.environment", env);
      } else {
        portData.putToHash("port." + portNum + ".service.telnet.hostname", Server.NO_VALUE);
        portData.putToHash("port." + portNum + ".service.telnet.environment", Server.NO_VALUE);
      }
      if (latCP.isEnabled() && latCP.getState()) {
        portData.putToHash("port." + portNum + ".service.lat.name", latNameTF.getText());
        portData.putToHash("port." + portNum + ".service.lat.environment", latEnvTF.getText());
        portData.putToHash("port." + portNum + ".service.lat.destination", latDestPortTF.getText());
        portData.putToHash("port." + portNum + ".service.lat.node", latNodeTF.getText());
      } else {
        portData.putToHash("port." + portNum + ".service.lat.name", Server.NO_VALUE);
        portData.putToHash("port." + portNum + ".service.lat.environment", Server.NO_VALUE);
        portData.putToHash("port." + portNum + ".service.lat.destination", Server.NO_VALUE);
        portData.putToHash("port." + portNum + ".service.lat.node", Server.NO_VALUE);
      }
    } else 
      portData.putToHash("port." + portNum + ".service.type", "None");

  } 

/**
* setDefaults is called whenever user shifts into this TabSheet.
*
*/

  public void setDefaults() {

    String checkPortNum = (String) script.getDatabaseItem("PM_portNum");

    // Grouping left from the previous visit is removed first, so the panels start ungrouped and
    // only the Dedicated branch below regroups them.
    if (checked) {
      tcpCP.removeFromCheckboxGroup(panels);
      latCP.removeFromCheckboxGroup(panels);
      checked = false;
    }

    String latName = null;
    String tcpHost = null;

// Do we need to load the portData structure in?
//
    if (!checkPortNum.equals(portNum)) {
      JMSHashtable portInfo = (JMSHashtable) script.getDatabaseItem("PM_hash");
      portData = (JMSHashtable) portInfo.get(checkPortNum);
      if (portData == null) {
        portData = (JMSHashtable) server.get("port." + checkPortNum);
        portInfo.put(checkPortNum, portData);
      }
      portNum = checkPortNum;
    }

    String type = (String) portData.findInHash("port." + portNum + ".service.type");
    // A missing type is treated as NO_VALUE, which selects None.
    if (type == null) type = Server.NO_VALUE;

    if (type == null || type.equals(Server.NO_VALUE) || type.equalsIgnoreCase("NONE"))
      serviceTypeCH.select(2);
    else {
      if (type.equals("Dedicated"))
        serviceTypeCH.select(1);
      else
        serviceTypeCH.select(0);
    }

    String proto = (String) portData.findInHash("port." + portNum + ".service.protocol");

    // LAT fields are loaded for Preferred or for Dedicated with protocol LAT, and TCP fields below
    // for Preferred or for Dedicated with TCP, so under Dedicated only the active panel's fields
    // are refreshed.
    if (type.equalsIgnoreCase("Preferred") 
          || (type.equalsIgnoreCase("Dedicated") && proto.equalsIgnoreCase("LAT"))) {
      latCP.setState(true);
      latName = (String) portData.findInHash("port." + portNum + ".service.lat.name");
      latNameTF.setText(latName);
      latEnvTF.setText((String) portData.findInHash("port." + portNum + ".service.lat.environment"));
      latDestPortTF.setText((String) portData.findInHash("port." + portNum + ".service.lat.destination"));
      latNodeTF.setText((String) portData.findInHash("port." + portNum + ".service.lat.node"));
    }

    if (type.equalsIgnoreCase("Preferred")
          || (type.equalsIgnoreCase("Dedicated") && proto.equalsIgnoreCase("TCP"))) {
      String env = (String) portData.findInHash("port." + portNum + ".service.telnet.environment");
      if (env == null) env = "";
      tcpHost = (String) portData.findInHash("port." + portNum + ".service.telnet.hostname");
      tcpHostTF.setText(tcpHost);
      tcpEnvTF.setText(env);
      // This reverses buildTCPEnv: an R flag selects Rlogin and a T flag selects Raw TCP, and the
      // flag is stripped from the visible text. For example, stored "AR" shows Rlogin with "A" in
      // the field. R is tested first, so when both flags are present the T stays in the text.
      if (env.indexOf('R') >= 0) {
        tcpProtoCH.select(1);
        tcpEnvTF.setText(envRemove('R', tcpEnvTF.getText()));
      } else if (env.indexOf('T') >= 0) {
        tcpEnvTF.setText(envRemove('T', tcpEnvTF.getText()));
        tcpProtoCH.select(2);
      } else 
        tcpProtoCH.select(0);
    }

    
    // Dedicated turns the TCP panel on when the protocol is tcp in any letter case and the LAT
    // panel otherwise, then groups them.
    if (type.equalsIgnoreCase("Dedicated")) {
// Select the proper CheckboxGroup object
//
      tcpCP.setState(proto.equalsIgnoreCase("tcp"));
      latCP.setState(!proto.equalsIgnoreCase("tcp"));
      tcpCP.setEnabled(true);
      latCP.setEnabled(true);
      tcpCP.addToCheckboxGroup(panels);
      latCP.addToCheckboxGroup(panels);
      checked = true;
    } else if (type.equalsIgnoreCase("Preferred")) {
// Enable both and selectively set state if entry has value
//
      tcpCP.setState(tcpHost == null || tcpHost.equals(Server.NO_VALUE) ? false : true);
      latCP.setState(latName == null || latName.equals(Server.NO_VALUE) ? false : true);
      tcpCP.setEnabled(true);
      latCP.setEnabled(true);
    } else {
      tcpCP.setState(false);
      latCP.setState(false);
      tcpCP.setEnabled(false);
      latCP.setEnabled(false);
    }
  }

  /**
   * Builds the stored TCP environment from the field text and the protocol index. Telnet (0)
   * strips both R and T, Rlogin (1) strips T and appends R if absent, and Raw TCP (2) strips R and
   * appends T if absent. For example, text "AT" with Rlogin becomes "A" and then "AR".
   */
  private String buildTCPEnv() {
  
    String env = tcpEnvTF.getText();
    int nproto = tcpProtoCH.getSelectedIndex();

    if ((nproto == 0) || (nproto == 2)) env = envRemove('R', env);
    if ((nproto == 0) || (nproto == 1)) env = envRemove('T', env);
    if ((nproto == 1) && (env.indexOf('R') < 0)) env += "R";
    if ((nproto == 2) && (env.indexOf('T') < 0)) env += "T";
    return env;

  } 

  /**
   * Returns the text with every occurrence of oldChar dropped and the other characters kept in
   * order; "RAR" with R gives "A", and empty text gives an empty string.
   */
  private String envRemove(char oldChar, String text) {

    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < text.length(); i++)
      if (text.charAt(i) != oldChar)
        sb.append(text.charAt(i));
    return sb.toString();
  
  }

}
