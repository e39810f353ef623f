package dorladex.eps;

import java.awt.BorderLayout;
import java.awt.Label;

import dorladex.dorladex.LinkLabel;
import dorladex.dorladex.Page;

/** Introduction to Service Setup Wizard. Explains purpose
 * of wizard and gives the user a chance to back out.
 */
public final class SRVIntIntroPage
	extends Page {

	//--------------------------------------------------------
	/** Layout the page */
	public void layoutPage() {
		// BorderLayout places the explanation in the centre and the Next hint along the bottom.
		setLayout(new BorderLayout());
		// The product name is shown in both prompts.
		String prodName = server.getProductName();

		LinkLabel prompt =
			new LinkLabel(
				"The Service Setup Wizard guides you through the process of setting up a service on\n"
					+ "your "
					+ prodName
					+ ". To complete "
					+ "this wizard, you will need to know which protocols it will\n"
					+ "support.\n\n"
					+ "You may run this interview wizard multiple times to set up "
					+ "additional services.\n\n\n\n",
					5,
					5,
					Label.LEFT);
		add("Center", prompt);

		prompt =
			new LinkLabel(
				"Click the Next button below to add a new service to your "
					+ prodName
					+ ".",
					5,
					5,
					Label.LEFT);
		add("South", prompt);
	}

	//--------------------------------------------------------
	/** Get the name of this page */
	public String getDisplayName() {
		return "Introduction";
	}

	//--------------------------------------------------------
	/** Indicate which Page the user should see next */
	public Page nextPage() {
		// This page collects nothing and always leads to the general page.
		return getPage("SRVIntGeneralPage");
	}

	//--------------------------------------------------------
	/** Make sure all the fields are valid */
	public boolean validateInputs() {
		// Nothing to check on this page, so Next is never blocked.
		return true;
	}

	//--------------------------------------------------------
	/** Generate the configuration and make any other arrangements
	 * necessary to add the configuration to the server's
	 * transactions. */
	public void generateConfiguration() {
	}

	//--------------------------------------------------------
	/** Set the page to its defaults */
	public void setDefaults() {
	}

} // SRVIntIntroPage

// end of file
