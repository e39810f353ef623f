/*
 * Modal dialog that lets the user add or edit one IP security table entry: an IP address, a set of
 * ports with an optional network-logins flag, and Enabled/Disabled choices for incoming, outgoing
 * and printing connections. The constructor reads port ranges from the server, lays out one
 * checkbox per port and ticks those found in the incoming list. On OK, buttonClicked turns the
 * ticked boxes into a canonical comma-separated list and, when adding, looks for a duplicate row
 * through refExistsInTable before closing. The caller reads the public fields after the dialog
 * closes and should use them only when valid is true.
 */
package dorladex.eps;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.Debug;
import dorladex.dorladex.GBGridPage;
import dorladex.dorladex.IPAddressEntryField;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.Script;
import dorladex.dorladex.Table;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.Server;

/**
 * Results come back through public fields rather than a return value, so a caller builds the
 * dialog, lets it close, and then reads valid, ipAddr, portList, inc, out, print and nextrow.
 */
class IPSecEntryDialog extends JMDialog
{
  //instance variables for use by caller
  public  boolean   valid = false;
  /**
   * True when the constructor received an IP address; in that mode the address cannot be changed
   * and no duplicate check is made on OK.
   */
  public  boolean   editMode = false;
  public  String    ipAddr;
  public  String    inc;
  public  String    out;
  public  String    print;
  /**
   * Canonical comma-separated port list built on OK, where 0 stands for network logins and every
   * other number is a port number.
   */
  public  String    portList;
  public  int       overwrite = -1;
  /**
   * Row the caller should write to: the table's selected row when editing, the matching row when
   * the user agrees to overwrite a duplicate, and -1 otherwise.
   */
  public  int       nextrow = -1;

  private Panel     accessPanel;
  private Script    script;
  private Table     tableRef;

  //UI variables
  private IPAddressEntryField ipAddrTF;
  private JMChoice incCH;
  private JMChoice outCH;
  private JMChoice printCH;
  private IconButton okButton;
  private IconButton cancelButton;
  private TextField portListTF;
  /**
   * Index 0 is the Net Logins box, and index i for i >= 1 is port startingPort+i-1.
   */
  private JMCheckbox   portCB[];

  private boolean     isMPSLPS;
  private int         startingPort, endingPort;
  /**
   * Count of ports in the inclusive range, so ports 1 to 4 give 4.
   */
  private int         numPorts;
  private int         startSerial, endSerial;
  private int         startParallel, endParallel;



  /**
   * The server must be both a GordianServer and an EPSServer, because it is cast to each below and
   * a failed cast throws ClassCastException. A null ipAddrIn means add mode and picks the add
   * title; any other value edits that address.
   */
  public IPSecEntryDialog(Script script, Server server, String ipAddrIn, String portListIn, String incIn, String outIn, 
                          String printIn, Table ipsecTable)
  {
    super(script.getScriptWindow(),(ipAddrIn==null?"Add New IP Security Table Entry":"Edit IP Security Table Entry"),
          true, script, script.getApplication(), false, false, 384, 256);
    
    GridBagLayout       gridbag;
    GridBagConstraints  c;
    int                 basex=0, basey=0;
    LinkLabel           llbl;
    Panel               southPanel;
    String              prodID;
    int[]               portListArray = null;
    String              portString = "";
    int                 xpos=0;

    this.script = script;
    tableRef = ipsecTable;
    editMode = (ipAddrIn!=null);

    gridbag = new GridBagLayout();
    c = new GridBagConstraints();
    setLayout(gridbag);
    c.insets = new Insets(4,4,4,4);
  
    if(editMode)
    {
      // Edit mode targets whichever table row is selected when the dialog is built.
      nextrow = ipsecTable.getSelectedRow();
      llbl = new LinkLabel("Edit parameters for '"+ipAddrIn+"'", 
                           5, 5, Label.CENTER);
      GBGridPage.setToGrid(this, gridbag, c,
                           basex, basey++, 4, 1, llbl, 
                           GridBagConstraints.WEST, 
                           GridBagConstraints.NONE); 
    }

    //row 1
    if(!editMode)
    {
      ipAddrTF = new IPAddressEntryField();
      GBGridPage.setToGrid(this, gridbag, c,
                           basex, basey, 2, 1, 
                           new LinkLabel("<IPAddress|IP Address>:", 5, 0, Label.LEFT),
                           GridBagConstraints.WEST, 
                           GridBagConstraints.NONE); 
      GBGridPage.setToGrid(this, gridbag, c,
                           basex+2, basey++, 2, 1, ipAddrTF,
                           GridBagConstraints.WEST, 
                           GridBagConstraints.NONE); 
    }
    else
    {
      ipAddr = ipAddrIn;
      // Edit mode has no address field, so buttonClicked relies on ipAddr already holding the
      // fixed address.
      ipAddrTF = null;
    }
  
    printCH = new JMChoice();
    incCH = new JMChoice();
    outCH = new JMChoice();

    // All three lists get the same two labels in the same order, so select with a stored label
    // such as "Disabled" picks the matching entry.
    printCH.add("Enabled");
    printCH.add("Disabled");
    incCH.add("Enabled");
    incCH.add("Disabled");
    outCH.add("Enabled");
    outCH.add("Disabled");

    //scan for information relating to products
    prodID = ((GordianServer)server).getProductID();
    isMPSLPS = EPSServer.isMPSLPS(prodID);
    // These ranges decide which checkboxes exist and how each is labelled: a port between
    // startSerial and endSerial is shown as Serial, and any other port as Parallel.
    startingPort = ((EPSServer)server).getStartingPortNumber();
    endingPort = ((EPSServer)server).getEndingPortNumber();
    startSerial = ((EPSServer)server).getStartingSerialPortNumber();
    endSerial = ((EPSServer)server).getEndingSerialPortNumber();
    startParallel = ((EPSServer)server).getStartingParallelPortNumber();
    endParallel = ((EPSServer)server).getEndingParallelPortNumber();
    numPorts = endingPort - startingPort + 1;


    //row 2
    //create port specification panel - unless MPS/LPS, present
    //checkboxes for selecting ports in range

    //first, covert incoming string representation to array and
    //then a plain list (to canonicalize it for easy checking)
    if(portListIn!=null)
    {
      // The incoming list is rebuilt with a space on each side of each number, so {0,2} becomes
      // " 0  2 ", and the checkbox states are read from that string as whole numbers.
      portListArray = Page.convertIntListStringToArray(portListIn);
      for(int j=0; j<portListArray.length; j++)
        portString += (" " + portListArray[j] + " ");
    }

    if(!isMPSLPS)
    {
      //calculate number of rows and columns of checkboxes
      int numRows = numPorts/4 + ((numPorts%4)!=0?1:0);
      int numCols = ((numPorts>4)?4:numPorts);
    
      LinkLabel portsPrompt = new LinkLabel("Check the ports for which this entry applies below:", 5, 0, Label.LEFT);
      GBGridPage.setToGrid(this, gridbag, c,
                           basex, basey++, 3, 1, portsPrompt,
                           GridBagConstraints.WEST,
                           GridBagConstraints.NONE);

      // One extra slot holds the Net Logins box at index 0.
      portCB = new JMCheckbox[numPorts+1];
      portCB[0] = new JMCheckbox("Net Logins");
      // Checkboxes get a wider left inset, which is set back to 4 after the loop so the rows that
      // follow keep the normal spacing.
      c.insets.left = 10;
          
      xpos = 0;
      GBGridPage.setToGrid(this, gridbag, c,
                           basex+xpos, basey, 3, 1, portCB[0],
                           GridBagConstraints.WEST,
                           GridBagConstraints.NONE);
      // xpos counts columns 0 to 2 and moves to the next grid row after the third, giving three
      // checkboxes per row.
      if(++xpos>2) 
      { 
        xpos = 0;
        basey++;
      }

      // The padded search " 0 " matches only the whole number 0, so a list holding 10 does not
      // tick Net Logins.
      if(portString.indexOf(" 0 ")>=0) portCB[0].setState(true);
      else portCB[0].setState(false);


      int port = startingPort;
      String name;
      // i tracks the checkbox slot and port tracks the port number; with startingPort 3, slot 1 is
      // port 3 and slot 2 is port 4.
      for(int i=1; port<=endingPort; i++, port++)
      {
        if((port>=startSerial) && (port<=endSerial))
          name = (port + " (Serial)");
        else
          name = (port + " (Parallel)");
        portCB[i] = new JMCheckbox(name);
        GBGridPage.setToGrid(this, gridbag, c, 
                             basex+xpos, basey, 1, 1, portCB[i],
                             GridBagConstraints.WEST,
                             GridBagConstraints.NONE);

        if(++xpos>2) { xpos = 0; basey++; }
        if(portString!=null)
        {
          //get index of port in list string. If it exists, the port
          //is in the range.
          if(portString.indexOf(" " + port + " ")>=0) portCB[i].setState(true);
          else portCB[i].setState(false);
        }
      }
      c.insets.left = 4;
    }

    //preselect the connection choices
    if(incIn!=null) incCH.select(incIn);
    // A null argument leaves a choice on its first item, Enabled, which is the add-mode default.
    if(outIn!=null) outCH.select(outIn);
    if(printIn!=null) printCH.select(printIn);
  
  
    accessPanel = new Panel();
  
    LinkLabel   pprompt = new LinkLabel("Printing connections:", 5, 0, Label.LEFT);
    LinkLabel   iprompt = new LinkLabel("Incoming connections:", 5, 0, Label.LEFT);
    LinkLabel   oprompt = new LinkLabel("Outgoing connections:", 5, 0, Label.LEFT);

    //row 3
    GBGridPage.setToGrid(this, gridbag, c,
                         basex, basey, 2, 1, iprompt, 
                         GridBagConstraints.WEST,
                         GridBagConstraints.NONE);
    GBGridPage.setToGrid(this, gridbag, c,
                         basex+2, basey++, 1, 1, incCH,
                         GridBagConstraints.WEST,
                         GridBagConstraints.NONE);

    //row 4
    GBGridPage.setToGrid(this, gridbag, c,
                         basex, basey, 2, 1, oprompt,
                         GridBagConstraints.WEST,
                         GridBagConstraints.NONE);
    GBGridPage.setToGrid(this, gridbag, c,
                         basex+2, basey++, 1, 1, outCH,
                         GridBagConstraints.WEST,
                         GridBagConstraints.NONE);

  
    //row 5
    GBGridPage.setToGrid(this, gridbag, c,
                         basex, basey, 2, 1, pprompt,
                         GridBagConstraints.WEST,
                         GridBagConstraints.NONE);
    GBGridPage.setToGrid(this, gridbag, c,
                         basex+2, basey++, 1, 1, printCH,
                         GridBagConstraints.WEST,
                         GridBagConstraints.NONE);

    //ok/cancel
    try
    {
      // A failure to load the button images is only reported, and the layout continues.
      okButton = createOkButton();
      cancelButton = createCancelButton();
    }
    catch (Exception e)
    {
      Debug.report("Could not load needed image.");
    }

    southPanel = new Panel();
    southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
    southPanel.add(okButton);
    southPanel.add(cancelButton);

    GBGridPage.setToGrid(this, gridbag, c,
                         basex, basey++, 3, 1, southPanel,
                         GridBagConstraints.WEST,
                         GridBagConstraints.NONE);
    // pack resizes the dialog to the preferred size of the grid just built.
    pack();
  }


  /**
   * Returns true as soon as any checkbox, Net Logins included, is ticked; otherwise it shows an
   * error dialog and returns false, which keeps the dialog open.
   */
  private boolean validInput()
  {
    for(int i=0; i<portCB.length; i++)
      if(portCB[i].getState()) return(true);

    ButtonDialog.Report(script.getScriptWindow(), "No ports selected.", "You must enable at least one port or the\nnetwork logins options.");
    return(false);
  }


  private int refExistsInTable(String plist)
  {
    String baseNet = MaintIPSecurityPage.getNetPart(plist);
    String basePort = MaintIPSecurityPage.getPortPart(plist);
    String netRef;
    String refStr;
    // The candidate key is built from ipAddr, so buttonClicked must set ipAddr before calling
    // this.
    String baseStr = ipAddr + "|" + baseNet + basePort;

    for(int i=0; i<tableRef.countRows(); i++)
    {
      netRef = tableRef.getCellString(i, 1);
      refStr = tableRef.getCellString(i, 0) + "|" + 
               (netRef.equals("Yes")?"0,":"") + tableRef.getCellString(i, 2);
      if(refStr.equals(baseStr))
        return(i);
    }
    return(-1);
  }
  



  public void buttonClicked(Object o, String label)
  {
    int   start;
    int   port;
    String listString;
    int[] ports;
    int   newrow;


    if (o == okButton)
    {
      String rv = "";

      // An invalid selection returns without closing, so the user can correct it.
      if(!validInput()) return;
      

      listString = "";
      // When Net Logins and ports 2 and 3 are ticked, this builds "0,2,3," and the trailing comma
      // is then removed.
      if(portCB[0].getState())
      {
        //include a 0, indicating net logins
        listString += "0,";
        start = 1;
      }
      else
      {
        start = 0;
      }
      port = startingPort;
      for(int i=1; port<=endingPort; i++, port++)
        if(portCB[i].getState())
          listString += (port + ",");

      //remove trailing ","
      if(listString.endsWith(",")) 
        listString = listString.substring(0, listString.length()-1);

      //now canonicalize it again
      ports = Page.convertIntListStringToArray(listString);
      // Passing the list through an int array and back puts it into Page's list form, so it can be
      // compared with the table's port text.
      portList = Page.convertArrayToIntListString(ports);

      //for new entries (not edits), prompt the user to overwrite if necessary
      if(!editMode)
      {
        ipAddr = ipAddrTF.getText();

        // Only a new entry is checked for duplicates. Answering No returns without closing, and
        // Yes tells the caller, through nextrow, to overwrite that row.
        if((newrow=refExistsInTable(portList))>=0)
        {
          rv = ButtonDialog.YesNoDialog(script.getScriptWindow(), 
                "Entry Exists", 
                "The security entry with ip address "+ipAddr+" and port list '"+
                portList+"' already exists in the\n"+
                "table. Do you wish to overwrite it?", false);
          if(rv.equals("No"))
          {
            return;
          }
          else
          {
            nextrow = newrow;
          }
        }
      }
      // The choices are copied only after every check has passed.
      valid = true;
      inc = incCH.getSelectedItem();
      out = outCH.getSelectedItem();
      print = printCH.getSelectedItem();
    }
    else
    {
      // Cancel, or any other button, clears the results, so the caller must check valid before
      // using them.
      valid = false;
      ipAddr = null;
      print = null;
      out = null;
      inc = null;
    }
    // This point is reached only after OK passes every check, or after cancel.
    this.close();
  }
}
