/* Stand-in for the host IDE's property group model (com.ibm.propertygroup.api): the common face of every property: name, labels, flags, listeners. */
package com.ibm.propertygroup.api;

/**
 * A named property of a property group: single or multi valued, a nested group, a tree or a tree node.
 */
public interface IPropertyDescriptor extends Cloneable {

	String getName();

	/** The label shown for the property (the name when no display name was given). */
	String getDisplayName();

	String getDescription();

	boolean isEnabled();

	/** A value must be given before the property group can be used. */
	boolean isRequired();

	/** Shown only when the user asks for the advanced properties. */
	boolean isExpert();

	/** The value is secret (a password): shown masked, never offered as a suggestion. */
	boolean isSensitive();

	void addPropertyChangeListener(IPropertyChangeListener listener);

	void removePropertyChangeListener(IPropertyChangeListener listener);

	void addVetoablePropertyChangeListener(IVetoableChangeListener listener);

	void removeVetoablePropertyChangeListener(IVetoableChangeListener listener);

	/** A copy with the same values and fresh listener lists. */
	Object clone() throws CloneNotSupportedException;
}
