package dorladex.dorladex.server;

/**
 * One entry of a factory's table, named by its key.  A new entry is created on the device by its
 * createCommand, a deleted one removed by its purgeCommand.
 */
public abstract class KeyNode extends ParentNode {
    /** Created here and not yet sent. */
    boolean isNew;

    public KeyNode() {
    }

    /** The command that creates the entry, in the current layer or else the permanent one. */
    public String createCommand(boolean current) {
	return null;
    }

    /** The command that removes the entry, in the current layer or else the permanent one. */
    public String purgeCommand(boolean current) {
	return null;
    }

    /** False when createCommand carries all the values, so the children send nothing. */
    public boolean callChildrenLocalToServer() {
	return true;
    }

    public boolean shouldBeSent() {
	return isNew || super.shouldBeSent();
    }

    public int preSend(StringBuffer spec, StatusInfo info) {
	return (isNew ? 1 : 0) + super.preSend(spec, info);
    }

    /** The entry is created before anything else of it is sent. */
    void send(boolean sendSets, StatusInfo info) {
	if (!shouldBeSent())
	    return;
	if (isNew || !callChildrenLocalToServer()) {
	    sendCommand(substituteCmdParams(createCommand(false), null));
	    if (sendSets)
		sendCommand(substituteCmdParams(createCommand(true), null));
	    info.progress();
	}
	if (customLocalToServer(sendSets, info) && callChildrenLocalToServer())
	    sendChildren(sendSets, info);
	sent();
    }

    /** Written out, the entry is created first, as a new one is. */
    void extracted() {
	isNew = true;
    }

    void sent() {
	super.sent();
	isNew = false;
    }
}
