package dorladex.dorladex;

/** The maintenance window's tree of entries. */
public class Maintenance {
    Script script;

    public Maintenance(Script s) {
	script = s;
    }

    public void addParentParm(int depth, String label) {
    }

    public void addChildParm(int depth, String label, String pageClass, String[] keywords,
			     String description) {
    }

    public void addChildTask(int depth, String label, String className, String[] keywords,
			     String description) {
    }

    /** Opens the maintenance window. */
    public void show() {
    }
}
