/*
 * Adds per-product answers to GordianServer: which features exist, which serial speeds apply and
 * how ports are numbered. Each answer comes from matching getProductID against fixed ID lists and,
 * for some features, from comparing the server software version with a threshold string. Static
 * variants take the product ID directly, and the instance versions pass getProductID() to them.
 * Ports are numbered with serial ports first and parallel ports after; initPortChoice turns these
 * ranges into entries of an AWT Choice.
 */
package dorladex.eps.server;

import java.awt.Choice;

import dorladex.dorladex.Debug;
import dorladex.dorladex.Script;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.ParentNode;
import dorladex.dorladex.server.Server;

public class EPSServer extends GordianServer {
	/**
	 * Makes EPSRootCN the tree root, so the capability checks below decide which nodes get built.
	 */
	protected ParentNode createRootNode(Script s,Server ser) {
		return new EPSRootCN(s,ser);
	}
	public boolean serialPortsSupportDSR() {
        String productID = getProductID();
		if (productID.equals("3a")||productID.equals("3b")) return true;
		return false;
	}
	/**
	 * The five IDs that return null are exactly those with no serial ports (start and end both 0).
	 * Any unlisted ID falls through to the 115200 list.
	 */
	public String[] serialSpeedList() {
        String productID = getProductID();
		if (productID.equals("1a")||productID.equals("1b")||productID.equals("2a")||productID.equals("2b"))
			return speedList_38400;
		if (productID.equals("5a")||productID.equals("5e")||productID.equals("5z")||productID.equals("5y")||productID.equals("5c"))
			return null;
		if (productID.equals("9d")||productID.equals("9c")||productID.equals("3f")||productID.equals("3e"))
			return speedList_230400;
		return speedList_115200;
	}
	/**
	 * Gates the dialback, telnet host and slip nodes in EPSRootCN.
	 */
	public boolean hasOutgoing() {
        String productID = getProductID();
        if (productID.equals("1a")||productID.equals("1b")||productID.equals("1c")
			  ||productID.equals("1d")||productID.equals("9d")||productID.equals("9c")
			  ||productID.equals("2a")||productID.equals("2b")||productID.equals("2c")) return true;
		return false;
	}
	/**
	 * 5y and 5z always qualify; any other ID needs software version B3.5/501 or later.
	 * hasBootGateway uses the same rule.
	 */
	public boolean hasDHCP() {
        String productID = getProductID();
		if (productID.equals("5y")||productID.equals("5z")) return true;
		if (Script.lantronixVersionCompare(getServerSoftwareVersion(),"B3.5/501")>=0) return true;
		return false;
	}
	public boolean hasBootGateway() {
        String productID = getProductID();
		if (productID.equals("5y")||productID.equals("5z")) return true;
		if (Script.lantronixVersionCompare(getServerSoftwareVersion(),"B3.5/501")>=0) return true;
		return false;
	}
	/**
	 * Any ID not listed here, unknown ones included, reports true.
	 */
	public boolean hasSilentBoot() {
        String productID = getProductID();
		if (productID.equals("3a")||productID.equals("3b")) return false;
		if (productID.equals("5a")||productID.equals("5c")||productID.equals("5e")
			  ||productID.equals("5y")||productID.equals("5z")) return false;
		return true;
	}
	public boolean hasAppleTalk() {
		return hasAppleTalk(getProductID());
	}
	public static boolean hasAppleTalk(String productID) {
		if (productID.equals("5c")) return false;
		return true;
	}
	public static boolean isMPSLPS(String productID) {
		if (productID.equals("5e")||productID.equals("5y")||productID.equals("5z")
			  ||productID.equals("5a")||productID.equals("5c")) return true;
		return false;
	}
	/**
	 * 5y and 5z always qualify. Every other ID except 5c has AppleTalk and then needs version
	 * B3.5/401 or later, so 5c is always false.
	 */
	public boolean hasAppleTalkDeviceType() {
        String productID = getProductID();
		if (productID.equals("5y")||productID.equals("5z")) return true;
		if (hasAppleTalk())
			return Script.lantronixVersionCompare(getServerSoftwareVersion(),"B3.5/401")>=0;
		return false;
	}
	/**
	 * Any ID not in these lists, unknown ones included, has logging.
	 */
	public boolean hasLogging() {
        String productID = getProductID();
		if (productID.equals("5a")||productID.equals("5e")) return false;
		if (productID.equals("5y")||productID.equals("5z")||productID.equals("5c")||productID.equals("5b")||productID.equals("5f")) return false;
		if (productID.equals("5h")) return false;
		return true;
	}
	public boolean hasPrinter() {
        String productID = getProductID();
		if (productID.equals("3a")||productID.equals("3b")) return true;
		return false;
	}
	public boolean hasDefaultServices() {
        String productID = getProductID();
		if (productID.equals("5a")||productID.equals("5c")) return true;
		return false;
	}
	/**
	 * This is the exact complement of hasAutoLicensing over the same five IDs.
	 */
	public boolean hasIPSecurity() {
        String productID = getProductID();
		if (productID.equals("5a")||productID.equals("5e")||productID.equals("5y")||productID.equals("5z")
			  ||productID.equals("5c")) return false;
		return true;
	}
	public boolean hasAutoLicensing() {
        String productID = getProductID();
		if (productID.equals("5a")||productID.equals("5e")||productID.equals("5y")||productID.equals("5z")
			  ||productID.equals("5c")) return true;
		return false;
	}
	/**
	 * Same pattern as hasSplitSAP, but with a B3.5/201 threshold instead of B3.5/205.
	 */
	public boolean hasRIPSAPPoll() {
        String productID = getProductID();
		if (productID.equals("5y")||productID.equals("5z")) return true;
		return Script.lantronixVersionCompare(getServerSoftwareVersion(),"B3.5/201")>=0;
	}
	public boolean hasSplitSAP() {
        String productID = getProductID();
		if (productID.equals("5y")||productID.equals("5z")) return true;
		return Script.lantronixVersionCompare(getServerSoftwareVersion(),"B3.5/205")>=0;
	}
	public boolean hasDefPortSettings() {
		return hasDefPortSettings(getProductID());
	}
	/**
	 * Like hasLanManager, hasSNMPPurge, hasServerReload and hasPostscriptService, this excludes
	 * only 5y and 5z.
	 */
	public static boolean hasDefPortSettings(String productID) {
		if (productID.equals("5z")||productID.equals("5y")) return false;
		return true;
	}
	public boolean hasLanManager() {
		return hasLanManager(getProductID());
	}
	public static boolean hasLanManager(String productID) {
		if (productID.equals("5z")||productID.equals("5y")) return false;
		return true;
	}
	public boolean hasSNMPPurge() {
		return hasSNMPPurge(getProductID());
	}
	public static boolean hasSNMPPurge(String productID) {
		if (productID.equals("5z")||productID.equals("5y")) return false;
		return true;
	}
	public boolean hasServerReload() {
        String productID = getProductID();
		if (productID.equals("5z")||productID.equals("5y")) return false;
		return true;
	}
	public boolean hasPostscriptService() {
        String productID = getProductID();
		if (productID.equals("5z")||productID.equals("5y")) return false;
		return true;
	}
	public boolean hasNDSPreLicensed() {
        String productID = getProductID();
		if (productID.equals("5z")||productID.equals("5y")) return true;
		return false;
	}
	/**
	 * Only 5a, 5e and 5c depend on the version. For example, 5a at B3.5/203 gives false and 5a at
	 * B3.5/204 gives true. Every other ID gives true at any version.
	 */
	public boolean hasSignalCheck() {
        String productID = getProductID();
		boolean res=true;
		boolean compare= Script.lantronixVersionCompare(getServerSoftwareVersion(),"B3.5/204")<0;
		if (productID.equals("5a")||productID.equals("5e")||productID.equals("5c"))
			if (compare)
				res = false;
		return res;
	}
	public boolean hasServicePortList() {
        String productID = getProductID();
		if ((productID.equals("5a"))||productID.equals("5e")||productID.equals("5z")
			  ||productID.equals("5y")||productID.equals("5c")) return false;
		return true;
	}
	/**
	 * Falls back to the first parallel port when there are no serial ports; 5a gives serial 0,
	 * then parallel 1, so the result is 1.
	 */
	public int getStartingPortNumber() {
		int s=getStartingSerialPortNumber();
		if (s==0) s=getStartingParallelPortNumber();
		return s;
	}
	public static int getStartingPortNumber(String productID) {
		int s=getStartingSerialPortNumber(productID);
		if (s==0) s=getStartingParallelPortNumber(productID);
		return s;
	}
	/**
	 * Parallel ports come after serial ports, so a nonzero parallel end is the last port. 2b gives
	 * 13; 1b has parallel end 0 and falls back to serial end 16. An unknown ID gives -1 from the
	 * parallel table, and that -1 is returned unchanged.
	 */
	public int getEndingPortNumber() {
		int e=getEndingParallelPortNumber();
		if (e==0) e=getEndingSerialPortNumber();
		return e;
	}
	public static int getEndingPortNumber(String productID) {
		int e=getEndingParallelPortNumber(productID);
		if (e==0) e=getEndingSerialPortNumber(productID);
		return e;
	}
	/**
	 * The console is the first serial port; products with no serial ports get -1, which never
	 * matches a port number in initPortChoice.
	 */
	public int getConsolePortNumber() {
		int serial1=getStartingSerialPortNumber();
		if (serial1==0) return -1;
		return serial1;
	}
	public int getStartingSerialPortNumber() {
		return getStartingSerialPortNumber(getProductID());
	}
	/**
	 * Any ID outside these five returns 1, unknown ones included, and unlike the other port tables
	 * it reports nothing to Debug.
	 */
	public static int getStartingSerialPortNumber(String productID) {
		if (productID.equals("5a")||productID.equals("5e")||productID.equals("5y")||productID.equals("5z")
			  ||productID.equals("5c")) return 0;
		return 1;
	}
	public int getEndingSerialPortNumber() {
		return getEndingSerialPortNumber(getProductID());
	}
	/**
	 * Together with the parallel tables the ranges follow on from each other; for example, 2b has
	 * serial ports 1 to 12 and parallel port 13, and 3d has serial port 1 and parallel ports 2 to
	 * 5.
	 */
	public static int getEndingSerialPortNumber(String productID) {
		if (productID.equals("3a")||productID.equals("3b")) return 1;
		if (productID.equals("3c")||productID.equals("3e")||productID.equals("3f")) return 2;
		if (productID.equals("3d")) return 1;
		if (productID.equals("5a")||productID.equals("5e")||productID.equals("5z")||productID.equals("5y")||productID.equals("5c")) return 0;
		if (productID.equals("1a")||productID.equals("1c")) return 8;
		if (productID.equals("1b")||productID.equals("1d")||productID.equals("9d")) return 16;
		if (productID.equals("9c")) return 32;
		if (productID.equals("2a")) return 4;
		if (productID.equals("2b")) return 12;
		if (productID.equals("2c")) return 4;
		Debug.report("Unknown ETS/EPS: "+productID);
		return  -1;
	}
	public int getStartingParallelPortNumber() {
		return getStartingParallelPortNumber(getProductID());
	}
	/**
	 * A return of 0 means the product has no parallel ports, and initPortChoice skips the parallel
	 * loop when it sees 0.
	 */
	public static int getStartingParallelPortNumber(String productID) {
		if (productID.equals("3a")||productID.equals("3b")) return 2;
		if (productID.equals("3c")||productID.equals("3e")||productID.equals("3f")) return 3;
		if (productID.equals("3d")) return 2;
		if (productID.equals("5a")||productID.equals("5e")||productID.equals("5c")) return 1;
		if (productID.equals("1a")||productID.equals("1c")) return 0;
		if (productID.equals("1b")||productID.equals("5z")||productID.equals("5y")
			  ||productID.equals("1d")||productID.equals("9d")||productID.equals("9c")) return 0;
		if (productID.equals("2a")) return 5;
		if (productID.equals("2b")) return 13;
		if (productID.equals("2c")) return 5;
		Debug.report("Unknown ETS/EPS: "+productID);
		return  -1;
	}
	public int getEndingParallelPortNumber() {
		return getEndingParallelPortNumber(getProductID());
	}
	public static int getEndingParallelPortNumber(String productID) {
		if (productID.equals("3a")) return 2;
		if (productID.equals("3b")) return 3;
		if (productID.equals("3c")||productID.equals("3e")) return 4;
		if (productID.equals("3d")) return 5;
		if (productID.equals("3f")) return 6;
		if (productID.equals("5a")||productID.equals("5e")||productID.equals("5c")) return 1;
		if (productID.equals("1a")||productID.equals("1c")) return 0;
		if (productID.equals("1b")||productID.equals("1d")||productID.equals("5y")||productID.equals("5z")
			  ||productID.equals("9d")||productID.equals("9c")) return 0;
		if (productID.equals("2a")) return 5;
		if (productID.equals("2b")) return 13;
		if (productID.equals("2c")) return 8;
		Debug.report("Unknown ETS/EPS: "+productID);
		return  -1;
	}
	/**
	 * Adds the optional beforeNull entry, then one entry per serial and parallel port, then the
	 * optional afterNull entry, and then picks a selection. An unknown product (end -1) stops
	 * right after beforeNull, with nothing else added and nothing selected. For 2a with lanCon
	 * false, the console port 1 is left out and the entries are Port 2, 3 and 4 (serial) and Port
	 * 5 (parallel), with index 0 selected.
	 */
	public void initPortChoice(Choice portsCH,String beforeNull,String afterNull,boolean lanCon) {
		int console,startSerial,endSerial,startParallel,endParallel,end;
		if (beforeNull!=null) portsCH.add(beforeNull);
		startSerial=getStartingSerialPortNumber();
		endSerial=getEndingSerialPortNumber();
		startParallel=getStartingParallelPortNumber();
		endParallel=getEndingParallelPortNumber();
		end=getEndingPortNumber();
		console=getConsolePortNumber();
		if (end==-1) return;
		String str;
		if (startSerial>0) {
			for (int i=startSerial;i<=endSerial;i++) {
				str="Port "+i+" (serial)";
				// The else binds to the inner if, so the console port is labelled when lanCon is
				// set and skipped otherwise.
				if (i==console)
					if (lanCon) str += " [Console]";
					else continue;
				portsCH.add(str);
			}
		}
		if (startParallel>0) {
			for (int i=startParallel;i<=endParallel;i++) {
				str="Port "+i+" (parallel)";
				if (i==console)
					if (lanCon) str +=" [Console]";
					else continue;
				portsCH.add(str);
			}
		}
		if (afterNull!=null) portsCH.add(afterNull);
		// When there is a leading entry, it is always the one selected.
		if (beforeNull!=null) portsCH.select(0);
		else {
			// With lanCon set and ports beyond the console, the console number itself is used as
			// the list index; for 2a that is index 1, "Port 2 (serial)".
			if (console>0) {
				if (lanCon) {
					if (end>console)
						portsCH.select(console);
					else portsCH.select(0);
				} else portsCH.select(0);
			}
			else portsCH.select(0);
		}
	}
	/**
	 * Each speed list extends the shorter one with higher rates. serialSpeedList returns these
	 * shared static arrays themselves, so a caller that changes an element changes it for every
	 * later caller.
	 */
	private static String[] speedList_230400 = {"300","600","1200","2400","4800","9600","19200","38400",
												  "57600","115200","230400"};
	private static String[] speedList_115200 = {"300","600","1200","2400","4800","9600","19200","38400",
												  "57600","115200"};
	private static String[] speedList_38400 = {"300","600","1200","2400","4800","9600","19200","38400"};
}
