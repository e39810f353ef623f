package dorladex.dorladex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The "GordianTelnet" session: a telnet-style line session over TCP.  The device asks for the
 * login password, then "set privileged" asks for the privileged password; each command's reply
 * ends with the device's prompt, a line ending in "> ".
 */
public class GordianTelnet {
    Socket socket;
    InputStream in;
    OutputStream out;

    /** Thrown when the device refuses a password. */
    public static class LoginRefused extends IOException {
	public LoginRefused(String msg) {
	    super(msg);
	}
    }

    /** Connects and logs in; privileged mode when privPassword is not null. */
    public GordianTelnet(String host, int port, String loginPassword, String privPassword)
	throws IOException {
	socket = new Socket(host, port);
	socket.setSoTimeout(30000);
	in = socket.getInputStream();
	out = socket.getOutputStream();
	try {
	    readUntilPrompt();
	    if (readReply(loginPassword).indexOf("Invalid password") != -1)
		throw new LoginRefused("The login password was refused.");
	    if (privPassword != null) {
		readReply("set privileged");
		if (readReply(privPassword).indexOf("Invalid password") != -1)
		    throw new LoginRefused("The privileged password was refused.");
	    }
	} catch (IOException ex) {
	    close();
	    throw ex;
	}
    }

    /** Sends one command line and returns its reply, lines ended by "\n", prompt left out. */
    public synchronized String command(String cmd) throws IOException {
	while (cmd.endsWith("\r") || cmd.endsWith("\n"))
	    cmd = cmd.substring(0, cmd.length() - 1);
	return readReply(cmd);
    }

    String readReply(String line) throws IOException {
	out.write((line + "\r\n").getBytes("ISO-8859-1"));
	out.flush();
	return readUntilPrompt();
    }

    /**
     * Reads until the text ends in a prompt: "> " after the start of a line, or the end of the
     * stream.  CRs are dropped.
     */
    String readUntilPrompt() throws IOException {
	StringBuffer buf = new StringBuffer();
	int c;

	while ((c = in.read()) != -1) {
	    if (c == '\r')
		continue;
	    buf.append((char)c);
	    if (c == ' ' && buf.length() > 1 && buf.charAt(buf.length() - 2) == '>'
		&& in.available() == 0) {
		int start = buf.toString().lastIndexOf('\n') + 1;
		buf.setLength(start);
		return buf.toString();
	    }
	}
	return buf.toString();
    }

    public void close() {
	try {
	    socket.close();
	} catch (IOException ex) {
	}
    }
}
