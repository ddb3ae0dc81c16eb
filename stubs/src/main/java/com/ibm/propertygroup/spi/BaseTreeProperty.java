/* Stand-in for the host IDE's property group model, service provider side (com.ibm.propertygroup.spi): a property holding a tree of nodes. */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.api.INodeProperty;
import com.ibm.propertygroup.api.IPropertyChangeListener;
import com.ibm.propertygroup.api.ITreeProperty;
import com.ibm.propertygroup.api.PropertyChangeEvent;

import org.eclipse.core.runtime.CoreException;

/**
 * A property whose content is a tree of nodes under one root. The tree passes on the changes it is told
 * about (subclasses listen to the properties that matter to the tree and override propertyChange).
 */
public class BaseTreeProperty extends BaseProperty implements ITreeProperty, IPropertyChangeListener {

	private INodeProperty root_;

	public BaseTreeProperty(String name, String displayName, String description, INodeProperty rootProperty) throws CoreException {
		super(name, displayName, description);
		if (rootProperty == null)
			throw error("The tree property " + name + " needs a root node."); //$NON-NLS-1$ //$NON-NLS-2$
		root_ = rootProperty;
	}

	public INodeProperty getRoot() {
		return root_;
	}

	public void propertyChange(PropertyChangeEvent event) {
		propertyChanges.firePropertyChange(event);
	}

	/** A copy of the tree holding a copy of the whole node tree. */
	public Object clone() throws CloneNotSupportedException {
		BaseTreeProperty copy = (BaseTreeProperty) super.clone();
		copy.root_ = (INodeProperty) root_.clone();
		return copy;
	}
}
