package dorladex.dorladex;

/** A page that PieGraph or UpdatableTable calls back, off the event thread, at their period. */
public interface Updater {
    void updateMe(Object context);
}
