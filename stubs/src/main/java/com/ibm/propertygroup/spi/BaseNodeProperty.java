/* Stand-in for the host IDE's property group model, service provider side (com.ibm.propertygroup.spi): a node of a tree property. */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.api.INodeProperty;
import com.ibm.propertygroup.api.IPropertyChangeListener;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.PropertyChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

/**
 * A node of a tree property: children, a selection state, and configuration properties. The group given to
 * setConfigurationParameters is a template: createConfigurationProperties hands out a copy of it to fill in,
 * applyConfigurationProperties makes a filled-in group the active one ({@link #currrentConfigurationParameters}).
 */
public class BaseNodeProperty extends BaseProperty implements INodeProperty, IPropertyChangeListener {

	/** The active configuration properties of the node, or null. */
	protected IPropertyGroup currrentConfigurationParameters;

	/** Whether the node is selected. */
	protected boolean selected;

	private IPropertyGroup configurationParameters_;
	private List<INodeProperty> children_ = new ArrayList<>();

	public BaseNodeProperty(String name, String displayName, String description) throws CoreException {
		super(name, displayName, description);
	}

	public INodeProperty[] getChildren() {
		return children_.toArray(new INodeProperty[children_.size()]);
	}

	public void addChild(INodeProperty child) {
		if (child == null || children_.contains(child))
			return;
		children_.add(child);
		propertyChanges.firePropertyChange(null, child, PropertyChangeEvent.TREE_STRUCTURE_CHANGE);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		if (this.selected == selected)
			return;
		this.selected = selected;
		if (selected)
			propertyChanges.fireTreePropertySelected();
		else
			propertyChanges.fireTreePropertyDeselected();
	}

	public void setConfigurationParameters(IPropertyGroup parameters) {
		configurationParameters_ = parameters;
	}

	/** A fresh copy of the configuration parameters to fill in, or null when the node has none. */
	public IPropertyGroup createConfigurationProperties() {
		if (configurationParameters_ == null)
			return null;
		try {
			return (IPropertyGroup) configurationParameters_.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException("The configuration parameters of " + getName() + " cannot be copied.", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public void applyConfigurationProperties(IPropertyGroup properties) {
		IPropertyGroup old = currrentConfigurationParameters;
		currrentConfigurationParameters = properties;
		if (old != properties)
			propertyChanges.firePropertyChange(old, properties, PropertyChangeEvent.TREE_STRUCTURE_CHANGE);
	}

	public IPropertyGroup getActiveConfigurationProperties() {
		return currrentConfigurationParameters;
	}

	/** A change of something the node listens to changes the node: its listeners are told. */
	public void propertyChange(PropertyChangeEvent event) {
		propertyChanges.firePropertyChange(new PropertyChangeEvent(this, event.getOldValue(), event.getNewValue(), PropertyChangeEvent.PROPERTY_VALUE_CHANGE));
	}

	/** A copy of the node with copies of its children and of its active configuration properties. */
	public Object clone() throws CloneNotSupportedException {
		BaseNodeProperty copy = (BaseNodeProperty) super.clone();
		copy.children_ = new ArrayList<>();
		for (INodeProperty child : children_)
			copy.children_.add((INodeProperty) child.clone());
		if (currrentConfigurationParameters != null)
			copy.currrentConfigurationParameters = (IPropertyGroup) currrentConfigurationParameters.clone();
		return copy;
	}
}
