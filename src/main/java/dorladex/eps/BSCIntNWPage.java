package dorladex.eps;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Panel;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.Debug;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;

/**
 * Sets internal routing and Ethernet encapsulation. With routing enabled, all four types are
 * forced on as independent checkboxes. With routing disabled, the types form a radio group and
 * exactly one is kept.
 */
public final class BSCIntNWPage extends GBRelativePage {
    private IconButton advancedBTN;
    private JMCheckbox internalRouteYesCB;
    private JMCheckbox internalRouteNoCB;
    private JMCheckboxGroup encapCBG;
    private JMCheckboxGroup intRoutGrp;
    private JMCheckbox etheriiCB;
    private JMCheckbox ether8022CB;
    private JMCheckbox ether8023CB;
    private JMCheckbox ethersnapCB;
    private boolean internalRouting;
    private LinkLabel encapTypePrompt;


    // -------------------------------------------------------------
    // layoutPage()
    // -------------------------------------------------------------

    public void layoutPage() {
        server.getProductName();
        intRoutGrp = new JMCheckboxGroup();
        // Starts as Enabled. setDefaults then selects the button that matches the stored value.
        internalRouteYesCB = new JMCheckbox("Enabled", intRoutGrp, true);
        internalRouteNoCB = new JMCheckbox("Disabled", intRoutGrp, false);

        // The group is not given to the checkboxes here. handleRoutingStateChange attaches it only
        // when routing is disabled.
        encapCBG = new JMCheckboxGroup();
        etheriiCB = new JMCheckbox("<EthernetII|Ethernet II>");
        ethersnapCB = new JMCheckbox("<802.2Snap|802.2 (SNAP)>");
        ether8022CB = new JMCheckbox("<802.2Tag|802.2>");
        ether8023CB = new JMCheckbox("<802.3Native|802.3 (Native)>");

        c.ipady = 2;
        c.insets.bottom = 10;

        addLinePrompt("Configure <NetWareInternalRouting|internal routing> and the NetWare <NetWareEncaps|encapsulation types>, and then click\n" +
                "the Next button below to continue.", 0);

        addLeftPrompt("Routing of NetWare packets between frame\n" +
                "types (<InternalRouting|internal routing>):");

        addCenterComponent(internalRouteYesCB);
        addRightComponent(internalRouteNoCB);

        c.insets.bottom = 5;
        // The prompt is kept so its label can switch between the wording for many types and the
        // wording for one type.
        encapTypePrompt = addLinePrompt("Accept and send <NetwareEncap|Ethernet encapsulation> types:", 3);
        Panel encapPanel = new Panel();
        encapPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
        encapPanel.add(etheriiCB);
        encapPanel.add(ether8022CB);
        encapPanel.add(ether8023CB);
        encapPanel.add(ethersnapCB);
        c.insets.bottom = 10;
        addLineComponent(encapPanel, GridBagConstraints.WEST);

        try {
            advancedBTN = getDefaultAdvancedButton("Advanced Options...");
            addLineComponent(advancedBTN, GridBagConstraints.CENTER);
        } catch (Exception e) {
            Debug.report("BSC NetWare page: Failed to add advanced button.");
        }
    } // layoutPage()

    public void buttonClicked(Object target, String name) {
        try {
            // Every button click on this page opens the NetWare advanced interview, whose only tab
            // is the fileserver access list.
            setAdvancedPage("BSCIntNetwareAdv");
        } catch (Exception e) {
            Debug.report(new StringBuffer("BSCIntNetwareAdv.buttonClicked: Unable to start advanced page: ").
                    append(e).toString());

            Debug.printStackTrace(e);
        }
    }

    // -------------------------------------------------------------
    // getDisplayName()
    // -------------------------------------------------------------

    public String getDisplayName() {
        return "NetWare Routing Setup";
    } // getDisplayName()


    // -------------------------------------------------------------
    // nextPage();
    // -------------------------------------------------------------

    public Page nextPage() {
        // If the server has NDS pre-licensed, go to the NDS page,
        // else to the NDS license page.
        if (((EPSServer)server).hasNDSPreLicensed())
            return super.getPage("BSCIntNWNDSPage");
        else
         return super.getPage("BSCIntNDSLicensePage");
    } // nextPage()


    // -------------------------------------------------------------
    // validateInputs()
    // -------------------------------------------------------------

    public boolean validateInputs() {
        return true;
    } // validateInputs()


    // -------------------------------------------------------------
    // generateConfiguration()
    // -------------------------------------------------------------

    public void generateConfiguration() {

        String val;

        // Start the summary header with the name of this page.
        String pageName = this.getClass().getName();
        server.addSummaryHeader(0, "NetWare Routing Settings", pageName);

        // Get values for each of the radio button options.  If the values for
        // the variable are "Enabled, then the radio button is set.  If the values
        // for the variable are "Disabled", then the radio button is not set.

        val = internalRouteYesCB.getState() ? "Enabled" : "Disabled";
        // The key contains a space and must match the key read in setDefaults exactly.
        server.set("netware.internal routing", val);
        server.addSummaryValue(1, "Internal Routing", val, pageName);

        // Each key holds "Enabled" or "Disabled". setDefaults treats any value other than
        // "Enabled", compared ignoring case, as off.
        val = ether8022CB.getState() ? "Enabled" : "Disabled";
        server.set("netware.802_2", val);
        server.addSummaryValue(1, "802.2 Encapsulation", val, pageName);

        val = etheriiCB.getState() ? "Enabled" : "Disabled";
        server.set("netware.ethernet II", val);
        server.addSummaryValue(1, "Ethernet II Encapsulation", val, pageName);

        val = ether8023CB.getState() ? "Enabled" : "Disabled";
        server.set("netware.native", val);
        server.addSummaryValue(1, "802.3/Native Encapsulation", val, pageName);

        val = ethersnapCB.getState() ? "Enabled" : "Disabled";
        server.set("netware.snap", val);
        server.addSummaryValue(1, "SNAP Encapsulation", val, pageName);

        // Settings from the advanced pages are added after this page's summary entries.
        generateAdvancedConfiguration();
    } // generateConfiguration()


    // --------------------------------------------------------------
    // setDefaults()
    // --------------------------------------------------------------

    public void setDefaults() {
        // Loads the defaults (get is for new defaults)
        // Set the radio buttons to the option corresponding to the
        // default available via <eps><netware>/<internal routing>.  If the variable
        // does NOT = "Enabled", then the option is "Disabled", and thus the
        // "Disabled" radio button is to be chosen.

        String str = (String) server.get("netware.internal routing");
        // Any stored value other than "Enabled" selects the Disabled button.
        internalRouting = (str.equalsIgnoreCase("Enabled"));
        if (internalRouting) intRoutGrp.setSelectedCheckbox(internalRouteYesCB);
        else intRoutGrp.setSelectedCheckbox(internalRouteNoCB);

        // Initialize the states of the encapsulation checkboxes based on the
        // defaults in the database, except if internal routing is turned on
        // then the options are forced to be TRUE.

        str = (String) server.get("netware.ethernet II");
        etheriiCB.setState(str.equalsIgnoreCase("Enabled"));

        str = (String) server.get("netware.native");
        ether8023CB.setState(str.equalsIgnoreCase("Enabled"));

        str = (String) server.get("netware.snap");
        ethersnapCB.setState(str.equalsIgnoreCase("Enabled"));

        str = (String) server.get("netware.802_2");
        ether8022CB.setState(str.equalsIgnoreCase("Enabled"));

        // The routing rule is applied after loading. With routing on, the stored encapsulation
        // flags are overridden to all on. With routing off, only one type is kept.
        handleRoutingStateChange();
    } // setDefaults()


    // --------------------------------------------------------------
    // handleUserAction()
    // --------------------------------------------------------------

    public void handleUserAction(Event evt) {

        // If one of the internal routing buttons is pushed, then
        // set the default values for the group depending on which
        // button was pushed.
        if (((evt.target == internalRouteYesCB) || (evt.target == internalRouteNoCB)) &&
                (evt.id == Event.ACTION_EVENT)) {
            // The state is read after the click, so internalRouting follows the button now
            // selected.
            internalRouting = internalRouteYesCB.getState();
            handleRoutingStateChange();
        }
    }  // handleUserAction()


    // --------------------------------------------------------------
    // handleRoutingStateChange()
    // --------------------------------------------------------------

    private void handleRoutingStateChange() {
        // If internal routing is turned on (Enabled).  The encapsulation
        // frame types selection group is removed and all of the checkboxes
        // are turned on.
        if (internalRouting) {
            // The group is removed before setting the states, because inside a group only one box
            // could stay checked.
            etheriiCB.setCheckboxGroup(null);
            ether8022CB.setCheckboxGroup(null);
            ether8023CB.setCheckboxGroup(null);
            ethersnapCB.setCheckboxGroup(null);
            etheriiCB.setState(true);
            ether8022CB.setState(true);
            ether8023CB.setState(true);
            ethersnapCB.setState(true);
            encapTypePrompt.setLabel("Accept and send <NetwareEncap|Ethernet encapsulation> types:");
        }
        // Otherwise, the first selected frame type is kept and if none is
        // set, then the Ethernet II encapsulation type is chosen.
        else {
            // When routing turns off, the type kept follows the order Ethernet II, 802.2, 802.3,
            // SNAP. For example, with 802.3 and SNAP on, 802.3 is kept. With none on, Ethernet II
            // is kept.
            JMCheckbox current = etheriiCB;
            if (!etheriiCB.getState()) {
                if (ether8022CB.getState())
                    current = ether8022CB;
                else if (ether8023CB.getState())
                    current = ether8023CB;
                else if (ethersnapCB.getState())
                    current = ethersnapCB;
            }

            // All boxes are cleared before they join the group, so exactly one, current, ends up
            // selected.
            ether8022CB.setState(false);
            ether8023CB.setState(false);
            ethersnapCB.setState(false);
            etheriiCB.setState(false);

            etheriiCB.setCheckboxGroup(encapCBG);
            ether8022CB.setCheckboxGroup(encapCBG);
            ether8023CB.setCheckboxGroup(encapCBG);
            ethersnapCB.setCheckboxGroup(encapCBG);
            encapCBG.setSelectedCheckbox(current);
            encapTypePrompt.setLabel("Choose an <NetwareEncap|Ethernet encapsulation> type:");
        }

    } // handleRoutingStateChange()

} // class BSCIntNWPage
