/*
 * Supplies fixed values the framework reads for this script family: help path suffix, icon name,
 * label and tooltip, family name, directory, IP discovery support and an ordering weight.
 */
package dorladex.eps;

import dorladex.dorladex.OEMInfo;
import dorladex.dorladex.ScriptInfo;

public class EPSScriptInfo extends ScriptInfo {

    public String getOnlineHelpURLSuffix() {
	return "eps_ref/html/";
    }

    public String getIconName() {
	return "EPS";
    }

    public String getIconLabel() {
	return "Print Servers";
    }

    public String getIconBalloonString() {
	// Built on each call, so the company name from OEMInfo opens the tooltip.
	return "Click here to manage a " + OEMInfo.getCompanyName() + "\n"
            + "Print Server (EPS1, EPS2, EPS2-100,\n"
            + "EPS4, EPS4-100, EPS12, MPS, MPS100,\n"
            + "LPS, EPS2p2, or EPS4p1).";
    }

    public String getFamilyName() {
	return "EPS";
    }

    /** Return the name of this product's object directory. */
    public String getDirectoryName() {
	return "eps";
    }

    public boolean supportsIPDiscovery() {
	return true;
    }

    public int getOrderWeight() {
	return 50;
    }
}
