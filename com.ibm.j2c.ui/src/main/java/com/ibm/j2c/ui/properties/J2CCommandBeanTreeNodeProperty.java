/*
 * Wraps a CommandBeanInfo as a node in a property tree and keeps that info in step with the node's
 * configuration group. When the group is a J2CCommandBeanInfoPropertyGroup, the node listens to
 * its class-name property, passes each value change on as its own change event, and shows the
 * class name after its display name. Selecting or deselecting a node applies to its whole subtree.
 * Callers should read the info through getCommandBeanInfo, which first copies the group's current
 * class, method, input and output names into it.
 */
package com.ibm.j2c.ui.properties;

import com.ibm.j2c.ui.model.CommandBeanInfo;
import com.ibm.propertygroup.api.INodeProperty;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.PropertyChangeEvent;
import com.ibm.propertygroup.common.properties.JavaClassNameProperty;
import com.ibm.propertygroup.spi.BaseNodeProperty;

import org.eclipse.core.runtime.CoreException;

public class J2CCommandBeanTreeNodeProperty extends BaseNodeProperty {
	
	/**
	 * The info object that updateCommandBeanInfo overwrites; when it is null, getCommandBeanInfo
	 * returns null.
	 */
	CommandBeanInfo info_;
	
	public J2CCommandBeanTreeNodeProperty(CommandBeanInfo info)
		throws CoreException {	
		// Leaves the display name and description null and uses the fixed property name from the
		// next constructor.
		this(null,null, info);
	}

	public J2CCommandBeanTreeNodeProperty(String displayName, String propertyDescription,CommandBeanInfo info) 
		throws CoreException {
		this("J2CCB_TNP",displayName, propertyDescription, info);
	}

	public J2CCommandBeanTreeNodeProperty(String pName, String dName, String desc, CommandBeanInfo info)
		throws CoreException {
		super(pName, dName, desc);
		info_ = info;
	}

	public Object clone() throws java.lang.CloneNotSupportedException {
		// Registers the clone on the class property of its configuration group, so that class-name
		// changes reach the copy as well.
		J2CCommandBeanTreeNodeProperty newType = (J2CCommandBeanTreeNodeProperty)super.clone();

		if ((newType.currrentConfigurationParameters != null)
			&& (newType.currrentConfigurationParameters instanceof J2CCommandBeanInfoPropertyGroup)) {
			
				((J2CCommandBeanInfoPropertyGroup) newType.currrentConfigurationParameters)
					.getClassProperty()
					.addPropertyChangeListener(newType);

		}			
		return newType;
	}

	public IPropertyGroup createConfigurationProperties() {
		IPropertyGroup pg;
		// Reuses an existing group rather than building a new one, then registers on its class
		// property so propertyChange hears class-name edits.
		if (currrentConfigurationParameters != null){
			pg = currrentConfigurationParameters;
		} else {
			pg = super.createConfigurationProperties();
		}
		if (pg != null && pg instanceof J2CCommandBeanInfoPropertyGroup) {
			JavaClassNameProperty classProperty =
				((J2CCommandBeanInfoPropertyGroup) pg).getClassProperty();
			if (classProperty != null)
				classProperty.addPropertyChangeListener(this);
		}
		return pg;
	}
	
	/**
	 * Forwards only value changes that come from a JavaClassNameProperty. The new event has this
	 * node as source and an empty name and values, so listeners learn only that the node changed,
	 * not the new class name.
	 */
	public void propertyChange(PropertyChangeEvent evt) {		if (evt.getPropertyChangeType() == PropertyChangeEvent.PROPERTY_VALUE_CHANGE &&
				evt.getSource() instanceof JavaClassNameProperty) { 			propertyChanges.firePropertyChange(new PropertyChangeEvent(this,"","",PropertyChangeEvent.PROPERTY_VALUE_CHANGE));		}	}
	
	public String getDisplayName(){
		
		// Example: base name "getOrder", an empty class value and a type default of "OrderBean"
		// give "getOrder : OrderBean". If both the value and the default are empty, only the base
		// name is returned.
		StringBuffer displayName = new StringBuffer(super.getDisplayName());
		
		if ((currrentConfigurationParameters != null)
			&& (currrentConfigurationParameters instanceof J2CCommandBeanInfoPropertyGroup)) {

			JavaClassNameProperty classProperty =
						((J2CCommandBeanInfoPropertyGroup)currrentConfigurationParameters)
							.getClassProperty();
							
			if (classProperty != null )  {
				String name = classProperty.getValueAsString();
				if ((name == null) || (name.length() < 1)){
					name = classProperty.getPropertyType().getDefaultValue().toString();
				}
				if (name != null && name.length() > 0 ){
					displayName.append(" : ");
					displayName.append(name);
				}
					
			}

		}		
		return displayName.toString();	
	}
	/* (non-Javadoc)
	 * @see com.ibm.propertygroup.spi.BaseNodeProperty#setSelected(boolean)
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;

		if (selected)
			propertyChanges.fireTreePropertySelected();
		else
			propertyChanges.fireTreePropertyDeselected();

		// Recursing means each child fires its own selected or deselected event.
		INodeProperty [] children = getChildren();
		
		for (int i=0; children != null && i < children.length; i++){
			children[i].setSelected(selected);
		}
	}
	
	protected void updateCommandBeanInfo(){
		
		if ((info_ != null) && 
			(currrentConfigurationParameters != null) &&
			(currrentConfigurationParameters instanceof J2CCommandBeanInfoPropertyGroup)) {	
			
			J2CCommandBeanInfoPropertyGroup pg =
				((J2CCommandBeanInfoPropertyGroup)currrentConfigurationParameters);

			info_.setClassName(pg.getClassName(true));			
			// Uses the base display name, not the overridden one, so the method name never carries
			// the " : class" suffix.
			info_.setMethodName(super.getDisplayName());
			info_.setInputTypeName(pg.getInputName());			
			info_.setOutputTypeName(pg.getOutputName());
			
		}
	}
	
	public CommandBeanInfo getCommandBeanInfo(){
		
		// Refreshes first so the returned info reflects the group's current values.
		updateCommandBeanInfo();
		return info_;
		
	}
}
