package dorladex.eps;

import dorladex.eps.server.EPSServer;
import dorladex.dorladex.Advanced;
import dorladex.dorladex.Debug;
import dorladex.dorladex.Page;
import dorladex.dorladex.Script;

//------------------------------------------------------------------------------
// Functional Description:
//    Advanced port settings, with different tabs for serial and parallel
//    ports.
//------------------------------------------------------------------------------

public final class MaintPRTAdvanced extends Advanced {

  /**
   * Advanced port settings, with one set of tabs for serial ports and another for parallel ports.
   */
  public MaintPRTAdvanced(Script script) {
    init(script, false);
  }

  //----------------------------------------------------------------------------
  // Functional Description:
  //    This method is used to overide the base's version of this.  This is
  //    necessary because we are doing something that is different that normal.
  //    In the RAS maintenance, there can be different layouts for dealing with
  //    the serial ports vs. the parallel ports.
  //
  //    We provide this method so that depending on what data, we can change
  //    from a serial version to a parallel version.
  //----------------------------------------------------------------------------
  public void restartPage() {
    // validate() lays the container out again after restart() may have removed and added tabs.
    this.restart();
    this.validate();
  }

  //----------------------------------------------------------------------------
  // Functional Description:
  //    This method is used to iniitialize the various fields/pages that we are
  //    going to display
  //----------------------------------------------------------------------------
  public void createTabs() {
    final String checkPortNum = (String) script.getDatabaseItem("PM_portNum");
    Debug.report("MaintPRTAdvanced.createTabs: " + checkPortNum);

    try {
      this.setTabRows(5);

      // Any PM_portNum containing "serial" gets the serial tabs; every other value gets the
      // parallel tabs.
      lastPortSerial = (checkPortNum.indexOf("serial") != -1);

      if (lastPortSerial) {
        addTab("General", null, "MaintPRTAdvSerialGenTab");
        addTab("Characteristics", null, "MaintPRTAdvSerialCharTab");

        EPSServer epsServer = (EPSServer) script.getMainServer();

        // The Terminal and Dedicated/Preferred tabs exist only when the server has outgoing
        // support. restart() must remove them under the same condition.
        if (epsServer.hasOutgoing()) {
          addTab("Terminal", null, "MaintPRTAdvSerialTermTab");
          addTab("Dedicated/Preferred", null, "MaintPRTAdvDedPrefTermTab");
        }
      } else {
        addTab("General", null, "MaintPRTAdvParallelGenTab");
        addTab("Characteristics", null, "MaintPRTAdvParallelCharTab");
      }

    } catch (Exception e) {
      // Exceptions are only reported. Tabs added before the failure stay in place.
      Debug.printStackTrace(e);
    }
  } // end of createTabs method

  //----------------------------------------------------------------------------
  // Functional Description:
  //    This method allows the input to be validated and for the configuration
  //    data to be updated
  //----------------------------------------------------------------------------
  public boolean validateInputs() {
    // The page is asked whether it can be left before its inputs are validated; a refusal returns
    // false without validating.
    final Page curPage = this.getCurrentPage();

    // Make sure that the page will let us leave the page...
    if (!curPage.canLeavePage())
      return false;

    // OK, now let the page validate the page...
    return(curPage.validateInputs());
  }

  public void generateConfiguration() {
    super.generateConfiguration();
  }

  public void restart() {

    final String checkPortNum = (String) script.getDatabaseItem("PM_portNum");
    final boolean isSerial = (checkPortNum.indexOf("serial") != -1);
    // hasOutgoing is read again here. It is used to decide which serial-only tabs were added by
    // createTabs.
    final boolean hasOutgoing = ((EPSServer) script.getMainServer()).hasOutgoing();

    // The tab set is rebuilt only when the port kind switched between serial and parallel;
    // otherwise the base restart is enough.
    if (isSerial != lastPortSerial) {
      // Time to do some magic...
      final String curPage = getCurrentPage().getClass().getName(); // example: dorladex.eps.MaintPRTAdvSerialGenTab
      String newPageName;

      // Now, if the last time was serial, we need to remove the serial tabs and
      // add the parallel ones.  Also, we want to return to the path showing
      // the last page we were displaying.

      removeTab(lastPortSerial ? "MaintPRTAdvSerialGenTab"
                               : "MaintPRTAdvParallelGenTab");

      removeTab(lastPortSerial ? "MaintPRTAdvSerialCharTab"
                               : "MaintPRTAdvParallelCharTab");

      if (hasOutgoing && lastPortSerial) {
        removeTab("MaintPRTAdvSerialTermTab");
        removeTab("MaintPRTAdvDedPrefTermTab");
      }

      // Serial terminal tabs have no parallel counterpart, so they map to the parallel General
      // tab, e.g. dorladex.eps.MaintPRTAdvSerialTermTab becomes
      // dorladex.eps.MaintPRTAdvParallelGenTab.
      if (hasOutgoing && lastPortSerial && curPage.endsWith("MaintPRTAdvSerialTermTab")) {
        // translate serial tab to parallel tab...
        newPageName = replaceString(curPage, "SerialTermTab", "ParallelGenTab");
      } else if (hasOutgoing && lastPortSerial && curPage.endsWith("MaintPRTAdvDedPrefTermTab")) {
        // translate serial ded/pref tab to parallel tab...
        newPageName = replaceString(curPage, "DedPrefTermTab", "ParallelGenTab");
      } else if (lastPortSerial) {
        // The rest keep their role, e.g. MaintPRTAdvSerialCharTab becomes
        // MaintPRTAdvParallelCharTab.
        newPageName = replaceString(curPage, "Serial", "Parallel");
      } else {
        newPageName = replaceString(curPage, "Parallel", "Serial");
      }

      restartWithPage(newPageName);

    } else {
      super.restart();
    }

  } // end of restart()

  /**
   * Replaces only the first occurrence, e.g. ("aSerialb", "Serial", "Parallel") gives
   * "aParallelb". If oldText is absent, indexOf returns -1 and substring throws
   * StringIndexOutOfBoundsException.
   */
  public static String replaceString(String source, String oldText, String newText) {
    int index = source.indexOf(oldText);
    return source.substring(0, index) + newText + source.substring(index + oldText.length());
  }

  //============================ Private members ===============================

  private boolean lastPortSerial;
}
