package dorladex.eps;

import java.awt.TextField;

import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;

/**
 * Collects the NDS context and tree. It is reached directly when NDS is pre-licensed, or from the
 * license page once licensed.
 */
public final class BSCIntNWNDSPage extends GBRelativePage {
    // ---------------------------------------------------------
    // layoutPage()
    // ---------------------------------------------------------


    public void layoutPage() {
        String prodName = server.getProductName();

        ndsContextTF = new TextField(40);
        ndsTreeTF = new TextField(40);

        c.insets.left = 0;
        c.insets.bottom = 2;

        addLinePrompt("Enter the <NDS|NetWare Directory Services (NDS)> context and tree if you want\n" +
                "this " + prodName + " to use " +
                "NDS. Click on the Next button below to continue.", 0);

        c.insets.bottom = 0;

        addLeftPrompt("<NDSContext|NDS Context>:");
        addRightComponent(ndsContextTF);

        addLeftPrompt("<NDSTree|NDS Tree>:");
        addRightComponent(ndsTreeTF);

    } // layoutPage()

    // ---------------------------------------------------------
    // getDisplayName()
    // ---------------------------------------------------------

    public String getDisplayName() {
        return "NetWare NDS Setup";
    } // getDisplayName()


    // ---------------------------------------------------------
    // nextPage()
    // ---------------------------------------------------------

    public Page nextPage() {

        // Same routing as the license page: LM first, then LAT, otherwise the final page.
        boolean lmProto = server.getItemFromDatabase("BSCIntLMPage").equals("Enabled");
        boolean latProto = server.getItemFromDatabase("BSCIntLATPage").equals("Enabled");

        if (lmProto)
            return super.getPage("BSCIntLMPage");
        else if (latProto)
            return super.getPage("BSCIntLATPage");
        else
            return super.getPage("dorladex.FinalIntPage");
    } // nextPage()


    // ---------------------------------------------------------
    // validateInputs()
    // ---------------------------------------------------------
    /**
     * Just verify the proper versions of the values, if any.
     **/

    public boolean validateInputs()
    {

        // Verify the values entered for the NDS context and
        // tree.

        if (!server.getTypeSpec("netware.nds.context").check(ndsContextTF)) {
            // Focus and select the rejected field so the user can retype it directly.
            TypeSpec.DisplayErrorDialog(window, "NDS context");
            ndsContextTF.requestFocus();
            ndsContextTF.selectAll();
            return false;
        }

        if (!server.getTypeSpec("netware.nds.tree").check(ndsTreeTF)) {
            TypeSpec.DisplayErrorDialog(window, "NDS tree");
            ndsTreeTF.requestFocus();
            ndsTreeTF.selectAll();
            return false;
        }

        return true;

    } // validateInputs()

    // ------------------------------------------------------------
    // generateConfiguration()
    // ------------------------------------------------------------

    public void generateConfiguration() {

        String val;

        // Start the summary header with the name of this page.
        String pageName = this.getClass().getName();
        server.addSummaryHeader(0, "NetWare NDS Settings", pageName);

        // Get the NDS context value and set that value, along
        // with a summary value/focus action.

        val = ndsContextTF.getText();

        // Values are stored as typed, after passing the TypeSpec checks in validateInputs.
        server.set("netware.nds.context", val);
        int ref = server.addSummaryValue(1, "NDS Context", val, pageName);
        // The focus action links this summary entry back to its field.
        server.addFocusAction(ref, ndsContextTF);

        // Get the NDS tree value and set that value, along with
        // a summary value/focus action.

        val = ndsTreeTF.getText();

        server.set("netware.nds.tree", val);
        ref = server.addSummaryValue(1, "NDS Tree", val, pageName);
        server.addFocusAction(ref, ndsTreeTF);

    } // generateConfiguration()

    /**
     * Set the values of the text fields if set, otherwise leave them
     * for the defaults.
     **/

    public void setDefaults() {
        // Initialize the NDS textfields based on config values.
        ndsContextTF.setText((String) (server.get("netware.nds.context")));

        ndsTreeTF.setText((String) (server.get("netware.nds.tree")));
    } // setDefaults()


    private TextField ndsContextTF;
    private TextField ndsTreeTF;

} // class BSCIntNWNDSPage
