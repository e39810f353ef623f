/*
 * Fills two list children of the zone category from two server commands. "show proto appletalk
 * zone" gives the "all" list and "show proto appletalk zone local" gives the "local" list. Each
 * reply is split per line by GordianServer.GetTokensEachLine, empty entries are dropped, and a
 * null reply becomes NO_VALUE. A demo-mode exception on either command ends the method at that
 * point.
 */
package dorladex.eps.server;

import dorladex.dorladex.InDemoModeException;
import dorladex.dorladex.server.CategoryNode;
import dorladex.dorladex.server.GordianServer;
import dorladex.dorladex.server.Server;

public class AppleZonesCN extends CategoryNode {

    // children:
    //      local   set from show proto appletalk zone local
    //      all     set from show proto appletalk zone
    //
    public void addChildren() {
        // Neither child has a type spec or a command template, so both are only filled from the
        // server.
        addChildDataNode("local", null, null, 5);
        addChildDataNode("all", null, null, 5);
    }

    public boolean getValuesFromServer() {
        String list[];
        try {
            list = ((GordianServer)server).GetTokensEachLine("show proto appletalk zone",
                               5, null, null);
        } catch (InDemoModeException e) {
            return true;
        }

        if (list != null) {
            int i;

            // One pass counts the non-empty entries to size the array, and a second pass copies
            // them in order. For example, {"Z1", "", "Z2"} becomes {"Z1", "Z2"}.
            int count = 0;
            for (i = 0; i < list.length; i++)
                if (list[i].length() > 0)
                    count++;

            String all[] = new String[count];
            int j = 0;
            for (i = 0; i < list.length; i++)
                if (list[i].length() > 0)
                     all[j++] = list[i];

            setChildValue("all", all);
        } else {
            setChildValue("all", Server.NO_VALUE);
        }

        try {
            list = ((GordianServer)server).GetTokensEachLine("show proto appletalk zone local",
                           5, null, null);
        } catch (InDemoModeException e) {
            // Returning here leaves "local" unchanged; "all" keeps the value already set above.
            return true;
        }

        if (list != null) {
            int i;

            int count = 0;
            for (i = 0; i < list.length; i++)
                if (list[i].length() > 0)
                    count++;

            String local[] = new String[count];
            int j = 0;
            for (i = 0; i < list.length; i++)
                if (list[i].length() > 0)
                    local[j++] = list[i];

            setChildValue("local", local);
        } else {
            setChildValue("local", Server.NO_VALUE);
        }
        return true;
    }
}
