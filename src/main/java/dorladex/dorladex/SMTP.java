package dorladex.dorladex;

import java.util.Properties;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/** Mails a plain text message through an SMTP server. */
public class SMTP {
    /**
     * Sends body from from to to through smtpHost (host or host:port; "" for localhost), and
     * returns once the server has accepted it.
     */
    public static void sendMail(String body, String subject, String from, String to,
				String smtpHost) throws MessagingException {
	Properties p = new Properties();
	int colon = smtpHost.lastIndexOf(':');
	p.put("mail.smtp.host", (colon == -1) ? (smtpHost.length() == 0 ? "localhost" : smtpHost)
	      : smtpHost.substring(0, colon));
	p.put("mail.smtp.port", (colon == -1) ? "25" : smtpHost.substring(colon + 1));
	p.put("mail.smtp.connectiontimeout", "20000");
	p.put("mail.smtp.timeout", "20000");
	MimeMessage m = new MimeMessage(Session.getInstance(p));
	m.setFrom(new InternetAddress(from));
	m.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
	m.setSubject(subject);
	m.setText(body);
	Transport.send(m);
    }
}
