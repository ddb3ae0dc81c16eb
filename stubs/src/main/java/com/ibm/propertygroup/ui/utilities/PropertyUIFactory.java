/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): builds the SWT form of a property group. */
package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetFactory;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Builds the form of a property group: a label and a text field (with content assist, and a Browse button
 * for projects, packages and files), a drop-down list (valid values) or a check box (Boolean) per property,
 * a titled group per nested group, a check-box tree per tree property, and a "Show advanced properties"
 * switch for the expert ones. The settings (help context prefix, main composite type, nested group style,
 * shell) apply to the next form generated, then go back to their defaults.
 */
public class PropertyUIFactory {

	/** Main composite type: a plain composite. */
	static final int MAIN_COMPOSITE = 0;
	/** Main composite type: a Group titled with the group's display name. */
	static final int MAIN_GROUP = 1;

	private static PropertyUIFactory instance_;

	private final IPropertyUIWidgetFactory uiFactory_ = new PropertyUIWidgetFactory();
	private String helpContextIdPrefix_;
	private int mainCompositeType_ = MAIN_COMPOSITE;
	private int nestedGroupStyle_;
	private Shell shell_;

	private PropertyUIFactory() {
	}

	public static synchronized PropertyUIFactory instance() {
		if (instance_ == null)
			instance_ = new PropertyUIFactory();
		return instance_;
	}

	/** The widget toolkit the forms and the pages use. */
	public IPropertyUIWidgetFactory getUIFactory() {
		return uiFactory_;
	}

	/** The help of each field of the next form is "&lt;prefix&gt;_&lt;property name&gt;". */
	public void setHelpContextIdPrefix(String prefix) {
		helpContextIdPrefix_ = prefix;
	}

	/** 0: the next form is a plain composite; 1: a Group titled with the property group's display name. */
	public void setMainCompositeType(int type) {
		mainCompositeType_ = type;
	}

	/** 0: nested groups of the next form are framed Groups; 1: they are flat sections under a heading line. */
	public void setNestedGroupStyle(int style) {
		nestedGroupStyle_ = style;
	}

	/** The shell the browse dialogs of the next form open on (by default the form's own shell). */
	public void setShell(Shell shell) {
		shell_ = shell;
	}

	/** Builds the form of the group on the parent; getComposite() of the result is the form (with a GridLayout). */
	public PropertyUIComposite generatePropertyUI(Composite parent, IPropertyGroup propertyGroup) {
		int type = mainCompositeType_;
		int nested = nestedGroupStyle_;
		String prefix = helpContextIdPrefix_;
		Shell shell = shell_;
		mainCompositeType_ = MAIN_COMPOSITE;
		nestedGroupStyle_ = 0;
		helpContextIdPrefix_ = null;
		shell_ = null;
		return new PropertyUIComposite(parent, propertyGroup, type, nested, prefix, shell);
	}
}
