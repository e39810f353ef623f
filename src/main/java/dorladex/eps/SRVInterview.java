package dorladex.eps;

import dorladex.dorladex.Debug;
import dorladex.dorladex.Interview;
import dorladex.dorladex.Page;

/**
 * Contains all applicable pages for setting up services.
 **/
public final class SRVInterview extends Interview
{

  /**
   * Applicable title/icon names for this interview.
   **/
  public static final String iconName = "ServiceBM" , title = "Service Setup Wizard";

  /**
   * Returns the SRVIntIntroPage for the initial page.
   **/
  public Page firstPage( )
  {
    try
    {
      // On failure the stack trace is printed and null is returned, so callers must handle a null
      // first page.
      return super.getFirstPage( "SRVIntIntroPage" );
    }
    catch( Exception e )
    {
      Debug.printStackTrace( e );
      return null;
    }
  }

  /**
   * Returns the display name for display purposes.
   **/
  public String getDisplayName( )
  {
    return title;
  }

  /**
   * Returns the iconname for the title.
   **/
  public String specifyIconName( )
  {
    return iconName;
  }
}
