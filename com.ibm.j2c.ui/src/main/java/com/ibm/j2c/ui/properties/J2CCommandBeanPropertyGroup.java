package com.ibm.j2c.ui.properties;

import com.ibm.propertygroup.api.PropertyChangeEvent;
import com.ibm.propertygroup.spi.BasePropertyGroup;

import org.eclipse.core.runtime.CoreException;

/**
 * Input property group for Command Bean wizard page.  This property group contains
 * an instance of a J2CCommandBeanTreeProperty for use on the wizard page.
 * 
 */
public class J2CCommandBeanPropertyGroup extends BasePropertyGroup {
	private J2CCommandBeanTreeProperty treeProperty_ = null;
	
	/**
	 * Exceptions: 
	 * <ul CoreException></ul>
	 */
	public J2CCommandBeanPropertyGroup() throws CoreException {
		this("J2CCB_PG", "J2CCB_PG", "");
	}

	/**
	 * Exceptions: 
	 * <ul CoreException></ul>
	 */
	public J2CCommandBeanPropertyGroup(String groupName, String displayName, String groupDescription) throws CoreException {
		super (groupName, displayName, groupDescription);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		J2CCommandBeanPropertyGroup copy = (J2CCommandBeanPropertyGroup)super.clone();
		// Cannot clone the IProperty so just get the reference.
		J2CCommandBeanTreeProperty tree = (J2CCommandBeanTreeProperty)copy.getProperty("J2CCB_TP");
		// The copy's field is reassigned to the tree held under "J2CCB_TP" in the copy, not left
		// pointing at this group's tree.
		copy.treeProperty_ = tree;
		// Casts throw ClassCastException if the root or its configuration is another type.
		J2CCommandBeanTreeNodeProperty tnp = (J2CCommandBeanTreeNodeProperty)tree.getRoot();
		J2CCommandBeanInfoPropertyGroup cbipg = (J2CCommandBeanInfoPropertyGroup)tnp.
		    getActiveConfigurationProperties();
		// The copy's tree is registered to hear changes to the package property of the root's
		// active configuration.
		cbipg.getPackageProperty().addPropertyChangeListener(tree);
		return copy;
	}
	
    /* (non-Javadoc)
     * @see com.ibm.propertygroup.api.IPropertyChangeListener#propertyChange(com.ibm.propertygroup.api.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt)
    {}
    
	public J2CCommandBeanTreeProperty getTreeProperty()
	{
		return this.treeProperty_;
	}	
	
	/**
	 * Use to set the tree property after initialization.
	 * 
	 * @param treeProperty the tree property as specified in initialization.
	 */
	public void setTreeProperty(J2CCommandBeanTreeProperty treeProperty) {
	    // Until this runs or clone sets it, getTreeProperty returns null.
	    this.treeProperty_ = treeProperty;
	}
}
