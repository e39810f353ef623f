package dorladex.dorladex;

/** An entry field for a dotted IP address such as 192.0.2.1. */
public class IPAddressEntryField extends FormattedEntryField {
    public IPAddressEntryField() {
	super(15, "0123456789.");
    }
}
