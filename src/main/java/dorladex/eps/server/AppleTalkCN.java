/*
 * Declares and reads the settings of the appletalk protocol on an EPSServer. addChildren creates
 * these children: an enable flag, a zone name, a device type when the server reports support for
 * one, and an AppleZonesCN subcategory. getValuesFromServer sends "list proto appletalk" and cuts
 * the reply into one value per label with getTokensBetweenTokens. It then stores those values in
 * the children. Both methods make the same hasAppleTalkDeviceType check, so "devicetype" is set
 * only when it was created.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.TypeSpec;
import dorladex.dorladex.server.Server;

public class AppleTalkCN extends ProtocolCN {

    // children:
    //      protocol    enableddisabled
    //      zone        32 alphacharset
    //      devicetype  32 alphacharset (if supported)
    //      zones       AppleZonesCN
    //
    public void addChildren() {
        // Underscore is the only character besides letters and digits allowed in zone and device
        // type names.
        char[] otherZoneChars = {'_'};

        // The protocol flag has no command template, so its value is not sent through this node.
        addChildDataNode("protocol",
                         TypeSpec.enableddisabled(),
                         null, 0);
        addChildDataNode("zone",
                         TypeSpec.alphanumeric(0, 32, otherZoneChars),
                         "proto appletalk zone \"%v\"", 32);

        if (((EPSServer)server).hasAppleTalkDeviceType())
            addChildDataNode("devicetype",
                             TypeSpec.alphanumeric(1, 32, otherZoneChars),
                             "proto appletalk devicetype \"%v\"", 0);

        addChildCategoryNode("AppleZonesCN", "zones", false);
    }

    /**
     * Like GetTokenAfterTokens, but keeps null tokens for search terms
     * that are not found.
     * An end term may be null, in which case the value runs up to the
     * next search term.
     */
    private String[] getTokensBetweenTokens(String res,
             String[] searchTerms, String[] endTerms) {
        // j marks where the previous value ended, so each term is searched only after the one
        // before it; the terms must come in reply order. A term that is not found leaves its slot
        // null and j unchanged.
        String[] tokens = new String[searchTerms.length];
        int j, i;
        j = 0;
        for (int st = 0; st < searchTerms.length; st++) {
            if ((i = res.indexOf(searchTerms[st], j)) == -1)
                tokens[st] = null;
            else {
                i += searchTerms[st].length();
                String end = endTerms[st];
                // With a null end term the value stops at the next search term and is trimmed. For
                // example, terms {"A:", "B:"} with ends {null, "\n"} on "A: x B: y\n" give "x" and
                // "y".
                if (end == null)
                   end = searchTerms[st+1];
                j = res.indexOf(end, i);
                if ((endTerms[st] != null) &&
                    (endTerms[st].equals("\n"))) {
                    // With a newline end term only leading spaces and tabs are skipped and
                    // trailing text is kept. "Zone:   Main\n" gives "Main", and "Zone:\n" gives ""
                    // because i already equals j.
                    while ((res.charAt(i) == ' ' || res.charAt(i) == '\t') &&
                                   (i < j))
                        i++;
                    if (i == j)
                        tokens[st] = "";
                    else
                        tokens[st] = res.substring(i, j);
                } else {
                    tokens[st] = res.substring(i, j).trim();
                }
            }
        }
        return tokens;
    }

    public boolean getValuesFromServer() {
        boolean hasDT = ((EPSServer)server).hasAppleTalkDeviceType();
        try {
            String res = server.sendCommand("list proto appletalk");
            String[] results;
            if (hasDT) {
                String[] searchTerms = {"APPLE", "Zone:", "Devicetype:"};
                String[] endTerms = {"\n", "\n", "\n"};
                results = getTokensBetweenTokens(res, searchTerms, endTerms);
            } else {
                String[] searchTerms = {"APPLE", "Zone:"};
                String[] endTerms = {"\n", "\n"};
                results = getTokensBetweenTokens(res, searchTerms, endTerms);
            }

            // The first value is the rest of the line after "APPLE". If it contains "(disabled.)",
            // the zone and device type are set to NO_VALUE instead of parsed text.
            if (results[0].indexOf("(disabled.)") != -1) {
                setChildValue("protocol", "Disabled");
                setChildValue("zone", Server.NO_VALUE);
                if (hasDT)
                    setChildValue("devicetype", Server.NO_VALUE);
            } else {
                setChildValue("protocol", "Enabled");
                setChildValue("zone", results[1]);
                if (hasDT)
                    setChildValue("devicetype", results[2]);
            }
        } catch (InDemoModeException e) {
            // In demo mode the protocol is shown as disabled, with no zone or device type.
            setChildValue("protocol", "Disabled");
            setChildValue("zone", Server.NO_VALUE);
            if (hasDT)
                setChildValue("devicetype", Server.NO_VALUE);
        }
        return true;
    }
}
