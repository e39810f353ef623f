package dorladex.dorladex;

/** A window holding a LogoIconButton. */
public interface LogoIconButtonClient {
    void buttonClicked(Object source, String appName);
    void linkClicked(Object source, String helpTag);
    String getLocationString();
}
