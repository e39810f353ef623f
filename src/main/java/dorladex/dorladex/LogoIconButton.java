package dorladex.dorladex;

/**
 * The company logo as a button.  A click asks the client to show the help of the place it was
 * made for: client.linkClicked(button, locationClass).
 */
public class LogoIconButton extends IconButton {
    LogoIconButtonClient client;
    String location;

    public LogoIconButton(Script s, DorlaDex application, String locationClass,
			  LogoIconButtonClient client) throws NoSuchImageException {
	super(null, 4L, "dorladex", "CompanyLogo", null);
	this.client = client;
	location = locationClass;
    }

    protected void clicked() {
	client.linkClicked(this, location);
    }
}
