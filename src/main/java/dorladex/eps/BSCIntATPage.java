/*
 * Wizard page that sets the AppleTalk zone. layoutPage chooses the input from the server's
 * "appletalk.zones.all" value: a choice list when a zone list exists, otherwise a free text field.
 * Exactly one of zoneCH and zoneTF is non-null afterwards, and the other methods branch on that,
 * so layoutPage must run before setDefaults, validateInputs and generateConfiguration.
 * generateConfiguration stores "appletalk.zone" and adds summary lines. nextPage goes to the first
 * enabled page among BSCIntNWPage, BSCIntLMPage and BSCIntLATPage, or else the final page.
 */
package dorladex.eps;

import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextField;

import dorladex.dorladex.GBGridPage;
import dorladex.dorladex.JMChoice;
import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

public final class BSCIntATPage extends GBGridPage {
    private TextField zoneTF;
    private JMChoice zoneCH;
    public void layoutPage() {
        String prodName = server.getProductName();
        Object obj = server.get("appletalk.zones.all");
        // A missing value or Server.NO_VALUE means no zone list is known; otherwise the value is
        // expected to be a String array.
        if((obj!=null) &&(!obj.equals(Server.NO_VALUE))) {
            String[] list = (String[]) obj;
            zoneCH = new JMChoice();
            for(int i=0; i<list.length; i++)
                zoneCH.add(list[i]);
            zoneTF = null;
        }
        else {
            zoneCH = null;
            zoneTF = new TextField(35);
        }
        LinkLabel mainPrompt = new LinkLabel(
                "Set the <AppleTalkZone|zone> which this "+prodName+" should "+
                "reside in on the Ethernet network, and then\nclick the Next "+
                "button below to continue.", 5, 10, Label.LEFT);
        LinkLabel prompt = new LinkLabel("<AppleTalkZone|AppleTalk zone name>: ", 5, 0, Label.LEFT);
        // Rectangles are x, y, width, height in grid cells: the main prompt spans 5 columns and 2
        // rows, the label takes columns 0 to 2 of row 2, and the input takes columns 3 to 4.
        setToGrid(new Rectangle(0,0,5,2), mainPrompt);
        setToGrid(new Rectangle(0,2,3,1), prompt);
        if (zoneCH != null) {
            setToGrid(new Rectangle(3,2,2,1), zoneCH);
        }
        else {
            setToGrid(new Rectangle(3,2,2,1), zoneTF);
        }
    }
    public String getDisplayName() {
        return "AppleTalk Setup";
    }
    public Page nextPage() {
        // Each page's stored value is compared with "Enabled", and the order of the checks sets
        // priority. Example: with the NW page disabled and the LM page enabled, BSCIntLMPage is
        // returned whatever the LAT page holds.
        boolean nwProto = server.getItemFromDatabase("BSCIntNWPage").equals("Enabled");
        boolean lmProto = server.getItemFromDatabase("BSCIntLMPage").equals("Enabled");
        boolean latProto = server.getItemFromDatabase("BSCIntLATPage").equals("Enabled");
        if(nwProto) {
            return super.getPage("BSCIntNWPage");
        }
        else if(lmProto){
            return super.getPage("BSCIntLMPage");
        }
        else if(latProto){
            return super.getPage("BSCIntLATPage");
        }
        else {
            return super.getPage("dorladex.FinalIntPage");
        }
    }
    public boolean validateInputs() {
        // Zones picked from the choice come from the server's own list, so only typed text is
        // validated.
        if ((zoneTF != null) && (!server.getTypeSpec("appletalk.zone").check(zoneTF))) {
            TypeSpec.DisplayErrorDialog(window, "zone name");
            zoneTF.requestFocus();
            zoneTF.selectAll();
            return false;
        }
        return true;
    }
    public void generateConfiguration() {
        String pageName = getClass().getName();
        server.addSummaryHeader(0, "AppleTalk Settings", pageName);
        String zone;
        if(zoneCH != null) {
            zone = zoneCH.getSelectedItem();
        }
        else {
            zone = zoneTF.getText();
        }
        server.set("appletalk.zone", zone);
        // The returned reference ties the summary line to the text field so it can be focused from
        // the summary; there is no such link for the choice list.
        int ref = server.addSummaryValue(1, "Zone", zone, pageName);
        if (zoneTF != null) {
            server.addFocusAction(ref, zoneTF);
        }
    }
    public void setDefaults() {
        String zone = (String) server.get("appletalk.zone");
        // An empty stored zone leaves the control as laid out; a non-empty one is selected in the
        // list or written into the field.
        if(zone.length() != 0) {
            if(zoneCH != null) {
                zoneCH.select(zone);
            }
            else {
                zoneTF.setText(zone);
            }
        }
    }
}
