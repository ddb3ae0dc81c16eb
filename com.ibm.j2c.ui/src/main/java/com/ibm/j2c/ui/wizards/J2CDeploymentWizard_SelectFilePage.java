package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.j2c.edit.InterfaceDefinitionEdit;
import com.ibm.adapter.j2ca.api.OutboundInterfaceDefinition;
import com.ibm.etools.ctc.binding.eis.api.IImportServiceDescriptor;
import com.ibm.etools.ctc.binding.eis.importservice.ImportServiceRegistry;
import com.ibm.j2c.ui.datastore.connection.eis.TestStore;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.DeploymentHelper;
import com.ibm.j2c.ui.utilities.DeploymentUtils;
import com.ibm.j2c.ui.utilities.J2CCodeParsingUtil;
import com.ibm.j2c.ui.utilities.J2CImplTypeSearchScope;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.ResourceUtils;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTextContentAssist;

import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.core.DefaultWorkingCopyOwner;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.SelectionDialog;

public class J2CDeploymentWizard_SelectFilePage extends J2CWizardPage implements Listener {
	private Button javaFilesBrowseButton_;
	private PropertyUIWidgetTextContentAssist javaFilePath_;
	private IPath selectedPath = null;

	private boolean firstTouched = true;
	private boolean doLookup = true;
	private IFile file;

	private TestStore store = null;
	String pageName = getName();

	private Vector methNames;
	private Image im = null;

	public J2CDeploymentWizard_SelectFilePage(String name) {
		super(name);
		store = new TestStore(name);
		store.dump(pageName);
	}

	public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent) {
		Composite composite = factory.createComposite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.verticalSpacing = 6;
		composite.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gd);

		factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_BEAN_SELECT_BEAN"), SWT.NONE);

		gd = new GridData(GridData.FILL_HORIZONTAL);
		javaFilePath_ = factory.createTextWithContentAssist(composite, factory.getBorderStyle(), null);
		javaFilePath_.getTextField().setLayoutData(gd);
		javaFilePath_.getTextField().setToolTipText(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_BEAN_SELECT_BEAN_TOOLTIP"));

		javaFilePath_.getTextField().addListener(SWT.Modify, this);
		javaFilesBrowseButton_ = factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_BROWSE_1"), SWT.PUSH | SWT.CENTER);

		gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		javaFilesBrowseButton_.setLayoutData(gd);
		javaFilesBrowseButton_.addListener(SWT.Selection, this);
		IWizard wiz = getWizard();
		IPath path = null;
		if (wiz instanceof J2CDeploymentWizard) {
			path = ((J2CDeploymentWizard) getWizard()).path;
		} else {
			path = ((J2CCommandBeanWizard) getWizard()).path;
			factory.createLabel(composite, SWT.NONE);
			factory.createLabel(composite, SWT.NONE);
			Label diagramLbl = factory.createLabel(composite, SWT.NONE);
			gd = new GridData();
			gd.horizontalSpan = 3;
			gd.horizontalIndent = 19;
			gd.horizontalAlignment = GridData.HORIZONTAL_ALIGN_CENTER;
			diagramLbl.setLayoutData(gd);
			if (im != null)
				diagramLbl.setImage(im);
			else {
				try {
					URL iconURL = J2CUIPlugin.getInstance().find(new Path("$nl$/icons/J2C_command_topology.jpg"));
					ImageData data = ImageDescriptor.createFromURL(iconURL).getImageData();
					im = new Image(null, data);
					diagramLbl.setImage(im);
				} catch (Exception e) {
					diagramLbl.setImage(null);
				}
			}
			diagramLbl.setImage(im);
		}
		if (path != null) {
			selectedPath = path;
			javaFilePath_.getTextField().setText(path.toString());
		}

		if (javaFilesBrowseButton_ != null)
			J2CInfoPopHelper.instance().setInfoHelp(javaFilesBrowseButton_, pageName, "JavaFilePath", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		if (javaFilePath_ != null)
			J2CInfoPopHelper.instance().setInfoHelp(javaFilePath_.getTextField(), pageName, "JavaFilePath", J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE);
		restoreFromStore();
		setPageComplete(validatePage(true));
		return composite;
	}

	public void handleEvent(Event event) {
		if (event.widget == javaFilesBrowseButton_)
			handleBrowseFiles();

		if (event.widget == javaFilePath_.getTextField()) {
			// the path text changed, so the bean has to be looked up again
			doLookup = true;
			setPageComplete(validatePage(true));
		}

	}

	private boolean handleBrowseFiles() {
		try {
			IResource[] resources = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			ArrayList searchTypes = new ArrayList();
			IType type = null;

			for (int i = 0; i < resources.length; i++) {
				IJavaElement javaElement = JavaCore.create(resources[i]);
				if (javaElement != null) {
					if (javaElement instanceof IJavaProject) {
						IJavaProject project = (IJavaProject) javaElement;
						IProject projct = ((IJavaProject) javaElement).getProject();
						if (ResourceUtils.isTrueJavaProject(projct) || ResourceUtils.isWebProject(projct) || ResourceUtils.isEJBProject(projct)) {
							searchTypes.add(project);
						}
					}
					if (type != null && searchTypes.indexOf(type) == -1)
						searchTypes.add(type);
				}
			}
			J2CImplTypeSearchScope scope = new J2CImplTypeSearchScope(searchTypes, DefaultWorkingCopyOwner.PRIMARY, resources);
			SelectionDialog selDialog = JavaUI.createTypeDialog(getShell(), new ProgressMonitorDialog(getShell()), scope, IJavaElementSearchConstants.CONSIDER_TYPES, false, "**");
			selDialog.setTitle(J2CUIPlugin.getMessage("J2C_JNDIWIZARD_BEANSELECTION_FINDJ2CBEAN"));

			int iRes = selDialog.open();
			if (iRes == Dialog.OK) {
				Object[] res = selDialog.getResult();
				IType tp = (IType) res[0];
				IPath path = tp.getPath();
				javaFilePath_.getTextField().setText(path.toString());

				doLookup = true;
				setPageComplete(validatePage(false));
			}

			return true;
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
		return true;
	}

	public void saveToStore() {
		if (store == null)
			store = new TestStore(getName());

		store.dump("save J2CDeploymentWizard_SelectFilePage");

		if (javaFilePath_ != null && javaFilePath_.getTextField() != null && javaFilePath_.getTextField().getText() != null && javaFilePath_.getTextField().getText().length() > 0) {
			store.dump(javaFilePath_.getTextField().getText());
			store.saveToStore("JavaFilePath", javaFilePath_.getTextField().getText());
		}
		store.dump("end J2CDeploymentWizard_SelectFilePage savetoStore()");
	}

	public void restoreFromStore() {
		if (store == null)
			return;

		store.dump("begin restoreFromStore:J2CDeploymentWizard_SelectFilePage");
		ArrayList pjavaFilePath_ = store.restoreFromStore("JavaFilePath");

		if (pjavaFilePath_ != null)
			store.dump("pJavaFilePath_Key_.size()=" + pjavaFilePath_.size());

		if (pjavaFilePath_ != null && pjavaFilePath_.size() > 0)
			if (javaFilePath_ != null)
				javaFilePath_.setSuggestions(pjavaFilePath_);

		store.dump("end restoreFromStore:J2CDeploymentWizard_SelectFilePage");
	}

	public IWizardPage getNextPage() {
		boolean isDeploymentWizard = true;
		if (getWizard() instanceof J2CCommandBeanWizard)
			isDeploymentWizard = false;
		IWizardPage nextPage = this;
		if (isDeploymentWizard) {
			nextPage = (J2CWizard_BeanDeploymentPage) super.getNextPage();
		} else {
			nextPage = (J2CCommandBean_SelectionPage) super.getNextPage();
		}
		IWorkspace workspace = ResourceUtils.getWorkspace();
		String sPath = javaFilePath_.getTextField().getText();
		if (sPath.length() > 0)
			selectedPath = new Path(sPath);
		else
			selectedPath = null;

		if (selectedPath != null && getErrorMessage() == null) {

			if (file == null || doLookup) {
				file = workspace.getRoot().getFile(selectedPath);
				IProject proj = file.getProject();

				// create compilation unit from the file
				ICompilationUnit cu = JavaCore.createCompilationUnitFrom(file);

				// try and get the types off of the compilation unit
				try {
					String strJNDI = null;
					String resRefStr = null;
					boolean referenceDefined = false;
					IType[] allTypes = cu.getAllTypes();
					// get the type (class) out
					IType type = allTypes[0];
					//If command bean wizard
					if (!isDeploymentWizard) {
						((J2CCommandBeanWizard) getWizard()).path = selectedPath;
						((J2CCommandBeanWizard) getWizard()).file = file;

						J2CCodeParsingUtil util = new J2CCodeParsingUtil();
						//manually initialize parsing utility to use cached type
						util.initialize(type);
						util.resolveCommandBeanInfos();
						methNames = util.commmandBeanInfos;
						J2CCommandBean_SelectionPage selPage = (J2CCommandBean_SelectionPage) super.getNextPage();
						selPage.setMethNames(methNames);
						selPage.displayPage();
						return selPage;
						//commandBeanWizard....this is not an IDWizard code path
					}
					((J2CDeploymentWizard) getWizard()).path = selectedPath;
					((J2CDeploymentWizard) getWizard()).file = file;
					InterfaceDefinitionEdit ide = new InterfaceDefinitionEdit();
					// manually initialize parsing utility to use cached type and eliminate
					// the burden of searching the entire workspace for the type we just selected
					ide.initialize(type);

					OutboundInterfaceDefinition oid = ide.getInterfaceDefinition();
					((J2CBaseWizard) getWizard()).managedScenarioOnly = false;
					if (oid == null) {  //  No interfaces.  Check if we're in the managed scenario

						((J2CBaseWizard) getWizard()).managedScenarioOnly = true;
						String jndiName = ide.getJNDILookupName();
						// check and see if the jndi name was actually a reference name
						// if it was then append it to the back of a string and use it at the
						// end of this method in place of the JNDI name

						String referencedJNDIName = DeploymentUtils.getBindingForResReference(proj, jndiName);
						if (referencedJNDIName != null) {
							referenceDefined = true;
							strJNDI = referencedJNDIName;
							resRefStr = jndiName;
							jndiName = referencedJNDIName;
						}

						String className = DeploymentHelper.instance().getMCFClassName(getWizard().getContainer(), jndiName);
						if (className == null) {
							Object[] args = { jndiName };
							this.setErrorMessage(J2CUIPlugin.getMessage("J2C_DEPLOYMENT_WIZARD_JNDINAME_NOT_FOUND", args));
							setPageComplete(false);
							return null;
						}
						// Now set the managed connection factory class name on the IDW
						ide.setManagedConnectionFactoryName(className);
						oid = ide.getInterfaceDefinition();
					}

					else {
						String jndiName = ide.getJNDILookupName();
						if (jndiName != null) {

							String referencedJNDIName = DeploymentUtils.getBindingForResReference(proj, jndiName);
							if (referencedJNDIName != null) {
								referenceDefined = true;
								strJNDI = referencedJNDIName;
								resRefStr = jndiName;
							}
						}
					}

					((J2CBaseWizard) getWizard()).desc = oid.getResourceAdapter();
					((J2CBaseWizard) getWizard()).originalProj = proj;
					if (referenceDefined) {
						((J2CBaseWizard) getWizard()).sResourceRefName = resRefStr;
					} else {
						strJNDI = oid.getJNDILookupName();
					}
					((J2CBaseWizard) getWizard()).sJndiName = strJNDI;
					((J2CDeploymentWizard) getWizard()).oid = oid;

					IImportServiceDescriptor eisDescriptor = ImportServiceRegistry.getInstance().getDescriptor(oid.getResourceAdapter().getConnectorProject().getName());
					if (eisDescriptor != null)
						((J2CBaseWizard) getWizard()).isDiscoveryBasedEIS = true;
				} catch (Exception e) {
					e.printStackTrace();
					this.setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_DEPLOYMENT_NOT_J2C_BEAN"));
					setPageComplete(false);
					return null;
				}

				doLookup = false;
			}

			if (!isDeploymentWizard) {
				J2CCommandBean_SelectionPage selPage = (J2CCommandBean_SelectionPage) super.getNextPage();
				selPage.setMethNames(methNames);
				selPage.displayPage();
				return selPage;
			}
			J2CWizard_BeanDeploymentPage selectionPage = (J2CWizard_BeanDeploymentPage) super.getNextPage();
			selectionPage.genProj = file.getProject();
			selectionPage.displayPage();

			nextPage = selectionPage;
		}
		return nextPage;

	}

	private boolean validatePath() {
		boolean res = true;

		IWorkspace workspace = ResourceUtils.getWorkspace();
		IPath tedPath = new Path(javaFilePath_.getTextField().getText());
		IFile file = workspace.getRoot().getFile(tedPath);
		if (file != null && file.exists()) {
			// create compilation unit
			ICompilationUnit cu = JavaCore.createCompilationUnitFrom(file);
			String strSource = "";
			try {
				strSource = cu.getSource();
			} catch (Exception e) {
				res = false;
				this.setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_DEPLOYMENT_NOT_JAVA_FILE"));
				return res;
			}

			if (strSource.indexOf("@j2c.") > 0 && strSource.indexOf("@generated") > 0) {
				this.setErrorMessage(null);
				return res;
			} else {
				res = false;
				this.setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_DEPLOYMENT_NOT_J2C_BEAN"));
				return res;
			}

		} else {
			res = false;
			this.setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_DEPLOYMENT_BEAN_PATH_NOT_VALID"));
			return res;
		}
	}

	private boolean validatePage(boolean needCheck) {
		if (!needCheck)
			return true;

		boolean res = true;

		if (javaFilePath_.getTextField().getText().length() == 0) {
			res = false;
			this.setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_DEPLOYMENT_NO_PATH_SPECIFIED"));
			return res;
		}

		// check to see if the text has a java extension
		if (!javaFilePath_.getTextField().getText().endsWith(".java")) {
			res = false;
			this.setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_DEPLOYMENT_NO_JAVA_EXT"));
			return res;
		}

		res = validatePath();
		if (!res)
			return res;

		setErrorMessage(null);
		return res;
	}

	public boolean canFlipToNextPage() {
		return isPageComplete();
	}

	public void dispose() {
		super.dispose();
		if (im != null) {
			im.dispose();
		}
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);

		if (visible && FirstOpens_) {
			setErrorMessage(null);
			FirstOpens_ = false;
		}
	}

}
