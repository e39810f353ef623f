package dorladex.dorladex;

/** A wizard: a path of pages that starts at firstPage. */
public abstract class Interview {
    Script script;
    ScriptWindow window;

    public abstract Page firstPage();
    public abstract String getDisplayName();
    public abstract String specifyIconName();

    /** The page named pageClass, created and set up in the interview's window. */
    public Page getFirstPage(String pageClass) throws Exception {
	Page p = Page.createPage(script, pageClass, window);
	p.pages = new java.util.Hashtable();
	p.setUp();
	return p;
    }
}
