package dorladex.eps;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.Advanced;
import dorladex.dorladex.Debug;
import dorladex.dorladex.Script;

/**
 * Tab set for a service's advanced settings. The viewer flag picks read-only tabs or editable
 * ones.
 */
public final class MaintSRVAdvanced extends Advanced
{
  private boolean viewing;

  public MaintSRVAdvanced( Script s, boolean viewer )
  {
    viewing = viewer;
    init( s, false );
  } // end of MaintSRVAdvanced( Script, boolean ) constructor


  public void restartPage( )
  {
    restart( );
    validate( );
  } // end of restartPage( )


  public void createTabs( )
  {
    try
    {
      setTabRows( 7 );
      if( viewing )
      {
        // Tabs are named by class-name strings, so renaming a tab class means changing these
        // strings too.
        addTab( "General", null, "MaintSRVAdvViewGeneralTab" );
        addTab( "Protocols", null, "MaintSRVAdvViewProtoTab" );
      } // IF viewing the defaults
      else
      {
        addTab( "General", null, "MaintSRVAdvGeneralTab" );
        addTab( "Protocols", null, "MaintSRVAdvProtocolTab" );
        // The Ports tab appears only in edit mode, and only on servers with a service port list.
        if( ( (EPSServer) script.getMainServer( ) ).hasServicePortList( ) )
          addTab( "Ports", null, "MaintSRVAdvPortsTab" );
      }
    }
    catch( Exception e )
    {
      // Failures are only logged. Tabs added before the exception stay in place.
      Debug.report( "FLOW", 0, "Exception in MaintSRVAdvanced: " + e );
    }
  } // end of createTabs( )


  /**
   * Flags the advanced service settings as accepted, then generates the
   * configuration of the tabs.
   */
  public void generateConfiguration( )
  {
    // The flag is set before the tabs write their configuration.
    script.setDatabaseItem( "SM_serviceAdvancedOK", "true" );
    super.generateConfiguration( );
  } // end of generateConfiguration( )


  public void restart( )
  {
    super.restart( );
  } // end of restart( )
} // end of MaintSRVAdvanced class
