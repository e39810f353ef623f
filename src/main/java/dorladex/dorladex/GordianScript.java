package dorladex.dorladex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The layer for devices run through a telnet command line with def / set / purge / clear layers
 * and .sys firmware files.
 */
public abstract class GordianScript extends Script {

    protected GordianScript() {
    }

    /** The device's login password: one to six letters or digits. */
    public static TypeSpec getLoginPasswordType(boolean masked) {
	return TypeSpec.alphanumericpassword(masked, 1, 6);
    }

    /** The device's privileged password: one to six letters or digits. */
    public static TypeSpec getPrivPasswordType(boolean masked) {
	return TypeSpec.alphanumericpassword(masked, 1, 6);
    }

    /** The two-character product code, read once from "show version". */
    public String getProductID(Target t) {
	readVersion(t);
	return t.productID;
    }

    public String getProductName(Target t) {
	readVersion(t);
	return t.productName;
    }

    public String getServerSoftwareVersion(Target t) {
	readVersion(t);
	return t.softwareVersion;
    }

    /**
     * Fills the target's product ID, name and firmware version.  A demo target gets the family's
     * default product ID that getAuthenticationType names.
     */
    void readVersion(Target t) {
	if (t.productID != null)
	    return;
	String res = null;
	try {
	    res = sendCommand(t, "show version");
	} catch (InDemoModeException ex) {
	    Vector info = new Vector(2);
	    getAuthenticationType(info);
	    t.productID = (String)info.elementAt(0);
	    t.productName = "Demo " + t.productID;
	    t.softwareVersion = (String)info.elementAt(1);
	    return;
	}
	t.productID = valueOf(res, "Product ID:");
	t.productName = valueOf(res, "Product Name:");
	t.softwareVersion = valueOf(res, "Software Version:");
    }

    static String valueOf(String res, String label) {
	int i = (res == null) ? -1 : res.indexOf(label);
	if (i == -1)
	    return "";
	int j = res.indexOf('\n', i);
	return res.substring(i + label.length(), j == -1 ? res.length() : j).trim();
    }

    /**
     * True when the firmware image's 16-bit big-endian magic number, at its start or else in its
     * last two bytes, is magic.
     */
    protected boolean checkMagicOfSysFile(InputStream in, short magic) {
	try {
	    byte[] data = in.readAllBytes();
	    if (data.length < 2)
		return false;
	    int head = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
	    int foot = ((data[data.length - 2] & 0xff) << 8) | (data[data.length - 1] & 0xff);
	    return head == (magic & 0xffff) || foot == (magic & 0xffff);
	} catch (IOException ex) {
	    Debug.printStackTrace(ex);
	    return false;
	}
    }
}
