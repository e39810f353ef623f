package dorladex.dorladex;

/** What the console knows of an installed script before the script itself is loaded. */
public abstract class ScriptInfo {
    public abstract String getOnlineHelpURLSuffix();
    public abstract String getIconName();
    public abstract String getIconLabel();
    public abstract String getIconBalloonString();
    public abstract String getFamilyName();
    public abstract String getDirectoryName();
    public abstract boolean supportsIPDiscovery();
    public abstract int getOrderWeight();
}
