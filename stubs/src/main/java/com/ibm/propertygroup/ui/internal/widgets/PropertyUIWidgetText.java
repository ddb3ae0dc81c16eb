/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): the text field of a property. */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.propertygroup.common.properties.FileProperty;
import com.ibm.propertygroup.common.properties.JavaPackageProperty;
import com.ibm.propertygroup.common.properties.JavaProjectProperty;
import com.ibm.propertygroup.spi.BaseMultiValuedProperty;
import com.ibm.propertygroup.ui.api.IProjectWizardAccessor;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * A label, a text field with content assist, and a Browse button for Java projects, Java packages and files; a
 * Java project field also gets a New... button where a plug-in registers an IProjectWizardAccessor.
 * The values of a multi-valued property are written separated by commas. Sensitive values are masked.
 */
public class PropertyUIWidgetText extends PropertyUIWidget {

	private final PropertyUIWidgetTextContentAssist field_;
	private final Control third_;

	public PropertyUIWidgetText(Composite parent, IPropertyDescriptor property, PropertyUIComposite owner) {
		super(parent, property, owner);
		createLabel(parent);
		field_ = new PropertyUIWidgetTextContentAssist(parent, SWT.BORDER | (property.isSensitive() ? SWT.PASSWORD : 0));
		final Text text = field_.getTextField();
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 250;
		text.setLayoutData(data);
		text.setToolTipText(property.getDescription());
		text.addModifyListener(e -> edited(text.getText()));
		if (property instanceof JavaProjectProperty || property instanceof JavaPackageProperty || property instanceof FileProperty) {
			final IProjectWizardAccessor accessor = property instanceof JavaProjectProperty ? projectWizardAccessor() : null;
			Composite buttons = parent;
			if (accessor != null) {
				buttons = new Composite(parent, SWT.NONE);
				GridLayout layout = new GridLayout(2, true);
				layout.marginWidth = layout.marginHeight = 0;
				buttons.setLayout(layout);
				buttons.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
			}
			Button browse = pushButton(buttons, "Browse...", this::browse); //$NON-NLS-1$
			if (accessor != null)
				pushButton(buttons, "New...", () -> newProject(accessor)); //$NON-NLS-1$
			third_ = accessor != null ? buttons : browse;
		} else
			third_ = new Label(parent, SWT.NONE);
		if (!(property instanceof ISingleValuedProperty) && !(property instanceof BaseMultiValuedProperty))
			text.setEditable(false);
		setSuggestions(new ArrayList());
		refresh();
	}

	/** A push button in the form's font that runs the action. */
	private Button pushButton(Composite parent, String text, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(container_.getFont());
		button.setText(text);
		button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				action.run();
			}
		});
		return button;
	}

	public Text getText() {
		return field_.getTextField();
	}

	/** Offers these values (e.g. earlier entries) on Ctrl+Space; a project field also offers the workspace's Java projects. */
	public void setSuggestions(ArrayList suggestions) {
		if (property_.isSensitive())
			return;
		ArrayList all = new ArrayList(suggestions == null ? new ArrayList() : suggestions);
		if (property_ instanceof JavaProjectProperty) {
			try {
				IJavaProject[] projects = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()).getJavaProjects();
				for (int i = 0; i < projects.length; i++)
					all.add(projects[i].getElementName());
			} catch (JavaModelException e) {
				// no Java projects to offer
			}
		}
		field_.setSuggestions(all);
	}

	public String getWidgetValue() {
		return getText().getText();
	}

	public void setWidgetValue(String value) {
		String text = value == null ? "" : value; //$NON-NLS-1$
		if (text.equals(getText().getText()))
			edited(text);
		else
			getText().setText(text);
	}

	public Control getDefaultFocusControl() {
		return getText();
	}

	protected Control[] getControls() {
		return new Control[] { label_, getText(), third_ };
	}

	protected void showValue() {
		String text = PropertyUtil.getValueAsString(property_);
		if (text == null && property_ instanceof ISingleValuedProperty) {
			Object defaultValue = ((ISingleValuedProperty) property_).getPropertyType().getDefaultValue();
			text = defaultValue == null ? null : String.valueOf(defaultValue);
		}
		getText().setText(text == null ? "" : text); //$NON-NLS-1$
	}

	protected void apply(String text) throws CoreException {
		String value = text == null || text.length() == 0 ? null : text;
		if (property_ instanceof ISingleValuedProperty)
			((ISingleValuedProperty) property_).setValueAsString(value);
		else if (property_ instanceof BaseMultiValuedProperty) {
			ArrayList values = new ArrayList();
			String[] parts = value == null ? new String[0] : value.split(","); //$NON-NLS-1$
			for (int i = 0; i < parts.length; i++)
				if (parts[i].trim().length() > 0)
					values.add(parts[i].trim());
			((BaseMultiValuedProperty) property_).setValues(values.toArray());
		}
	}

	private void browse() {
		String chosen = null;
		if (property_ instanceof JavaProjectProperty)
			chosen = browseProject();
		else if (property_ instanceof JavaPackageProperty)
			chosen = browsePackage();
		else if (property_ instanceof FileProperty)
			chosen = browseFile();
		if (chosen != null)
			setWidgetValue(chosen);
	}

	private String browseProject() {
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new JavaElementLabelProvider());
		dialog.setTitle(property_.getDisplayName());
		dialog.setMessage("Select a Java project:"); //$NON-NLS-1$
		try {
			dialog.setElements(JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()).getJavaProjects());
		} catch (JavaModelException e) {
			dialog.setElements(new Object[0]);
		}
		if (dialog.open() != Window.OK || dialog.getFirstResult() == null)
			return null;
		return ((IJavaProject) dialog.getFirstResult()).getElementName();
	}

	/** The accessor of new-project wizards that a plug-in registers (extension point projectWizardAccessor), or null. */
	private static IProjectWizardAccessor projectWizardAccessor() {
		IConfigurationElement[] found = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.j2c.stubs.projectWizardAccessor"); //$NON-NLS-1$
		try {
			return found.length == 0 ? null : (IProjectWizardAccessor) found[0].createExecutableExtension("class"); //$NON-NLS-1$
		} catch (CoreException e) {
			return null;
		}
	}

	/** Opens JDT's new Java project wizard preset with the field's text; after Finish the field shows the new project. */
	private void newProject(IProjectWizardAccessor accessor) {
		try {
			IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry().findWizard("org.eclipse.jdt.ui.wizards.JavaProjectWizard").createWizard(); //$NON-NLS-1$
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			WizardDialog dialog = new WizardDialog(getShell(), wizard);
			dialog.create();
			accessor.setProject(wizard, getShell(), getText().getText());
			if (dialog.open() == Window.OK)
				setWidgetValue(accessor.getProject(wizard, getShell()));
		} catch (CoreException e) {
			setStatus(e.getStatus().getSeverity(), e.getStatus().getMessage());
			fireChanged(this);
		}
	}

	private String browsePackage() {
		IJavaProject project = ((JavaPackageProperty) property_).getJavaProject();
		try {
			SelectionDialog dialog = project != null && project.exists()
					? JavaUI.createPackageDialog(getShell(), project, 0)
					: JavaUI.createPackageDialog(getShell(), null, SearchEngine.createWorkspaceScope(), false, true, getText().getText());
			dialog.setTitle(property_.getDisplayName());
			dialog.setMessage("Select a package:"); //$NON-NLS-1$
			if (dialog.open() != Window.OK || dialog.getResult() == null || dialog.getResult().length == 0)
				return null;
			return ((IPackageFragment) dialog.getResult()[0]).getElementName();
		} catch (JavaModelException e) {
			setStatus(e.getStatus().getSeverity(), e.getStatus().getMessage());
			fireChanged(this);
			return null;
		}
	}

	private String browseFile() {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setText(property_.getDisplayName());
		String[] extensions = ((FileProperty) property_).getFileExtensions();
		if (extensions.length > 0) {
			StringBuilder filter = new StringBuilder();
			for (int i = 0; i < extensions.length; i++)
				filter.append(i == 0 ? "" : ";").append("*.").append(extensions[i]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			dialog.setFilterExtensions(new String[] { filter.toString(), "*.*" }); //$NON-NLS-1$
		}
		File current = new File(getText().getText());
		if (current.getParentFile() != null && current.getParentFile().isDirectory()) {
			dialog.setFilterPath(current.getParent());
			dialog.setFileName(current.getName());
		}
		return dialog.open();
	}
}
