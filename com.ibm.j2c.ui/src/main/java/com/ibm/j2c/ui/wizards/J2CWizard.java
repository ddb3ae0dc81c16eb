/*
 * Runs a multi-page Eclipse new-wizard that collects connector, interface and binding settings,
 * generates a Java bean from them on Finish, saves each page's settings and then deploys the
 * result as a web test page, an EJB or a web service, followed by RAR handling. The shared
 * J2CUIInfo_ model is created in the constructor, handed to the binding details page in addPages,
 * and read by code generation and the deployment handlers. performFinish first checks that the
 * JNDI resource exists on the server when finishing from a deployment page, then runs generation,
 * saving and deployment in one progress runnable on the UI thread. The page that is current when
 * Finish is pressed selects the deployment branch. The web, EJB and WS handlers normally end in
 * handleRARDeployment, and several helpers rebuild the path of the generated .java file from the
 * binding page to read method names, MCF properties or dependent types from it.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.ImportEnvironment;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.common.QnameHelper;
import com.ibm.adapter.j2c.edit.InterfaceDefinitionEdit;
import com.ibm.adapter.j2ca.api.OutboundInterfaceDefinition;
import com.ibm.etools.ctc.binding.eis.api.IImportServiceDescriptor;
import com.ibm.etools.ctc.binding.eis.importservice.ImportServiceRegistry;
import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.etools.webservice.was.consumption.context.CodeGenerationContext;
import com.ibm.etools.webservice.was.consumption.plugin.WebServiceWasConsumptionPlugin;
import com.ibm.j2c.ui.datastore.connection.eis.DynamicPropStore;
import com.ibm.j2c.ui.model.BindingOperationInfo;
import com.ibm.j2c.ui.model.J2CMethod;
import com.ibm.j2c.ui.model.J2CUIInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.DeploymentHelper;
import com.ibm.j2c.ui.utilities.DeploymentUtils;
import com.ibm.j2c.ui.utilities.J2CCodeParsingUtil;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.j2c.ui.utilities.ResourceUtils;
import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.common.properties.CustomPropertyHelper;
import com.ibm.propertygroup.common.properties.JavaProjectProperty;
import com.ibm.wtp.server.core.IServer;
import com.ibm.wtp.server.core.ServerCore;
import com.ibm.wtp.server.core.model.IModule;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.core.JavaElement;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * J2C wizard
 */
public class J2CWizard extends J2CBaseWizard implements INewWizard {

	
	
	/**
	 * Pages are created in addPages in the order below. When the category page has a discovery
	 * agent, performFinish saves the discovery-agent pages instead of the connection and
	 * binding-details pages.
	 */
	J2CWizard_CategoryPage CategoryPage_;
	J2CWizard_ConnectionPage ConnectionPage_;
	J2CWizard_JavaInterfacePage JIBindingPage_;
	J2CWizard_BindingDetailsPage BindingDetailsPage_;
	J2CWizard_BeanDeploymentPage BeanDeploymentPage_;
	J2CWizard_RAR_DeploymentPage RAR_DeploymentPage_;
	J2CWizard_TestPage TestPage_;
	J2CWizard_BeanDeploymentAsEJBPage BeanDeployAsEJB;
	J2CWizard_BeanDeploymentAsWSPage BeanDeployAsWS;
	J2CWizard_DiscoveryAgentInitializePage DAInitializePage_;
	J2CWizard_DiscoveryAgentSearchQueryPage DASearchQueryPage_;
	J2CWizard_ConfigurationParametersPage ConfigurationParametersPage_;
	J2CWizard_DiscoveryAgentImportParametersPage DAImportParametersPage_;

	/**
	 * Shared import model. The constructor sets its environment and the binding details page
	 * receives it. Code generation, resource-ref setup and the deployment handlers read its
	 * JavaInterface_, which may be null.
	 */
	protected J2CUIInfo J2CUIInfo_ = new J2CUIInfo();
	QName InterfaceName_;
	DynamicPropStore dstore;

	/**
	 * Result returned by performFinish. It is set true before the generation runnable, and any
	 * exception caught inside or around that runnable sets it false, so the wizard stays open
	 * after a failure.
	 */
	private boolean status_;

	/**
	 * Constructor for J2CWizard.
	 */
	public J2CWizard() {
		super();
		// Gives the shared model its import environment before addPages creates any page that uses
		// it.
		J2CUIInfo_.Environment_ = new ImportEnvironment();
		// Starts the interface name as a placeholder QName built from a folder-like namespace and
		// a local name.
		InterfaceName_ = QnameHelper.createQName("TemporaryFolder", "TemporaryInterface");// TemporaryFolder.TemporaryInterface
		// Required because performFinish does its work through the container's run method, which
		// reports to a progress monitor.
		setNeedsProgressMonitor(true);
	}

	/**
	 * Adding the page to the wizard.
	 */
	public void addPages() {
		// A new property store is created each time addPages runs.
		dstore = new DynamicPropStore();
		// The page names given to the constructors are compared as literal strings in
		// performFinish to pick the deployment branch. Renaming a page here means changing those
		// comparisons too.
		CategoryPage_ = new J2CWizard_CategoryPage("com.ibm.j2c.ui.wizards.J2CWizard_CategoryPage");
		CategoryPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_TITLE_J2C_TITLE"));
		CategoryPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_TITLE_J2C_DESC"));
		addPage(CategoryPage_);
		
		ConnectionPage_ = new J2CWizard_ConnectionPage("com.ibm.j2c.ui.wizards.J2CWizard_ConnectionPage");
		ConnectionPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_TITLE_CPROPERTIES"));
		ConnectionPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_TITLE_CPROPERTIES_DESC"));
		ConnectionPage_.setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/connection_details_wiz.gif"));
		addPage(ConnectionPage_);

		JIBindingPage_ = new J2CWizard_JavaInterfacePage("com.ibm.j2c.ui.wizards.J2CWizard_JavaInterfacePage");
		JIBindingPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_TITLE_JIBINDING"));
		JIBindingPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_TITLE_JIBINDING_DESC"));
		JIBindingPage_.setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/javabean_wiz.gif"));
		addPage(JIBindingPage_);

		// This is the only page constructor that receives the shared model, so binding operations
		// collected here act on the same J2CUIInfo_ that code generation uses.
		BindingDetailsPage_ = new J2CWizard_BindingDetailsPage("com.ibm.j2c.ui.wizards.J2CWizard_BindingDetailsPage", J2CUIInfo_);
		BindingDetailsPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_TITLE_BDETAILS"));
		BindingDetailsPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIDGETS_TITLE_BDETAILS_DESC"));
		BindingDetailsPage_.setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/J2Cmethod_wiz.gif"));
		addPage(BindingDetailsPage_);

		BeanDeploymentPage_ = new J2CWizard_BeanDeploymentPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage", true, false);
		BeanDeploymentPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_DEPLOYMENT_INFO"));
		BeanDeploymentPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_METHOD"));
		BeanDeploymentPage_.setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/JSPdeployment_wiz.gif"));
		addPage(BeanDeploymentPage_);

		RAR_DeploymentPage_ = new J2CWizard_RAR_DeploymentPage("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage");
		RAR_DeploymentPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_RAR_DEPLOYMENT_INFO"));
		RAR_DeploymentPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_RAR_DEPLOYMENT_METHOD"));
		addPage(RAR_DeploymentPage_);

		TestPage_ = new J2CWizard_TestPage("com.ibm.j2c.ui.wizards.J2CWizard_TestPage");
		TestPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_TEST"));
		TestPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_TEST_DESC"));
		TestPage_.setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/J2Cjsp_wiz.gif"));
		addPage(TestPage_);

		BeanDeployAsEJB = new J2CWizard_BeanDeploymentAsEJBPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsEJBPage");
		BeanDeployAsEJB.setTitle(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_PROPERTIES"));
		BeanDeployAsEJB.setDescription(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_PROPERTIES_DESC"));
		addPage(BeanDeployAsEJB);

		BeanDeployAsWS = new J2CWizard_BeanDeploymentAsWSPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsWSPage");
		BeanDeployAsWS.setTitle(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_WS_PAGE_TITLE"));
		BeanDeployAsWS.setDescription(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_WS_PAGE_DESC"));
		addPage(BeanDeployAsWS);

		DAInitializePage_ = new J2CWizard_DiscoveryAgentInitializePage("com.ibm.j2c.ui.wizards.J2CWizard_DiscoveryAgentInitializePage");
		DAInitializePage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_DA_INIT_PAGE"));
		DAInitializePage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_DA_INIT_PAGE_DESC"));
		DAInitializePage_.setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/J2CConnection_wiz.gif"));
		addPage(DAInitializePage_);

		DASearchQueryPage_ = new J2CWizard_DiscoveryAgentSearchQueryPage("com.ibm.j2c.ui.wizards.J2CWizard_DiscoveryAgentSearchQueryPage");
		DASearchQueryPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_DA_SEARCH_QUERY_PAGE"));
		DASearchQueryPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_DA_SEARCH_QUERY_PAGE_DESC"));
		DASearchQueryPage_.setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/import_wiz.gif"));
		addPage(DASearchQueryPage_);

		ConfigurationParametersPage_ = new J2CWizard_ConfigurationParametersPage("com.ibm.j2c.ui.wizards.J2CWizard_DiscoveryAgentConfigurationParametersPage");
		ConfigurationParametersPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_CONFIGURATION_PARAMETERS_PAGE"));
		ConfigurationParametersPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_CONFIGURATION_PARAMETERS_PAGE_DESC"));
		addPage(ConfigurationParametersPage_);

		DAImportParametersPage_ = new J2CWizard_DiscoveryAgentImportParametersPage("com.ibm.j2c.ui.wizards.J2CWizard_DiscoveryAgentImportParametersPage");
		DAImportParametersPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_DA_IMPORT_PARAMETERS_PAGE"));
		DAImportParametersPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_DA_IMPORT_PARAMETERS_PAGE_DESC"));
		DAImportParametersPage_.setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/DataImport_wiz.gif"));
		addPage(DAImportParametersPage_);

	}

	/**
	 * Getter for Category Page class members
	 */ 
	public J2CWizard_CategoryPage getCategoryPage() {
		return CategoryPage_;
	}

	/**
	 * Getter for Connection Page class members
	 */
	public J2CWizard_ConnectionPage getConnectionPage() {
		return ConnectionPage_;
	}
	
	/**
	 * Getter for Binding Page class members
	 */
	public J2CWizard_JavaInterfacePage getJIBindingPage() {
		return JIBindingPage_;
	}	
	
	/**
	 * Getter for Binding Details Page class members
	 */
	public J2CWizard_BindingDetailsPage getBindingDetailsPage() {
		return BindingDetailsPage_;
	}	

	/**
	 * Getter for Discovery Agent Initialize Page class members
	 */
	public J2CWizard_DiscoveryAgentInitializePage getDAInitializePage() {
	    return DAInitializePage_;
	}

	/**
	 * Getter for Discovery Agent Search Query Page class members
	 */
	public J2CWizard_DiscoveryAgentSearchQueryPage getDASearchQueryPage() {
	    return DASearchQueryPage_;
	}

	/**
	 * Getter for Configuration Parameters Page class members
	 */
	public J2CWizard_ConfigurationParametersPage getConfigurationParametersPage() {
	    return ConfigurationParametersPage_;
	}

	/**
	 * Getter for Discovery Agent Import Parameters Page class members
	 */
	public J2CWizard_DiscoveryAgentImportParametersPage getDAImportParametersPage() {
	    return DAImportParametersPage_;
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard. 
	 */
	public boolean performFinish() {
	    // If an import service descriptor is registered under the connector project's name, the
	    // EIS counts as discovery based. That changes where properties, method names and MCF
	    // properties are read from later on.
	    IImportServiceDescriptor eisDescriptor = ImportServiceRegistry.getInstance().getDescriptor(CategoryPage_.connectorProj.getName());
		if (eisDescriptor != null) {
		    this.isDiscoveryBasedEIS  = true;
		}		
		// The page showing when Finish is pressed decides whether the resource check runs and
		// which deployment branch runs.
		String currentPageName = this.getContainer().getCurrentPage().getName();
		boolean skipResourceCheck = false;
		// When finishing on the RAR page with stand-alone deployment, the RAR page records its
		// server selection before the server lookups below.
		if (currentPageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage") && deployMethod.equals("StandAlone"))
			RAR_DeploymentPage_.setServerId();
		// EJB deployment, whether finished on the EJB page or on the RAR page after choosing EJB,
		// moves generation into the selected EJB project. A non-discovery EIS also has its
		// project-name properties rewritten through initEJBDeployment. A discovery-based EIS only
		// has the binding page retargeted.
		if (currentPageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsEJBPage") ||
				(artifactType.equals("EJB") && currentPageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage"))
				) {
		    if (!isDiscoveryBasedEIS) {
				initEJBDeployment(BeanDeployAsEJB.currentEjbProject.getName());
		    } else {
		    	JIBindingPage_.setProjectName(BeanDeployAsEJB.currentEjbProject.getName());
            }
		}

		if (!skipResourceCheck) {
		    // Puts the resource reference or JNDI name into the interface model before code
		    // generation runs in the runnable below.
		    initResourceRefs();
		}
		// Success is assumed here. A failing resource check returns false directly, and exceptions
		// in the runnable clear this flag.
		status_ = true;
		
		// Verify the ResourceRef and get the JNDI name, if possible
		if (true) {
			IWizardPage curPage = this.getContainer().getCurrentPage();
			// Finishing on the RAR page with any method other than EAR also triggers the resource
			// check. The check needs a non-empty resource reference name.
			boolean comesFromRarDeplPage = currentPageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage") && !deployMethod.equals("EAR");
			if ((curPage instanceof J2CDeploymentWizardPage || comesFromRarDeplPage) && (sResourceRefName != null && sResourceRefName.length() > 0)) {
				IModule curEar = null;
				// Coming from the RAR page, save the settings of the artifact deployment page first
				if (currentPageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage")) {
					if (artifactType.equals("WS")) {
						try {
							if (null != BeanDeployAsWS) 
								BeanDeployAsWS.saveToStore();
						} catch (Exception e) {
							e.printStackTrace();
						}
						curEar = BeanDeployAsWS.getEARModule();
					} else if (artifactType.equals("JSP")) {
						try {
							if (null != TestPage_) 
								TestPage_.saveToStore();
						} catch (Exception e) {
							e.printStackTrace();
						}
						curEar = TestPage_.getCurrentEarModule();
					} else if (artifactType.equals("EJB")) {
						try {
							if (null != BeanDeployAsEJB)
								BeanDeployAsEJB.saveToStore();
						} catch (Exception e) {
							e.printStackTrace();
						}
						curEar = BeanDeployAsEJB.getCurrentEarModule();
					}
				} else {
					// This branch is reached only when the outer test matched instanceof
					// J2CDeploymentWizardPage, because comesFromRarDeplPage requires the RAR page.
					J2CDeploymentWizardPage depPage = (J2CDeploymentWizardPage) curPage;
					curEar = depPage.getCurrentEarModule();
				}
				// Resolves the server for the chosen EAR before it is looked up by sServerId.
				findServerForRarDeploy(curEar);
				J2CWizardPage j2cPage = (J2CWizardPage) curPage;
				IServer server = ServerCore.getResourceManager().getServer(sServerId);
				// Check that the resource for the JNDI name exists on the server
				IPropertyDescriptor[] props = null;
				// A discovery-based EIS takes its property list from the discovery agent's
				// initialize properties. Any other EIS takes it from the connection page's current
				// property group.
				if (isDiscoveryBasedEIS) {
				    try {
						props = getCategoryPage().CurrentRA_.getDiscoveryAgent().getInitializeProperties().getProperties();
				    } catch (Exception ee) {
				    	ee.printStackTrace();				    	
				    }
				} else {
					props = ConnectionPage_.CurrentPropertyGroup_.getProperties();
				}
				// A missing resource blocks finishing. The page shows an error naming the JNDI
				// name and server, is marked incomplete, and performFinish returns false before
				// any code is generated. If no server is found, the check is skipped.
				if (!skipResourceCheck && server != null) {
					boolean res = DeploymentHelper.instance().resourceExists(this.getContainer(), sJndiName, server, CategoryPage_.connectorProj, CategoryPage_.CurrentRA_.getConnector(), Arrays.asList(props));
					if (!res) {
						Object[] args = {sJndiName, server.getName()};
						j2cPage.setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_DEPLOYMENT_RESOURCE_NOT_FOUND", args));
						j2cPage.setPageComplete(false);
						return false;
					}
				}
			}
		}
		//Create cursor
		Shell shell = this.getShell();
		Cursor cursor = null;
		if (null != shell) {
			Display d = shell.getDisplay();
			// A wait cursor is shown while the runnable works. Because every Exception from run is
			// caught, it is reset and disposed below after success or a caught failure.
			cursor = new Cursor(d, SWT.CURSOR_WAIT);
			shell.setCursor(cursor);
		}

		try {
			// With fork and cancelable both false, the runnable executes in the UI thread and
			// cannot be cancelled, so it may touch page widgets directly. The monitor is split
			// into four units of work.
			this.getContainer().run(false, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {

					try {
						monitor.beginTask("", 4);
						monitor.subTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_MSG_GENERATING_JAVA_BEAN"));
						monitor.worked(1);

						// When an interface model exists, the binding page writes its properties
						// into it. If the non-managed option on the connection page is not
						// selected, the managed connection factory name is cleared before
						// generation.
						if ((null != J2CUIInfo_.JavaInterface_)) {
							JIBindingPage_.setWriteProperties2Model(); 
							if (!getConnectionPage().genNonmanaged_.getSelection() ) {
								J2CUIInfo_.JavaInterface_.setManagedConnectionFactoryName(null);
							}
						}
						if (isDiscoveryBasedEIS && JIBindingPage_.getProject() != null) {
						    DeploymentUtils.checkAnnotationBuilder(JIBindingPage_.getProject().getName());
						}
						// Generates code from the shared model and from the binding operations
						// collected on the binding details page.
						J2CUIHelper.instance().codeGeneration(J2CUIInfo_, BindingDetailsPage_.BindingOperations_);

						// Opens the generated class in a Java editor. The binding name is used, or
						// the interface name when the binding is empty. Nothing opens unless both
						// a file name and a package are set.
						IProject project = JIBindingPage_.getProject();
						if (null != project) {
							String fileName = JIBindingPage_.getBinding();
							if ((null == fileName) || (fileName.length() < 1)) {
								fileName = JIBindingPage_.getInterface();
							}
							String packageName = JIBindingPage_.getPackage();
							if ((null != fileName) && (fileName.length() > 0) && (null != packageName) && (packageName.length() > 0)) {
								IJavaProject javaProject = JavaCore.create(project);
								QName implName = QnameHelper.createQName(packageName, fileName);
								IPath path = new Path(QnameHelper.getQualifiedClassName(implName) + ".java");
								JavaUI.openInEditor(javaProject.findElement(path));
							}
						}

						monitor.worked(1);
						monitor.subTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_MSG_SAVING_DATA"));

						// Saves page settings. The category and Java interface pages are always
						// saved, and the discovery-agent pages replace the connection and
						// binding-details pages when a discovery agent is present.
						getCategoryPage().saveToStore();
						if (getCategoryPage().hasDiscoveryAgent_) {
						    DAInitializePage_.saveToStore();
						    DASearchQueryPage_.saveToStore();
						    DAImportParametersPage_.saveToStore();
						} else {
							getConnectionPage().saveToStore();
							getBindingDetailsPage().saveToStore();
						}
						getJIBindingPage().saveToStore();


						monitor.worked(1);
						monitor.subTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_MSG_DEPLOYING"));

						// The current page is read again here to choose the deployment branch.
						String pageName = getContainer().getCurrentPage().getName();
						// Deployment pages need a server in the workspace

						if ((pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_TestPage") || pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsEJBPage")
									|| pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsWSPage") || pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage")) && (!someServersArePresentInWorkspace())) {
							// With no server in the workspace, finishing from a deployment page
							// stops after generation and saving, and status_ stays true.
							return;
						}
						// Each branch saves its deployment page's settings, printing and ignoring
						// a save failure, and then deploys. Finishing on the bean deployment page
						// deploys nothing.
						if (pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_TestPage")) {//is testpage
					
							try {
								if (null != TestPage_)										
										TestPage_.saveToStore();										
									handleWebDeployment();									
							} catch (Exception e) {
								e.printStackTrace();
							}

						}						
						else if (pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage")) { //is Beanpage						
						}
						else if (pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsEJBPage")) {//is EJB page						
							try {
								if (null != BeanDeployAsEJB)
									BeanDeployAsEJB.saveToStore();
							} catch (Exception e) {
								e.printStackTrace();
							}
							handleEJBDeployment();
						} 
						else if (pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsWSPage")) { //is WS page							
							try {
								if (null != BeanDeployAsWS) 
									BeanDeployAsWS.saveToStore();
							} catch (Exception e) {								
								e.printStackTrace();
							}
							handleWSDeployment();
						} 
						else if (pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage")) { //is RAR page
							if (artifactType.equals("WS")) {
								try {
									if (null != BeanDeployAsWS) 
										BeanDeployAsWS.saveToStore();
								} catch (Exception e) {
									e.printStackTrace();
								}
								handleWSDeployment();		
							} else if (artifactType.equals("JSP")) {				
								try {
									if (null != TestPage_) 
										TestPage_.saveToStore();
								} catch (Exception e) {
									e.printStackTrace();
								}
								handleWebDeployment();
							} else if (artifactType.equals("EJB")) {
								try {
									if (null != BeanDeployAsEJB)
										BeanDeployAsEJB.saveToStore();
								} catch (Exception e) {
									e.printStackTrace();
								}
								handleEJBDeployment();
							}
						}
					
						monitor.worked(1);
					} catch (ImportException ie) {
						J2CUIHelper.instance().showExceptionMessage(ie, shell, J2CUIHelper.instance().getMessageFromImportException(ie));
						status_ = false;
					} catch (Exception e) {
						J2CUIHelper.instance().showExceptionMessage(e, shell, e.getMessage());
						status_ = false;
					}

				}
			});
		} catch (Exception e) {
			J2CUIHelper.instance().showExceptionMessage(e, shell, e.getMessage());
			status_ = false;
		}
		// Reset the cursor
		if (null != shell)
			shell.setCursor(null);
		if (null != cursor)
			cursor.dispose();

		return status_;
	}

	/**
	 * We will accept the selection in the workbench to see if
	 * we can initialize from it.
	 * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
	 */
	public void init(IWorkbench desktop, IStructuredSelection selection) {
		// Only a single selected resource or Java element sets the project name. A multiple
		// selection clears it to an empty string. An empty selection, or any other kind of object,
		// leaves it unchanged.
		if (selection instanceof IStructuredSelection) {

			Iterator iterator = selection.iterator();
			if (iterator.hasNext()) {
				Object obj = iterator.next();
				if (iterator.hasNext()) {
					// Multiple selection
					J2CUIInfo_.ProjectName_ = "";
				} else {
					if (obj instanceof IResource) {
						J2CUIInfo_.ProjectName_ = ((IResource) obj).getProject().getName();
					} else if (obj instanceof JavaElement){
						J2CUIInfo_.ProjectName_ = ((JavaElement)obj).getJavaProject().getElementName();
					}
				}
			}
		}

		// Setup the wizard name and icon
		setDefaultPageImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/J2C_wiz.gif"));

		// Change the window title
		setWindowTitle(J2CUIPlugin.getMessage("WIZARD_WIN_TITLE"));
	} 
	
	/**
	 * Updates deployment info for the web project and its EAR, works out the bean's qualified
	 * class name, generates test JSP pages (or a JSF page) for the method names, and then hands
	 * off to RAR deployment.
	 */
	private void handleWebDeployment() {		
		IProject webProj = TestPage_.selectedWebProject;
		IModule earMod = TestPage_.currentEarModule;
		DeploymentHelper helper = new DeploymentHelper();
		// check for dependent data type projects
		List methodsList = null;
		if (null != J2CUIInfo_.JavaInterface_){
    	    methodsList = J2CUIInfo_.JavaInterface_.getMethods();
		}
	    // Collects data-type project names for the interface methods. methodsList is null when
	    // there is no interface model.
	    Hashtable typeNames = DeploymentUtils.getAllDataTypeProjectNames(methodsList, this.isDiscoveryBasedEIS);
		helper.updateDeploymentInfo(this.BeanDeploymentPage_.genProj, webProj, earMod, typeNames, !TestPage_.correspondingEARExists, false);
		// Get the project and interface
		// info about the java bean used
		IProject project = null;
		QName implName = null;
		String qualifiedBeanName = null;
		try {
			// With an interface model, the bean is the binding name in the interface's namespace.
			// Without one, it is the binding name (or the interface name) in the page's package.
			// An ImportException stops here, before the JSP and RAR steps. Other exceptions are
			// printed and leave qualifiedBeanName null.
			if ((null != J2CUIInfo_.JavaInterface_)) {
				QName interfaceName = J2CUIInfo_.JavaInterface_.getInterfaceName();
				implName = QnameHelper.createQName(interfaceName.getNamespaceURI(), JIBindingPage_.getBinding());
				qualifiedBeanName = QnameHelper.getQualifiedClassName(implName);		
			} else {
				project = JIBindingPage_.getProject();
				if (null != project) {
					String fileName = JIBindingPage_.getBinding();
					if ((null == fileName) || (fileName.length() < 1)) {
						fileName = JIBindingPage_.getInterface();
					}
					String packageName = JIBindingPage_.getPackage();
					if ((null != fileName) && (fileName.length() > 0) && (null != packageName) && (packageName.length() > 0)) {					
						implName = QnameHelper.createQName(packageName, fileName);
						qualifiedBeanName = QnameHelper.getQualifiedClassName(implName);									
					}
				}
			}			
		} catch (ImportException ie) {
			J2CUIHelper.instance().showExceptionMessage(ie, this.getShell(), J2CUIHelper.instance().getMessageFromImportException(ie));
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Create the test JSP pages, or a JSF page if requested
		boolean createJSF = TestPage_.createJSF();
		String jsfFileName = null;
		if(createJSF) {
			jsfFileName = TestPage_.getJSFFileName();
		}

		// A discovery-based EIS gets its method names by parsing the generated file. Any other EIS
		// takes them from the binding operations.
		Vector methodNames = new Vector();        
        if (isDiscoveryBasedEIS) {
            methodNames = getJ2CMethodNames();
        } else {
		    methodNames = getMethodNames();
        }
		helper.generateJSPs(webProj, BeanDeploymentPage_.genProj, this.getShell(), methodNames, qualifiedBeanName, TestPage_.createJSF(),
			TestPage_.getJSPFolderName(), jsfFileName);

		handleRARDeployment(webProj, earMod);		
	}
	
	/**
	 * Deployment info is updated and the web service wizard launched only when the
	 * typical-settings option is selected. RAR deployment still runs afterwards; when the option
	 * is off, it receives a null project and EAR.
	 */
	private void handleWSDeployment() {
		IProject proj = null;
		IModule earMod = null;
		DeploymentHelper helper = new DeploymentHelper();
		if (this.BeanDeployAsWS.typicalSettings.getSelection())  {
			try {
				proj = BeanDeployAsWS.getServiceWebProject();
				earMod = BeanDeployAsWS.getEARModule();    					    					    								    						
				// check for dependent data type projects
				List methodsList = null;
				if (null != J2CUIInfo_.JavaInterface_){
				    methodsList = J2CUIInfo_.JavaInterface_.getMethods();
				}
				Hashtable typeNames = DeploymentUtils.getAllDataTypeProjectNames(methodsList, this.isDiscoveryBasedEIS);
				// For a plain Java generation project, the web service code generation context is
				// told not to overwrite loadable classes before deployment info is updated.
				if (ResourceUtils.isTrueJavaProject(BeanDeploymentPage_.genProj)) {
				    CodeGenerationContext context = WebServiceWasConsumptionPlugin.getInstance().getCodeGenerationContext(); 
				    context.setDoNotOverwriteLoadableClasses(true);
				}
				helper.updateDeploymentInfo(this.BeanDeploymentPage_.genProj, proj, earMod, typeNames, !BeanDeployAsWS.correspondingEARExists, true);
				String sId = null;			
				Vector methodNames = new Vector();                    
	            if (isDiscoveryBasedEIS) {
	                methodNames = getJ2CMethodNames();
	            } else {
	                methodNames = getMethodNames();
	            }
				// Launches the web service wizard on the generated bean file. The last argument is
				// passed as null.
				helper.launchWebServiceWizard(proj, getGeneratedFile(), BeanDeployAsWS.wsRunTime, methodNames, this.getShell(), earMod, sId);				
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}		
		handleRARDeployment(proj, earMod);
	}
	
	/**
	 * Adds the EJB project to its EAR when no matching EAR existed, deploys the generated bean as
	 * an EJB, copies the bean's dependent types into the EJB client project, and then runs RAR
	 * deployment.
	 */
	private void handleEJBDeployment() {	
		DeploymentHelper helper = new DeploymentHelper();             
		IProject project = BeanDeployAsEJB.currentEjbProject;
		IModule earMod = BeanDeployAsEJB.getCurrentEarModule();
		if (!BeanDeployAsEJB.correspondingEARExists) {
			DeploymentUtils.addUtilityProjectToModule(project.getName(), earMod);
		}
		EJBNatureRuntime ejbNature = (EJBNatureRuntime) com.ibm.etools.ejb.ejbproject.EJBNatureRuntime.
			getRegisteredRuntime(project);
		IProject ejbClientProject = ejbNature.getEJBClientJARProject();
		String sTempResRefName = sResourceRefName;
		String sTempJNDIName = sJndiName;
		// With the EAR method and an EAR module, the resource reference and JNDI name are passed
		// as null to the EJB deployment. Other methods pass the wizard's values.
		if(null != deployMethod && (deployMethod.equals("EAR") && null != earMod)) {
			sTempJNDIName = null;
			sTempResRefName = null;
		}					
		// check for dependent data type projects
		List methodsList = null;
		if (null != J2CUIInfo_.JavaInterface_){
		    methodsList = J2CUIInfo_.JavaInterface_.getMethods();
		}
		Hashtable typeNames = DeploymentUtils.getAllDataTypeProjectNames(methodsList, this.isDiscoveryBasedEIS);
		Vector methodNames = new Vector();        
        if (isDiscoveryBasedEIS) {
            methodNames = getJ2CMethodNames();
        } else {
		    methodNames = getMethodNames();
        }
		// Transactions stay enabled unless the page has an ejbTransaction check box and it is
		// selected.
		boolean isEJBtransactionEnabled = true;
		if (null != BeanDeployAsEJB.ejbTransaction)
		    isEJBtransactionEnabled = !BeanDeployAsEJB.ejbTransaction.getSelection();
		helper.deployAsEJB(project, this.getGeneratedFile(), this.BeanDeployAsEJB, methodNames, earMod, typeNames, sTempResRefName, sTempJNDIName, this.isDiscoveryBasedEIS, isEJBtransactionEnabled);
		
		// copy .java from projects to EJB proj client
		copyDependentTypesToEJBClient();
		
		handleRARDeployment(project, earMod);
	}
	
	private void handleRARDeployment( IProject deployableProj, IModule earMod) {
		// Install RAR predefined or as a Resource Adapter
		DeploymentHelper helper = new DeploymentHelper();
		// With the EAR method and an EAR module, the connector project is deployed inside the EAR
		// and nothing else runs. No server is resolved in that case.
		if(null != deployMethod && (deployMethod.equals("EAR") && null != earMod)) {
			helper.deployRARinEAR(earMod, CategoryPage_.connectorProj);
			return;
		}
		
		findServerForRarDeploy(earMod);
		// Only the StandAlone method writes the resource reference into the deployable project
		// (when a name is set) and deploys the RAR to the server found above. Other methods only
		// resolve the server.
		if(null != deployMethod && deployMethod.equals("StandAlone")) {	//Stand Alone RAR Deployment
			// Update the resource reference in the deployable project's deployment descriptor
			if(null != sResourceRefName && sResourceRefName.length() > 0) {
				DeploymentUtils.updateReference(deployableProj, sResourceRefName, sJndiName);
			}			
			List mcfProps = new Vector();
			if (isDiscoveryBasedEIS) {
   				// A discovery-based EIS reads its MCF properties back from the generated file. Any
   				// other EIS uses the connection page's current property group.
   				mcfProps = getMCFPropsForEIS();
		    } else {
		        mcfProps = Arrays.asList(ConnectionPage_.CurrentPropertyGroup_.getProperties());
		    }
			helper.deployRARStandAlone(deployableProj, earMod, this.sServerId, CategoryPage_.connectorProj, mcfProps, false, CategoryPage_.CurrentRA_.getConnector(), sJndiName, sResourceRefName, this.getShell());
		}
	}
	
	/**
	 * Builds the workspace path source folder, then package as folders, then binding name plus
	 * .java. For example, package a.b and binding Foo give <source>/a/b/Foo.java. Any exception,
	 * such as a null binding or package, is printed and null is returned.
	 */
	private IFile getGeneratedFile(){
		IFile generatedFile = null;
		try {
			IWorkspace workspace = ResourceUtils.getWorkspace();
			IProject project = JIBindingPage_.getProject();
			String sFileName = JIBindingPage_.getBinding();
			String packageName = JIBindingPage_.getPackage();
			// Dots become folder separators, so a.b becomes a/b.
			packageName = packageName.replace('.', '/');
			IPath clientSourceFolder = com.ibm.etools.webservice.common.ResourceUtils.getJavaSourceLocation(project);
			if (!sFileName.endsWith(".java")) 
				sFileName += ".java";
			IPath newFpath = clientSourceFolder.append(packageName);
			newFpath = newFpath.append("/" + sFileName);
			generatedFile = workspace.getRoot().getFile(newFpath);
		}catch (Exception e){
			e.printStackTrace();
		}
		return generatedFile;
	}
		
	private void initEJBDeployment(String projectName) {
		IWorkspace workspace = ResourceUtils.getWorkspace();
		// The old project is read before originalProj is replaced, so it still names the project
		// whose name gets rewritten below.
		IProject project = this.originalProj;
		IProject genProj = workspace.getRoot().getProject(projectName);

        JIBindingPage_.setProjectName(projectName);
        	
		// From here on, originalProj refers to the EJB project the generation was moved into.
		this.originalProj = genProj;

		Vector vecOps = BindingDetailsPage_.getBindingOperations();
		Iterator iter = vecOps.iterator();

		EJBNatureRuntime ejbNature = (EJBNatureRuntime) com.ibm.etools.ejb.ejbproject.EJBNatureRuntime.
			getRegisteredRuntime(genProj);
		IProject ejbClientProject = ejbNature.getEJBClientJARProject();
	
		// In each binding operation, Java project properties in both the input and output write
		// properties are switched from the old project's name to the EJB client project's name.
		while(iter.hasNext()) {
			BindingOperationInfo info = (BindingOperationInfo)iter.next();
			if(null != info.getInputMessage()) {
				IPropertyGroup propGroup = info.getInputMessage().getWriteProperties();		
				if(null != propGroup) {
					List propList = Arrays.asList(propGroup.getProperties());
					if(null != propList) {
						Iterator propIter = propList.iterator();
						DeploymentUtils.modifyJavaProjectNameProperty(propIter, project.getName(), ejbClientProject.getName());
					}
				}			
			}
			if (null != info.getOutputMessage()) {
				IPropertyGroup propGroupOut = info.getOutputMessage().getWriteProperties();	
				if(null != propGroupOut) {
					List propListOut = Arrays.asList(propGroupOut.getProperties());
					if(null != propListOut) {
						Iterator propIterOut = propListOut.iterator();
						DeploymentUtils.modifyJavaProjectNameProperty(propIterOut, project.getName(), ejbClientProject.getName());
					}
				}			
			}						
		}						
	}
	
	/**
	 * Sets the interface's JNDI lookup name. A non-empty resource reference name takes priority.
	 * When the reference name is null, the JNDI name is used if it is non-empty, otherwise null is
	 * set. An empty but non-null reference name leaves the lookup name unchanged. An
	 * ImportException is ignored.
	 */
	private void initResourceRefs() {
		OutboundInterfaceDefinition javaInterface = J2CUIInfo_.JavaInterface_;
		if (null == javaInterface)
			return;
		
		try {
			String jndi = this.sResourceRefName;
			if (null != jndi) {
				if (jndi.length() > 0)
					javaInterface.setJNDILookupName(jndi);
			} else {
				if ((null != this.sJndiName) && (this.sJndiName.length() > 0))
					javaInterface.setJNDILookupName(this.sJndiName);
				else
					javaInterface.setJNDILookupName(null);
			}
		} catch (ImportException ie) { }
	}	

	/**
	 * Returns one method name per binding operation, in operation order, with duplicates kept.
	 */
	private Vector getMethodNames() {
    	Vector operations = BindingDetailsPage_.BindingOperations_;
    	Vector methodNames = new Vector();    	
    	for (int i = 0; i < operations.size(); i++) {
    		BindingOperationInfo op = (BindingOperationInfo) operations.get(i);
    		String methodName = op.getOperation().getMethodName();                    		
    		methodNames.add(methodName);
    	}
    	return methodNames;
	}
	
	public J2CUIInfo getUIInfo() {
		return J2CUIInfo_;
	}

	/** given a projname property modifies it with new projName **/
	private void modifyJavaProjectNameProperty(Iterator propIter, String projNameOld, String projNameNew) {

		// Walks the properties and recurses into nested groups. Each Java project property whose
		// value equals projNameOld is set to projNameNew. A failing set is printed and the walk
		// continues.
		while(propIter.hasNext()) {				
			IPropertyDescriptor pDesc = (IPropertyDescriptor)propIter.next();
			if(PropertyHelper.isPropertyGroup(pDesc)) {
				IPropertyGroup gr = (IPropertyGroup)pDesc;
				modifyJavaProjectNameProperty(Arrays.asList(gr.getProperties()).iterator(), projNameOld, projNameNew);
			}
			if(PropertyHelper.isCustomProperty(pDesc)) {
				ICustomProperty cprop = (ICustomProperty)pDesc;
				if(CustomPropertyHelper.isJavaProjectProperty(cprop)) {
					JavaProjectProperty pj = (JavaProjectProperty)pDesc;
					if(pj.getValueAsString().equals(projNameOld)){
						try {
							pj.setValueAsString(projNameNew);
						} catch (CoreException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Waits for build jobs, then parses the generated bean file and returns its method names. If
	 * the project or file is missing, the list is empty. An exception is printed and the names
	 * collected so far are returned.
	 */
	private Vector getJ2CMethodNames() {
        Vector res = new Vector();
        try {
            // Wait for build jobs to complete
    		DeploymentUtils.waitForBuildJobs(4);
        	IProject project = JIBindingPage_.getProject();
        	if (null != project) {
        		String sFileName = JIBindingPage_.getBinding();
        		String packageName = JIBindingPage_.getPackage();
        		packageName = packageName.replace('.', '/');
        		IPath clientSourceFolder = com.ibm.etools.webservice.common.ResourceUtils.getJavaSourceLocation(project);
        		if (!sFileName.endsWith(".java")) 
        			sFileName += ".java";
        		IPath newFpath = clientSourceFolder.append(packageName);
        		newFpath = newFpath.append("/" + sFileName);
        		IWorkspace workspace = ResourceUtils.getWorkspace();
        		IFile file = workspace.getRoot().getFile(newFpath);
        		if (file.exists()) {
					ICompilationUnit cu = JavaCore.createCompilationUnitFrom(file); 
					// Only the first type declared in the compilation unit is parsed.
					IType type = cu.getTypes()[0];
					J2CCodeParsingUtil parser = new J2CCodeParsingUtil();
					parser.initialize(type);
					parser.getMethods();
					Vector meths = parser.meths;									
					for (int i = 0; i < meths.size(); i++) {
					    res.add(((J2CMethod)meths.get(i)).getName());
					}	            
	            }
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
	
	/**
	 * Returns the MCF properties of the interface definition read from the first type in the
	 * generated file. If the project, file or definition is missing, or an exception is thrown,
	 * the result is an empty list.
	 */
	private List getMCFPropsForEIS() {
    	List list = new Vector();    	
    	try {
    	    IProject project = JIBindingPage_.getProject();
    		if (null != project) {	
        		String sFileName = JIBindingPage_.getBinding();
        		String packageName = JIBindingPage_.getPackage();
        		packageName = packageName.replace('.', '/');
        		
				// Wait for build jobs to complete
				DeploymentUtils.waitForBuildJobs(4);
        		// The path is rebuilt here exactly as in getGeneratedFile, so both refer to the
        		// same generated file.
        		IPath clientSourceFolder = com.ibm.etools.webservice.common.ResourceUtils.getJavaSourceLocation(project);
        		if (!sFileName.endsWith(".java")) 
        			sFileName += ".java";
        		IPath newFpath = clientSourceFolder.append(packageName);
        		newFpath = newFpath.append("/" + sFileName);
        		IWorkspace workspace = ResourceUtils.getWorkspace();
        		IFile file = workspace.getRoot().getFile(newFpath);
	            if (file.exists()) {
					ICompilationUnit cu = JavaCore.createCompilationUnitFrom(file); 
					IType type = cu.getTypes()[0];
	                InterfaceDefinitionEdit ide = new InterfaceDefinitionEdit();
	                ide.initialize(type);
	                if (ide.getInterfaceDefinition() != null) {
	                    list = Arrays.asList(ide.getInterfaceDefinition().getMCFProperties().getProperties());
	                }
	            }
    		}
    	} catch(Exception e) {
    		e.printStackTrace();    		
    	}
    	return list;
	}
	
	/**
	 * Finds every type the generated bean depends on and copies each one's source resource from
	 * the binding page's project into the EJB client project, addressed by a platform:/resource
	 * URI.
	 */
	public void copyDependentTypesToEJBClient() {		
        try {
            // Wait for build jobs to complete
    		DeploymentUtils.waitForBuildJobs(4);
        	IProject project = JIBindingPage_.getProject();
    		EJBNatureRuntime ejbNature = (EJBNatureRuntime) com.ibm.etools.ejb.ejbproject.EJBNatureRuntime.
    			getRegisteredRuntime(project);
    		IProject ejbClientProject = ejbNature.getEJBClientJARProject();
        	if (null != project) {
        		String sFileName = JIBindingPage_.getBinding();
        		String packageName = JIBindingPage_.getPackage();
        		packageName = packageName.replace('.', '/');
        		IPath clientSourceFolder = com.ibm.etools.webservice.common.ResourceUtils.getJavaSourceLocation(project);
        		if (!sFileName.endsWith(".java")) 
        			sFileName += ".java";
        		IPath newFpath = clientSourceFolder.append(packageName);
        		newFpath = newFpath.append("/" + sFileName);
        		IWorkspace workspace = ResourceUtils.getWorkspace();
        		IFile file = workspace.getRoot().getFile(newFpath);
        		if (file.exists()) {
					ICompilationUnit cu = JavaCore.createCompilationUnitFrom(file); 
					IType type = cu.getTypes()[0];
					IJavaProject parentPr = type.getJavaProject();
					// Keys of the returned table are the type names to copy. They are resolved
					// against the bean's Java project.
					Hashtable allTypesToCopy = DeploymentUtils.getAllDependentTypes(type);
					Enumeration enumeration = allTypesToCopy.keys();					
					while (enumeration.hasMoreElements()) {
						String typeNameToCopy = (String)enumeration.nextElement();
						IType typeToCopy = DeploymentUtils.getType(typeNameToCopy, parentPr);
						IResource resourceToCopy = typeToCopy.getResource();
						// Types with no workspace resource, such as those loaded from a jar, are
						// skipped.
						if(null != resourceToCopy) {
							IPath pathToCopy = resourceToCopy.getFullPath();
							String sPath = pathToCopy.toString();
							if (sPath.startsWith("/"))
								sPath = sPath.substring(1);
							String sURI = "platform:/resource/" + sPath;
							DeploymentUtils.copyFile(project, ejbClientProject, sURI, false);
						}													
					}
					
				}
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
