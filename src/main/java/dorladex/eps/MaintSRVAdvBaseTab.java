package dorladex.eps;

import dorladex.dorladex.GBGridPage;
import dorladex.dorladex.server.JMSHashtable;

/**
 * Base class for the advanced service maintenance tabs
 */
public abstract class MaintSRVAdvBaseTab extends GBGridPage
{
	/**
	 * This method is a convenience method that should be used to obtain the service name
	 */

	protected String getServiceName()
	{
		return server.getItemFromDatabase("SM_serviceName");
	}

	/**
	 * Convenience routine to convert to string
	 */

	protected static String boolToEnabDisab(boolean b)
	{
		return b ? "Enabled" : "Disabled";
	}

	/**
	 * Convenience routine to convert from string (presumably in a JMSHashtable)
	 * to a boolean.
	 */

	protected static boolean hashValueToBool(JMSHashtable hash, String key)
	{
		// This is true only for "Enabled" in any case, and any other string gives false. It is the
		// inverse of boolToEnabDisab.
		return ((String)hash.findInHash(key)).equalsIgnoreCase("Enabled");
	}
}
