package dorladex.dorladex;

import java.awt.Frame;

/** A window of a script: the device window, a wizard or a page opened on its own. */
public class ScriptWindow extends Frame {
    public Script script;

    public ScriptWindow(Script script, String title) {
	super(title);
	this.script = script;
    }
}
