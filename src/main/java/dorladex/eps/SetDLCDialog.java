package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

import dorladex.dorladex.Debug;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;

/**
 * Dialog for choosing the service that supports DLC printing.
 **/
class SetDLCDialog extends JMDialog
{
  /**
   * The Choice component for selecting the service.
   **/
  private JMChoice entryCH;

  /**
   * The result.
   **/
  private String entryRV;

  /**
   * The buttons.
   **/
  private IconButton okBTN , cancelBTN;

  /**
   * Indicates whether the dialog was cancelled.
   **/
  private boolean cancelled;

  /**
   * The script to send help messages to.
   **/
  private Script script;

  /**
   * Owning frame.
   **/
  private Frame frame;

  /**
   * Constructs the dialog listing the services of the given page.
   **/
  public SetDLCDialog( Script script , Frame frame ,
                       MaintServicesPage sp )
  {
    // display() reads the result right after setVisible, which relies on this dialog blocking
    // until it is closed.
    super( frame , "Set DLC" , true , script , script.getApplication( ) , false , false ,
           384 , 256 );
    this.script = script;
    this.frame = frame;
 
    // Layout the dialog.
    setLayout( new BorderLayout( ));

    // Label.
    LinkLabel prompt = new LinkLabel( "Select which service should support DLC printing\n"
                                      + "for Windows NT hosts." , 5 , 5 , Label.LEFT );
    add( "North" , prompt );

    // Create a choice with all of the services in it.
    entryCH = new JMChoice( );
    String []services = sp.getServicesInTable( );
    String cur = sp.getCurrentDLC( );
    // "<NONE>" always comes first; setResult turns it into "none".
    entryCH.add( "<NONE>" );
    for( int i = 0 ; i < services.length ; ++i )
      entryCH.add( services[i] );
    entryCH.select( cur );
    add( "Center" , entryCH );
 
    // Create the buttons.
    try
    {
      okBTN = createOkButton( );
      cancelBTN = createCancelButton( );
    }
    catch( Exception e )
    {
      Debug.printStackTrace( e );
    }

    // Add them to a panel and lay them out on the dialog.
    Panel p = new Panel( );
    p.setLayout( new FlowLayout( FlowLayout.CENTER , 20 , 10 ));
    p.add( okBTN );
    p.add( cancelBTN );
    add( "South" , p );
 
    // Initialize result.
    cancelled = true;
  }

  /**
   * Overridden to pack dialog.
   */
  public void addNotify() 
  {
    super.addNotify( );
    // Packed after the peer is created, so the dialog is sized to its contents rather than the
    // size given to the constructor.
    pack( );
  }
  
  /**
   * Returns the result of the last input.
   **/
  public String getResult( )
  {
    return entryRV;
  }
  
  /**
   * Stores the result of the input.
   **/
  public void setResult( )
  {
    // The result is null both when the dialog is cancelled and before any button has been pressed.
    if( cancelled )
    {
      entryRV = null;
    }
    else
    {
      // Any item other than "<NONE>" is returned exactly as listed.
      entryRV = entryCH.getSelectedItem( );
      
      // If "<NONE>" was selected, return "none" instead.
      if( entryRV.equalsIgnoreCase( "<NONE>" ))
        entryRV = "none";
    }
  }
  
  /**
   * Responds to events based on the component clicked.
   **/
  public void linkClicked( Object label , String url )
  {
    script.showHelp( url );
  }
  
  /**
   * Responds to events based on the button clicked.
   **/
  public void buttonClicked( Object button , String actionCommand )
  {
    // Every button other than OK counts as cancel. The result is stored before the dialog closes.
    if( button == okBTN )
    {
      cancelled = false;
    }
    setResult( );
    close( );
  }

  /**
   * Shows the dialog and returns the selected service, or null if cancelled.
   **/
  public static String display( Script script , Frame frame , MaintServicesPage sp )
  {
    SetDLCDialog dlog = new SetDLCDialog( script , frame , sp );
    dlog.setVisible( true );
    return dlog.getResult( );
  }
}
