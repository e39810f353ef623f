package dorladex.dorladex.server;

/** A key node whose key the user names, created and deleted by commands. */
public abstract class NamedKeyNode extends KeyNode {

    public NamedKeyNode() {
    }
}
