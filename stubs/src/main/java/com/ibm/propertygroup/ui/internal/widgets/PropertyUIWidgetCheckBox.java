/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): the check box of a Boolean property. */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A check box labelled with the property's display name, for a Boolean property.
 */
public class PropertyUIWidgetCheckBox extends PropertyUIWidget {

	private final Button checkBox_;
	private final Label filler_;

	public PropertyUIWidgetCheckBox(Composite parent, ISingleValuedProperty property, PropertyUIComposite owner) {
		super(parent, property, owner);
		checkBox_ = new Button(parent, SWT.CHECK);
		checkBox_.setFont(parent.getFont());
		checkBox_.setText(property.getDisplayName());
		checkBox_.setToolTipText(property.getDescription());
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		checkBox_.setLayoutData(data);
		checkBox_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				edited(String.valueOf(checkBox_.getSelection()));
			}
		});
		filler_ = new Label(parent, SWT.NONE);
		refresh();
	}

	public Button getCheckBox() {
		return checkBox_;
	}

	/** "true" or "false". */
	public String getWidgetValue() {
		return String.valueOf(checkBox_.getSelection());
	}

	public void setWidgetValue(String value) {
		checkBox_.setSelection(Boolean.parseBoolean(value));
		edited(getWidgetValue());
	}

	public Control getDefaultFocusControl() {
		return checkBox_;
	}

	protected Control[] getControls() {
		return new Control[] { checkBox_, filler_ };
	}

	protected void showValue() {
		ISingleValuedProperty property = (ISingleValuedProperty) property_;
		Object value = property.getValue() != null ? property.getValue() : property.getPropertyType().getDefaultValue();
		checkBox_.setSelection(Boolean.TRUE.equals(value));
		checkBox_.setText(property.getDisplayName());
	}

	protected void apply(String text) throws CoreException {
		((ISingleValuedProperty) property_).setValueAsString(text);
	}
}
