/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): the generated form of a property group. */
package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.api.IMultiValuedProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.api.ITreeProperty;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetCheckBox;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetComboBox;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTree;
import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIStatusChangedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The form PropertyUIFactory built for a property group: its composite, its widgets (one per property, nested
 * groups included), the advanced switch, and the listeners told about every change of a widget.
 */
public class PropertyUIComposite {

	private final Composite composite_;
	private final int nestedGroupStyle_;
	private final String helpContextIdPrefix_;
	private final Shell shell_;
	private IPropertyGroup group_;

	private final ArrayList widgets_ = new ArrayList();
	/** Where each widget's property sits in the group: the names from the group down. */
	private final Map<PropertyUIWidget, String> paths_ = new HashMap<>();
	/** The widgets and nested group composites shown only with the advanced properties. */
	private final List<Object> expert_ = new ArrayList<>();
	private Button advancedButton_;

	private final List<IPropertyUIChangeListener> changeListeners_ = new ArrayList<>();
	private final List<IPropertyUIStatusChangedListener> statusListeners_ = new ArrayList<>();

	PropertyUIComposite(Composite parent, IPropertyGroup group, int mainCompositeType, int nestedGroupStyle, String helpContextIdPrefix, Shell shell) {
		nestedGroupStyle_ = nestedGroupStyle;
		helpContextIdPrefix_ = helpContextIdPrefix;
		shell_ = shell;
		group_ = group;
		if (mainCompositeType == PropertyUIFactory.MAIN_GROUP) {
			Group frame = new Group(parent, SWT.NONE);
			frame.setText(group.getDisplayName());
			composite_ = frame;
		} else
			composite_ = new Composite(parent, SWT.NONE);
		composite_.setFont(parent.getFont());
		composite_.setLayout(new GridLayout(3, false));
		composite_.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		build();
	}

	/** The form (a Composite, or a Group when the main composite type was 1). */
	public Composite getComposite() {
		return composite_;
	}

	/** The PropertyUIWidgets of the form; the list stays the same object when the form is rebuilt. */
	public ArrayList getUIWidgets() {
		return widgets_;
	}

	/** The widget of the property with that name, or null. */
	public PropertyUIWidget getUIWidget(String propertyName) {
		for (int i = 0; i < widgets_.size(); i++) {
			PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
			if (widget.getProperty().getName().equals(propertyName))
				return widget;
		}
		return null;
	}

	public IPropertyGroup getPropertyGroup() {
		return group_;
	}

	/**
	 * Shows another group in the form. A group of the same shape (same property names, classes and kinds) is shown in
	 * the same widgets; otherwise the form is built again.
	 */
	public void setPropertyGroup(IPropertyGroup group) {
		if (group == null || group == group_)
			return;
		Map<String, IPropertyDescriptor> leaves = new LinkedHashMap<>();
		collectLeaves(group, "", leaves); //$NON-NLS-1$
		boolean sameShape = leaves.size() == widgets_.size();
		for (int i = 0; sameShape && i < widgets_.size(); i++) {
			PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
			IPropertyDescriptor next = leaves.get(paths_.get(widget));
			sameShape = next != null && next.getClass() == widget.getProperty().getClass() && kind(next) == kind(widget.getProperty())
					&& sameChoices(next, widget.getProperty()) && next.isSensitive() == widget.getProperty().isSensitive();
		}
		group_ = group;
		if (composite_ instanceof Group)
			((Group) composite_).setText(group.getDisplayName());
		if (sameShape) {
			for (int i = 0; i < widgets_.size(); i++) {
				PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
				widget.setProperty(leaves.get(paths_.get(widget)));
			}
		} else {
			for (int i = 0; i < widgets_.size(); i++)
				((PropertyUIWidget) widgets_.get(i)).dispose();
			Control[] children = composite_.getChildren();
			for (int i = 0; i < children.length; i++)
				children[i].dispose();
			widgets_.clear();
			paths_.clear();
			expert_.clear();
			advancedButton_ = null;
			build();
			composite_.layout(true, true);
		}
	}

	/** The "Show advanced properties" check box, or null when the group has no advanced properties. */
	public Button getAdvancedButton() {
		return advancedButton_;
	}

	/** Shows or hides the advanced (expert) properties. */
	public void showAdvancedProperties(boolean show) {
		if (advancedButton_ == null)
			return;
		advancedButton_.setSelection(show);
		applyAdvanced();
	}

	/** Tells the listener about every change of the form's widgets; a listener that is also an
	 *  IPropertyUIStatusChangedListener is told about the problems the widgets report, too. */
	public void addPropertyUIChangeListener(IPropertyUIChangeListener listener) {
		if (listener != null && !changeListeners_.contains(listener))
			changeListeners_.add(listener);
		if (listener instanceof IPropertyUIStatusChangedListener && !statusListeners_.contains(listener))
			statusListeners_.add((IPropertyUIStatusChangedListener) listener);
	}

	void fireChanged(PropertyUIWidget widget) {
		PropertyUIChangeEvent event = new PropertyUIChangeEvent(widget);
		for (IPropertyUIChangeListener listener : new ArrayList<>(changeListeners_))
			listener.propertyUIChange(event);
	}

	void fireStatus(PropertyUIWidget widget, IStatus status) {
		PropertyUIStatusChangedEvent event = new PropertyUIStatusChangedEvent(widget, status);
		for (IPropertyUIStatusChangedListener listener : new ArrayList<>(statusListeners_))
			listener.propertyUIStatusChanged(event);
	}

	Shell getShell() {
		return shell_ != null && !shell_.isDisposed() ? shell_ : composite_.getShell();
	}

	private void build() {
		IPropertyDescriptor[] properties = group_.getProperties();
		List<IPropertyDescriptor> advanced = new ArrayList<>();
		for (int i = 0; i < properties.length; i++) {
			if (properties[i].isExpert())
				advanced.add(properties[i]);
			else
				add(composite_, properties[i], properties[i].getName(), false);
		}
		if (!advanced.isEmpty() || !expert_.isEmpty()) {
			advancedButton_ = new Button(composite_, SWT.CHECK);
			advancedButton_.setFont(composite_.getFont());
			advancedButton_.setText("Show advanced properties"); //$NON-NLS-1$
			GridData data = new GridData(GridData.FILL_HORIZONTAL);
			data.horizontalSpan = 3;
			advancedButton_.setLayoutData(data);
			advancedButton_.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					applyAdvanced();
				}
			});
		}
		for (IPropertyDescriptor property : advanced)
			add(composite_, property, property.getName(), true);
		for (Object item : expert_)
			setShown(item, false);
		if (helpContextIdPrefix_ != null && helpContextIdPrefix_.length() > 0)
			for (int i = 0; i < widgets_.size(); i++) {
				PropertyUIWidget widget = (PropertyUIWidget) widgets_.get(i);
				widget.setHelp(helpContextIdPrefix_ + "_" + widget.getProperty().getName()); //$NON-NLS-1$
			}
	}

	private void add(Composite area, IPropertyDescriptor property, String path, boolean expert) {
		if (property instanceof IPropertyGroup) {
			Composite nested = nestedGroup(area, (IPropertyGroup) property);
			if (expert || property.isExpert())
				expert_.add(nested);
			IPropertyDescriptor[] properties = ((IPropertyGroup) property).getProperties();
			for (int i = 0; i < properties.length; i++)
				add(nested, properties[i], path + "/" + properties[i].getName(), false); //$NON-NLS-1$
			return;
		}
		PropertyUIWidget widget = createWidget(area, property);
		if (widget == null)
			return;
		widgets_.add(widget);
		paths_.put(widget, path);
		if (expert || property.isExpert())
			expert_.add(widget);
	}

	private Composite nestedGroup(Composite area, IPropertyGroup group) {
		Composite nested;
		if (nestedGroupStyle_ == 1) {
			nested = new Composite(area, SWT.NONE);
			nested.setLayout(new GridLayout(3, false));
			Label heading = new Label(nested, SWT.NONE);
			heading.setText(group.getDisplayName());
			heading.setToolTipText(group.getDescription());
			GridData data = new GridData(GridData.FILL_HORIZONTAL);
			data.horizontalSpan = 3;
			heading.setLayoutData(data);
			Label line = new Label(nested, SWT.SEPARATOR | SWT.HORIZONTAL);
			data = new GridData(GridData.FILL_HORIZONTAL);
			data.horizontalSpan = 3;
			line.setLayoutData(data);
		} else {
			Group frame = new Group(area, SWT.NONE);
			frame.setText(group.getDisplayName());
			frame.setToolTipText(group.getDescription());
			frame.setLayout(new GridLayout(3, false));
			nested = frame;
		}
		nested.setFont(area.getFont());
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		nested.setLayoutData(data);
		return nested;
	}

	private PropertyUIWidget createWidget(Composite area, IPropertyDescriptor property) {
		switch (kind(property)) {
		case 1:
			return new PropertyUIWidgetTree(area, (ITreeProperty) property, this);
		case 2:
			return new PropertyUIWidgetComboBox(area, (ISingleValuedProperty) property, this);
		case 3:
			return new PropertyUIWidgetCheckBox(area, (ISingleValuedProperty) property, this);
		case 4:
			return new PropertyUIWidgetText(area, property, this);
		default:
			return null;
		}
	}

	/** 1 tree, 2 choice of valid values, 3 Boolean, 4 text (other single values and multi values), 0 none. */
	private static int kind(IPropertyDescriptor property) {
		if (property instanceof ITreeProperty)
			return 1;
		if (property instanceof ISingleValuedProperty) {
			ISingleValuedProperty single = (ISingleValuedProperty) property;
			Object[] choices = single.getPropertyType().getValidValues();
			if (choices != null && choices.length > 0)
				return 2;
			if (single.getPropertyType().getType() == Boolean.class)
				return 3;
			return 4;
		}
		if (property instanceof IMultiValuedProperty)
			return 4;
		return 0;
	}

	private static boolean sameChoices(IPropertyDescriptor a, IPropertyDescriptor b) {
		if (!(a instanceof ISingleValuedProperty) || !(b instanceof ISingleValuedProperty))
			return true;
		return java.util.Arrays.equals(((ISingleValuedProperty) a).getPropertyType().getValidValues(),
				((ISingleValuedProperty) b).getPropertyType().getValidValues());
	}

	private static void collectLeaves(IPropertyGroup group, String prefix, Map<String, IPropertyDescriptor> leaves) {
		IPropertyDescriptor[] properties = group.getProperties();
		for (int i = 0; i < properties.length; i++) {
			String path = prefix.length() == 0 ? properties[i].getName() : prefix + "/" + properties[i].getName(); //$NON-NLS-1$
			if (properties[i] instanceof IPropertyGroup)
				collectLeaves((IPropertyGroup) properties[i], path, leaves);
			else if (kind(properties[i]) != 0)
				leaves.put(path, properties[i]);
		}
	}

	private void applyAdvanced() {
		boolean show = advancedButton_.getSelection();
		for (Object item : expert_)
			setShown(item, show);
		composite_.layout(true, true);
		// make the scrolled page that holds the form as large as the form now is
		for (Composite parent = composite_.getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof ScrolledComposite) {
				ScrolledComposite scrolled = (ScrolledComposite) parent;
				Control content = scrolled.getContent();
				if (content != null && !content.isDisposed()) {
					Point size = content.computeSize(SWT.DEFAULT, SWT.DEFAULT);
					content.setSize(size);
					scrolled.setMinSize(size);
				}
				break;
			}
		}
	}

	private static void setShown(Object item, boolean shown) {
		if (item instanceof PropertyUIWidget)
			((PropertyUIWidget) item).setShown(shown);
		else
			show((Control) item, shown);
	}

	/** Shows or hides a control, taking it out of its grid while hidden. */
	static void show(Control control, boolean shown) {
		if (control == null || control.isDisposed())
			return;
		Object data = control.getLayoutData();
		if (data instanceof GridData)
			((GridData) data).exclude = !shown;
		control.setVisible(shown);
	}
}
