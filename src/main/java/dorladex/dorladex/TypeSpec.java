package dorladex.dorladex;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * What an entry may hold: one of a list of words, a number in a range, or text of some kinds of
 * characters with a length in a range.  The kinds are bits of the type: 1 letters, 4 digits,
 * 32 an IP address, 128 the word "none", 65536 a DNS host name, 131072 a control key such as
 * "^X", 262144 a date (month/year or month/day/year).  Bits 1024 and 4096 mark passwords.  A
 * value passes when it is any one of the kinds allowed.
 */
public class TypeSpec {
    public static final long LETTERS = 1, DIGITS = 4, IPADDR = 32, NONE = 128, PASSWORD = 1024,
	HOST = 65536, CONTROL = 131072, DATE = 262144;

    long type;
    char[] extra;
    long min;
    long max;
    String[] list;
    boolean ignoreCase;
    /** min and max bound the number, not the length. */
    boolean numeric;
    boolean hex;

    /** One of list; ignoreCase lets the case differ. */
    public TypeSpec(String[] list, boolean ignoreCase) {
	this.list = list;
	this.ignoreCase = ignoreCase;
    }

    /** Any length. */
    public TypeSpec(long type) {
	this(type, null, 0L, Long.MAX_VALUE);
    }

    /** A number from min to max. */
    public TypeSpec(long type, long min, long max) {
	this(type, null, min, max);
	numeric = true;
    }

    /** The characters of type and extra, min to max of them. */
    public TypeSpec(long type, char[] extra, long min, long max) {
	this.type = type;
	this.extra = extra;
	this.min = min;
	this.max = max;
    }

    /**
     * The same, or one of keywords.  Digits alone with no extra characters are a number from min
     * to max.
     */
    public TypeSpec(long type, char[] extra, long min, long max, String[] keywords,
		    boolean ignoreCase) {
	this(type, extra, min, max);
	list = keywords;
	this.ignoreCase = ignoreCase;
	numeric = (type == DIGITS && extra == null);
    }

    public static TypeSpec enableddisabled() {
	return new TypeSpec(new String[] {"Enabled", "Disabled"}, true);
    }

    public static TypeSpec decimal(long min, long max) {
	return new TypeSpec(DIGITS, min, max);
    }

    public static TypeSpec decimalornone(long min, long max) {
	return new TypeSpec(DIGITS | NONE, min, max);
    }

    public static TypeSpec hexadecimal(long min, long max) {
	TypeSpec t = new TypeSpec(DIGITS, min, max);
	t.hex = true;
	return t;
    }

    public static TypeSpec alphanumeric(int min, int max, char[] extra) {
	return new TypeSpec(LETTERS | DIGITS, extra, min, max);
    }

    public static TypeSpec alphanumericOrNone(int min, int max, char[] extra) {
	return new TypeSpec(LETTERS | DIGITS | NONE, extra, min, max);
    }

    /** Letters and digits, min to max of them; masked says the entry is not echoed. */
    public static TypeSpec alphanumericpassword(boolean masked, int min, int max) {
	return new TypeSpec(LETTERS | DIGITS | PASSWORD, null, min, max);
    }

    public static TypeSpec ipaddress() {
	return new TypeSpec(IPADDR);
    }

    /** A DNS host name of min to max characters, or "none" when orNone is set. */
    public static TypeSpec fullhost(int min, int max, boolean orNone) {
	return new TypeSpec(HOST | (orNone ? NONE : 0), null, min, max);
    }

    /** An NDS context such as "OU=Sales.O=Acme". */
    public static TypeSpec ndscontext(int min, int max) {
	return new TypeSpec(LETTERS | DIGITS, new char[] {'.', '=', '_', '-', ' '}, min, max);
    }

    public static boolean checkType(TextField tf, long type, char[] extra, int min, int max) {
	return new TypeSpec(type, extra, min, max).check(tf);
    }

    public boolean check(TextField tf) {
	return check(tf.getText());
    }

    public boolean check(FormattedEntryField f) {
	return check(f.getText());
    }

    public boolean check(String s) {
	if (s == null)
	    return false;
	if (list != null) {
	    for (int i = 0; i < list.length; i++)
		if (ignoreCase ? s.equalsIgnoreCase(list[i]) : s.equals(list[i]))
		    return true;
	    if (type == 0)
		return false;
	}
	if ((type & NONE) != 0 && s.equalsIgnoreCase("none"))
	    return true;
	if (numeric)
	    return isNumber(s);
	if ((type & IPADDR) != 0 && isIPAddress(s))
	    return true;
	if ((type & HOST) != 0 && isHost(s))
	    return true;
	if ((type & DATE) != 0 && isDate(s))
	    return true;
	if ((type & CONTROL) != 0 && s.length() == 2 && s.charAt(0) == '^' && s.charAt(1) > ' ')
	    return true;
	if ((type & (LETTERS | DIGITS)) == 0 && extra == null)
	    return false;
	if (s.length() < min || s.length() > max)
	    return false;
	for (int i = 0; i < s.length(); i++)
	    if (!allowed(s.charAt(i)))
		return false;
	return true;
    }

    boolean allowed(char c) {
	if ((type & LETTERS) != 0 && ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')))
	    return true;
	if ((type & DIGITS) != 0 && c >= '0' && c <= '9')
	    return true;
	for (int i = 0; extra != null && i < extra.length; i++)
	    if (c == extra[i])
		return true;
	return false;
    }

    boolean isNumber(String s) {
	try {
	    if (s.length() == 0 || s.charAt(0) == '-' || s.charAt(0) == '+')
		return false;
	    long n = Long.parseLong(s, hex ? 16 : 10);
	    return n >= min && n <= max;
	} catch (NumberFormatException ex) {
	    return false;
	}
    }

    /** Four numbers from 0 to 255, each of one to three digits, separated by dots. */
    static boolean isIPAddress(String s) {
	String[] p = s.split("\\.", -1);
	if (p.length != 4)
	    return false;
	for (int i = 0; i < 4; i++) {
	    if (p[i].length() == 0 || p[i].length() > 3)
		return false;
	    for (int j = 0; j < p[i].length(); j++)
		if (p[i].charAt(j) < '0' || p[i].charAt(j) > '9')
		    return false;
	    if (Integer.parseInt(p[i]) > 255)
		return false;
	}
	return true;
    }

    /** Labels of letters, digits, '-' and the extra characters, separated by single dots. */
    boolean isHost(String s) {
	if (s.length() < Math.max(min, 1) || s.length() > max || s.startsWith(".")
	    || s.endsWith(".") || s.indexOf("..") != -1)
	    return false;
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if (!Character.isLetterOrDigit(c) && c != '-' && c != '.' && !allowed(c))
		return false;
	}
	return true;
    }

    /** month/year or month/day/year, with a two- or four-digit year. */
    static boolean isDate(String s) {
	String[] p = s.split("/", -1);
	int n = p.length - 1;
	if (n < 1 || n > 2 || (p[n].length() != 2 && p[n].length() != 4))
	    return false;
	try {
	    int m = Integer.parseInt(p[0]), y = Integer.parseInt(p[n]);
	    int d = n == 2 ? Integer.parseInt(p[1]) : 1;
	    return m >= 1 && m <= 12 && d >= 1 && d <= 31 && y >= 0;
	} catch (NumberFormatException ex) {
	    return false;
	}
    }

    /** Tells the user that what was entered as what is not valid, in a modal dialog. */
    public static void DisplayErrorDialog(Frame parent, String what) {
	final Dialog d = new Dialog(parent, "Invalid entry", true);
	d.add("Center", new Label("The " + what + " is not valid."));
	Button ok = new Button("OK");
	ok.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    d.dispose();
		}
	    });
	Panel p = new Panel();
	p.add(ok);
	d.add("South", p);
	d.pack();
	d.setVisible(true);
    }
}
