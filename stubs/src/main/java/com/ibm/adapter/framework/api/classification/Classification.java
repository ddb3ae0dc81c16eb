/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api.classification): a named class of import
 * configurations; classes form a tree under UNCLASSIFIED. */
package com.ibm.adapter.framework.api.classification;

public class Classification {

	/** The root: every object belongs to it. */
	public static final Classification UNCLASSIFIED = new Classification("Unclassified", null); //$NON-NLS-1$

	private final String name;
	private final Classification parent;

	public Classification(String name, Classification parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	/** Whether this classification is the given one or lies below it. */
	public boolean isWithin(Classification other) {
		for (Classification c = this; c != null; c = c.parent) {
			if (c == other)
				return true;
		}
		return false;
	}

	public String toString() {
		return name;
	}
}
