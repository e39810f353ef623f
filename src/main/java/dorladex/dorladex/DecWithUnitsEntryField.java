package dorladex.dorladex;

import java.awt.Label;

/**
 * A number followed by its units.  Only digits can be typed; the field keeps what was typed, and
 * the page checks it against spec when it validates its inputs.
 */
public class DecWithUnitsEntryField extends FormattedEntryField {
    public DecWithUnitsEntryField(TypeSpec spec, int columns, String units) {
	super(columns, "0123456789");
	add(new Label(units));
    }
}
