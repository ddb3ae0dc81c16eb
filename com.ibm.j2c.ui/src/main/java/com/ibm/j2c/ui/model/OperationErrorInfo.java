package com.ibm.j2c.ui.model;

import java.util.Hashtable;

/**
 * Dumb object for populating error message data for operations.
 */
public class OperationErrorInfo {

	/**
	 * General message describing issue.
	 */
	private String Message_;

	/**
	 * The unset values for this operations spec. since
	 * spec's are dynamic it is possibly to need to know
	 * what values where not set before moving on.
	 */
	private Hashtable UnsetValues_;

	/**
	 * @return Returns the error Message.
	 */
	public String getMessage() {
		return Message_;
	}

	/**
	 * @param newValue Sets the error Message.
	 */
	public void setMessage(String newValue) {
		Message_ = newValue;
	}

	/**
	 * @return Returns the unset value list.
	 */
	public Hashtable getUnsetValues() {
		// Returns the live table, or null if no value was ever set.
		return UnsetValues_;
	}

	/**
	 * @param newValue Sets the unset value list.
	 */
	public void setUnsetValues(Hashtable newValue) {
		UnsetValues_ = newValue;
	}

	/**
	 * @param key The key of the value to retrieve.
	 * @return Returns the unset value for the given key.
	 */
	public String getUnsetValue(String key) {
		// With no table yet this returns null, the same as for a missing key.
		if (UnsetValues_ == null)
			return null;

		return (String) UnsetValues_.get(key);
	}

	/**
	 * Sets an unset value.
	 *
	 * @param key The properties key.
	 * @param value The value of the property.
	 */
	public void setUnsetValue(String key, String value) {
		// The table is created on first use. Hashtable throws NullPointerException for a null key
		// or value.
		if (UnsetValues_ == null)
			UnsetValues_ = new Hashtable();

		UnsetValues_.put(key, value);
	}

	/**
	 * Unsets a single value.
	 *
	 * @param key The key of the value to unset.
	 */
	public void removeValue(String key) {
		if (UnsetValues_ != null)
			UnsetValues_.remove(key);
	}

	/**
	 * Clears out the all the unset values.
	 */
	public void clear() {
		// Empties the table but keeps it, so getUnsetValues then returns an empty table rather
		// than null.
		if (UnsetValues_ != null)
			UnsetValues_.clear();
	}
}
