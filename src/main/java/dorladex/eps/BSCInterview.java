package dorladex.eps;

import dorladex.dorladex.Debug;
import dorladex.dorladex.Interview;
import dorladex.dorladex.Page;

/** This class represents a script for basic system configuration.

<p><strong>Data Requirements</strong>
<UL>
<LI><A NAME="BasicSetupWizard"></A><DT><strong>Basic Setup Wizard</strong></DT>
<DD><EM>Implicit</EM>. This tab has no default or configuration which
    it sets or controls. Tab used only to group pages. <DD><p>
</UL>

<P><strong>Name spaces</strong>
<UL>
<DL>
<UL>
None
</UL>
</DL>
</UL>

<p><strong>EPS spaces which must already have been set up</strong>
<UL>
<DL>
<UL>
None
</UL>
</DL>
</UL>

<p><strong>EPS setup</strong>
<BLOCKQUOTE>We save no values.</BLOCKQUOTE>

**/

public final class BSCInterview extends Interview
{

    /**
     * Public constants for the wizard's icon and title. BSCIntNetwareAdv returns the same
     * literals.
     */
    public static final String iconName = "BasicBM";
    public static final String title = "Basic Setup Wizard";

    public Page firstPage()
    {
        try
        {
            // The first page is looked up by class name.
            return super.getFirstPage("BSCIntIntroPage");
        }
        catch ( Exception e )
        {
            Debug.printStackTrace(e);
        }

        // Reached only when the lookup throws. The stack trace is printed and the caller receives
        // null.
        return null;
    }


    // -------------------------------------------------------------
    // getDisplayName()
    // -------------------------------------------------------------

    public String getDisplayName()
    {
        return title;
    } // getDisplayName()


    // -------------------------------------------------------------
    // specifyIconName()
    // -------------------------------------------------------------

    public String specifyIconName()
    {
        return iconName;
    } // specifyIconName()

} // class BSCInterview
