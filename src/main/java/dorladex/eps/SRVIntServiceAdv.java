package dorladex.eps;

import dorladex.dorladex.Advanced;
import dorladex.dorladex.Debug;

/** Class to invoke the advanced service library for the Service
 * Interview wizard.
 */
public final class SRVIntServiceAdv extends Advanced {

	//--------------------------------------------------------
	// methods

	/** Create the proper strings for the GeneralWindow title */
	public boolean showHeader() {
		return true;
	}

	public String specifyIconName() {
		return "ServiceBM";
	}

    public String specifyLeftTitle() {
    	return "Service Setup Wizard";
    }

    public String specifyRightTitle() {
    	return "Advanced Service Characteristics";
    }
    
	/** Create the characteristics tab, and the LAT tab when
	 * LAT is enabled for the service */
	public void createTabs() {
	    // This reads the SRVLAT value written by SRVIntGeneralPage.nextPage and compares it with
	    // "Enabled", ignoring case.
	    boolean lat;

	    // LAT
	    lat = script.getMainServer().getItemFromDatabase(
	        "SRVLAT").equalsIgnoreCase("Enabled");

        // If adding a tab throws, the trace is printed and any remaining tabs are skipped.
        try {
    		addTab("Characteristics", null, "SRVIntCharsAdvPage");
    
    		if (lat) {
    		    addTab("LAT", null, "SRVIntLATAdvPage");
    		}
        } catch (Exception e) {
            Debug.printStackTrace(e);
        }
	}

} // SRVIntServiceAdv

// end of file
