package dorladex.dorladex.server;

import dorladex.dorladex.Script;

/** A node whose children are fixed by its class: values, categories and factories. */
public abstract class CategoryNode extends ParentNode {

    public CategoryNode() {
    }

    /**
     * Sets up a node that no parent creates, such as the root.  The framework gives flag no
     * meaning.
     */
    protected void CNinit(Script s, String nodeName, ParentNode par, boolean flag, Server ser) {
	init(ser, s, nodeName, par, null);
    }
}
