/*
 * A wizard page that collects one operation name for a binding operation through a single-line
 * text field with content-assist suggestions. createContents builds the label and field, fills the
 * field from the wizard's current operation, and loads suggestions from a name store. It also
 * registers the page as the field's modify listener, so each edit reruns validation and updates
 * page completion. Validation rejects empty text, names that fail Java method-name rules, and
 * names that clash with another operation in the wizard's existing list. saveToStore writes the
 * entered name back under the same label key that restoreFromStore reads.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.datastore.connection.eis.OperationNameStore;
import com.ibm.j2c.ui.model.BindingOperationInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.j2c.ui.utilities.ValidationHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTextContentAssist;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class BindingOperationWizard_NamePage extends J2CWizardPage
		implements
			ModifyListener {

	/**
	 * Created in createContents, so every method that reads the field needs that call to have run
	 * first.
	 */
	PropertyUIWidgetTextContentAssist OperationName_;

	/**
	 * Created in loadDefaultValues; restoreFromStore needs it already set, and saveToStore does
	 * nothing while it is still null.
	 */
	OperationNameStore opstore;

	public BindingOperationWizard_NamePage(String name) {
		super(name);
		setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_OBINDING"));
		setDescription(J2CUIPlugin
				.getMessage("J2C_UI_WIZARDS_TITLE_OBINDING_DESC_1"));

	}

	/***************************************************************************
	 * Creates the widgets for the page
	 * 
	 * @param parent
	 *            An SWT composite that is the parent of the entrancewidgets.
	 **************************************************************************/
	public Composite createContents(IPropertyUIWidgetFactory factory,
			Composite parent) {

		Composite composite = factory.createComposite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		// Two columns put the label and the text field on the same row.
		layout.numColumns = 2;
		layout.verticalSpacing = 5;

		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL
				| GridData.GRAB_VERTICAL | GridData.FILL_BOTH));

		factory.createLabel(composite, J2CUIPlugin
				.getMessage("J2C_UI_WIZARDS_LABEL_ONAME"), SWT.NONE);

		OperationName_ = factory
				.createTextWithContentAssist(
						composite,
						SWT.SINGLE | factory.getBorderStyle(),
						null);

		GridData gd;

		gd = new GridData(GridData.FILL_HORIZONTAL);
		OperationName_.getTextField().setLayoutData(gd);
		// Registered before loadDefaultValues, so SWT's modify event from setText on a preselected
		// name also runs modifyText and validation.
		OperationName_.getTextField().addModifyListener(this);

		loadDefaultValues();
		// Validates explicitly because no modify event fires when nothing was preselected, so an
		// empty field still starts the page as incomplete.
		setPageComplete(validatePage());
		String pageName = getName();

		J2CInfoPopHelper.instance().setInfoHelp(parent, pageName,
				J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);

		J2CInfoPopHelper.instance().setInfoHelp(composite, pageName,
				J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);

		// The field gets its own help key, "OperationName", on top of the page name used for the
		// parent and composite.
		J2CInfoPopHelper.instance().setInfoHelp(OperationName_.getTextField(),
				pageName,
				"OperationName",
				J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		return composite;
	}

	public void loadDefaultValues() {

		// Assumes the hosting wizard is a BindingOperationWizard; any other wizard causes a
		// ClassCastException.
		BindingOperationWizard wizard = (BindingOperationWizard) getWizard();
		wizard.J2CUIInfo_.JavaInterface_.getResourceAdapter();

		// Update preselection

		BindingOperationInfo op = wizard.Operation_;
		// Preselects only when the wizard has an operation that wraps a non-null operation;
		// otherwise the field stays empty.
		if (op != null) {
			if (op.getOperation() != null) {
				OperationName_.getTextField().setText(
						op.getOperation().getMethodName());
			}
		}

		// Get suggested values.
		opstore = new OperationNameStore();
		// A new store is created on each load, and its suggestions are then attached to the field.
		restoreFromStore();

	}

	public void modifyText(ModifyEvent e) {
		// Calls firstOpens(false) on every edit; setVisible reads FirstOpens_ to decide whether to
		// clear messages and focus the field.
		firstOpens(false);
		setPageComplete(validatePage());
	}

	/**
	 * This method overrides the base class implementation to perform the
	 * validation required by this class.
	 */
	public boolean validatePage() {

		// we don't care if any warning was set last, we set it again if need
		// to...
		// we set hasWarning_ to false so that it will be properly set in the
		// validateOperationName method ...
		// designed that way to avoid having to return different status to
		// distinguish error and warnings that
		// can be returned by the validation routines
		//
		hasWarning_ = false;

		// On success the error is cleared, but the plain message is kept if validateOperationName
		// just set a warning in this pass.
		boolean valid = validateOperationName();

		if (valid == true) {
			if (getErrorMessage() != null) {
				setErrorMessage(null);
			}

			// only clean msg if no warning just set - otherwise, will
			// clean up the warning msg...
			if (!hasWarning_) {
				if (getMessage() != null) {
					setMessage(null);
				}
			}
		}

		return valid;
	}

	public boolean validateOperationName() {
		String errMsg = null;

		String name = getOperationName();
		// getOperationName trims the text, so input of only spaces counts as empty.
		if (name.length() < 1) {
			errMsg = J2CUIPlugin
					.getMessage(
							"ERROR_WIZARDS_VALUE_CANNOT_BE_EMPTY",
							J2CUIHelper.instance().getDisplayString(
									J2CUIPlugin
											.getMessage("J2C_UI_WIZARDS_LABEL_ONAME")));
		}

		if (errMsg == null) {
			// need to validate the operation name now...
			IStatus status = ValidationHelper.validateJavaMethodName(name);
			int severity = status.getSeverity();
			if (severity == IStatus.ERROR) {
				errMsg = status.getMessage();
			} else if ((severity == IStatus.INFO) || (severity == IStatus.WARNING)) {
				if (!hasWarning_) {
					setMessage(status.getMessage(), IMessageProvider.WARNING);
					hasWarning_ = true;
				}
			}

		}

		// Compares against every existing operation except the one being edited, by identity.
		// Example: with "getCustomer" and "addCustomer" present and the addCustomer entry being
		// edited, typing "getCustomer" fails and "addCustomer" passes. The match is
		// case-sensitive.
		if (errMsg == null) {
			BindingOperationWizard wizard = (BindingOperationWizard) getWizard();
			Vector existings = wizard.ExistingOperations_;
			if (existings != null) {
				for (int i = 0; i < existings.size(); i++) {
					BindingOperationInfo method = (BindingOperationInfo) existings
							.get(i);
					if (method != wizard.Operation_) {
						if (method.getOperation().getMethodName().equals(name)) {
							errMsg = J2CUIPlugin
									.getMessage(
											"ERROR_WIZARDS_OPERATION_EXIST",
											J2CUIHelper
													.instance()
													.getDisplayString(name));
							break;
						}
					}
				}
			}
		}

		// Returning false leaves the error message on the page; the caller sets page completion
		// from the result.
		if (errMsg != null) {

			setErrorMessage(errMsg);
			return false;
		}
		return true;
	}

	public String getOperationName() {

		// Returns the trimmed text, or "" when the text is null.
		if (OperationName_.getTextField().getText() != null) {
			return OperationName_.getTextField().getText().trim();
		} else {
			return "";
		}
	}

	public void saveToStore() {
		if (opstore != null) {
			// Saves the trimmed text keyed by the localized label, which is the same key
			// restoreFromStore reads.
			opstore.saveToStore(J2CUIPlugin
					.getMessage("J2C_UI_WIZARDS_LABEL_ONAME"),
					OperationName_.getTextField().getText().trim());
		}
	}

	public void restoreFromStore() {
		// opstore must already be set by loadDefaultValues.
		ArrayList pOperationNames_ = opstore.restoreFromStore(J2CUIPlugin
				.getMessage("J2C_UI_WIZARDS_LABEL_ONAME"));

		if (pOperationNames_ != null) {
			// Suggestions are replaced only when the store returns a non-empty list.
			if (pOperationNames_.size() > 0) {
				OperationName_.setSuggestions(pOperationNames_);
			}
		}
	}

	public void setVisible(boolean visible) {

		super.setVisible(visible);
		if (visible) {
			// On first showing, clears the message left by the initial validation in
			// createContents and puts focus in the field.
			if (FirstOpens_) {
				setErrorMessage(null);
				setMessage(null);
				OperationName_.getTextField().setFocus();
			}
		}
	}

}
