/* Stand-in for the host IDE's property group model (com.ibm.propertygroup.api): listener that may refuse a new value. */
package com.ibm.propertygroup.api;

import com.ibm.propertygroup.spi.PropertyVetoException;

/**
 * Asked before a property takes a new value; throwing refuses the value.
 */
public interface IVetoableChangeListener {

	void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException;
}
