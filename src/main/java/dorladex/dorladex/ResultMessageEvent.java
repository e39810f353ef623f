package dorladex.dorladex;

import java.util.Enumeration;
import java.util.Vector;

/** The replies that a target gave to a command, as ResultMessages. */
public class ResultMessageEvent extends AuthEvent {
    Vector msgs;

    public ResultMessageEvent(Vector msgs) {
	this.msgs = msgs;
    }

    public Enumeration messages() {
	return msgs.elements();
    }
}
