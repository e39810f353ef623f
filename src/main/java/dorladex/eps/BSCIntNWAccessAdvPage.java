/*
 * Lets the user choose which NetWare file servers go in the access list and stores the choice
 * under the "netware.access" key. layoutPage builds the components, and layoutManualCP fills the
 * manual panel, so layoutPage must run before setDefaults, the event handlers or
 * generateConfiguration touch those fields. The allCB checkbox and the manual panel share one
 * checkbox group, so only one of them is chosen at a time. setDefaults reads the stored children
 * into the controls, the Add and Delete buttons edit the list, and generateConfiguration writes
 * the whole key again from the controls.
 */
package dorladex.eps;

import java.awt.Button;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.dorladex.ConditionalPanel;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;

public final class BSCIntNWAccessAdvPage extends Page
{

  // ---------------------------------------------------------------
  // Private field values.
  // --------------------------------------------------------------

  private static final String allCBLabel = "Access list contains all file servers.";
  private static final String localCBLabel = "All <NWAccessLocal|local file servers>.";
  private static final String manualCPLabel = "Access list contains:";
  private static final String addLabel = "Add...";
  private static final String deleteLabel = "Delete";
  private static final String addPrompt = "Add a new file server to the access list:";
  private static final String deletePrompt = "Delete selected file server from access list above:";
  private Button addButton, deleteButton;
  private ConditionalPanel manualCP;
  private JMCheckboxGroup accessCBG;
  private JMCheckbox allCB, localCB;
  private TextField fileServerTF;
  private List list;


  // ---------------------------------------------------------------
  // layoutPage()
  // ---------------------------------------------------------------

  public void layoutPage()
  {
    LinkLabel prompt = new LinkLabel( "The fileserver <NetwareAccess|access list>" +
                  " contains fileservers to contact when the " + 
                  server.getProductName() + " scans NetWare <NWQUEUE|queues>.", 5, 10, Label.LEFT);

    accessCBG = new JMCheckboxGroup();
    allCB = new JMCheckbox( allCBLabel, accessCBG, false);

    // Joining accessCBG puts the panel in the same group as allCB, so choosing one clears the
    // other.
    manualCP = new ConditionalPanel( manualCPLabel );
    manualCP.addToCheckboxGroup( accessCBG );
    layoutManualCP( manualCP );

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

    setLayout( gridbag );

    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.gridwidth = GridBagConstraints.REMAINDER;

    gridbag.setConstraints( prompt, constraints );
    add( prompt );
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets.left = 11;

    gridbag.setConstraints( allCB, constraints );
    add( allCB );
    constraints.insets.left = 0;

    gridbag.setConstraints( manualCP, constraints );
    add( manualCP );

  } // layoutPage()


  // ----------------------------------------------------------------
  // getDisplayName()
  // ----------------------------------------------------------------

  public String getDisplayName()
  {
    return "NetWare Access List";
  } // getDisplayName()

  // ----------------------------------------------------------------
  // handleUserAction()
  // ----------------------------------------------------------------

  public void handleUserAction( Event evt )
  {

    // If allCB is clicked while the manual panel is still on, the panel is turned off so the two
    // choices stay exclusive.
    if( ( evt.target == allCB ) && ( manualCP.getState() ) ) {
      manualCP.setState( false );
    }

    // Delete is enabled only while at least one list row is selected, so it can never act on an
    // empty selection.
    if( ( evt.id == Event.LIST_SELECT ) || ( evt.id == Event.LIST_DESELECT ) )
      deleteButton.setEnabled( list.getSelectedIndexes().length > 0 );

  }

  // ----------------------------------------------------------------
  // buttonClicked()
  // ----------------------------------------------------------------

  public void buttonClicked( Object target, String name )
  {

    if( target == addButton ){

      // A null result from the dialog adds nothing to the list.
      String fileserver = AddNetWareServerDialog.ask( script, window, server );

      if( fileserver != null ){
        // Duplicates are found without regard to case: with "FS1" already listed, entering "fs1"
        // returns without adding.
        for( int i = 0 ; i < list.getItemCount() ; i++)
          if( list.getItem(i).equalsIgnoreCase(fileserver) )
            return; // don't add duplicates.
        list.add( fileserver );
      }

    } else if( target == deleteButton ){

      // Indexes are removed from highest to lowest because each removal shifts later rows up. With
      // rows 1 and 3 selected, removing 1 first would move row 3 to index 2, and the wrong row
      // would be deleted.
      int[] sel = list.getSelectedIndexes();
      if( sel != null )
        for(int i = sel.length - 1 ; i >= 0 ; i--)
          list.remove( sel[i] );

      // After a delete no row is selected, so the button is turned off until a new LIST_SELECT
      // event arrives.
      deleteButton.setEnabled( false );
    }
  } // buttonClicked()

  // ----------------------------------------------------------------
  // layoutManualCP()
  // ----------------------------------------------------------------

  private void layoutManualCP( Panel panel )
  {

    localCB = new JMCheckbox( localCBLabel );
    addButton = new Button( addLabel );
    deleteButton = new Button( deleteLabel );
    // The list shows three rows and allows more than one row to be selected, which the
    // reverse-order delete loop relies on.
    list = new List( 3, true );

    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();

    panel.setLayout( gridbag );

    constraints.fill = GridBagConstraints.NONE;
    constraints.gridwidth = GridBagConstraints.REMAINDER;
    constraints.anchor = GridBagConstraints.WEST;

    gridbag.setConstraints( localCB, constraints );
    panel.add( localCB );

    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.CENTER;

    gridbag.setConstraints( list, constraints );
    panel.add( list );

    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    // A gridwidth of 1 keeps Add and Delete side by side on the last row; the list above it spans
    // the full width.
    constraints.gridwidth = 1;

    gridbag.setConstraints( addButton, constraints );
    panel.add( addButton );

    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.gridwidth = 1;

    gridbag.setConstraints( deleteButton, constraints );
    panel.add( deleteButton );

  } // layoutManualCP


  // -------------------------------------------------------------
  // validateInputs()
  // --------------------------------------------------------------

  public boolean validateInputs()
  {
    return true;
  } // validateInputs()

  // --------------------------------------------------------------
  // generateConfiguration()
  // --------------------------------------------------------------

  public void generateConfiguration()
  {
    String pageName = this.getClass().getName();
    server.addSummaryHeader( 0, "NetWare Fileserver Access List",
                            pageName );

    // Every old child is cleared first, so servers removed from the list also disappear from the
    // stored configuration.
    server.deleteAllChildren( "netware.access" );

    // When allCB is chosen, only the "netware.access.all" child is written and the list and local
    // checkbox are ignored.
    if( !allCB.getState() ){

      if( localCB.getState() ){
        server.set( "netware.access.local", null );
        server.addSummaryValue( 1, "All Local servers", "", pageName);
      }

      for(int i = 0 ; i < list.getItemCount(); i++){
        // Each server becomes a child key named after it with a null value. For example, "FS1"
        // becomes "netware.access.FS1".
        server.set( "netware.access." + list.getItem(i), null );
        server.addSummaryValue( 1, list.getItem(i), "", pageName);
      }

    } else {
      server.set( "netware.access.all", null );
      server.addSummaryValue( 1, "All servers", "", pageName);
    }
  } // generateConfiguration()

  // --------------------------------------------------------------
  // setDefaults()
  // --------------------------------------------------------------

  public void setDefaults()
  {
    boolean selectedallCB = false;

    list.clear();

    String servers[] = server.listChildren( "netware.access" );

    // The children "LOCAL" and "ALL", matched in any case, set the checkboxes; every other child
    // name becomes a list row.
    if( servers != null )
      for( int i = 0; i < servers.length; i++)
        if( servers[i].equalsIgnoreCase("LOCAL") )
          localCB.setState(true);
        else if( servers[i].equalsIgnoreCase( "ALL" ) ){
          allCB.setState( true );
          selectedallCB = true;
        } else 
          list.add( servers[i] );

    // With no ALL child, the manual panel is chosen even when the list is empty and localCB is
    // off.
    if( selectedallCB ){
      allCB.requestFocus();
      allCB.setState( true );
    } else {
      manualCP.requestFocus();
      manualCP.setState( true );
    }

    // Delete starts enabled whenever the list has rows, although no row is selected yet.
    if( list.getItemCount() > 0 )
      deleteButton.setEnabled( true );
    else
      deleteButton.setEnabled( false );

  } // setDefaults()

} // class BSCIntNWAccessAdvPage
