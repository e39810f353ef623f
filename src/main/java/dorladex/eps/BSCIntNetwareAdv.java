package dorladex.eps;

import dorladex.dorladex.Advanced;
import dorladex.dorladex.Debug;

// --------------------------------------------------------
/**
 * Define the tabs available in the advanced interview
 * for the NetWare packet support functions.
 * The tabs are:
 * <UL>
 * <LI>Fileserver Access List
 * </UL>
 **/

public final class BSCIntNetwareAdv extends Advanced
{

    // ---------------------------------------------------------
    // createTabs()
    // ---------------------------------------------------------
    /** Create the tab that is listed above.  **/

    public void createTabs()
    {
        try
        {

            // The tab page is looked up by name, so this string must match the class
            // BSCIntNWAccessAdvPage.
            addTab("Fileserver Access List",null,"BSCIntNWAccessAdvPage");

        }
        catch (Exception e)
        {
            // A failure is only printed, which leaves the advanced interview without its tab.
            Debug.printStackTrace(e);
        }
    } // createTabs()


    // ---------------------------------------------------------
    // showHeader()
    // ---------------------------------------------------------
    /** Show the header with the icon an the main title bar on
	the advanced interview panel. **/

    public boolean showHeader()
    {
        return true;
    } // showHeader()


    // ---------------------------------------------------------
    // specifyIconName()
    // ---------------------------------------------------------
    /** Return the icon name to display next to the interview
	label. **/

    public String specifyIconName()
    {
        // Uses the same icon and left title as BSCInterview, so the advanced window matches the
        // wizard it was opened from.
        return "BasicBM";
    } // specifyIconName()


    // ---------------------------------------------------------
    // specifyLeftTitle()
    // ---------------------------------------------------------
    /** Specify the value to show on the left of the title
	bar. **/

    public String specifyLeftTitle()
    {
        return "Basic Setup Wizard";
    } // left title


    // ---------------------------------------------------------
    // specifyRightTitle()
    // ---------------------------------------------------------

    public String specifyRightTitle()
    {
        return "Advanced NetWare Options";
    } // specifyRightTitle()
}
