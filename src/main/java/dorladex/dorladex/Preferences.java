package dorladex.dorladex;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The user's settings for the console, kept in a properties file: the dorladex.preferences
 * property names it, by default .dorladex.properties in the user's home.
 */
public class Preferences {
    Properties props = new Properties();
    File file = new File(System.getProperty("dorladex.preferences",
					    System.getProperty("user.home") + File.separator
					    + ".dorladex.properties"));

    public Preferences() {
	try {
	    FileInputStream in = new FileInputStream(file);
	    props.load(in);
	    in.close();
	} catch (IOException ex) {
	    // none kept yet
	}
    }

    /** The outgoing mail server, host or host:port; null when none is kept. */
    public String getSMTPOutServerName() {
	return props.getProperty("smtp.host");
    }

    public void setSMTPOutServerName(String name) {
	props.setProperty("smtp.host", name);
	try {
	    FileOutputStream out = new FileOutputStream(file);
	    props.store(out, "DorlaDex preferences");
	    out.close();
	} catch (IOException ex) {
	    Debug.printStackTrace(ex);
	}
    }

    /** Asks for the outgoing mail server; "" when the user gives none. */
    public static String askForSMTPHostName(Frame parent) {
	final Dialog d = new Dialog(parent, "Outgoing Mail Server", true);
	final TextField host = new TextField(30);
	Button ok = new Button("OK");
	ActionListener l = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    d.dispose();
		}
	    };
	ok.addActionListener(l);
	host.addActionListener(l);
	Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
	buttons.add(ok);
	d.add("North", new Label("The name of your outgoing mail (SMTP) server, as host or host:port:"));
	d.add("Center", host);
	d.add("South", buttons);
	d.pack();
	d.setLocationRelativeTo(parent);
	d.setVisible(true);
	return host.getText().trim();
    }
}
