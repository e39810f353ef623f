package dorladex.dorladex.server;

/** A node with children. */
public abstract class ParentNode {
}
