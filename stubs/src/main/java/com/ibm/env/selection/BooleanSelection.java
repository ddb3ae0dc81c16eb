/* Stand-in for the host IDE's environment framework (com.ibm.env.selection): a value with a
 * selected flag, as a check-box list holds it. */
package com.ibm.env.selection;

/**
 * A string value (e.g. a method signature) and whether it is selected.
 */
public class BooleanSelection {

	private final String value;
	private final boolean selected;

	public BooleanSelection(String value, boolean selected) {
		this.value = value;
		this.selected = selected;
	}

	public String getValue() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}
}
