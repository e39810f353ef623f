/*
 * Builds and handles a settings page for one service: checkboxes for DLC printing and PostScript
 * conversion, each present only when the EPSServer reports that feature, and an optional TCP
 * listener with a Raw or Telnet type and a socket number. layoutPage creates every control, so it
 * must run before setDefaults, validateInputs or generateConfiguration, which all use them.
 * setDefaults loads the controls from server keys under service.<name>., validateInputs checks the
 * socket, and generateConfiguration writes the same keys back and adds summary lines. Each method
 * reads the service name afresh from the SRVServiceName database item.
 */
package dorladex.eps;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.ButtonDialog;
import dorladex.dorladex.ConditionalPanel;
import dorladex.dorladex.Debug;
import dorladex.dorladex.GBRelativePage;
import dorladex.dorladex.JMCheckbox;
import dorladex.dorladex.JMCheckboxGroup;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.NoSuchKeyNodeError;
import dorladex.dorladex.server.Server;

/**
 * Server Characteristics Advanced Setup Dialog Page
 *
 */
public final class SRVIntCharsAdvPage extends GBRelativePage {

    /**
     * Default Constructor (see super for additional methods)
     *
     * (Empty)
     */
    public SRVIntCharsAdvPage() {
    }

    /**
     * Called to layout page.
     */
    public void layoutPage() {
        // dlcCB and psConvertCB stay null when their feature is absent; every later use repeats
        // the same hasLanManager or hasPostscriptService test.
        if( ((EPSServer)server).hasLanManager() )
            dlcCB = new JMCheckbox("DLC");
        if( ((EPSServer)server).hasPostscriptService() )
            psConvertCB = new JMCheckbox("PSConvert");

        tcpCP   = new ConditionalPanel("TCP listener socket:");
        tcpTypeCBG = new JMCheckboxGroup();
        // Raw starts selected; setDefaults may switch to Telnet from stored values.
        rawCB   = new JMCheckbox("Raw",tcpTypeCBG,true);
        telnetCB= new JMCheckbox("Telnet",tcpTypeCBG,false);
        socketTF= new TextField(10);
        
        c.ipady = 2;
        c.insets.top = 10;
        if( ((EPSServer)server).hasLanManager() ) {
            // With only the PostScript service present no prompt line is added, though its
            // checkbox still is.
            if( ((EPSServer)server).hasPostscriptService() )
                addLinePrompt("Enable <DLC|DLC> printing for Windows NT and/or postscript conversion (<PSConvert|PSConvert>) below:",
                    0);
            else
                addLinePrompt("Enable <DLC|DLC> printing for Windows NT below:",
                    0);
        }
        c.insets.top = 0;
        if( ((EPSServer)server).hasLanManager() )
            addLineComponent(dlcCB, GridBagConstraints.WEST);
        if( ((EPSServer)server).hasPostscriptService() )
            addLineComponent(psConvertCB, GridBagConstraints.WEST);

	String serviceName = server.getItemFromDatabase("SRVServiceName");
        addLinePrompt("Setup service \""+serviceName+"\" to listen "+
                    "on a TCP socket:", 10);

        GridBagLayout   tcpLayout = new GridBagLayout();
        GridBagConstraints  tcpConstraints = new GridBagConstraints();

        // The listener panel has its own GridBagLayout, separate from the page's.
        tcpCP.setLayout(tcpLayout);
        tcpConstraints.ipady = 2;
        // Socket enable
        Panel p             = new Panel();
        p.setLayout(new FlowLayout(FlowLayout.LEFT,10,0));
        LinkLabel prompt    = new LinkLabel("<ServiceTCPType|Socket Type>:",
                2,0,Label.LEFT);
        p.add(prompt);
        p.add(rawCB);
        p.add(telnetCB);
        // The type row spans the panel; the next prompt takes one cell and the socket field the
        // rest, so both share the second row.
        tcpConstraints.gridwidth    = GridBagConstraints.REMAINDER;
	tcpConstraints.fill	 = GridBagConstraints.HORIZONTAL;
        tcpConstraints.anchor	 = GridBagConstraints.WEST;
        tcpLayout.setConstraints(p,tcpConstraints);
        tcpCP.add(p);

        prompt = new LinkLabel("<ServiceSocket|Socket Number>:",
            2,0,Label.LEFT);
        tcpConstraints.fill	 = GridBagConstraints.HORIZONTAL;
        tcpConstraints.gridwidth    = 1;
        tcpLayout.setConstraints(prompt,tcpConstraints);
        tcpCP.add(prompt);
        tcpConstraints.gridwidth    = GridBagConstraints.REMAINDER;
        tcpLayout.setConstraints(socketTF,tcpConstraints);
        tcpCP.add(socketTF);

        // tcpCP.getState, read by the other methods, tells whether the listener is wanted.
        addLineComponent(tcpCP, GridBagConstraints.CENTER);
    }

    /**
     * Called to validate user's inputs
     *
     * @return true to continue
     */
    public boolean validateInputs() {
        // Nothing is checked while the listener is off. An empty socket gets its own message;
        // otherwise the text is checked against the service.telnetport or service.tcpport type
        // spec for the selected type, and a failure refocuses and selects the field.
        if( tcpCP.getState() ) {
            if( socketTF.getText().length() == 0 ) {
                ButtonDialog.Report(script.getScriptWindow(), "No Socket","You must specify the socket this service should listen\n"+
                    "on. Please enter a valid, unused socket number from 4000 to 4999.");
                return false;
            }
            if( telnetCB.getState() ) {
                if (!server.getTypeSpec("service.telnetport").check(socketTF)) {
                    TypeSpec.DisplayErrorDialog(window,"telnet socket number");
                    socketTF.requestFocus();
                    socketTF.selectAll();
                    return(false);
                }
            } else if( rawCB.getState() ) {
                if (!server.getTypeSpec("service.tcpport").check(socketTF)) {
                    TypeSpec.DisplayErrorDialog(window,"raw TCP socket number");
                    socketTF.requestFocus();
                    socketTF.selectAll();
                    return(false);
                }
            }
        }
        return true;
    }

    /**
     * This method is called to set up the configuration for the
     * current page. It should use the pageName variable to generate
     * the page's summary information.
     */
    public  void generateConfiguration() {
        // The class name ties each summary line to this page.
        String pageName = getClass().getName();
        String serviceName = server.getItemFromDatabase("SRVServiceName");
	// For a service named svc the keys are service.svc.dlc, service.svc.psconvert,
	// service.svc.tcpport and service.svc.telnetport.
	String base = "service."+serviceName+".";

        // ref holds the handle from the latest addSummaryValue, used to attach a focus action to
        // the listener line.
        int ref;
        server.addSummaryHeader(0,"Advanced Service Characteristics",pageName);

        if( ((EPSServer)server).hasLanManager() ) {
            // Each present feature is saved as Enabled or Disabled and listed under the Advanced
            // Service Characteristics header.
            String val = dlcCB.getState() ? "Enabled":"Disabled";
            server.set(base+"dlc",val);
            ref = server.addSummaryValue(1,"DLC",val,pageName);
        }
        if( ((EPSServer)server).hasPostscriptService() ) {
            String val = psConvertCB.getState() ? "Enabled":"Disabled";
            server.set(base+"psconvert",val);
            ref = server.addSummaryValue(1,"PostScript Convert",val,pageName);
        }

        // An enabled listener stores the socket under the key for its type and Server.NO_VALUE
        // under the other; a disabled one stores none under both. setDefaults reads either pair of
        // empty markers as disabled.
        if( tcpCP.getState() ) {
            String socket = socketTF.getText();
            if( rawCB.getState() ) {
                server.set(base+"tcpport",socket);
                server.set(base+"telnetport",Server.NO_VALUE);
                ref = server.addSummaryValue(1,"TCP Socket Listener","Raw TCP port "+socket,pageName);
            } else {
                server.set(base+"tcpport",Server.NO_VALUE);
                server.set(base+"telnetport",socket);
                ref = server.addSummaryValue(1,"TCP Socket Listener","Telnet port "+socket,pageName);
            }
            // The listener's summary line is linked to the socket field, or to the panel when
            // disabled.
            server.addFocusAction(ref,socketTF);
        } else {
            ref = server.addSummaryValue(1,"TCP Socket Listener","Disabled",pageName);
            server.addFocusAction(ref,tcpCP);
            server.set(base+"tcpport","none");
            server.set(base+"telnetport","none");
        }
    }

    /**
     * Called to set defaults for events on page, or return to pre-existing values...
     */
    public void setDefaults() {
        String serviceName = server.getItemFromDatabase("SRVServiceName");
	String base = "service."+serviceName+".";
        try {
            if( ((EPSServer)server).hasLanManager() ) {
                // Stored values are cast to String; a missing key raises NoSuchKeyNodeError,
                // caught below.
                String val = (String)server.get(base+"dlc");
                dlcCB.setState(val.equalsIgnoreCase("Enabled"));
            }
            if( ((EPSServer)server).hasPostscriptService() ) {
                String val = (String)server.get(base+"psconvert");
                psConvertCB.setState(val.equalsIgnoreCase("Enabled"));
            }

            String tcpPort = (String)server.get(base+"tcpport");
            String telnetPort = (String)server.get(base+"telnetport");
            // The listener is off only when both ports are none or Server.NO_VALUE. Otherwise
            // Telnet is chosen only when tcpport holds Server.NO_VALUE: tcpport NO_VALUE with
            // telnetport 4001 selects Telnet showing 4001, while any other tcpport selects Raw and
            // shows that value.
            if( (tcpPort.equalsIgnoreCase("none") || tcpPort.equalsIgnoreCase(Server.NO_VALUE) ) &&
                (telnetPort.equalsIgnoreCase("none") || telnetPort.equalsIgnoreCase(Server.NO_VALUE) ) ) {
                tcpCP.setState(false);
            } else {
                tcpCP.setState(true);
                if( tcpPort.equalsIgnoreCase(Server.NO_VALUE) ) {
                    telnetCB.setState(true);
                    socketTF.setText(telnetPort);
                } else {
                    rawCB.setState(true);
                    socketTF.setText(tcpPort);
                }
            }
        } catch( NoSuchKeyNodeError ex ) {
            // Any missing key, including dlc or psconvert, lands here and turns the listener off;
            // controls already set before the throw keep their new state.
            Debug.report("SERVER",9,"No such service: "+serviceName);
            tcpCP.setState(false);
        }
    }

    /**
     * Called to ask for the page's display name/descriptor
     *
     * @return page display name, or null to use default...
     */
    public String getDisplayName() {
        return "Service Characteristics";
    }

    /**
     * Conditional panel that contains TCP socket info
     */
    private ConditionalPanel	tcpCP;
    private JMCheckboxGroup     tcpTypeCBG;
    private JMCheckbox		rawCB;
    private JMCheckbox		telnetCB;
    private TextField		socketTF;
    /**
     * Print service related components
     */
    private JMCheckbox		dlcCB;
    private JMCheckbox		psConvertCB;
}
