/*
 * Modal dialog for choosing a service: either one of the predefined entries or a new name typed
 * into the text field. Item 0 of the choice is "<NEW>", and itemStateChanged enables the text
 * field only while that item is selected. display shows the dialog and returns the typed name for
 * <NEW>, the predefined name wrapped in brackets otherwise, or null on cancel. Only a typed name
 * is checked against the server's "service" type spec; the cancelled flag and setResult follow the
 * same OK and cancel flow as the other single-entry dialogs.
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.Debug;
import dorladex.dorladex.IconButton;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.JMDialog;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Script;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

class AddServiceDialog extends JMDialog implements ActionListener, ItemListener {

    public AddServiceDialog(Script script, Frame frame, Server server) {

        super(frame, "Add Service", true, script,
                script.getApplication(),false,false,384,256);
        this.script = script;
        this.frame = frame;
        this.server = server;

        setLayout(new BorderLayout());

		String promptText = "Select a default service or <NEW> from the drop-down menu. If you select\n<NEW>, enter the name for the new service:";
			
        LinkLabel prompt = new LinkLabel(promptText, 5, 5, Label.LEFT);
        add("North", prompt);

        Panel p = new Panel();
        p.setLayout(new FlowLayout());

        entryCH = new JMChoice();
        entryCH.addItemListener(this);
        entryCH.add("<NEW>");
        // The cast requires an EPSServer; "postscript" is offered only when that server reports
        // the service, so the indices of later items vary and setResult uses the item text, not
        // its index.
        if (((EPSServer) server).hasPostscriptService()) entryCH.add("postscript");
        entryCH.add("text");
        entryCH.add("pcl");
        // Index 0, "<NEW>", starts selected, which matches the text field being enabled at
        // creation.
        entryCH.select(0);

        entryTF = new TextField(15);
        entryTF.addActionListener(this);
        p.add(entryCH);
        p.add(entryTF);
        add("Center", p);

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

        cancelled = true;
    }
    public void addNotify() {
        super.addNotify();
        pack();
    }
    public String getResult() {
        return entryRV;
    }
    public void setResult() {
        if (cancelled) {
            entryRV = null;
        }
        else {
            // Index 0 is always "<NEW>". Example: typing "laser" with <NEW> selected yields
            // "laser", while choosing "pcl" yields "[pcl]".
            if (entryCH.getSelectedIndex() == 0) {
                entryRV = entryTF.getText();
            }
            else {
                entryRV = "["+entryCH.getSelectedItem()+"]";
            }
        }
    }
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == entryTF) {
            buttonClicked(okBTN, null);
        }
        else {
            super.actionPerformed(evt);
        }
    }
    public void itemStateChanged(ItemEvent evt) {
		if (evt.getSource() == entryCH) {
			// Disabling the field while a predefined service is chosen keeps its leftover text
			// from looking active; setResult ignores that text in this case anyway.
			if (entryCH.getSelectedIndex() == 0) {
				entryTF.setEnabled(true);
			}
			else {
				entryTF.setEnabled(false);
			}
		}
	}
    public void linkClicked(Object target,String tag) {
        script.showHelp(tag);
    }
    public void buttonClicked(Object target,String name) {

        if (target == okBTN) {
            // Validation applies only to new names; predefined entries come from the fixed list
            // and skip the check.
            if (entryCH.getSelectedIndex() == 0 && !server.getTypeSpec("service").check(entryTF)) {
                TypeSpec.DisplayErrorDialog(frame, "service's name");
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
     * Same blocking pattern as ask: the result is read after the modal dialog closes.
     */
    public static String display(Script script, Frame frame, Server server) {
        AddServiceDialog dlog = new AddServiceDialog(script, frame, server);
        dlog.setVisible(true);
        return dlog.getResult();
    }

    private Script script;
    private Frame frame;
    private Server server;
    private boolean cancelled;
    private TextField entryTF;
	private JMChoice entryCH;
    private String entryRV;
    private IconButton okBTN;
    private IconButton cancelBTN;
}
