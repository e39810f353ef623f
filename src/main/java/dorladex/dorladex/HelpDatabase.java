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
}
