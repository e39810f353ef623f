/*
 * Menu page offering two interview wizards, Initial Setup and Service Setup, as icon buttons.
 * layoutMenuPage builds the title and the buttons, and setupWindow hides the navigation arrows and
 * turns the exit button into a Menu button. buttonClicked switches the script's main server and
 * sub-interview to BSCInterview or SRVInterview. The page collects no inputs, so validation always
 * passes and the configuration and default hooks do nothing.
 */
package dorladex.eps;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;

import dorladex.dorladex.Debug;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.MenuPage;
import dorladex.dorladex.NoSuchImageException;
import dorladex.dorladex.Script;

public final class InterviewSelect extends MenuPage
{
  public void layoutMenuPage()
  {
    Panel       p = new Panel();
    Label       l;
    
    p.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    l = new Label("Click on one of the following buttons to select an interview wizard.", Label.LEFT);
    l.setFont(new Font("Helvetica", Font.PLAIN, 14));
    p.add(l);
    addTitle(p);
    
    try
    {
      basicSetupBtn = new IconButton(basicSetupTitle, 4L,
        "eps", "BasicBM", basicSetupPrompt);
    serviceSetupBtn = new IconButton(serviceSetupTitle, 4L,
        "eps", "ServiceBM", serviceSetupPrompt);
    }
    catch(NoSuchImageException e)
    {
      Debug.report("IMAGE", 1, e + " in " + getClass().getName());
      // A missing button image ends the whole process, because the page cannot work without both
      // buttons.
      System.exit(-1);
    }
    
    Font f = new Font("Helvetica", Font.PLAIN, 12);
    basicSetupBtn.setFont(f);
    serviceSetupBtn.setFont(f);

    addButton(basicSetupBtn);
    addButton(serviceSetupBtn);
  }
  
  public String getDisplayName()
  {
	  return "Initial Setup Task Selection";
  }
  
  public void buttonClicked(Object o, String name)
  {
    
    // Each button sets the main server first and then switches to the sub-interview of the same
    // name; if the switch throws, it is logged with its stack trace.
    if(o == basicSetupBtn)
    {
      Debug.report("FLOW", 6, "Switch to Basic Setup interview");
      script.setMainServer("BSCInterview", false);
      try
      {
        setSubInterview("BSCInterview", null, false, false);
      }
      catch(Exception ex)
      {
        Debug.report("FLOW", 0, ex + " occurred when attempting"
                     + " switch to Basic Setup interview.");
      Debug.printStackTrace(ex);
      }
    }
    else if(o == serviceSetupBtn)
    {
      Debug.report("FLOW", 6, "Switch to Service Setup interview");
      script.setMainServer("SRVInterview", false);
      try
      {
        setSubInterview("SRVInterview", null, false, false);
      }
      catch(Exception ex)
      {
        Debug.report("FLOW", 0, ex + " occurred when attempting"
                     + " switch to Service Setup interview.");
      Debug.printStackTrace(ex);
      }
    }
  }
  
  public void setupWindow()
  {
    window.leftButton.setVisible(false);
    window.rightButton.setVisible(false);
    window.exitButton.setVisible(true);
    // The exit button is relabelled and given the Menu image; if the image fails to load, this is
    // only logged and the new label stays.
    window.exitButton.setLabel("Menu");
    
    try
    {
      window.exitButton.setImage(Script.getImage("Menu"));
    }
    catch(Exception ex)
    {
      Debug.report("IMAGE", 1, "InterviewSelect: " + ex);
    }
  }

  public boolean validateInputs()
  {
    return(true);
  }
    
  public void generateConfiguration()
  {
  }
  
  public void setDefaults()
  {
  }

  /**
   * Set in layoutMenuPage and compared by identity in buttonClicked.
   */
  private IconButton basicSetupBtn;
  private IconButton serviceSetupBtn;

  private static String basicSetupTitle = "Initial Setup";
  private static String basicSetupPrompt =
    "Perform the basic initial setup of your\n" +
    "print server.";
  private static String serviceSetupTitle = "Service Setup";
  private static String serviceSetupPrompt =
    "Setup a service on your print server\n" +
    "for external use.";
}
