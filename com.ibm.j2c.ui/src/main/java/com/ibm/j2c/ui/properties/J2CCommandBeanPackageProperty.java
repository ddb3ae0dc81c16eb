/*
 * Holds a package name as a string and checks each String value with
 * JavaConventions.validatePackageName before storing it.
 */
package com.ibm.j2c.ui.properties;

import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;

/**
 * String property holding a Java package name, validated on set.
 */
public class J2CCommandBeanPackageProperty extends BaseSingleValuedProperty
{

    /**
     * Exceptions: 
     * <ul CoreException></ul>
     */
    public J2CCommandBeanPackageProperty(String pName, String dName, String desc, BasePropertyGroup parentGroup) throws CoreException {
        super(pName, dName, desc, String.class, parentGroup);

    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.propertygroup.spi.BaseSingleValuedProperty#setValue(java.lang.Object)
     */
    public void setValue(Object newValue) throws CoreException {
    	// Non-String values, null included, skip validation and go straight to the superclass.
    	if ((newValue instanceof String) && (newValue != null)) {
    	    IStatus status = JavaConventions.validatePackageName((String) newValue);
    	    // Throw the exception if status is error or warning.
    	    //
    	    if (!status.isOK() && status.getSeverity() != IStatus.WARNING)
    	        throw new CoreException(status);
    	    // On a warning the value is stored first and the exception thrown afterwards, so
    	    // callers catching it must treat the value as set.
    	    super.setValue(newValue);
    	    if (status.getSeverity() == IStatus.WARNING) {
    	        throw new CoreException(status);
    	    }
    	} else {
    		super.setValue(newValue);
    	}
    }
    
}
