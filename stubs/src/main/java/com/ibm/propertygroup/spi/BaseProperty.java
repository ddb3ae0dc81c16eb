/* Stand-in for the host IDE's property group model, service provider side (com.ibm.propertygroup.spi): what all properties share. */
package com.ibm.propertygroup.spi;

import com.ibm.propertygroup.api.IPropertyChangeListener;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IVetoableChangeListener;
import com.ibm.propertygroup.api.PropertyChangeEvent;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Name, labels, flags and listeners of a property. The flags are bits of {@link #propertyFlag}.
 */
public abstract class BaseProperty implements IPropertyDescriptor {

	/** Plug-in id used in the statuses of refused values. */
	public static final String PLUGIN_ID = "com.ibm.propertygroup"; //$NON-NLS-1$

	public static final int FLAG_EXPERT = 0x1;
	public static final int FLAG_SENSITIVE = 0x2;
	public static final int FLAG_REQUIRED = 0x10;
	public static final int FLAG_DISABLED = 0x20;

	private final String name_;
	private final String displayName_;
	private final String description_;

	/** The flag bits of this property. */
	protected int propertyFlag;

	/** The listeners of this property. */
	protected PropertyChangeSupport propertyChanges;

	private BasePropertyGroup parentGroup_;

	protected BaseProperty(String name, String displayName, String description) throws CoreException {
		if (name == null || name.length() == 0)
			throw new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, "A property needs a name.")); //$NON-NLS-1$
		name_ = name;
		displayName_ = displayName;
		description_ = description;
		propertyChanges = new PropertyChangeSupport(this);
	}

	public String getName() {
		return name_;
	}

	public String getDisplayName() {
		return (displayName_ == null || displayName_.length() == 0) ? name_ : displayName_;
	}

	public String getDescription() {
		return description_ == null ? "" : description_; //$NON-NLS-1$
	}

	public boolean isEnabled() {
		return (propertyFlag & FLAG_DISABLED) == 0;
	}

	public void setEnabled(boolean enabled) {
		boolean old = isEnabled();
		propertyFlag = enabled ? (propertyFlag & ~FLAG_DISABLED) : (propertyFlag | FLAG_DISABLED);
		if (old != enabled)
			propertyChanges.firePropertyChange(Boolean.valueOf(old), Boolean.valueOf(enabled), PropertyChangeEvent.PROPERTY_ENABLEMENT_CHANGE);
	}

	public boolean isRequired() {
		return (propertyFlag & FLAG_REQUIRED) != 0;
	}

	public void setRequired(boolean required) {
		setFlag(FLAG_REQUIRED, required);
	}

	public boolean isExpert() {
		return (propertyFlag & FLAG_EXPERT) != 0;
	}

	public void setExpert(boolean expert) {
		setFlag(FLAG_EXPERT, expert);
	}

	public boolean isSensitive() {
		return (propertyFlag & FLAG_SENSITIVE) != 0;
	}

	public void setSensitive(boolean sensitive) {
		setFlag(FLAG_SENSITIVE, sensitive);
	}

	private void setFlag(int flag, boolean on) {
		propertyFlag = on ? (propertyFlag | flag) : (propertyFlag & ~flag);
	}

	/** The group the property was added to, or null. */
	protected BasePropertyGroup getParentGroup() {
		return parentGroup_;
	}

	void setParentGroup(BasePropertyGroup group) {
		parentGroup_ = group;
	}

	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		propertyChanges.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		propertyChanges.removePropertyChangeListener(listener);
	}

	public void addVetoablePropertyChangeListener(IVetoableChangeListener listener) {
		propertyChanges.addVetoableChangeListener(listener);
	}

	public void removeVetoablePropertyChangeListener(IVetoableChangeListener listener) {
		propertyChanges.removeVetoableChangeListener(listener);
	}

	/** A copy with the same name, flags and values, no listeners and no group. */
	public Object clone() throws CloneNotSupportedException {
		BaseProperty copy = (BaseProperty) super.clone();
		copy.propertyChanges = new PropertyChangeSupport(copy);
		copy.parentGroup_ = null;
		return copy;
	}

	/** A CoreException carrying an error status with the message. */
	protected static CoreException error(String message) {
		return new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, message));
	}

	public String toString() {
		return getClass().getName() + "(" + name_ + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
