package dorladex.dorladex;

import java.awt.Label;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * A number followed by its units.  Only digits can be typed, and a value that spec refuses is
 * put back to the last accepted one when the field loses the focus.
 */
public class DecWithUnitsEntryField extends FormattedEntryField {
    String accepted = "";

    public DecWithUnitsEntryField(final TypeSpec spec, int columns, String units) {
	super(columns, "0123456789");
	add(new Label(units));
	field.addFocusListener(new FocusAdapter() {
		public void focusLost(FocusEvent e) {
		    if (spec == null || spec.check(getText()))
			accepted = getText();
		    else {
			getToolkit().beep();
			field.setText(accepted);
		    }
		}
	    });
    }

    public void setText(String s) {
	super.setText(s);
	accepted = s;
    }
}
