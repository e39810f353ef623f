package dorladex.eps;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.Debug;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.MenuPage;
import dorladex.dorladex.NoSuchImageException;

/**
 * Main menu for statistics tools.
 **/
public final class StatsMainPage extends MenuPage
{
  /**
   * Builds the prompt and one icon button per entry in the btn* arrays. Those arrays must keep the
   * same length and order.
   */
  public void layoutMenuPage( )
  {
    Panel panel = new Panel( );
    panel.setLayout( new FlowLayout( FlowLayout.LEFT , 0 , 0 ));
    Label prompt = new Label( "Select a statistics/monitoring tool by clicking on one of the buttons below." , Label.LEFT );
    prompt.setFont( new Font( "Helvetica" , Font.PLAIN , 14 ));
    panel.add( prompt );
    addTitle( panel );
 
    // Create the icon buttons; the printer monitor is skipped when there
    // are no parallel ports.
    btn = new IconButton[ btnIcons.length ];
    Font font = new Font( "Helvetica" , Font.PLAIN , 12 );
    // A missing image ends the loop, so that button and any after it are neither created nor
    // added.
    try
    {
      for( int i = 0 ; i < btnIcons.length ; ++i )
      {
        // Index 2 is the printer-monitor button. A starting parallel port number of 0 is taken to
        // mean there are no parallel ports. Its slot stays null, so buttonClicked never matches
        // it.
        if( i == 2 && EPSServer.getStartingParallelPortNumber(script.getProductID( script.defaultTarget )) == 0 )
          btn[i] = null;
        else
        {
          btn[i] = new IconButton( btnTitles[i] , 4L , "eps" , btnIcons[i] , btnPrompts[i] );
          btn[i].setFont( font );
          addButton( btn[i] );
        }
      }
    }
    catch( NoSuchImageException nsie )
    {
      Debug.printStackTrace( nsie );
    }
  }
 
  /**
   * Returns null because the baloon shouldn't have a name here.
   **/
  public String getDisplayName( )
  {
    return null;
  }
 
  /**
   * Determines which button was pressed.
   **/
  public void buttonClicked( Object picker , String picked )
  {
    // Stops at the first button that matches the one that was clicked.
    for( int i = 0 ; i < btn.length ; ++i )
    {
      if( picker == btn[i] )
      {
        // Open the page or window for the button.
        String pageName = btnPages[i];
        // A page name of the form "~n" opens a window instead of a page; n indexes btnWinTitles
        // and btnWinPages, which must then hold that index.
        if( pageName.startsWith( "~" ))
        {
          // A non-numeric suffix after "~" throws NumberFormatException.
          int winIndex = new Integer( pageName.substring( 1 ));
          script.createWindow( btnWinTitles[winIndex] , btnWinPages[winIndex] );
        }
        else
        {
          try
          {
            changeStatisticsPage( pageName );
          }
          catch( Exception e )
          {
            Debug.printStackTrace( e );
          }
        }
        break;
      }
    }
  }
 
  /**
   * Resets the window so that the left and right buttons are both enabled.
   **/
  public void setupWindow( )
  {
    window.leftButton.setEnabled( true );
    window.rightButton.setEnabled( true );
    window.validate( );
  }
 
  /**
   * Returns true.
   **/
  public boolean validateInputs( )
  {
    return true;
  }
 
  /**
   * Writes no changes.
   **/
  public void generateConfiguration( )
  {
    // Does nothing...
  }
 
  /**
    * Sets defaults, which are none.
    **/
  public void setDefaults( )
  {
    // Does nothing...
  }
 
  /**
   * An array of strings representing the names of each graphic used on the
   * buttons.
   **/
  private static String btnIcons[] = new String[]
  {
    "PortTrafficBM" ,
    "ProtocolUseBM" ,
    "PortMonBM"
  };
 
  /**
   * The descriptions for the buttons.
   **/
  private static String btnPrompts[] = new String[]
  {
    "Click here to display a pie graph\ndepicting port usage." ,
    "Click here to display a pie graph\ndepicting protocol usage." ,
    "Click here to display a table showing\nupdating printer status information"
  };
 
  /**
   * The names of the buttons.
   **/
  private static String btnTitles[] = new String[]
  {
    "Port Usage" ,
    "Protocol Traffic on Ethernet" ,
    "Printer Monitoring (Parallel Ports)"
  };
 
  /**
   * The "pages" that the buttons invoke.
   **/
  private static String btnPages[] = new String[]
  {
    "StatsPortUsagePage" ,
    "StatsProtocolUsePage" ,
    "StatsPortMonitorPage"
  };
  
  /**
   * The name of the window for a button.
   **/
  private static String btnWinTitles[] = null;
  
  /**
   * The pages contained on the pages for a button.
   **/
  private static String btnWinPages[] = null;
  
  /**
   * The button instances.
   **/
  private IconButton btn[];
}
