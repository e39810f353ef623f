/*
 * Checks TypeSpec.check across numeric ranges with and without NONE, case-insensitive keywords,
 * allowed extra characters, dotted addresses, host names and dates. It also checks that
 * DisplayErrorDialog shows "The <item> is not valid." for the item it is given.
 */
package dorladex.dorladex.server;

import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;

import org.junit.Test;

import dorladex.dorladex.TypeSpec;

public class TypeSpecTest {

    @Test
    public void rangesListsCharactersAndNone() {
	// Both bounds are inclusive; an empty string and non-digits fail.
	TypeSpec t = TypeSpec.decimal(10, 180);
	assertTrue(t.check("10") && t.check("180"));
	assertFalse(t.check("9") || t.check("181") || t.check("1x") || t.check(""));
	assertTrue(TypeSpec.decimalornone(0, 200).check("NONE"));
	// Only the decimalornone form accepts NONE.
	assertFalse(t.check("none"));
	assertTrue(TypeSpec.hexadecimal(0L, 0xFFFFFFFFL).check("a30c0007"));
	t = TypeSpec.enableddisabled();
	assertTrue(t.check("enabled") && t.check("Disabled"));
	assertFalse(t.check("on"));
	t = TypeSpec.alphanumeric(1, 4, new char[] {'_'});
	assertTrue(t.check("a_9"));
	assertFalse(t.check("a-9") || t.check("") || t.check("abcde"));
	// Each dotted part must be at most 255, and there must be four parts; None is accepted too.
	t = new TypeSpec(160L);
	assertTrue(t.check("None") && t.check("10.0.0.255"));
	assertFalse(t.check("10.0.0.256") || t.check("10.0.0") || t.check("host"));
	// The extra word matches in any case; 31 is below the minimum of 32.
	t = new TypeSpec(TypeSpec.DIGITS, null, 32L, 1500L, new String[] {"rfc"}, true);
	assertTrue(t.check("RFC") && t.check("1500"));
	assertFalse(t.check("31"));
	t = new TypeSpec(TypeSpec.DIGITS, new char[] {'-'}, 1L, 3L, null, true);
	assertTrue(t.check("5-5"));
	assertFalse(t.check("5555"));
	t = TypeSpec.fullhost(1, 64, false);
	assertTrue(t.check("gw.example-1.com"));
	assertFalse(t.check("gw..com") || t.check("gw x"));
    }

    @Test
    public void aDateIsMonthAndYearOrMonthDayAndYear() {
	TypeSpec t = new TypeSpec(TypeSpec.DATE);
	assertTrue(t.check("03/2024") && t.check("3/24") && t.check("03/15/2024"));
	assertFalse(t.check("13/2024") || t.check("03/024") || t.check("2024") || t.check("03/32/2024"));
    }

    @Test
    public void errorDialogShowsWhatIsInvalid() throws Exception {
	final String[] text = new String[1];
	// DisplayErrorDialog does not return until its dialog closes, so this thread reads the
	// dialog's first label and disposes the dialog, giving up after about 10 s.
	Thread closer = new Thread() {
		public void run() {
		    for (int i = 0; i < 100 && text[0] == null; i++) {
			Window[] w = Window.getWindows();
			for (int j = 0; j < w.length; j++)
			    if (w[j] instanceof Dialog && w[j].isShowing()) {
				text[0] = ((Label)((Dialog)w[j]).getComponent(0)).getText();
				w[j].dispose();
			    }
			try {
			    Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		    }
		}
	    };
	closer.start();
	TypeSpec.DisplayErrorDialog(new Frame(), "zone name");
	// join makes sure text[0] has been written before the assertion reads it.
	closer.join();
	assertEquals("The zone name is not valid.", text[0]);
    }
}
