/*
 * Groups the inputs for writing a J2C bean: a Java project, a package, interface and
 * implementation class names, and a Boolean overwrite flag, with this group listening to its own
 * properties. vetoableChange refuses a project that does not exist, a class name that already
 * resolves in the chosen project and package while overwrite is off, and interface and
 * implementation names that match ignoring case. propertyChange reacts after a change is accepted:
 * a chosen project is passed to the package property and turns the other inputs on or off, and
 * toggling overwrite submits the class names again so they are checked against the new flag. Names
 * refused only because their class existed are kept in two backup fields, so that ticking
 * overwrite can restore them.
 */
package com.ibm.j2c.ui.properties;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CLogUtil;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.api.PropertyChangeEvent;
import com.ibm.propertygroup.common.properties.JavaClassNameProperty;
import com.ibm.propertygroup.common.properties.JavaPackageProperty;
import com.ibm.propertygroup.common.properties.JavaProjectProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.spi.PropertyVetoException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Input property group for J2C Bean Write function.
 */
public class J2CBeanWritePropertyGroup extends BasePropertyGroup implements ICustomProperty { 
    
	
	// data members
    protected JavaProjectProperty project_;
    protected JavaPackageProperty package_;
    protected JavaClassNameProperty interface_;
    protected JavaClassNameProperty implementation_;
    /**
     * Holds a Boolean; initialize sets both its default and current value to false, and
     * isOverwrite and vetoableChange cast it to Boolean.
     */
    protected BaseSingleValuedProperty overwrite_;
    
    // backup interface and implementation names for restore
    private String interfaceName_;
    /**
     * Like interfaceName_, holds the implementation name last refused only because its class
     * existed while overwrite was off; it is cleared when an implementation change is accepted, so
     * null or empty means there is nothing to restore.
     */
    private String implName_;
	
    /**
     * Exceptions: 
     * <ul CoreException></ul>
     */
    public J2CBeanWritePropertyGroup() throws CoreException {
		super("myGroup", "myGroup", "myGroup");  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		this.propertyFlag |= 0x104; // Initialize the property group as an input property
     	// initialize must run here so that all five property fields are set before any getter or
     	// listener callback uses them.
     	this.initialize();
	}
    
	public JavaProjectProperty getProject() {
		return this.project_;
	}
	
	public String getProjectName() {
		return this.project_.getValueAsString();	
    }
	
	public JavaPackageProperty getPackage() {
		return this.package_;
	}
	
	public String getPackageName() {
		return this.package_.getValueAsString(); 
	}
	
	public JavaClassNameProperty getInterface() {
		return this.interface_;
	}
	
	public String getInterfaceName() {
		return this.interface_.getValueAsString(); 
	}
	
	public JavaClassNameProperty getImplementation() {
		return this.implementation_;
	}
	
	public String getImplementationName() {
		return this.implementation_.getValueAsString(); 
	}
	
	public BaseSingleValuedProperty getOverwrite() {
		return this.overwrite_;
	}
	
	public boolean isOverwrite() {
		Boolean bOverwrite = (Boolean)this.overwrite_.getValue();
		return bOverwrite.booleanValue();
	}
	
    private void initialize() throws CoreException {
		
    	// Each property gets this group as parent, and the callbacks below identify the changed
    	// property by comparing the event source to these fields with ==.
    	this.project_ = new JavaProjectProperty("Project", "Project", "Project", this);
    	this.package_ = new JavaPackageProperty("Package", "Package", "Package", this);
    	this.interface_ = new JavaClassNameProperty("Interface", "Interface", "Interface", this);
    	this.implementation_ = new JavaClassNameProperty("Implementation", "Implementation", "Implementation", this);
    	
            Class overwriteType = Boolean.class;
            this.overwrite_ = new BaseSingleValuedProperty("Overwrite", "Overwrite", "Overwrite", overwriteType, this); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // Set the default value of "Overwrite" property to be false
            this.overwrite_.setDefaultValue(Boolean.valueOf(false));
            this.overwrite_.setValue(Boolean.valueOf(false));

    }

	/* 
     * (non-Javadoc)
     * @see java.lang.Object#clone()
     * Exceptions: 
     * <ul CloneNotSupportedException></ul>
     */
    public Object clone() throws CloneNotSupportedException {
    	// The properties reached through the copy's getters get the copy registered as listener,
    	// so their events reach the copy's callbacks; only the project is given the copy as a
    	// propertyChange listener, while all five are given it as a vetoable listener.
    	J2CBeanWritePropertyGroup copy = (J2CBeanWritePropertyGroup)super.clone();
    	
    	JavaProjectProperty project = copy.getProject();
    	JavaPackageProperty pckage = copy.getPackage();
    	JavaClassNameProperty iface = copy.getInterface();
    	JavaClassNameProperty impl = copy.getImplementation();
    	BaseSingleValuedProperty overwrite = copy.getOverwrite();
    	
    	// register the cloned copies of property change and vetoable listeners    	
    	project.addPropertyChangeListener(copy);
    	project.addVetoablePropertyChangeListener(copy);
    	pckage.addVetoablePropertyChangeListener(copy);
    	iface.addVetoablePropertyChangeListener(copy);
    	impl.addVetoablePropertyChangeListener(copy);
    	overwrite.addVetoablePropertyChangeListener(copy);
    	
    	return copy;
    }
    
    /*
	 * @see com.ibm.propertygroup.api.ICustomProperty#getCustomPropertyFlag()
	 */
	public int getCustomPropertyFlag() {
		return 2048;
	}
	
	/* 
     * (non-Javadoc)
     * @see com.ibm.propertygroup.api.IPropertyChangeListener#propertyChange(com.ibm.propertygroup.api.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
    	Object source = null;
	    
    	// Only value-change events are handled; every other change type falls to the empty
    	// default.
    	switch (evt.getPropertyChangeType())
		{
    		case PropertyChangeEvent.PROPERTY_VALUE_CHANGE: // value change
    	    {
    	    	source = evt.getSource();
    	    	
    	    	// The new project goes to the package property so that packages come from it, and
    	    	// any CoreException there is ignored; the other inputs are disabled while the
    	    	// project is null and enabled otherwise.
    	    	if (source == this.project_)
    	    	{ // Notify the Package wizard project has been selected.    	       		
    	    		
    	    		try
					{
    	    			this.package_.setJavaProject((IJavaProject)evt.getNewValue());	
					}
    	    		catch (CoreException e)
					{}
					if (evt.getNewValue() == null)
					{
						updateStatus(false);
					}
					else
					{
						updateStatus(true);
					}
    	    		
    	    	}
    	    	else if (source == this.overwrite_)
    	    	{
    	    		// For Overwrite property, revalidate the interface and implementation
    	    		// names when it changes. Because there is no revalidation after
    	    		// checkbox state changes 
    	    		try
    	    		{
    	    			Boolean bOverwrite = (Boolean)this.overwrite_.getValue();
    	    			
    	    			// With overwrite now on, a backed-up name that differs from the current
    	    			// value is set again and now passes the veto. Example: interface Foo is
    	    			// refused because Foo exists, the user ticks overwrite, Foo is set and
    	    			// accepted, and that accepted change clears interfaceName_.
    	    			if (bOverwrite.booleanValue())
    	    			{
    	    				if ((this.interfaceName_ != null) && 
    	    					(this.interfaceName_.length() > 0) &&
    	    					(!this.interfaceName_.equals(this.interface_.getValueAsString())))
    	    					this.interface_.setValueAsString(this.interfaceName_);
    	    				
    	    				if ((implName_ != null) && 
    	    				    (implName_.length() > 0) &&
    	    				    (!implName_.equals(this.implementation_.getValueAsString())))
    	    					this.implementation_.setValueAsString(this.implName_);
    	    			}
    	    			else
    	    			{
    	    				// With overwrite now off, each name is cleared and then set back: null
    	    				// passes vetoableChange at once, and the restore sends the current
    	    				// name through the existence check again, this time with overwrite
    	    				// false.
    	    				String strTemp = this.interface_.getValueAsString();
    	    				this.interface_.setValueAsString(null);
    	    				this.interface_.setValueAsString(strTemp);
    	    				strTemp = this.implementation_.getValueAsString();
    	    				this.implementation_.setValueAsString(null);
    	    				this.implementation_.setValueAsString(strTemp);
    	    			}
					}
    	    		catch (CoreException e)
					{
    	    		    // Failures from these sets are logged, not rethrown, so the checkbox
    	    		    // change itself stands.
    	    		    J2CLogUtil.log(e.getMessage(), (short) 50);
					}
    	    	}
    	    	else if (source == this.interface_)    	    	
    	    	{ // An accepted interface name clears the backed-up name
    	    		this.interfaceName_ = null;
    	    	}
    	    	else if (source == this.implementation_)
    	    	{ // An accepted implementation name clears the backed-up name
    	    		this.implName_ = null;
    	    	}
    	    	break;
    	    }
    	    default: {}
		}
    }
    
    /*
	 * @see com.ibm.propertygroup.api.IVetoableChangeListener#vetoableChange(com.ibm.propertygroup.api.PropertyChangeEvent)
	 */
    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {
    	Object source = evt.getSource();
        Object newValue = evt.getNewValue();
        // A null value is accepted with no check; propertyChange relies on this when it clears a
        // name before setting it back.
        if (newValue == null) {
        	return;
        }
        else if (source == this.project_) { // Veto a project that does not exist.
        	IJavaProject NewProject = (IJavaProject)newValue;
        	String projectName = NewProject.getProject().getName();
        	// The dependent inputs are disabled before the veto, and they stay disabled until
        	// propertyChange sees an accepted project.
        	if (!NewProject.exists()) {
        		updateStatus(false);
            	throw new PropertyVetoException(J2CUIPlugin.getMessage("ERROR_WIZARDS_CONTAINER_DOES_NOT_EXIST", J2CUIHelper.instance().getDisplayString(projectName)), evt);
        	}
        }
        else if (source == this.interface_) {
        	String newName = (String)newValue;
        	boolean itfcExists = checkClassExisting(newName);
        	// The name is backed up before the veto so that ticking overwrite can restore it.
        	if (itfcExists && (((Boolean)this.overwrite_.getValue()).booleanValue() == false))
        	{
        		this.interfaceName_ = newName;
        		throw new PropertyVetoException(J2CUIPlugin.getMessage("WARNING_WIZARDS_FILE_EXISTS", J2CUIHelper.instance().getDisplayString(newName)), evt);        		
        	}
        	else if (newName.equalsIgnoreCase(this.implementation_.getValueAsString()))
        		throw new PropertyVetoException(J2CUIPlugin.getMessage("ERROR_WIZARDS_NAME_CANNOT_BE_SAME"), evt);
	
        }
        else if (source == this.implementation_) { 
        	String newName = (String)newValue;
        	boolean implExists = checkClassExisting(newName);
        	// Same checks as for the interface, with the two roles swapped.
        	if (implExists && (((Boolean)this.overwrite_.getValue()).booleanValue() == false)) {
        		this.implName_ = newName;
        		throw new PropertyVetoException(J2CUIPlugin.getMessage("WARNING_WIZARDS_FILE_EXISTS", J2CUIHelper.instance().getDisplayString(newName)), evt);        		        		
        	}
        	else if (newName.equalsIgnoreCase(this.interface_.getValueAsString()))
            	throw new PropertyVetoException(J2CUIPlugin.getMessage("ERROR_WIZARDS_NAME_CANNOT_BE_SAME"), evt);

        } 	
    }
    
    private void updateStatus(boolean status) {
    	// The project property is left enabled so that a valid project can still be chosen.
    	this.package_.setEnabled(status);
    	this.interface_.setEnabled(status);
    	this.implementation_.setEnabled(status);
    	this.overwrite_.setEnabled(status);
    }
    
    private boolean checkClassExisting(String className) {
    	// A null or empty name, or no chosen project, counts as not existing, so such a name is
    	// never refused for existing.
    	if ((className == null)||(className.length() < 1))
    		return false;
    	
    	IType type = null;
    	IJavaProject javaProject = (IJavaProject)this.project_.getValue();
    	if (javaProject == null)
    		return false;
    	
    	IPackageFragment pkgFrag = (IPackageFragment)this.package_.getValue();
    	try
    	{
    		// With a package chosen, the name is looked up inside it; without one, the name is
    		// given to findType on its own, which resolves it as a fully qualified name.
    		if (pkgFrag != null)
    		{
				String pckage = pkgFrag.getElementName();
				type = javaProject.findType(pckage, className);
    		}
    		else
    			type = javaProject.findType(className);
    		
    		if (type != null)
    			return true;
    	}
        catch (JavaModelException e) {
        	// A lookup failure is logged and treated as not existing.
        	J2CLogUtil.log(e.getMessage(), (short) 10);	        	
        }    	
    	
    	return false;
    }
    
}
