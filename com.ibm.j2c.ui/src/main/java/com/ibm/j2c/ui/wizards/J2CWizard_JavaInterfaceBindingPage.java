/*
 * Collects the target project, source folder, package, interface name and binding name for
 * generated J2C code, checks them, and records the project path and binding name in the wizard's
 * shared J2CUIInfo_. createContents builds the grid and wires every text field to modifyText and
 * every push button to handleEvent. modifyText fills dependent fields with its own listener
 * detached, then schedules validatePage on a 400 ms timer. validatePage runs the validators in a
 * fixed short-circuit chain, so the first one that fails owns the error message. validateProject
 * also enables or disables the source folder and package widgets.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.etools.webservice.common.ResourceUtils;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.j2c.ui.utilities.ValidationHelper;
import com.ibm.j2c.ui.utilities.WizardPageUtil;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTextContentAssist;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.wizards.NewPackageCreationWizard;
import org.eclipse.jdt.ui.wizards.NewPackageWizardPage;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Java interface and binding file page on the wizard.
 */
public class J2CWizard_JavaInterfaceBindingPage extends J2CWizardPage implements Listener, ModifyListener
{

   /**
    * Suffix added to the interface name to derive a default binding name, e.g. "Account" becomes
    * "AccountImpl".
    */
   static public final String NAME_BINDING = "Impl";

   Button sFolderBrowseButton_;

   Button packageBrowseButton_;

   Button projectBrowseButton_;

   Button projectNewButton_;

   Button packageNewButton_;

   PropertyUIWidgetTextContentAssist SourceFolder_;

   PropertyUIWidgetTextContentAssist Project_;

   PropertyUIWidgetTextContentAssist Package_;

   PropertyUIWidgetTextContentAssist FileName_;

   PropertyUIWidgetTextContentAssist BindingName_;

   Button Overwrite_;

   /**
    * Overwrite question text set by validateInterfaceName when the interface file already exists;
    * null when no existing file was found.
    */
   String InterfaceExists_ = null;

   String BindingExists_ = null;

   /**
    * Set true only by a modify event on the binding field while it is non-empty. Auto-filled
    * binding text is set with the listener detached, so only an edit made from outside that path
    * marks the name as custom.
    */
   boolean IsBindingNameChanged_ = false;

   /**
    * Assigned in createContents before the first validation; validateProject and
    * validateBindingName write into its J2CUIInfo_, so it must be set before any validator runs.
    */
   J2CWizard j2cwizard;

   /**
    * Most recently scheduled revalidation task; DelayedEvent.run clears it only when it is still
    * this same instance.
    */
   private DelayedEvent delayedTask_;

   public J2CWizard_JavaInterfaceBindingPage(String name)
   {
      super(name);
      setTitle(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_TITLE_JIBINDING"));
      setDescription(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_TITLE_JIBINDING_DESC"));
   }

   public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent)
   {
      // Four columns per row: project is label, text, Browse and New; source folder is label, text
      // spanning 2 and Browse; package is label, text, Browse and New; the two name fields span 3
      // after their label.
      Composite composite = factory.createComposite(parent, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 4;
      layout.verticalSpacing = 6;
      composite.setLayout(layout);
      GridData gd2 = new GridData(GridData.FILL_BOTH);
      composite.setLayoutData(gd2);

      //  Create Project Name
      factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_PROJECT"), SWT.NONE);
      Project_ = factory.createTextWithContentAssist(composite, factory
         .getBorderStyle(), null);
      GridData gd = new GridData(GridData.FILL_HORIZONTAL);
      Project_.getTextField().setLayoutData(gd);

      gd = new GridData();
      projectBrowseButton_ = factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_BROWSE_1"),
         SWT.PUSH | SWT.CENTER);
      projectBrowseButton_.setLayoutData(gd);

      gd = new GridData();
      projectNewButton_ = factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"),
         SWT.PUSH | SWT.CENTER);
      gd.horizontalAlignment = GridData.FILL;
      projectNewButton_.setLayoutData(gd);

      //  Create Source Folder Name
      factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_SFOLDER"), SWT.NONE);
      gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      gd.horizontalSpan = 2;

      SourceFolder_ = factory.createTextWithContentAssist(composite, factory
         .getBorderStyle(), null);
      SourceFolder_.getTextField().setLayoutData(gd);
      // Source folder and package controls start disabled; validateProject enables them once a
      // valid Java project is named.
      SourceFolder_.getTextField().setEnabled(false);

      sFolderBrowseButton_ = factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_BROWSE_1"),
         SWT.PUSH | SWT.CENTER);
      gd = new GridData();
      gd.horizontalAlignment = GridData.FILL;
      sFolderBrowseButton_.setLayoutData(gd);
      sFolderBrowseButton_.setEnabled(false);

      //  Create Package Name
      factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_PACKAGE"), SWT.NONE);
      Package_ = factory.createTextWithContentAssist(composite, factory.getBorderStyle(), null);
      gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
      Package_.getTextField().setLayoutData(gd);
      Package_.getTextField().setEnabled(false);

      packageBrowseButton_ = factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_BROWSE_2"),
         SWT.PUSH | SWT.CENTER);
      gd = new GridData();
      gd.horizontalAlignment = GridData.FILL;
      packageBrowseButton_.setLayoutData(gd);

      packageNewButton_ = factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIZARDS_BUTTON_NEW"),
         SWT.PUSH | SWT.CENTER);
      gd = new GridData();
      gd.horizontalAlignment = GridData.FILL;
      packageNewButton_.setLayoutData(gd);

      packageBrowseButton_.setEnabled(false);
      packageNewButton_.setEnabled(false);

      //  Create Interface Name
      factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_IFNAME"), SWT.NONE);
      FileName_ = factory.createTextWithContentAssist(composite, factory.getBorderStyle(), null);
      gd = new GridData();
      gd.horizontalSpan = 3;
      gd.horizontalAlignment = GridData.FILL;
      FileName_.getTextField().setLayoutData(gd);

      //  Create Binding Name
      factory.createLabel(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_BINDING_NAME"), SWT.NONE);
      BindingName_ = factory.createTextWithContentAssist(composite, factory.getBorderStyle(), null);
      gd = new GridData();
      gd.horizontalSpan = 3;
      gd.horizontalAlignment = GridData.FILL;
      BindingName_.getTextField().setLayoutData(gd);

      // Overwrite option
      Overwrite_ = factory.createButton(composite, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_BUTTON_OVERWRITE"), SWT.CHECK);
      GridData gridData = new GridData();
      gridData.horizontalSpan = 3;
      Overwrite_.setLayoutData(gridData);
      // Overwrite starts checked. Callers read its state through getOverwriteWidget, since no
      // listener is attached to it.
      Overwrite_.setSelection(true);

      // Must come before the initial validatePage call because the validators store results in
      // this wizard's info object.
      j2cwizard = (J2CWizard) this.getWizard();
      addListeners();

      //  Validate the initial widget values
      setPageComplete(validatePage());

      return composite;
   }

   public void dispose()
   {
   }

   public void addListeners()
   {
      // Text fields report to modifyText and push buttons to handleEvent; the Overwrite checkbox
      // is left without a listener.
      Project_.getTextField().addModifyListener(this);

      SourceFolder_.getTextField().addModifyListener(this);
      sFolderBrowseButton_.addListener(SWT.Selection, this);
      projectBrowseButton_.addListener(SWT.Selection, this);
      projectNewButton_.addListener(SWT.Selection, this);

      Package_.getTextField().addModifyListener(this);
      packageBrowseButton_.addListener(SWT.Selection, this);
      packageNewButton_.addListener(SWT.Selection, this);

      FileName_.getTextField().addModifyListener(this);
      BindingName_.getTextField().addModifyListener(this);

   }

   /**
    * Handles the button pressed for browsing source folder
    */
   protected boolean handleBrowseSourceFolderPressed()
   {
      //  Get the project resource
      IResource project = ResourceUtils.findResource(new StringBuffer("/").append(getProjectName()).toString());
      //  Create dialog with the allowable project selections
      ElementTreeSelectionDialog dialog = WizardPageUtil.getSourceFolderSelectionDialog(getShell(), project);
      // The project is looked up as "/" plus the typed name, e.g. "/MyProj". A null dialog from
      // the helper makes the method return false.
      if (dialog != null)
      {
         if (dialog.open() == ElementTreeSelectionDialog.OK)
         {
            Object element = dialog.getFirstResult();
            if (element instanceof IPackageFragmentRoot)
            {
               // removeFirstSegments(1) drops the project segment, so "/MyProj/src" is stored as
               // "src". Setting the text fires modifyText, which schedules revalidation.
               SourceFolder_.getTextField().setText(((IPackageFragmentRoot) element).getPath().removeFirstSegments(1)
                  .toString());
               return true;

            }
            // A chosen element that is not a package fragment root is ignored and reported as
            // false, the same as a cancel.
            return false;
         }
      }

      return false;
   }

   /**
    * Launch the project dialog box to choose the project
    */
   protected boolean handleBrowseProjectButtonPressed()
   {
      // The helper's dialog is cast to ElementListSelectionDialog; any other returned type would
      // throw ClassCastException here.
      ElementListSelectionDialog dialog = (ElementListSelectionDialog) WizardPageUtil
         .getJavaProjectSelectionDialog(getShell());
      if (dialog != null)
      {
         if (dialog.open() == ElementListSelectionDialog.OK)
         {
            Object element = dialog.getFirstResult();
            if (element instanceof IProject)
            {
               IProject project = (IProject) element;
               // Writing the project name fires modifyText, which fills in that project's Java
               // source folder when the project validates.
               Project_.getTextField().setText(project.getName());
               return true;
            }
            return false;
         }
      }

      return false;
   }

   /**
    * Launch the Package dialog box to choose package
    */
   protected boolean handleBrowsePackagePressed()
   {
      // Builds a workspace path such as "/MyProj/src" from the project and source folder fields to
      // find the package root the dialog lists from.
      String sourcePath = new StringBuffer("/").append(getProjectName()).append("/").append(getSourceFolder())
         .toString();
      IPackageFragmentRoot root = WizardPageUtil.getPackageRootFromString(sourcePath);

      SelectionDialog dialog = WizardPageUtil.getPackageSelectionDialog(getShell(), root);
      if (dialog != null)
      {
         if (dialog.open() == SelectionDialog.OK)
         {
            Object[] result = dialog.getResult();
            if (result != null && result.length != 0)
            {
               // Only the first selected element is used, and it is cast to IPackageFragment, so
               // the dialog must return package fragments.
               IPackageFragment pkg = (IPackageFragment) result[0];
               Package_.getTextField().setText(pkg.getElementName());
               return true;
            }
         }
      }
      return false;
   }

   protected void handleNewProjectButtonPressed()
   {
      // The project wizard is seeded with the current project name, and on OK its possibly changed
      // name is written back. Writing it back triggers source folder fill and revalidation.
      NewSourceProjectWizard newSourceProjectWizard = new NewSourceProjectWizard();
      newSourceProjectWizard.setProjectName(getProjectName());
      IStructuredSelection selection = new StructuredSelection();
      newSourceProjectWizard.init(PlatformUI.getWorkbench(), selection);
      WizardDialog dialog = new WizardDialog(getShell(), newSourceProjectWizard);
      dialog.create();
      if (dialog.open() == WizardDialog.OK && newSourceProjectWizard.getProjectName() != null)
      {
         Project_.getTextField().setText(newSourceProjectWizard.getProjectName());
      }
   }

   protected void handleNewPackageButtonPressed()
   {
      String sourcePath;
      // With no source folder the root is resolved from the project path alone, e.g. "/MyProj"
      // instead of "/MyProj/src".
      if (getSourceFolder() != null && getSourceFolder().length() > 0)
         sourcePath = new StringBuffer("/").append(getProjectName()).append("/").append(getSourceFolder()).toString();
      else
         sourcePath = new StringBuffer("/").append(getProjectName()).toString();

      IPackageFragmentRoot root = WizardPageUtil.getPackageRootFromString(sourcePath);

      IWorkbenchWizard packageCreationWizard = new NewPackageCreationWizard();
      packageCreationWizard.init(JavaPlugin.getDefault().getWorkbench(), new StructuredSelection(root));
      WizardDialog dialog = new WizardDialog(getShell(), packageCreationWizard);
      dialog.create();

      IWizardPage[] pages = packageCreationWizard.getPages();
      // Assert.isTrue throws if the first page is not a NewPackageWizardPage; the cast on the next
      // line relies on this check.
      Assert.isTrue(pages.length > 0 && pages[0] instanceof NewPackageWizardPage);
      NewPackageWizardPage page = (NewPackageWizardPage) pages[0];

      String packageName = getPackage();
      // Prefills the JDT page with the current package text; the true flag leaves the field
      // editable.
      page.setPackageText(packageName, true);
      // Re-sets the page's own root with canBeModified false, which locks the root so the package
      // is created where this page points.
      page.setPackageFragmentRoot(page.getPackageFragmentRoot(), false);

      if (dialog.open() == WizardDialog.OK)
      {
         // The name from the dialog goes into the package field, which fires modifyText and
         // schedules revalidation.
         Package_.getTextField().setText(page.getPackageText());
      }
   }

   /**
    * The box events
    */
   public void handleEvent(Event event)
   {
      // Dispatches by widget identity; events from any other widget are ignored, and the browse
      // handlers' boolean results are discarded.
      if (event.widget == sFolderBrowseButton_)
      {
         handleBrowseSourceFolderPressed();
      }
      else if (event.widget == packageBrowseButton_)
      {
         handleBrowsePackagePressed();
      }
      else if (event.widget == projectBrowseButton_)
      {
         handleBrowseProjectButtonPressed();
      }
      else if (event.widget == projectNewButton_)
      {
         handleNewProjectButtonPressed();
      }
      else if (event.widget == packageNewButton_)
      {
         handleNewPackageButtonPressed();
      }
   }

   /**
   *	Modify Text event
   */
   public void modifyText(ModifyEvent e)
   {
      if (e.widget == Project_.getTextField())
      {
         // validateProject also posts errors and toggles widgets as a side effect. On success the
         // source folder is taken from the project's Java source location, e.g. "/MyProj/src"
         // becomes "src". The listener is detached so this set does not re-enter modifyText.
         if (validateProject())
         {
            String projectPath = new StringBuffer("/").append(getProjectName()).toString();
            IResource resource = ResourceUtils.findResource(projectPath);
            String sourceFolder = ResourceUtils.getJavaSourceLocation(resource.getProject()).removeFirstSegments(1)
               .toString();
            SourceFolder_.getTextField().removeModifyListener(this);
            SourceFolder_.getTextField().setText(sourceFolder);
            SourceFolder_.getTextField().addModifyListener(this);
         }
      }
      else if (e.widget == FileName_.getTextField())
      { //interface name chnaged...change the binding name
         // Each interface edit re-derives the binding name unless the user has set one, e.g.
         // "Acct" gives "AcctImpl". The listener is detached so the derived text does not set
         // IsBindingNameChanged_.
         if (getFile().length() > 0 && !IsBindingNameChanged_)
         {
            BindingName_.getTextField().removeModifyListener(this);
            BindingName_.getTextField().setText(getFile() + NAME_BINDING);
            BindingName_.getTextField().addModifyListener(this);
         }
      }
      else if (e.widget == BindingName_.getTextField())
      {
         // A non-empty binding counts as user-chosen; clearing the field resets the flag so the
         // next interface edit derives the name again.
         if (getBinding().length() > 0)
         {
            IsBindingNameChanged_ = true;
         }
         else
         {
            IsBindingNameChanged_ = false;
         }
      }
      firstOpens(false);
      // Each edit schedules its own validation 400 ms later on the UI thread; earlier pending
      // tasks are not cancelled here, so each one still runs.
      delayedTask_ = new DelayedEvent();
      Display.getDefault().timerExec(400, delayedTask_);
   }

   /**
    * The page validation
    */
   public boolean validatePage()
   {
      // Reset each pass so exactly one warning can be posted: the validators set this flag when
      // they post a warning, and later warnings then skip theirs.
      hasWarning_ = false;
      // && short-circuits, so e.g. an empty package stops the chain before the interface and
      // binding checks. InterfaceImplName_ is then left unchanged.
      boolean valid = validateProject() && validateSourceFolder() && validatePackage() && validateInterfaceName()
         && validateBindingName();
      // On success the error is cleared, and the message is cleared only if no warning was posted
      // in this pass.
      if (valid)
      {
         if (getErrorMessage() != null)
            setErrorMessage(null);
         if (!hasWarning_ && getMessage() != null)
            setMessage(null);
      }
      return valid;
   }

   /**
    * Checks in order that the name is non-empty, the container exists and it is a Java project. On
    * success "/"+name, e.g. "/MyProj", is stored as the wizard's ProjectName_.
    */
   public boolean validateProject()
   {
      boolean status = true;
      String projectPath = getProjectName();
      String errMsg;

      errMsg = ValidationHelper.isEmpty(projectPath, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_PROJECT"));
      if (errMsg == null)
      {
         errMsg = ValidationHelper.validateContainerExists(projectPath);
         if (errMsg != null)
         {
            setErrorMessage(errMsg);
            status = false;
         }
         else
         {
            projectPath = new StringBuffer("/").append(projectPath).toString();
            IResource resource = ResourceUtils.findResource(projectPath);
            if (!(resource instanceof IProject && ResourceUtils.isJavaProject((IProject) resource)))
            {
               setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_PROJECT_INVALID"));
               status = false;
            }
            else
            {
               j2cwizard.J2CUIInfo_.ProjectName_ = projectPath;
            }
         }
      }
      else
      {
         setErrorMessage(errMsg);
         status = false;
      }

      // Downstream controls are enabled exactly when the project is valid; validateSourceFolder
      // may disable the package controls again in the same pass.
      SourceFolder_.getTextField().setEnabled(status);
      sFolderBrowseButton_.setEnabled(status);
      Package_.getTextField().setEnabled(status);
      packageBrowseButton_.setEnabled(status);
      packageNewButton_.setEnabled(status);
      return status;
   }

   public boolean validateSourceFolder()
   {
      boolean status = true;
      String sourceFolder = getSourceFolder();
      // An empty source folder is not validated here
      if (sourceFolder == null || sourceFolder.length() < 1)
         return true;
      String sourcePath = new Path(new StringBuffer("/").append(getProjectName()).append("/").append(getSourceFolder())
         .toString()).toString();
      String errMsg = ValidationHelper.validateContainerIsJavaSourceRoot(sourcePath);
      if (errMsg != null)
      {
         setErrorMessage(errMsg);
         status = false;
      }

      // Package controls follow source folder validity, overriding what validateProject set just
      // before in the chain.
      Package_.getTextField().setEnabled(status);
      packageBrowseButton_.setEnabled(status);
      packageNewButton_.setEnabled(status);

      return status;
   }

   /**
    * Rejects an empty package name before checking its Java syntax, so the default package is not
    * accepted.
    */
   public boolean validatePackage()
   {
      String packageName = getPackage();
      String errMsg = ValidationHelper.isEmpty(packageName, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_PACKAGE"));
      if (errMsg == null)
      {
         errMsg = ValidationHelper.validateJavaPackageName(packageName);
      }
      if (errMsg != null)
      {
         setErrorMessage(errMsg);
         return false;
      }
      return true;
   }

   /**
    * Fails on an empty name, on an ERROR status from the class-name check, or on a name equal to
    * the binding name. WARNING and INFO statuses and an existing file only post a warning, and
    * only if none was posted yet.
    */
   public boolean validateInterfaceName()
   {
      String fileName = getFile();
      String errMsg = ValidationHelper.isEmpty(fileName, J2CUIPlugin.getMessage("J2C_UI_WIDGETS_LABEL_IFNAME"));

      if (errMsg == null)
      {
         IStatus status = ValidationHelper.validateJavaClassName(fileName);
         int severity = status.getSeverity();
         if (severity == IStatus.ERROR)
         {
            errMsg = status.getMessage();
         }
         else if ((severity == IStatus.WARNING || severity == IStatus.INFO) && !hasWarning_)
         {
            setMessage(status.getMessage(), DialogPage.WARNING);
            hasWarning_ = true;
         }
      }

      if (errMsg == null)
      {
         J2CUIHelper helper = J2CUIHelper.instance();
         this.InterfaceExists_ = null;
         // The location passed here has no leading slash, e.g. "MyProj/src", unlike the
         // "/"-prefixed paths used elsewhere on this page.
         String file = helper.checkFileExists(this.getProjectName() + '/'
            + this.getSourceFolder(), this.getPackage(), fileName);
         if ((file) != null)
         {
            // Clears any error so the file-exists warning can show, since a wizard page displays
            // an error message in place of a plain message.
            setErrorMessage(null);
            String[] msg = new String[]
            { file };
            this.InterfaceExists_ = J2CUIPlugin.getMessage("WARNING_WIZARDS_FILE_EXISTS_OVERWRITE_Q", msg);

            if (!hasWarning_)
            {
               setMessage(J2CUIPlugin.getMessage("WARNING_WIZARDS_FILE_EXISTS", msg), DialogPage.WARNING);
               hasWarning_ = true;
            }
         }
      }

      if (errMsg == null)
      {
         String implName = this.getBinding();
         // Compared ignoring case, so "Account" and "account" also conflict.
         if (fileName.equalsIgnoreCase(implName))
         {
            errMsg = J2CUIPlugin.getMessage("ERROR_WIZARDS_NAME_CANNOT_BE_SAME");
         }
      }

      if (errMsg != null)
      {
         setErrorMessage(errMsg);
         return false;
      }

      return true;
   }

   /**
    * Same checks as validateInterfaceName, with the roles of the two names swapped; in addition,
    * on success the binding name is stored as the wizard's InterfaceImplName_.
    */
   public boolean validateBindingName()
   {
      String bindingName = getBinding();
      String errMsg = ValidationHelper.isEmpty(bindingName, J2CUIPlugin
         .getMessage("J2C_UI_WIDGETS_LABEL_BINDING_NAME"));

      if (errMsg == null)
      {
         IStatus status = ValidationHelper.validateJavaClassName(bindingName);
         int severity = status.getSeverity();
         if (severity == IStatus.ERROR)
         {
            errMsg = status.getMessage();
         }
         else if ((severity == IStatus.WARNING || severity == IStatus.INFO) && !hasWarning_)
         {
            setMessage(status.getMessage(), DialogPage.WARNING);
            hasWarning_ = true;
         }
      }

      if (errMsg == null)
      {
         J2CUIHelper helper = J2CUIHelper.instance();
         this.BindingExists_ = null;
         String file = helper.checkFileExists(this.getProjectName() + '/'
            + this.getSourceFolder(), this.getPackage(), bindingName);
         if (file != null)
         {
            setErrorMessage(null);
            String[] msg = new String[]
            { file };
            this.BindingExists_ = J2CUIPlugin.getMessage("WARNING_WIZARDS_FILE_EXISTS_OVERWRITE_Q", msg);
            if (!hasWarning_)
            {
               setMessage(J2CUIPlugin.getMessage("WARNING_WIZARDS_FILE_EXISTS", msg), DialogPage.WARNING);
               hasWarning_ = true;
            }
         }

      }

      if (errMsg == null)
      {
         String interfaceName = this.getFile();
         if (bindingName.equalsIgnoreCase(interfaceName))
         {
            errMsg = J2CUIPlugin.getMessage("ERROR_WIZARDS_NAME_CANNOT_BE_SAME");
         }
      }
      if (errMsg != null)
      {
         setErrorMessage(errMsg);
         return false;
      }
      // Compared ignoring case, so an edit that only changes letter case, e.g. "AcctImpl" to
      // "acctimpl", is not written to the wizard.
      if (!bindingName.equalsIgnoreCase(j2cwizard.J2CUIInfo_.InterfaceImplName_))
         j2cwizard.J2CUIInfo_.InterfaceImplName_ = bindingName;
      return true;
   }

   /**
    * All four getters trim, so surrounding spaces never reach validation or the paths built from
    * these values.
    */
   public String getSourceFolder()
   {
      return SourceFolder_.getTextField().getText().trim();
   }

   public String getPackage()
   {
      return Package_.getTextField().getText().trim();
   }

   public String getFile()
   {
      return FileName_.getTextField().getText().trim();
   }

   public String getBinding()
   {
      return BindingName_.getTextField().getText().trim();
   }

   /**
    * Returns the workspace root's project handle for the trimmed name; the handle is returned
    * whether or not the project exists.
    */
   public IProject getProject()
   {
      return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
   }

   public String getNameSpaceURI()
   {
      return getPackage();
   }

   /**
    * Same source-root check as validateSourceFolder, but it posts no message and changes no
    * widgets. An empty folder is not special-cased here and yields a path like "/MyProj/".
    */
   boolean checkSourceFolder()
   {
      String container = new StringBuffer("/").append(getProjectName()).append("/").append(getSourceFolder().trim())
         .toString();
      String errMsg = ValidationHelper.validateContainerIsJavaSourceRoot(container);
      if (errMsg != null)
      {

         return false;
      }
      return true;
   }

   public String getProjectName()
   {
      return Project_.getTextField().getText().trim();
   }

   /**
    * Trims before setting; the text change fires modifyText, so the source folder fill and a
    * delayed revalidation follow.
    */
   public void setProjectName(String str)
   {
      Project_.getTextField().setText(str.trim());
   }

   /**
    * On the first showing, messages left by the validation in createContents are cleared and focus
    * goes to the project field.
    */
   public void setVisible(boolean visible)
   {
      super.setVisible(visible);
      if (visible && FirstOpens_)
      {
         setErrorMessage(null);
         setMessage(null);
         Project_.getTextField().setFocus();
      }
   }

   /**
    * Returns the checkbox itself so callers can read its current selection.
    */
   public Button getOverwriteWidget()
   {
      return this.Overwrite_;
   }

   /**
    * Null unless the last validation reached the file check and found the interface file already
    * present.
    */
   public String getInterfaceExists()
   {
      return this.InterfaceExists_;
   }

   public String getBindingExists()
   {
      return this.BindingExists_;
   }

   /**
    * Timer task run on the UI thread by Display.timerExec; it recomputes page completion from a
    * full validatePage pass.
    */
   private class DelayedEvent implements Runnable
   {
      DelayedEvent()
      {
         super();
      }

      /**
       * When true, run skips validation and also leaves delayedTask_ as it is.
       */
      boolean cancelEvent = false;

      public void run()
      {
         if (!cancelEvent)
         {
            setPageComplete(validatePage());
            // Clears the field only if no newer task has replaced this one, so a newer pending
            // task stays referenced.
            if (delayedTask_ == this)
               delayedTask_ = null;
         }
         return;
      }

      /**
       * Lets a holder of the task suppress its validation before the timer fires.
       */
      public void setCancel(boolean flag)
      {
         cancelEvent = flag;
      }
   }

}
