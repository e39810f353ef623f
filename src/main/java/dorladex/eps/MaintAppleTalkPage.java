package dorladex.eps;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.TextField;

import dorladex.dorladex.ConditionalPanel;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

/**
The management page for AppleTalk.
**/

public final class MaintAppleTalkPage extends GBRelativePage
{


  /**
   * Create the UI elements for this page
   */
  public void layoutPage()
  {
    enableCP = new ConditionalPanel("Enable <AppleTalk|AppleTalk> on this "+
                                     server.getProductName());
    // The server's zone list decides the input: with no known zones the user types one, otherwise
    // picks from the list. Exactly one of zoneCH and zoneTF is non-null, and the later methods
    // branch on that.
    Object obj = server.get("appletalk.zones.all"); 
    if ( (obj == null) || obj.equals(Server.NO_VALUE))
    {
      //
      // No known zones, so let the user type one in.
      //
      zoneCH = null;
      zoneTF = new TextField(35);
    }
    else
    {
      String[] list = (String[]) obj;
      zoneCH = new JMChoice();
      for ( int i = 0; i < list.length; i++)
      {
        zoneCH.add(list[i]);
      }
      zoneTF = null;
    }

    zoneCBG = new JMCheckboxGroup();
    defZoneCB = new JMCheckbox ( "Place this print server in Ethernet "
                                 +"network's default zone.", zoneCBG, true);
    enterZoneCB = new JMCheckbox ( "Place this print server in zone:",
                                    zoneCBG, true);

    c.ipady = 2;
    setLayout(new FlowLayout());
    enableCP.setLayout(gridbag);
    setBasePanel(enableCP);
    add(enableCP);

    addLinePrompt
    ("Choose an <AppleTalkZone|AppleTalk zone> for this print server to"+
     " reside in on the Ethernet network.",
      5);
    addLineComponent (defZoneCB, GridBagConstraints.WEST);
    addCenterComponent (enterZoneCB);

    if ( zoneCH != null)
    {
      addRightComponent (zoneCH);
    }
    else
    {
      addRightComponent (zoneTF);
    }
  }

  public String getDisplayName() {
    return null;
  }


  /**
   * Test if the user-provided inputs on this page are valid.  
   *
   * @return true if all the inputs are valid
   */
  public boolean validateInputs()
  {
    //
    // The only thing we need to verify here is the zone name if
    // applicable.
    //
    if ( (zoneTF != null) && 
         (!server.getTypeSpec("appletalk.zone").check(zoneTF)) )
    {
      // Only a typed zone is checked against the "appletalk.zone" type spec. On failure focus
      // returns to the field with its text selected so it can be retyped.
      TypeSpec.DisplayErrorDialog(window, "zone name");
      zoneTF.requestFocus();
      zoneTF.selectAll();
      return false;
    }

    return(true);
  }


  /**
   * Reflect the user's input choices in the server.
   */
  public void generateConfiguration()
  {
    // The protocol state is always written, but the zone only when AppleTalk is enabled, so
    // disabling leaves the stored zone untouched.
    String zone;

    //
    // Load up the server, but only if the user hasn't disabled appletalk.
    //
    server.set("appletalk.protocol", 
                   enableCP.getState() ? "Enabled" : "Disabled");
    if ( enableCP.getState())
    {
      if ( defZoneCB.getState())
      {
        // The network's default zone is stored as an empty zone name.
        zone = new String();
      }
      else
      {
        if ( zoneCH != null)
        {
          zone = zoneCH.getSelectedItem();
        }
        else
        {
          zone = zoneTF.getText();
        }
      }

      server.set("appletalk.zone", zone);
    }
  }

  /**
   * Set all the UI elements on this page to their default values.
   */
  public void setDefaults()
  {
    //
    // Fetch the defaults from the server
    //
    String enabled   = (String) server.get("appletalk.protocol");
    String zone;

    enableCP.setState( enabled.equals ( "Enabled"));

    zone = (String) server.get("appletalk.zone");
    // An empty stored zone is the default-zone form written by generateConfiguration, so the
    // default-zone box is ticked and nothing is preselected or filled in.
    zoneCBG.setSelectedCheckbox( zone.length() == 0 ? defZoneCB : enterZoneCB);
    if ( zone.length() != 0)
    {
      if ( zoneCH != null)
      {
        zoneCH.select(zone);
      }
      else
      {
        zoneTF.setText(zone);
      }
    }
  }

  private TextField         zoneTF;
  private JMChoice          zoneCH;
  private JMCheckbox        defZoneCB;
  private JMCheckbox        enterZoneCB;
  private ConditionalPanel  enableCP;
  private JMCheckboxGroup   zoneCBG;

}
