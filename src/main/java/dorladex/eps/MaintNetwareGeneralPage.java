package dorladex.eps;

import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.ConditionalPanel;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

/**
 * A page for maintaining the general NetWare configuration settings.
 *
 */
public final class MaintNetwareGeneralPage extends GBRelativePage
{
    private static final String INTERNAL_ROUTE_PROMPT="Accept and send <NetwareEncap|Ethernet encapsulation> types:";
    private static final String INTERNAL_ROUTE_OFF_PROMPT="Choose an <NetwareEncap|Ethernet encapsulation> type:";

    private LinkLabel encapTypeLL;
    private boolean internalRouting;
    private JMCheckboxGroup encapCBG;
    private JMCheckboxGroup internRouteCBG;
    private JMCheckbox etheriiCB;
    private JMCheckbox ether8022CB;
    private JMCheckbox ether8023CB;
    private JMCheckbox ethersnapCB;
    private JMCheckbox internalRouteYesCB;
    private JMCheckbox internalRouteNoCB;
    private TextField internalNetNumTF;
    private TextField pollIntervalTF;
    private JMCheckbox ripCB;
    private JMCheckbox sap47CB;
    private JMCheckbox sap52cCB;
    private JMCheckbox sapCB;

    private ConditionalPanel enableCP;

    private boolean hasRIPSAPPoll;
    private boolean hasSplitSAP;

    public void layoutPage()
    {
	// Both capabilities are read once here and decide which widgets are created. pollIntervalTF,
	// ripCB and the SAP checkboxes exist only when these flags allow them, and every later use
	// checks the same flags first.
	hasRIPSAPPoll=((EPSServer)server).hasRIPSAPPoll();
	hasSplitSAP=((EPSServer)server).hasSplitSAP();
	
	String productName=server.getProductName();

	// Setup general requirement data
	internRouteCBG=new JMCheckboxGroup();
	// "Enabled" is only the initial choice; setDefaults replaces it with the stored routing state.
	internalRouteYesCB=new JMCheckbox("Enabled", internRouteCBG, true);
	internalRouteNoCB=new JMCheckbox("Disabled", internRouteCBG, false);
	internalNetNumTF=new TextField(15);
	enableCP=new ConditionalPanel("Enable the <Netware|NetWare> protocol on this "+server.getProductName());

        // Construct the layout

	setLayout(new FlowLayout());	// center for now

	// enableCP gets the page's grid bag, so the rows added below are laid out inside the enable
	// panel.
	enableCP.setLayout(gridbag);

	setBasePanel(enableCP);

	// Define all the widgets
	encapCBG=new JMCheckboxGroup();
	etheriiCB=new JMCheckbox("<EthernetII|Ethernet II>");
	ethersnapCB=new JMCheckbox("<802.2Snap|802.2 (SNAP)>");
	ether8022CB=new JMCheckbox("<802.2Tag|802.2>");
	ether8023CB=new JMCheckbox("<802.3Native|802.3 (Native)>");

	c.ipady=2;

	add(enableCP);		// Do not complete the add at this time

	c.insets.bottom=2;
	addLinePrompt("Enable the encapsulation types your network uses and enter a network number\nfor <InternalRouting|internal routing>:", 0);
	c.insets.left=10;
	c.insets.bottom=0;
	addLeftPrompt("<InternalNetworkNumber|NetWare internal network number>:");
	addRightComponent(internalNetNumTF);
	addLeftPrompt("Routing of NetWare packets between frame\ntypes (<InternalRouting|internal routing>):");
	addCenterComponent(internalRouteYesCB);
	addRightComponent(internalRouteNoCB);
	c.insets.bottom=0;
	// The label is kept so its text can switch between the routing-on and routing-off prompts.
	encapTypeLL=addLinePrompt(INTERNAL_ROUTE_PROMPT, 3);
	Panel encapPanel=new Panel();
	encapPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
	encapPanel.add(etheriiCB);
	encapPanel.add(ether8022CB);
	encapPanel.add(ether8023CB);
	encapPanel.add(ethersnapCB);
	c.insets.bottom=0;
	addLineComponent(encapPanel, GridBagConstraints.WEST);

	if(hasRIPSAPPoll)
	{
	    c.insets.bottom=0;
	    c.insets.left=0;
	    c.insets.top=5;
	    addLinePrompt("Configure <NetWareRouting|NetWare routing protocols> for this server:", 0);
	    c.insets.left=10;
	    c.insets.top=0;
	    addLeftPrompt("Set the <NWPollInterview|NetWare poll interval>:");
	    pollIntervalTF=new TextField(4);
	    addRightComponent(pollIntervalTF);
	    c.insets.left=0;
	    Panel rsPanel=new Panel();
	    rsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
	    ripCB=new JMCheckbox("Enable <NetWareRIP|RIP> broadcasts");
	    rsPanel.add(ripCB);
	    c.insets.bottom=0;
	    addLineComponent(rsPanel, GridBagConstraints.WEST);
	    
	    rsPanel=new Panel();
	    rsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
	    c.insets.bottom=0;
	    // Servers with split SAP get separate switches for 0x47 and 0x52c; other servers get a
	    // single SAP switch.
	    if(hasSplitSAP)
	    {
		sap47CB=new JMCheckbox("<NetWareSAP47|as Print Server (0x47)>");
		sap52cCB=new JMCheckbox("<NetWareSAP52c|for EZCon (0x52c)>");
		rsPanel.add(new LinkLabel("Enable <NetWareSAP|SAP> broadcasts:", 0, 0, Label.LEFT));
		rsPanel.add(sap47CB);
		rsPanel.add(sap52cCB);
		c.insets.left=20;
	    }
	    else
	    {
		sapCB=new JMCheckbox("Enabled <NetWareSAP|SAP> broadcasts");
		rsPanel.add(sapCB);
	    }
	    addLineComponent(rsPanel, GridBagConstraints.WEST);
	}

	// Finally, add the panel after everything has been created
	add(enableCP);
    }

    public String getDisplayName()
    {
	return "NetWare Setup";
    }

    /**
     * Checks run in order and stop at the first failure, after showing an error. The network
     * number is checked only when NetWare is enabled, the encapsulation count is always checked,
     * and the poll interval only when the server supports it.
     */
    public boolean validateInputs()
    {
	// If NetWare is enabled, check the internal network number
	if(enableCP.getState())
	{
	    if(!server.getTypeSpec("netware.internal network").check(internalNetNumTF))
	    {
		TypeSpec.DisplayErrorDialog(window, "internal network number");
		internalNetNumTF.requestFocus();
		internalNetNumTF.selectAll();
		return false;
	    }
	}
	// Make sure only one encapsulation type is checked if the
	// internal routing radio button is set to NO
	if(internalRouteNoCB.getState())
	{
	    // See if more than one is checked
	    int numCaps=0;
	    numCaps+=etheriiCB.getState()?1:0;
	    numCaps+=ether8022CB.getState()?1:0;
	    numCaps+=ethersnapCB.getState()?1:0;
	    numCaps+=ether8023CB.getState()?1:0;

	    // Zero checked types pass; only more than one is rejected.
	    if(numCaps>1)
	    {
		ButtonDialog.Report(script.getScriptWindow(), "NetWare Internal Routing",
				    "If you wish to allow more than one encapsulation type,\n"+
				    "you must enable internal routing.");
		return false;
	    }
	}
	// Always check poll interval
	if(hasRIPSAPPoll && !server.getTypeSpec("netware.poll interval").check(pollIntervalTF))
	{
	    TypeSpec.DisplayErrorDialog(window, "poll interval");
	    pollIntervalTF.requestFocus();
	    pollIntervalTF.selectAll();
	    return false;
	}

	return true;
    }

    /**
     * When NetWare is disabled, only "netware.protocol" is written and all other NetWare keys keep
     * their previous values.
     */
    public void generateConfiguration()
    {
	String val;

	// First, set whether or not netware is enabled.
	val=enableCP.getState()?"Enabled":"Disabled";
	server.set("netware.protocol", val);

	if(enableCP.getState())
	{
	    // Flags are stored as "Enabled"/"Disabled"; setDefaults reads them back ignoring case.
	    server.set("netware.internal routing", internalRouteYesCB.getState()?"Enabled":"Disabled");

	    val=internalNetNumTF.getText();
	    server.set("netware.internal network", val);

	    val=ether8022CB.getState()?"Enabled":"Disabled";
	    server.set("netware.802_2", val);
	    val=etheriiCB.getState()?"Enabled":"Disabled";
	    server.set("netware.ethernet II", val);
	    val=ether8023CB.getState()?"Enabled":"Disabled";
	    server.set("netware.native", val);
	    val=ethersnapCB.getState()?"Enabled":"Disabled";
	    server.set("netware.snap", val);

	    // Poll interval, RIP and SAP settings exist only on servers that support them
	    if(hasRIPSAPPoll)
	    {
		server.set("netware.poll interval", pollIntervalTF.getText());
		val=ripCB.getState()?"Enabled":"Disabled";
		server.set("netware.rip", val);
		if(hasSplitSAP)
		{
		    val=sap47CB.getState()?"Enabled":"Disabled";
		    server.set("netware.sap 47", val);
		    val=sap52cCB.getState()?"Enabled":"Disabled";
		    server.set("netware.sap 52c", val);
		}
		else
		{
		    val=sapCB.getState()?"Enabled":"Disabled";
		    server.set("netware.sap", val);
		}
	    }
	}
    }

    public void setDefaults()
    {
	// Set netware enabled/disabled
	String str=(String)server.get("netware.protocol");
	enableCP.setState(str.equalsIgnoreCase("Enabled"));

	// Setup the internal network
	internalNetNumTF.setText((String)server.get("netware.internal network"));

	// Setup the internal routing checkboxes
	str=(String)server.get("netware.internal routing");
	// The routing pass below runs before the stored encapsulation states are applied, so the
	// stored values override its all-on or single-choice setting.
	internalRouting=str.equalsIgnoreCase("Enabled");
	// use internalRouting to set the state of the interal routing radio buttons
	if(internalRouting)
	    internRouteCBG.setSelectedCheckbox(internalRouteYesCB);
	else
	    internRouteCBG.setSelectedCheckbox(internalRouteNoCB);
	// use internalRouting to set the state of the checkboxes
	handleRoutingStateChange();

	// Set the encapsulation type(s)
	str=(String)server.get("netware.ethernet II");
	etheriiCB.setState(str.equalsIgnoreCase("Enabled"));
	str=(String)server.get("netware.native");
	ether8023CB.setState(str.equalsIgnoreCase("Enabled"));
	str=(String)server.get("netware.snap");
	ethersnapCB.setState(str.equalsIgnoreCase("Enabled"));
	str=(String)server.get("netware.802_2");
	ether8022CB.setState(str.equalsIgnoreCase("Enabled"));

	if(hasRIPSAPPoll)
	{
	    str=(String)server.get("netware.poll interval");
	    pollIntervalTF.setText(str);
	    if(hasSplitSAP)
	    {
		str=(String)server.get("netware.sap 47");
		sap47CB.setState(str.equalsIgnoreCase("Enabled"));
		str=(String)server.get("netware.sap 52c");
		sap52cCB.setState(str.equalsIgnoreCase("Enabled"));
	    }
	    else
	    {
		str=(String)server.get("netware.sap");
		sapCB.setState(str.equalsIgnoreCase("Enabled"));
	    }
	    str=(String)server.get("netware.rip");
	    ripCB.setState(str.equalsIgnoreCase("Enabled"));
	}
    }

    /**
     * Static so other NetWare pages can call it before switching. Only a stored value of
     * "Disabled" (any case) triggers the question; any other value counts as enabled. On "Yes" the
     * protocol is set to Enabled and sent with localToServer(false).
     */
    public static boolean checkNetware(Script script)
    {
	Server server = script.getMainServer();
	// First, see if NetWare is enabled.
	String netW = (String)server.get("netware.protocol");
	if (netW.equalsIgnoreCase("Disabled"))
        {
            String rv = ButtonDialog.YesNoDialog(script.getScriptWindow(),
                                                 "NetWare Protocol Disabled",
						 "The NetWare protocol is not currently enabled on this "+server.getProductName()+".\n"
						 +"It must be "+"enabled to change the NetWare settings. Do you\nwish "
						 +"to enable it now (saying no will cancel switching "+"to this\n"
						 +"page)?", false);
            // Any answer other than "Yes", ignoring case, cancels the page switch.
            if (!rv.equalsIgnoreCase("Yes"))
            {
		// User doesn't want it enabled
		return false;
	    }
	    // If you get this far, the user wants NetWare enabled
	    server.set("netware.protocol", "Enabled");
	    server.localToServer(false);
	}
	// NetWare is enabled
	return true;
    }

    public void handleUserAction(Event evt)
    {
	// Only action events from either routing radio button change the routing mode.
	if ((evt.target == internalRouteYesCB || evt.target == internalRouteNoCB) && evt.id == Event.ACTION_EVENT)
	{
	    // Get the state
	    internalRouting = internalRouteYesCB.getState();
	    handleRoutingStateChange();
	}
    }


    /**
     * Routing on frees the four encapsulation types and checks them all. Routing off turns them
     * into a radio group holding one choice.
     */
    private void handleRoutingStateChange()
    {  
	if (internalRouting)
        {
	    // If Internal Routing is turned on... take the encap types
	    // out of their group and check them all.
	    etheriiCB.setCheckboxGroup(null);
	    ether8022CB.setCheckboxGroup(null);
	    ether8023CB.setCheckboxGroup(null);
	    ethersnapCB.setCheckboxGroup(null);
	    etheriiCB.setState(true);
	    ether8022CB.setState(true);
	    ether8023CB.setState(true);
	    ethersnapCB.setState(true);
	    encapTypeLL.setLabel(INTERNAL_ROUTE_PROMPT);
	}
	else
	{
	    // If Internal Routing is turned off... find the current
	    // selected encap type and set it to that type, AND set
	    // the other radio buttons off.
	    JMCheckbox current;

	    // Keeps the first checked type in the order Ethernet II, 802.2, 802.3, SNAP, falling back
	    // to Ethernet II when none is checked. For example, with 802.2 and SNAP checked, 802.2 is
	    // kept.
	    current = etheriiCB;
	    if (etheriiCB.getState() == false)
            {   
		if (ether8022CB.getState())
                {
		    current = ether8022CB;
		}
                else if (ether8023CB.getState())
                {
		    current = ether8023CB;
		}
                else if (ethersnapCB.getState())
                {
		    current = ethersnapCB;
		}
	    }
            // All four are cleared before joining the group, so only the chosen one ends up
            // selected.
            ether8022CB.setState(false);
            ether8023CB.setState(false);
            ethersnapCB.setState(false);
            etheriiCB.setState(false);

	    // Now set them all to the same checkboxgroup of choice
	    etheriiCB.setCheckboxGroup(encapCBG);
	    ether8022CB.setCheckboxGroup(encapCBG);
	    ether8023CB.setCheckboxGroup(encapCBG);
	    ethersnapCB.setCheckboxGroup(encapCBG);

	    // Finally, select the current one in encapCBG.
	    encapCBG.setSelectedCheckbox(current);
	    encapTypeLL.setLabel(INTERNAL_ROUTE_OFF_PROMPT);
	}
    }
}
