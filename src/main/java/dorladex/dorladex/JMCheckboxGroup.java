package dorladex.dorladex;

import java.awt.CheckboxGroup;

/** A group of JMCheckboxes of which one is on. */
public class JMCheckboxGroup extends CheckboxGroup {
}
