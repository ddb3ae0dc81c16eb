/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): the drop-down list of a property with valid values. */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A label and a read-only drop-down list of the property's valid values.
 */
public class PropertyUIWidgetComboBox extends PropertyUIWidget {

	private final Combo combo_;
	private final Label filler_;

	public PropertyUIWidgetComboBox(Composite parent, ISingleValuedProperty property, PropertyUIComposite owner) {
		super(parent, property, owner);
		createLabel(parent);
		combo_ = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		combo_.setFont(parent.getFont());
		combo_.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		combo_.setToolTipText(property.getDescription());
		combo_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				edited(combo_.getText());
			}
		});
		filler_ = new Label(parent, SWT.NONE);
		refresh();
	}

	/** The drop-down list (a Combo). */
	public Composite getComboBox() {
		return combo_;
	}

	public String getWidgetValue() {
		return combo_.getText();
	}

	public void setWidgetValue(String value) {
		int index = value == null ? -1 : combo_.indexOf(value);
		if (index >= 0)
			combo_.select(index);
		else
			combo_.deselectAll();
		edited(index >= 0 ? value : null);
	}

	public Control getDefaultFocusControl() {
		return combo_;
	}

	protected Control[] getControls() {
		return new Control[] { label_, combo_, filler_ };
	}

	protected void showValue() {
		ISingleValuedProperty property = (ISingleValuedProperty) property_;
		Object[] choices = property.getPropertyType().getValidValues();
		String[] items = new String[choices == null ? 0 : choices.length];
		for (int i = 0; i < items.length; i++)
			items[i] = String.valueOf(choices[i]);
		combo_.setItems(items);
		Object value = property.getValue() != null ? property.getValue() : property.getPropertyType().getDefaultValue();
		int index = value == null ? -1 : combo_.indexOf(String.valueOf(value));
		if (index >= 0)
			combo_.select(index);
		else
			combo_.deselectAll();
	}

	protected void apply(String text) throws CoreException {
		((ISingleValuedProperty) property_).setValueAsString(text == null || text.length() == 0 ? null : text);
	}
}
