/*
 * Shows a modal dialog that lists the other ports of the same kind as a given port and records
 * which one the user picks as the copy target. The constructor reads the serial and parallel port
 * ranges from the server. It fills an AWT list with names taken from the ports choice and lays out
 * the prompt, the list and the buttons. buttonClicked turns the selected list row back into a port
 * number in start..end, skipping the original, and sets copyToPort and valid before closing.
 */
package dorladex.eps;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Rectangle;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.Debug;
import dorladex.dorladex.GBGridPage;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;

/**
 * CopyDialog: lets the user pick a port to receive the configuration of another port.
 *
 */
class CopyDialog extends JMDialog
{
  // The constructor takes pointers to the list of ports and the MAIN
  // EPSServer object as arguments.
  public CopyDialog(Script script, EPSServer server, String originalPort, JMChoice portsCH)
  {
    super(script.getScriptWindow(), "Copy Port", true, script, script.getApplication(), false,
          false, 384, 256);
    this.script = script;

    LinkLabel mainPrompt = new LinkLabel("Select a port. The selected port will be configured\n" +
                               "identically to port " + originalPort + ".\n" +
                               "NOTE: Only the port name of the selected port will\n" +
                               "not be changed.",2,2,Label.LEFT);

    // Now, construct a list of the other ports of the same kind (serial or parallel)
    // as originalPort.
    targetPort = Integer.parseInt(originalPort);
    int startingPort = server.getStartingPortNumber();
    int endingPort = server.getEndingPortNumber();
    int startSerial = server.getStartingSerialPortNumber();
    int endSerial = server.getEndingSerialPortNumber();
    int startParallel = server.getStartingParallelPortNumber();
    int endParallel = server.getEndingParallelPortNumber();
    // The list shows at most 8 rows: ports 1 to 20 give 8, and ports 1 to 3 give 3. The same value
    // also sets the grid height used for the list and the button panel below.
    int listSize = Math.min(endingPort - startingPort + 1,8);
    portList = new List(listSize, false);
    // Any port outside the serial range is treated as parallel, so start and end are the range
    // that buttonClicked later uses to decode the selection.
    if ((targetPort >= startSerial) && (targetPort <= endSerial))
    {
      start = startSerial;
      end = endSerial;
    }
    else
    {
      start = startParallel;
      end = endParallel;
    }
    
    for (int i = start; i <= end; i++)
    {
      // Names come from portsCH, whose item index is the port number minus startingPort. Because
      // targetPort is skipped, list row k is the k-th port in start..end other than the original.
      if (i != targetPort) portList.add( portsCH.getItem(i - startingPort) );
    }

    Panel southPanel = new Panel(); 
    try
    {
      okBTN = createOkButton();
      cancelBTN = createCancelButton();
    }
    catch (Exception e)
    {
      Debug.printStackTrace(e);
    }
    southPanel.setLayout(new FlowLayout(FlowLayout.CENTER,20,10));
    southPanel.add(okBTN);
    southPanel.add(cancelBTN);

    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(4, 4, 4, 4);
    setLayout(gb);
    GBGridPage.setToGrid(this,gb,gbc,new Rectangle(0,0,2,4), mainPrompt,GridBagConstraints.CENTER, GridBagConstraints.NONE);

    // The prompt fills rows 0 to 3, the list starts at row 4, and the buttons are placed below it
    // at row 5 plus listSize.
    GBGridPage.setToGrid(this,gb,gbc,new Rectangle(0,4,2,listSize), portList,GridBagConstraints.CENTER, GridBagConstraints.NONE);

    GBGridPage.setToGrid(this,gb,gbc,new Rectangle(0,5+listSize,2,listSize), southPanel, 
                         GridBagConstraints.CENTER, GridBagConstraints.NONE);

    pack();
  }

  public void buttonClicked(Object target, String name)
  {
    if (target == okBTN)
    {
      if (portList.getSelectedIndex() >= 0)
      {
        int i = portList.getSelectedIndex();
        int p;
        // Map the selected list index back to its port number, skipping the original port.
        for (p = start; p <= end;p++)
        {
          // Short-circuit evaluation keeps targetPort from using up a count. With start 1, end 4,
          // target 2 and row 1 selected: p=1 drops i to 0, p=2 is skipped, and p=3 breaks.
          if ((p != targetPort) && (i-- == 0)) break;
        }
        // p only runs past end if the selected row finds no matching port in the range.
        if (p > end)
        {
          Debug.report("FLOW",0,"Internal Error. Could find requested port!");
        }
        else
        {
          copyToPort = p;
          valid = true;
        }
      }
      else
      {
        ButtonDialog.Report(script.getScriptWindow(),"Error","You must select a port from the list of\n" +
                            "ports to copy to. If you do not wish to\n" +
                            "copy to a port, select the 'Cancel' button.");
      }
    }
    else if (target == cancelBTN)
    {
      valid = false;
    }

    // close runs for OK, Cancel and the no-selection message alike, so valid and copyToPort keep
    // whatever value was last assigned.
    close();
  }

  /**
   * Stays -1 unless OK is pressed with a row selected, so it is only meaningful when valid is
   * true.
   */
  public int copyToPort = -1;
  public boolean valid = false;
  private int start,end;
  private int targetPort;
  private IconButton okBTN, cancelBTN;
  private List portList;
  private Script script;
}
