/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): the widget shown for one property. */
package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.api.IPropertyChangeListener;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.PropertyChangeEvent;
import com.ibm.propertygroup.spi.BaseProperty;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * The controls a generated form shows for one property, in the three columns of the form (label, field,
 * button). An edit is pushed into the property at once; the widget's status says whether the property took it:
 * IStatus.OK, INFO, WARNING, or ERROR (the value was refused, or a required value is missing), with a message.
 * Changes of the property made elsewhere are shown in the widget.
 */
public abstract class PropertyUIWidget implements IPropertyChangeListener {

	protected IPropertyDescriptor property_;
	protected final Composite container_;
	protected final PropertyUIComposite owner_;
	protected Label label_;

	private int status_ = IStatus.OK;
	private String message_;
	/** True while the widget itself writes the property or the control, so that the echo is ignored. */
	protected boolean updating_;

	protected PropertyUIWidget(Composite container, IPropertyDescriptor property, PropertyUIComposite owner) {
		container_ = container;
		property_ = property;
		owner_ = owner;
		property_.addPropertyChangeListener(this);
	}

	public IPropertyDescriptor getProperty() {
		return property_;
	}

	/** The label of the widget: the property's display name. */
	public String getWidgetLabel() {
		return property_.getDisplayName();
	}

	/** The text the widget shows (which may be a value the property refused). */
	public abstract String getWidgetValue();

	/** Shows the text in the widget and pushes it into the property like an edit of the user. */
	public abstract void setWidgetValue(String value);

	/** The control that takes the focus. */
	public abstract Control getDefaultFocusControl();

	/** Every control the widget made. */
	protected abstract Control[] getControls();

	/** Shows the property's value in the controls, without pushing it back. */
	protected abstract void showValue();

	/** Writes the text the user entered into the property. */
	protected abstract void apply(String text) throws CoreException;

	public int getStatus() {
		return status_;
	}

	/** The message of the status, null when the status is OK. */
	public String getErrorMessage() {
		return message_;
	}

	/** The composite holding the widget's controls. */
	public Composite getWidgetContainer() {
		return container_;
	}

	public boolean setFocus() {
		Control control = getDefaultFocusControl();
		return control != null && !control.isDisposed() && control.isEnabled() && control.isVisible() && control.setFocus();
	}

	public void dispose() {
		property_.removePropertyChangeListener(this);
		Control[] controls = getControls();
		for (int i = 0; i < controls.length; i++)
			if (controls[i] != null && !controls[i].isDisposed())
				controls[i].dispose();
	}

	/** Whether the widget's controls are gone (the page was closed): it then stops listening. */
	protected boolean isDisposed() {
		Control control = getDefaultFocusControl();
		return control == null || control.isDisposed();
	}

	/** The label in the first column; required properties are marked with a star. */
	protected Label createLabel(Composite parent) {
		label_ = new Label(parent, SWT.NONE);
		label_.setFont(parent.getFont());
		label_.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
		updateLabel();
		return label_;
	}

	private void updateLabel() {
		if (label_ == null || label_.isDisposed())
			return;
		label_.setText(property_.getDisplayName() + (property_.isRequired() ? " *:" : ":")); //$NON-NLS-1$ //$NON-NLS-2$
		label_.setToolTipText(property_.getDescription());
	}

	/** The user changed the control: the text goes into the property and the form's listeners are told. */
	protected void edited(String text) {
		if (updating_)
			return;
		updating_ = true;
		try {
			apply(text);
			setStatus(IStatus.OK, null);
		} catch (CoreException e) {
			setStatus(e.getStatus().getSeverity(), e.getStatus().getMessage());
		} finally {
			updating_ = false;
		}
		if (status_ == IStatus.OK)
			checkRequired();
		owner_.fireChanged(this);
		if (status_ != IStatus.OK)
			owner_.fireStatus(this, new Status(status_, BaseProperty.PLUGIN_ID, message_));
	}

	/** Shows the property's value (or else its default value, which is then given to the property). */
	protected void refresh() {
		boolean wasUpdating = updating_;
		updating_ = true;
		try {
			showValue();
		} finally {
			updating_ = wasUpdating;
		}
		String text = getWidgetValue();
		if (PropertyUtil.getValueAsString(property_) == null && text != null && text.length() > 0)
			edited(text);
		else {
			setStatus(IStatus.OK, null);
			checkRequired();
		}
		updateEnablement();
	}

	private void checkRequired() {
		if (property_.isRequired() && property_.isEnabled() && PropertyUtil.getValueAsString(property_) == null)
			setStatus(IStatus.ERROR, "A value is required for '" + property_.getDisplayName() + "'."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected void setStatus(int severity, String message) {
		status_ = severity;
		message_ = severity == IStatus.OK ? null : (message == null ? property_.getDisplayName() : message);
	}

	/** The controls follow the property's enablement. */
	protected void updateEnablement() {
		Control[] controls = getControls();
		for (int i = 0; i < controls.length; i++)
			if (controls[i] != null && !controls[i].isDisposed())
				controls[i].setEnabled(property_.isEnabled());
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (isDisposed()) {
			property_.removePropertyChangeListener(this);
			return;
		}
		if (event.getSource() != property_)
			return;
		if (event.getPropertyChangeType() == PropertyChangeEvent.PROPERTY_ENABLEMENT_CHANGE) {
			updateEnablement();
			if (!property_.isEnabled())
				setStatus(IStatus.OK, null);
			else if (status_ == IStatus.OK)
				checkRequired();
			owner_.fireChanged(this);
		} else if (event.getPropertyChangeType() == PropertyChangeEvent.PROPERTY_VALUE_CHANGE && !updating_) {
			updating_ = true;
			try {
				showValue();
			} finally {
				updating_ = false;
			}
			setStatus(IStatus.OK, null);
			checkRequired();
			owner_.fireChanged(this);
		}
	}

	/** Shows the widget for another property of the same kind (a group of the same shape was given to the form). */
	protected void setProperty(IPropertyDescriptor property) {
		property_.removePropertyChangeListener(this);
		property_ = property;
		property_.addPropertyChangeListener(this);
		updateLabel();
		refresh();
	}

	/** The shell dialogs of the widget open on. */
	protected Shell getShell() {
		return owner_.getShell();
	}

	/** Tells the form's listeners that the widget (or a widget inside it) changed. */
	protected void fireChanged(PropertyUIWidget source) {
		owner_.fireChanged(source);
	}

	/** Tells the form's status listeners about a problem a widget (or a widget inside it) reports. */
	protected void fireStatus(PropertyUIWidget source, IStatus status) {
		owner_.fireStatus(source, status);
	}

	/** Shows or hides the widget's controls (advanced properties). */
	void setShown(boolean shown) {
		Control[] controls = getControls();
		for (int i = 0; i < controls.length; i++)
			PropertyUIComposite.show(controls[i], shown);
	}

	/** Attaches the help of the given context id to every control. */
	void setHelp(String contextId) {
		if (!PlatformUI.isWorkbenchRunning())
			return;
		Control[] controls = getControls();
		for (int i = 0; i < controls.length; i++)
			if (controls[i] != null && !controls[i].isDisposed())
				PlatformUI.getWorkbench().getHelpSystem().setHelp(controls[i], contextId);
	}
}
