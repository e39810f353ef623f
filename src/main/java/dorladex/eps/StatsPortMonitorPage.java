/*
 * Polls each parallel port of the default target for printer status and shows one coloured table
 * row per port. layoutPage computes the port range and builds the table with this page as its
 * updater, after which the table calls updateMe. displayed resumes the table and undisplayed
 * pauses it. aboutToExitStatistics sets terminate so that the next update stops the table, and
 * setDefaults clears it again.
 */
package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Panel;
import java.util.StringTokenizer;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.UpdatableTable;
import dorladex.dorladex.Updater;

/**
 * Shows a periodically updated table of the printer status on each
 * parallel port.
 **/
public class StatsPortMonitorPage extends Page implements Updater 
{

  public void layoutPage()
  {
	setLayout( new BorderLayout( 5, 5 ) );

	// Establish columns and create table.
	int []widths = { 15 , 40 };
	String []heads = { "Parallel Port" , "Status" };

	// Determine parallel ports.
        startParallel = EPSServer.getStartingParallelPortNumber( script.getProductID( script.defaultTarget ) );
        endParallel = EPSServer.getEndingParallelPortNumber( script.getProductID( script.defaultTarget ) );
        // The range is inclusive, so ports 1 to 4 give 4 rows, each labelled with its port number
        // in column 0.
        numPorts = endParallel - startParallel + 1;
        table = new UpdatableTable( 2 , widths , heads , 1 , this , true , 200L );
	table.setHeaderRowBackground( Color.lightGray );

	// Create rows for table.
	table.addRows( numPorts );
	int j = startParallel;
	for ( int i = 0; i < numPorts; i++, j++ ) 
	  table.setCellString( i, 0, String.valueOf( j ) );

	// Shows at most 8 port rows plus the header row; 4 ports give 5 visible rows.
	table.setVisibleRowCount( Math.min( 8, numPorts ) + 1 );

	// Set the title above the table.
	LinkLabel title = new LinkLabel( "Printer Monitor", 1, 10, 4 );
	title.setFont( new Font( "Helvetica", Font.BOLD, 12 ) );
      
	// Layout the panel with the title on the top, then add the table and
	// center it in the panel.
	Panel titlePanel = new Panel();
	titlePanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
	titlePanel.add( title );	  
	Panel tablePanel = new Panel();
	tablePanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
	tablePanel.add( table );
	add( "North", titlePanel );
	add( "Center", tablePanel );
  }
  
  public void updateMe( Object context )
  { 
    try
	{
	  int n = 0;
      // Row n tracks port i. n advances for every port, even when no status was found, so rows
      // stay aligned with ports.
      for ( int i = startParallel; i <= endParallel; i++ )
	  {
	    String results = script.sendCommand( script.defaultTarget, "show port " + i );
	    int index = results.indexOf( "Printer Status:" );
	    if ( index >= 0 )
	    {
	      // 15 is the length of "Printer Status:", so index moves past the label before leading
	      // blanks are skipped.
	      index += 15;
	      while( Character.isSpace( results.charAt( index ) ) )
	        index++;
	      // The status text runs up to the "Authorized Groups :" label; if that label is missing,
	      // the row is left unchanged.
	      int endIndex = results.indexOf( "Authorized Groups :" );
	      if (( endIndex >= 0 ) && ( index <= endIndex ) )
	      {
	        String status = results.substring( index, endIndex ).trim();
	        if ( status != null )
		    {
		      StringTokenizer st = new StringTokenizer( status );
		      StringBuffer sb = new StringBuffer();
              boolean normal = true;
		      boolean error = false;
		      while ( st.hasMoreElements() ) 
			  {
		        String element = ( String )st.nextElement();
		        // A PE token is shown as "Printer Error" and marks the row as an error.
		        if ( element.equalsIgnoreCase( "PE" ) )
			    {
		          sb.append( "Printer Error " );
			      error = true;
		        }
                else 
			      sb.append( element + " " );
		        if ( element.equals( "Not" ) )
		          normal = false;
	  	        else if ( element.equals( "Error" ) )
		          error = true;
		      }
              table.setCellString( n, 1, sb.toString() );
		      // A "Not" token wins over errors: "Not Ready" turns the row grey, "Paper Error"
		      // turns it red, and anything else turns it green.
		      if ( !normal )
		        table.setRowBackground( n, Color.gray );
		      else if ( error )
		        table.setRowBackground( n, Color.red );
		      else 
		        table.setRowBackground( n , Color.green );
		    }
	      }
	    }
        n++;
	  }
	  // Once terminate is set, the table stops after this pass.
	  if ( terminate )
		table.stop();
	}
	catch ( InDemoModeException idme ) 
 	{ }
    finally
	{
      // Also stops the table when an exception ends the pass early; a demo-mode exception is
      // otherwise ignored and leaves the remaining rows as they were.
      if ( terminate )
	    table.stop();
	}
  }
  
  public void aboutToExitStatistics()
  {
    terminate = true;
  }
  
  public void displayed()
  {
    table.resume();
  }
  
  public void undisplayed( boolean interrupted )
  {
    table.pause();
  }
  
  public String getDisplayName()
  {
    return "";
  }
  
  public void setupWindow()
  {
  }
  
  public boolean validateInputs()
  {
    return true;
  }
  
  public void generateConfiguration()
  {
  }
  
  public void setDefaults()
  {
    // Clears the stop flag so the page keeps updating when it is shown again.
    terminate = false;
  }
  
  /**
   * The table to display port usage.
   **/
  UpdatableTable table;
  
  /**
   * The first parallel port number.
   **/
  int startParallel;
  
  /**
   * The last parallel port number.
   **/
  int endParallel;
  
  /**
   * Number of ports.
   **/
  int numPorts;

  /**
   * Indicates whether to stop updating.
   **/
  boolean terminate;
}
