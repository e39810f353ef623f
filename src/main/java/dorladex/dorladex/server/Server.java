package dorladex.dorladex.server;

import dorladex.dorladex.Script;
import dorladex.dorladex.Target;

/** The configuration model of one device. */
public abstract class Server {
    protected Script script;
    protected Target target;

    /** Called by Script.setMainServer right after it creates the server. */
    public void initialize(Script s, Target t) {
	script = s;
	target = t;
    }

    protected abstract ParentNode createRootNode(Script s, Server ser);
}
