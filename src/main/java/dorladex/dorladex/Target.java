package dorladex.dorladex;

/**
 * A print server the console works on: its address, passwords and session.  A demo target has no
 * address and no session.  Two targets are equal when they name the same host and port.
 */
public class Target {
    public String host;
    public int port;
    public String loginPassword;
    public String privPassword;
    public GordianTelnet session;

    /** Read from the device once, on login. */
    String productID;
    String productName;
    String softwareVersion;

    /** A demo target. */
    public Target() {
    }

    /** host[:port]; the port defaults to the telnet port, 23. */
    public Target(String address, String loginPassword, String privPassword) {
	int i = address.lastIndexOf(':');
	host = (i == -1) ? address : address.substring(0, i);
	port = (i == -1) ? 23 : Integer.parseInt(address.substring(i + 1).trim());
	this.loginPassword = loginPassword;
	this.privPassword = privPassword;
    }

    public boolean isDemo() {
	return host == null;
    }

    public boolean equals(Object o) {
	if (!(o instanceof Target))
	    return false;
	Target t = (Target)o;
	return (host == null ? t.host == null : host.equals(t.host)) && port == t.port;
    }

    public int hashCode() {
	return (host == null ? 0 : host.hashCode()) + port;
    }

    public String toString() {
	return isDemo() ? "demo" : host + ":" + port;
    }
}
