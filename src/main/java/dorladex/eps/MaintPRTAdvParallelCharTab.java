/*
 * Shows one checkbox per parallel port characteristic and maps each box to an Enabled or Disabled
 * value in the port's settings table. layoutPage builds the checkbox list from fixed label/key
 * pairs, dropping Broadcast when the server lacks outgoing support and Signal Check when it lacks
 * signal check. setDefaults then loads or reuses the cached port table and sets each box.
 * generateConfiguration writes every box back and stores the table in PM_hash again.
 */
package dorladex.eps;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Label;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.Debug;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.server.JMSHashtable;

public final class MaintPRTAdvParallelCharTab extends MaintPRTAdvBaseTab {

  /**
   * Pairs of checkbox label followed by settings key; checkbox n corresponds to entries 2n and
   * 2n+1.
   */
  private static final String[] fullCharList = { 
       "Bitronics", "bitronics",
       "Broadcast", "broadcast",
       "DSR Logout", "DSR logout",
       "Inactivity Logout", "inactivity logout",
       "Incoming Password Required", "incoming password",
       "Signal Check", "signal check" };

  private String[] charList;
  private JMCheckbox[] checkBoxList;
  private JMSHashtable portData;
  private String portNum = "";
  private boolean hasSigCheck;
  private boolean hasOutGoing;

  public void layoutPage() {

    super.layoutPage();

    LinkLabel primaryPrompt = new LinkLabel("Parallel Port Characteristics", 2, 2, Label.CENTER);
    primaryPrompt.setFont(new Font("Helvetica", Font.BOLD, 14));

    hasSigCheck = ((EPSServer)server).hasSignalCheck();
    hasOutGoing = ((EPSServer)server).hasOutgoing();
 
// The character list is in pairs, the first representing
// what goes on the checkbox label, the second the associated
// subkey

   int maxSize = fullCharList.length;
   int count = 0;
   int i;

/* If we are missing one of these options, the number of 
* entries in our character array changes. */

   if (!hasSigCheck)
     maxSize -= 2;
   if (!hasOutGoing)
     maxSize -= 2;

   charList = new String[maxSize];

   for (i = 0; i < fullCharList.length; i += 2) {
     if ((!fullCharList[i].equals("Broadcast") || hasOutGoing)
           && (!fullCharList[i].equals("Signal Check") || hasSigCheck)) {
       charList[count] = fullCharList[i];
       charList[count + 1] = fullCharList[i + 1];
       count += 2;
     }
   }

   checkBoxList = new JMCheckbox[charList.length];

   for (i = 0, count = 0; i < charList.length; i+=2, count++) {
     checkBoxList[count] = new JMCheckbox("<PortChar" + charList[i] + "|" + charList[i] + ">");
   }
      
/* Okay we can now layout the array of checkboxes */

    setToGrid(0, 0, 4, 1, primaryPrompt);

    // Checkboxes start at row 4 and fill four columns per row; six boxes take columns 0-3 of row 4
    // and columns 0-1 of row 5.
    int rowCount = 4;
    int colCount = 0;
    
    for (i = 0; i < charList.length / 2; i++) {
      setToGrid(colCount, rowCount, 1, 1, checkBoxList[i], GridBagConstraints.WEST, GridBagConstraints.NONE);
      if (++colCount > 3) {
        rowCount++;
        colCount = 0;
      }
    }
  }

  public void setDefaults() {

    String checkPortNum = (String) this.script.getDatabaseItem("PM_portNum");

    if (!checkPortNum.equals(portNum)) {
      JMSHashtable portInfo = (JMSHashtable) this.script.getDatabaseItem("PM_hash");
      portData = (JMSHashtable) portInfo.get(checkPortNum);
      if (portData == null) {
        portData = (JMSHashtable) this.server.get("port." + checkPortNum);
        portInfo.put(checkPortNum, portData);
      }
      portNum = checkPortNum;
    }

    String value;

    for (int i = 0, icount = 0; i < charList.length; i+= 2, icount++) {
      value = (String) portData.findInHash(charList[i + 1]);
      // Any stored value other than Enabled, ignoring case, leaves the box unchecked.
      checkBoxList[icount].setState(value.equalsIgnoreCase("Enabled"));
    }
  } 

  public Page nextPage() {
    return null;
  }

  public String getDisplayName() {
    return "Parallel Port Characteristics";
  }

  public boolean validateInputs() {
    return true;
  }

  public void generateConfiguration() {

    JMSHashtable portInfo = (JMSHashtable) this.script.getDatabaseItem("PM_hash");
    String value;

    for (int i = 0, icount = 0; i < charList.length; i += 2, icount++) {
      if (checkBoxList[icount].getState()) {
        value = portData.putToHash(charList[i + 1], "Enabled");
      } else {
        value = portData.putToHash(charList[i + 1], "Disabled");
      }
      // A null return from putToHash is only reported through Debug; the loop goes on with the
      // next key.
      if (value == null)
        Debug.report("BAD PUT " + icount + "/" + charList[i+1]);
    } 

    portInfo.put(portNum, portData);

  }
}
