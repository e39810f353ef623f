package dorladex.dorladex;

import java.util.Hashtable;

/** Help keys and the pages they name, local to the script or relative to the online help. */
public class HelpDatabase {
    Hashtable local = new Hashtable();
    Hashtable relative = new Hashtable();

    protected HelpDatabase() {
    }

    protected void putLocal(String key, String file) {
	local.put(key, file);
    }

    protected void putRelative(String key, String target) {
	relative.put(key, target);
    }

    /**
     * The address of key's help: a local page under the script's directory of the help base, a
     * relative one under onlineBase.  null when key has no entry or an empty target.
     */
    public String getHelpURL(String key, String localBase, String onlineBase) {
	String file = (String)local.get(key);
	if (file != null && file.length() > 0)
	    return localBase + file;
	file = (String)relative.get(key);
	if (file != null && file.length() > 0)
	    return onlineBase + file;
	return null;
    }
}
