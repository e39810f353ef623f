package dorladex.dorladex;

import java.awt.Panel;

/** A panel shown in a script window; the base of every page. */
public class ScriptPanel extends Panel {
}
