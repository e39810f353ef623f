/*
 * Modal prompt for a single NetWare file server name, normally run through the static ask method,
 * which returns the entered text, or null when the dialog is cancelled. The cancelled flag starts
 * true and is cleared only when OK passes the "netware.access" type spec check. setResult then
 * copies either null or the field text into entryRV before the dialog closes. Pressing Enter in
 * the text field is routed through actionPerformed to the same OK handling.
 */
package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import dorladex.dorladex.Debug;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

public class AddNetWareServerDialog extends JMDialog implements ActionListener {

    public AddNetWareServerDialog(Script script, Frame frame, Server server) {

        super(frame, "Add NetWare File Server", true, script,
                script.getApplication(),false,false,384,256);
        this.script = script;
        this.frame = frame;
        this.server = server;

        setLayout(new BorderLayout());

		String addingTo = "the access list";
			
        LinkLabel prompt = new LinkLabel("Enter the name of the NetWare file server to "+
			"add to "+addingTo+":", 5, 5, Label.LEFT);
        add("North", prompt);

        entryTF = new TextField(15);
        entryTF.addActionListener(this);
        add("Center", entryTF);
        Panel buttonPanel;
        try{
            okBTN = createOkButton();
            cancelBTN = createCancelButton();
        } catch(Exception e) {Debug.printStackTrace(e);}
        buttonPanel = new Panel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 10));
        buttonPanel.add(okBTN);
        buttonPanel.add(cancelBTN);
        add("South", buttonPanel);

        // Starts true so that every way of closing other than a validated OK yields a null result.
        cancelled = true;
    }
    public void addNotify() {
        super.addNotify();
        // Packing after addNotify lets the layout size itself from the created native peers.
        pack();
    }
    public String getResult() {
        return entryRV;
    }
    /**
     * Must run before close(), because ask reads entryRV only after the dialog has been dismissed.
     */
    public void setResult() {
        if (cancelled) {
            entryRV = null;
        }
        else {
            entryRV = entryTF.getText();
        }
    }
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == entryTF) {
            // Enter in the text field is treated exactly like pressing OK, validation included.
            buttonClicked(okBTN, null);
        }
        else {
            super.actionPerformed(evt);
        }
    }
    public void linkClicked(Object target,String tag) {
        script.showHelp(tag);
    }
    public void buttonClicked(Object target,String name) {

        if (target == okBTN) {
            // On a failed check the dialog stays open with the bad text selected, so the user can
            // retype it.
            if (!server.getTypeSpec("netware.access").check(entryTF)) {
                TypeSpec.DisplayErrorDialog(frame, "file server's name");
                entryTF.requestFocus();
                entryTF.selectAll();
                return;
            }
            cancelled = false;
        }
        setResult();
        close();
    }
    /**
     * Relies on setVisible returning only after the modal dialog closes; by then setResult has
     * stored the answer.
     */
    public static String ask(Script script, Frame frame, Server server) {
        AddNetWareServerDialog dlog = new AddNetWareServerDialog(script, frame, server);
        dlog.setVisible(true);
        return dlog.getResult();
    }

    private Script script;
    private Frame frame;
    private Server server;
    private boolean cancelled;
    private TextField entryTF;
    private String entryRV;
    private IconButton okBTN;
    private IconButton cancelBTN;
}
