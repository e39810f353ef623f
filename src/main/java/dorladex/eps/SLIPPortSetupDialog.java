/*
 * Shows a dialog that edits SLIP settings for one or more ports and hands them back as a
 * SLIPPortConfig. display builds the dialog, which seeds its radio groups, MTU field and IP field
 * from an optional config, makes it visible and then reads getResult. actionPerformed keeps the
 * MTU and IP fields enabled only when their choices allow typing. On Ok, buttonClicked checks the
 * MTU and clears cancelled; on either button setResult copies the choices into string fields that
 * getResult packs, with port -1, into a new config.
 */
package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import dorladex.dorladex.Debug;
import dorladex.dorladex.IPAddressEntryField;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

/**
 * Provides a dialog to accept setup information for a SLIP port or
 * ports.
 */

//***************************************************************************
// CLASS: SLIPPortSetupDialog
//
//
// DESCRIPTION:
//	Provides a dialog to accept setup information for a SLIP port or
// ports.
//***************************************************************************

class SLIPPortSetupDialog extends JMDialog implements ActionListener {

/**
 * portList must hold at least one entry, as the heading reads its first element; a non-null config
 * must have non-null autostart, broadcast, force, mtu and ipaddr, since each is compared with
 * equalsIgnoreCase.
 */
public SLIPPortSetupDialog(Script s, Frame parent, Server server, Vector portList, SLIPPortConfig config) {
  super(parent,"SLIP Port Setup",true,s,s.getApplication(), false, false, 384,256);
  script = s;
  frame = parent;
  this.server = server;

  setLayout(new BorderLayout());

  // Create our objects for this dialog

  // Create our heading prompt
 String portListStr = createStringFromList(portList);
 // For ports 1 and 2 the heading reads Configure ports 1 and 2.
 LinkLabel prompt = new LinkLabel("Configure " + portListStr,
			      20,20,Label.CENTER);
 prompt.setFont(new Font("Helvetica",Font.BOLD,14));
 add("North",prompt);

 // Setup checkbox groups/checkboxes

 autostartCBG = new JMCheckboxGroup();
 autostartEnabledCB = new JMCheckbox("Enabled",autostartCBG);
 autostartDisabledCB = new JMCheckbox("Disabled",autostartCBG);

 broadcastCBG = new JMCheckboxGroup();
 broadcastEnabledCB = new JMCheckbox("Enabled",broadcastCBG);
 broadcastDisabledCB = new JMCheckbox("Disabled",broadcastCBG);
 broadcastDefaultCB = new JMCheckbox("Default",broadcastCBG);

 forceCBG = new JMCheckboxGroup();
 forceEnabledCB = new JMCheckbox("Enabled",forceCBG);
 forceDisabledCB = new JMCheckbox("Disabled",forceCBG);
 forceDefaultCB = new JMCheckbox("Default",forceCBG);

 // MTU is a checkbox group containing a radio button and a superimposed textfield

mtuTF = new TextField(5);	// Field with superimposed radio button for entry
mtuCBG = new JMCheckboxGroup();
mtuEnterCB = new JMCheckbox("Enter:",mtuCBG);
// Only the MTU radio buttons and the None box get listeners, since they alone change which fields
// are enabled.
mtuEnterCB.addActionListener(this);
mtuDefaultCB = new JMCheckbox("Default",mtuCBG);
mtuDefaultCB.addActionListener(this);
mtuRfcCB = new JMCheckbox("RFC Recommended",mtuCBG);
mtuRfcCB.addActionListener(this);

 // IP Address is a formatted entry field with a "None" checkbox that disables it.

 ipaddrEF = new IPAddressEntryField();
 ipaddrNoneCB = new JMCheckbox("None");
 ipaddrNoneCB.addActionListener(this);

 // Setup values specified by caller
 if (config != null) {
    // Autostart has no Default choice, so any value but Enabled, in any case, selects Disabled.
    if (config.autostart.equalsIgnoreCase("Enabled")) {
       autostartCBG.setSelectedCheckbox(autostartEnabledCB);
       }
    else {
       autostartCBG.setSelectedCheckbox(autostartDisabledCB);
       }

   // Broadcast and force accept Enabled or Disabled in any case; any other string, such as
   // Default, selects Default.
   if (config.broadcast.equalsIgnoreCase("Enabled")) {
       broadcastCBG.setSelectedCheckbox(broadcastEnabledCB);
      }
   else if (config.broadcast.equalsIgnoreCase("Disabled")) {
      broadcastCBG.setSelectedCheckbox(broadcastDisabledCB);
      }
   else {
       broadcastCBG.setSelectedCheckbox(broadcastDefaultCB);
      }

   if (config.force.equalsIgnoreCase("Enabled")) {
      forceCBG.setSelectedCheckbox(forceEnabledCB);
      }
   else if (config.force.equalsIgnoreCase("Disabled")) {
      forceCBG.setSelectedCheckbox(forceDisabledCB);
      }
   else {
      forceCBG.setSelectedCheckbox(forceDefaultCB);
      }

   // The text is copied even for the Default and rfc keywords, so the field shows the keyword
   // while disabled.
   mtuTF.setText(config.mtu);
   if (config.mtu.equalsIgnoreCase("Default")) {
      mtuCBG.setSelectedCheckbox(mtuDefaultCB);
      mtuTF.setEnabled(false);
     }
   else if (config.mtu.equalsIgnoreCase("rfc")) {
      mtuCBG.setSelectedCheckbox(mtuRfcCB);
      mtuTF.setEnabled(false);
     }
   else {
      mtuCBG.setSelectedCheckbox(mtuEnterCB);
      mtuTF.setEnabled(true);
     }

   // The keyword none, in any case, ticks None and disables the address field; any other value is
   // shown as the address.
   if (config.ipaddr.equalsIgnoreCase("none")) {
     ipaddrEF.setEnabled(false);
     ipaddrNoneCB.setState(true);
    }
   else {
     ipaddrEF.setEnabled(true);
     ipaddrEF.setText(config.ipaddr);
     ipaddrNoneCB.setState(false);
    }
  }
 else {
   // Set Defaults
   autostartCBG.setSelectedCheckbox(autostartDisabledCB);
   broadcastCBG.setSelectedCheckbox(broadcastDefaultCB);
   forceCBG.setSelectedCheckbox(forceDefaultCB);
   mtuCBG.setSelectedCheckbox(mtuDefaultCB);
   // Disabled fields match the Default MTU and None choices, so the first toggle in
   // actionPerformed starts from a consistent state.
   mtuTF.setEnabled(false);
   ipaddrEF.setEnabled(false);
   ipaddrNoneCB.setState(true);
  }

  // Add control panels

   Panel rowPanel;
   Panel centerPanel;
   GridBagLayout gbl;
   GridBagConstraints gbc;

    // Top container panel
      centerPanel = new Panel();
      gbl = new GridBagLayout();
      gbc = new GridBagConstraints();
      centerPanel.setLayout(gbl);
      gbc.ipady = 2;
      // One constraints object serves all rows; the REMAINDER gridwidth set for the first row
      // stays in force, putting each later row on its own line.
      gbc.fill = gbc.HORIZONTAL;

      // Autostart
      rowPanel = new Panel();
      rowPanel.setLayout(new FlowLayout(FlowLayout.LEFT,10,5));
      // linkClicked passes the tag of a clicked link, such as SLIPPortAutostart here, to
      // script.showHelp.
      prompt = new LinkLabel("<SLIPPortAutostart|Autostart>:",0,0,Label.LEFT);
      rowPanel.add(prompt);
      rowPanel.add(autostartEnabledCB);
      rowPanel.add(autostartDisabledCB);
      gbc.gridwidth = gbc.REMAINDER;
      gbl.setConstraints(rowPanel,gbc);
      centerPanel.add(rowPanel);
      add("Center",centerPanel);

      // Broadcast
      rowPanel = new Panel();
      rowPanel.setLayout(new FlowLayout(FlowLayout.LEFT,10,5));
      prompt = new LinkLabel("<SLIPPortBroadcast|Broadcast>:",0,0,Label.LEFT);
      rowPanel.add(prompt);
      rowPanel.add(broadcastEnabledCB);
      rowPanel.add(broadcastDisabledCB);
      rowPanel.add(broadcastDefaultCB);
      // Rows after the first get a 2-pixel top inset; the first row keeps the default of 0.
      gbc.insets.top = 2;
      gbl.setConstraints(rowPanel,gbc);
      centerPanel.add(rowPanel);
      add("Center",centerPanel);

      // Force
      rowPanel = new Panel();
      rowPanel.setLayout(new FlowLayout(FlowLayout.LEFT,10,5));
      prompt = new LinkLabel("<SLIPPortForce|Force>:",0,0,Label.LEFT);
      rowPanel.add(prompt);
      rowPanel.add(forceEnabledCB);
      rowPanel.add(forceDisabledCB);
      rowPanel.add(forceDefaultCB);
      gbc.insets.top = 2;
      gbl.setConstraints(rowPanel,gbc);
      centerPanel.add(rowPanel);
      add("Center",centerPanel);

      // IP Address
      rowPanel = new Panel();
      rowPanel.setLayout(new FlowLayout(FlowLayout.LEFT,10,5));
      prompt = new LinkLabel("<SLIPPortIPAddress|IP Address>:",0,0,Label.LEFT);
      rowPanel.add(prompt);
      rowPanel.add(ipaddrEF);
      rowPanel.add(ipaddrNoneCB);
      gbc.insets.top = 2;
      gbl.setConstraints(rowPanel,gbc);
      centerPanel.add(rowPanel);
      add("Center",centerPanel);

      // MTU
      rowPanel = new Panel();
      rowPanel.setLayout(new FlowLayout(FlowLayout.LEFT,10,5));
      prompt = new LinkLabel("<SLIPPortMTU|MTU>:",0,0,Label.LEFT);
      rowPanel.add(prompt);
      rowPanel.add(mtuEnterCB);
      rowPanel.add(mtuTF);
      rowPanel.add(mtuDefaultCB);
      rowPanel.add(mtuRfcCB);
      gbc.insets.top = 2;
      gbl.setConstraints(rowPanel,gbc);
      centerPanel.add(rowPanel);
      add("Center",centerPanel);

  // Create buttons

  try {

   okBTN = createOkButton();
   cancelBTN = createCancelButton();
  } catch (Exception ex) {
     Debug.printStackTrace(ex);
    }

   Panel buttonPanel = new Panel();
   buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,20,10));
   buttonPanel.add(okBTN);
   buttonPanel.add(cancelBTN);
   add("South",buttonPanel);
   // cancelled starts true and only a validated Ok clears it, so closing through Cancel reports a
   // cancelled result.
   cancelled = true;
  }

 public void actionPerformed(ActionEvent evt) {
  if (evt.getSource() == ipaddrNoneCB) {
    // Ticking None disables the address field and unticking enables it.
    ipaddrEF.setEnabled(!ipaddrNoneCB.getState());
   }
  else if ((evt.getSource() == mtuEnterCB) || (evt.getSource() == mtuDefaultCB) || (evt.getSource() == mtuRfcCB)) {
    // Whichever MTU choice fired, the text field is enabled only while Enter is the selected one.
    mtuTF.setEnabled(mtuEnterCB.getState());
   }
  // The event still goes on to JMDialog after the fields are updated.
  super.actionPerformed(evt);
  }

 public void addNotify() {
  super.addNotify();
  // Packing after the peer exists sizes the dialog to the rows added in the constructor.
  pack();
  }

/**
 * Builds the heading text: [5] gives port 5, [1, 2] gives ports 1 and 2, and [1, 2, 3] gives ports
 * 1, 2, and 3. Every branch reads element 0, so the list must not be empty.
 */
private String createStringFromList(Vector portList) {
  String res = new String();

  if (portList.size() == 1) {
     res += BASE_PORT_LIST_STR + " " + portList.elementAt(0);
    }
  else if (portList.size() == 2) {
        res += BASE_PORT_LIST_STR_PLURAL + " " + portList.elementAt(0) + " and " + portList.elementAt(1);
    }
  else {
      // Create comma seperated list of port numbers
      res += BASE_PORT_LIST_STR_PLURAL + " " + portList.elementAt(0);
      // Only the middle elements, indices 1 to size - 2, are added here; the last one follows the
      // word and.
      for (int i=1; i < portList.size() - 1; i++) {
         res += ", " + portList.elementAt(i);
        }
      res += ", and " + portList.elementAt(portList.size() - 1);
     }
 return res;
 }

public void linkClicked(Object target,String tag) {
  script.showHelp(tag);
  }

/**
 * Cancel skips validation and leaves cancelled true, but setResult still runs, so the result
 * fields are filled for either button before the dialog closes.
 */
public void buttonClicked(Object target,String name) {
 if (target == okBTN) {
   // The MTU is checked against the slip.port.mtu type spec only when Enter is selected; on
   // failure an error is shown, the field is refocused and selected, and the dialog stays open.
   if (mtuEnterCB.getState() && !server.getTypeSpec("slip.port.mtu").check(mtuTF)) {
      TypeSpec.DisplayErrorDialog(frame,"SLIP port's MTU");
      mtuTF.requestFocus();
      mtuTF.selectAll();
      return;
     }
    cancelled = false;
  }
 // Setup dialog return result and close
 setResult();
 close();
  }

/**
 * Returns firstValue when the first box is ticked, else secondValue when the second is, else
 * defaultValue; a null box is passed over. With broadcast Disabled ticked, neither Enabled nor
 * Default is set, so Disabled is returned.
 */
private String valueOfTicked(JMCheckbox firstCheckbox,String firstValue,JMCheckbox secondCheckbox,String secondValue,String defaultValue) {
  if ((firstCheckbox != null) && firstCheckbox.getState()) {
      return firstValue;
   }
  else if ((secondCheckbox != null) && secondCheckbox.getState()) {
           return secondValue;
     }
  else return defaultValue;
 }

void setResult() {
  // Save specific configuration info from panel
  autostart = valueOfTicked(autostartEnabledCB,"Enabled",null,null,"Disabled");
  broadcast = valueOfTicked(broadcastEnabledCB,"Enabled",broadcastDefaultCB,"Default","Disabled");
  force = valueOfTicked(forceEnabledCB,"Enabled",forceDefaultCB,"Default","Disabled");
  // Saving none keeps the keyword the constructor looks for, so a result passed back in as config
  // reopens with None ticked.
  if (ipaddrNoneCB.getState()) {
     ipaddr = "none";
   }
  else {
     ipaddr = ipaddrEF.getText();
  }
  // Enter yields the typed text, RFC yields rfc and anything else Default, the same keywords the
  // constructor parses.
  mtu = valueOfTicked(mtuEnterCB,mtuTF.getText(),mtuRfcCB,"rfc","Default");
 }

SLIPPortConfig getResult() {
  // The dialog holds no port number, so the result carries -1; passed as is to generateConfig it
  // would write keys such as slip.port.-1.mtu.
  return new SLIPPortConfig(-1,cancelled,autostart,broadcast,force,ipaddr,mtu);
  }

public static SLIPPortConfig display(Script s,Frame parent,Server server,Vector portList,SLIPPortConfig config) {
   return (_display(s,parent,server,portList,config));
  }
private static SLIPPortConfig _display(Script s,Frame parent,Server server,Vector portList,SLIPPortConfig config) {
  SLIPPortSetupDialog dlg = new SLIPPortSetupDialog(s,parent,server,portList,config);
  dlg.setVisible(true);
  // getResult reads the fields that setResult filled when a button was clicked; cancelled tells
  // the caller whether to use them.
  SLIPPortConfig res = dlg.getResult();
  dlg = null;
  return res;
  }

 /**
  * Singular and plural prefixes for the heading built by createStringFromList.
  */
 private static String BASE_PORT_LIST_STR_PLURAL = "ports";
 private static String BASE_PORT_LIST_STR = "port";
 private static String okPrompt = "Ok";
 private static String cancelPrompt = "Cancel";
 /**
  * Result strings, null until setResult runs.
  */
 private String autostart;
 private String broadcast;
 private String force;
 private String ipaddr;
 private String mtu;
 private Script script;
 private Frame frame;
 private boolean cancelled;
 private Server server;

 private JMCheckboxGroup autostartCBG;
 private JMCheckboxGroup broadcastCBG;
 private JMCheckboxGroup forceCBG;
 private JMCheckbox autostartEnabledCB;
 private JMCheckbox autostartDisabledCB;
 private JMCheckbox broadcastEnabledCB;
 private JMCheckbox broadcastDisabledCB;
 private JMCheckbox broadcastDefaultCB;
 private JMCheckbox forceEnabledCB;
 private JMCheckbox forceDisabledCB;
 private JMCheckbox forceDefaultCB;
 private TextField mtuTF;
 private JMCheckboxGroup mtuCBG;
 private JMCheckbox mtuEnterCB;
 private JMCheckbox mtuDefaultCB;
 private JMCheckbox mtuRfcCB;
 private IPAddressEntryField ipaddrEF;
 private JMCheckbox ipaddrNoneCB;
 private IconButton okBTN;
 private IconButton cancelBTN;
}
