/*
 * Release label, date text and build number, held as mutable static fields.
 */
package dorladex.eps;

public class Version
{		
	public static String value = "V1.1/8";
	public static String date = "12/20/1999";
	public static long build = 69;
}
