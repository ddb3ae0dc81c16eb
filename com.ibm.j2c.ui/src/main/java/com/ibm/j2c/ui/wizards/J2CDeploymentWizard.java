package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.common.QnameHelper;
import com.ibm.adapter.j2c.edit.InterfaceDefinitionEdit;
import com.ibm.adapter.j2ca.api.OutboundInterfaceDefinition;
import com.ibm.adapter.j2ca.api.OutboundMethodDefinition;
import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.etools.webservice.common.ResourceUtils;
import com.ibm.etools.webservice.was.consumption.context.CodeGenerationContext;
import com.ibm.etools.webservice.was.consumption.plugin.WebServiceWasConsumptionPlugin;
import com.ibm.j2c.ui.model.J2CMethod;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.DeploymentHelper;
import com.ibm.j2c.ui.utilities.DeploymentUtils;
import com.ibm.j2c.ui.utilities.J2CCodeParsingUtil;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.wtp.server.core.IServer;
import com.ibm.wtp.server.core.ServerCore;
import com.ibm.wtp.server.core.model.IModule;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Javadoc;
import org.eclipse.jdt.core.dom.TagElement;
import org.eclipse.jdt.core.dom.TextElement;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;
import org.eclipse.jdt.internal.core.JavaElement;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Deployment wizard for a J2C bean.
 *
 * Steps in the deployment
 * 1. Select a deployment target: JSP, EJB or web service
 * 2. Collect the relevant info for the selected target on the wizard pages
 * 3. Copy the bean and the types it depends on where needed
 * 4. Deploy the resource adapter in the EAR or stand alone
 */
public class J2CDeploymentWizard extends J2CBaseWizard implements INewWizard{

	/**
	 * Interface definition of the bean. initEJB replaces it with the definition read from the
	 * copied bean.
	 */
	public OutboundInterfaceDefinition oid;
	public IFile file;
	public IPath path;

	//keep track of all the types(NlRS) which need to be copied and the projects these types
	//belong to
	Hashtable allTypesToCopy = new Hashtable();
	/**
	 * Project of the bean's first type, set in initEJB and used to resolve the types to copy.
	 */
	IJavaProject parentPr = null;

	/**
	 * Filled in performFinish only when isDiscoveryBasedEIS is set; the deployment handlers read
	 * it only under the same flag.
	 */
	private Vector eisMethods;
	private String newWsdlLocation = null;
	/**
	 * WorkbenchPages for the wizard
	 */
	J2CDeploymentWizard_SelectFilePage selectFilePage = null;
	J2CWizard_BeanDeploymentPage BeanDeploymentPage_ = null;

	J2CWizard_TestPage TestPage_ = null;
	J2CWizard_BeanDeploymentAsEJBPage BeanDeployAsEJB = null;
	J2CWizard_BeanDeploymentAsWSPage BeanDeployAsWS = null;
	J2CWizard_RAR_DeploymentPage RAR_DeploymentPage_ = null;
	/**
	 * Constructor for J2CDeploymentWizard.
	 */
	public J2CDeploymentWizard() {
		super();
		// Lets the container show a progress monitor for the runnable started in performFinish.
		setNeedsProgressMonitor(true);

	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// path is set only for a single selected IFile or Java element; otherwise it keeps its
		// previous value.
		if (selection instanceof IStructuredSelection) {
   			Iterator i = selection.iterator();
   			if (i.hasNext()) {
   				Object obj = i.next();
   				if (!i.hasNext()) {
					if(obj instanceof IFile){
						path = ((IResource)obj).getFullPath();
					}else if(obj instanceof JavaElement){
						path = ((JavaElement)obj).getPath();
					}
				}
			}
		}
		setDefaultPageImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/J2C_wiz.gif"));
		setWindowTitle(J2CUIPlugin.getMessage("WIZARD_DEPLOY_TITLE"));//$NON-NLS-1$
	}


	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {
		/**
		 * Add different pages for different options!
		 */
		selectFilePage = new J2CDeploymentWizard_SelectFilePage("com.ibm.j2c.ui.wizards.J2CDeploymentWizard_SelectFilePage");
		// The page names given here are compared as literal strings in performFinish, so a rename
		// must be made in both places.
		selectFilePage.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_BEAN_SELECT_TITLE"));
		selectFilePage.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_BEAN_SELECT_DESC"));
		addPage(selectFilePage);

		BeanDeploymentPage_ = new J2CWizard_BeanDeploymentPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage",false, true);
		BeanDeploymentPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_DEPLOYMENT_INFO"));
		BeanDeploymentPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_METHOD"));
		BeanDeploymentPage_.setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/JSPdeployment_wiz.gif"));
		addPage(BeanDeploymentPage_);

		RAR_DeploymentPage_ =  new J2CWizard_RAR_DeploymentPage("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage");
		RAR_DeploymentPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_RAR_DEPLOYMENT_INFO"));
		RAR_DeploymentPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_RAR_DEPLOYMENT_METHOD"));
		addPage(RAR_DeploymentPage_);

		TestPage_ = new J2CWizard_TestPage("com.ibm.j2c.ui.wizards.J2CWizard_TestPage");
		TestPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_TEST"));
		TestPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_TEST_DESC"));
		TestPage_.setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/J2Cjsp_wiz.gif"));
		addPage(TestPage_);

		BeanDeployAsEJB =  new J2CWizard_BeanDeploymentAsEJBPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsEJBPage");
		BeanDeployAsEJB.setTitle(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_PROPERTIES"));
		BeanDeployAsEJB.setDescription(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_PROPERTIES_DESC"));
		addPage(BeanDeployAsEJB);

		BeanDeployAsWS =  new J2CWizard_BeanDeploymentAsWSPage("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsWSPage");
		BeanDeployAsWS.setTitle(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_WS_PAGE_TITLE"));
		BeanDeployAsWS.setDescription(J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_WS_PAGE_DESC"));
		addPage(BeanDeployAsWS);
	}
	private boolean status_;

	/**
	 * This method is called when 'Finish' button is pressed in the wizard.
	 * We will create an operation and run it using wizard as execution context.
	 */
	public boolean performFinish() {

		// A failure while saving the select-file page is only printed and does not stop the
		// finish.
		try{
			if(selectFilePage  != null){
				selectFilePage.saveToStore();
			}
		}
		catch(Exception exc){
			exc.printStackTrace();
		}

		status_ = true;
		IWizardPage curPage = getContainer().getCurrentPage();
		// The flow depends on which page Finish was pressed on, not on the pages visited.
		String pageName = getContainer().getCurrentPage().getName();

		if(
		(pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_TestPage") ||
		pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsEJBPage") ||
		pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsWSPage") ||
		pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage"))){
			// Only these four pages need a server; finishing from the bean deployment page skips
			// this check.
			if( ! someServersArePresentInWorkspace()){
				return false;
			}
		}

		// Check the Resource Reference against the Resource Binding
		boolean comesFromRarDeplPage =  ( pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage") && ! deployMethod.equals("EAR"));
		if( (curPage instanceof J2CDeploymentWizardPage || comesFromRarDeplPage)  && sResourceRefName != null && sResourceRefName.length() > 0) {
			IModule curEar = null;

			// On the RAR page the EAR comes from the page of the chosen artifact type. That page
			// is saved first so the EAR module reflects its current fields.
			if( pageName.equals("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage")){
				// stand alone project scenario: get the EAR from the page of the selected artifact type
				if(artifactType.equals("WS")){
					try{
						if(BeanDeployAsWS  != null){
							BeanDeployAsWS.saveToStore();
						}
					}
						catch(Exception exc){
						exc.printStackTrace();
					}
					curEar = BeanDeployAsWS.getEARModule();
				}
				else if(artifactType.equals("JSP")){
					try{
						if(TestPage_  != null){
							TestPage_.saveToStore();
						}
					}
						catch(Exception exc){
						exc.printStackTrace();
					}
					curEar = TestPage_.getCurrentEarModule();
				}
				else if(artifactType.equals("EJB")){
					try{
						if(BeanDeployAsEJB  != null){
							BeanDeployAsEJB.saveToStore();
						}
					}
						catch(Exception exc){
						exc.printStackTrace();
					}
					curEar = BeanDeployAsEJB.getCurrentEarModule();
				}
			}
			else{
				// Can check only onPages
				J2CDeploymentWizardPage depPage1 = (J2CDeploymentWizardPage)curPage;
				curEar = depPage1.getCurrentEarModule();
			}

			findServerForRarDeploy(curEar);

			J2CWizardPage j2cPage = (J2CWizardPage)curPage;

			// sServerId is read right after findServerForRarDeploy is called with the chosen EAR.
			IServer server = ServerCore.getResourceManager().getServer(sServerId);

			// no server found for the deployment
			if(server == null){
				MessageDialog.openError(getShell(), J2CUIPlugin.getMessage("J2C_UI_NO_SERVERS_DIALOG_ERROR2_TITLE"), J2CUIPlugin.getMessage("J2C_UI_NO_SERVERS_DIALOG_ERROR2"));
				// Returning false keeps the wizard open so the user can pick or create a server.
				return false;
			}

			// The connection factory must already exist on the server under sJndiName. Otherwise
			// the page shows an error, is marked incomplete and the finish is refused.
			boolean res = DeploymentHelper.instance().resourceExists(getContainer(), sJndiName, server,oid.getResourceAdapter().getConnectorProject(), oid.getResourceAdapter().getConnector(),Arrays.asList(oid.getMCFProperties().getProperties()));

			if(!res){
	        	Object[] args={sJndiName, server.getName()};
				j2cPage.setErrorMessage(J2CUIPlugin.getMessage("ERROR_WIZARDS_DEPLOYMENT_RESOURCE_NOT_FOUND", args)
	        	);
				j2cPage.setPageComplete(false);
				return false;
			}
		}

		final Shell shell = getShell();
		Cursor waitCursor = null;

		if( shell != null ){
			Display d = shell.getDisplay();
			shell.setCursor(waitCursor = new Cursor(d,SWT.CURSOR_WAIT));
		}

		try {
			// Runs on the UI thread and cannot be cancelled; exceptions set status_ to false.
			getContainer().run(false, false, new IRunnableWithProgress(){
				public void run(IProgressMonitor monitor){
					try {
						monitor.beginTask("", 4);  //$NON-NLS-1$
						monitor.worked(1);
						monitor.subTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_MSG_DEPLOYING"));

						// create and initialize the EJB Project when user selects EJB Project for deployment
						if(artifactType.equals("EJB")){
							// Must run before the JNDI update and the method parsing below,
							// because initEJB switches file, oid and originalProj to the bean
							// copied into the EJB project.
							initEJB(BeanDeployAsEJB.currentEjbProject.getName());
						}

						// Waits for build jobs before the bean source is parsed.
						DeploymentUtils.waitForBuildJobs(3);

						// eisMethods must be filled before any deployment handler runs, since they
						// take a sublist of it. The first type of the compilation unit is taken as
						// the bean.
						if(isDiscoveryBasedEIS){
							// collect the methods of the bean
							ICompilationUnit cu = JavaCore.createCompilationUnitFrom(file);
							IType type = cu.getTypes()[0];
							J2CCodeParsingUtil parser = new J2CCodeParsingUtil();
							parser.initialize(type);

							parser.getMethods();
							eisMethods = parser.meths;
						}
						// update the JNDI name
						if(sResourceRefName != null && sResourceRefName.length() > 0){
							ICompilationUnit cu = JavaCore.createCompilationUnitFrom(file);
							updateJNDIName(cu, sResourceRefName);
						}
						else{
							if(sJndiName != null){
								//update JNDI name
								ICompilationUnit cu = JavaCore.createCompilationUnitFrom(file);
								updateJNDIName(cu, sJndiName);
							}
						}
						monitor.worked(1);

						monitor.subTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_MSG_DEPLOYING"));

						String strName = getContainer().getCurrentPage().getName();

						if(strName.equals("com.ibm.j2c.ui.wizards.J2CWizard_TestPage")){
							handleWebDeployment();
						}
						else if (strName.equals("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentPage")){
							// nothing to deploy from the bean deployment page
						}
						else if(strName.equals("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsEJBPage")){
							handleEJBDeployment();
						}
						else if(strName.equals("com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsWSPage")){
							handleWSDeployment();
						}
						else if(strName.equals("com.ibm.j2c.ui.wizards.J2CWizard_RAR_DeploymentPage")){

//							standalone
							if(artifactType.equals("WS")){
								handleWSDeployment();
							}
							else if(artifactType.equals("JSP")){
								handleWebDeployment();
							}
							else  if(artifactType.equals("EJB")){
								handleEJBDeployment();
							}
						}
						monitor.worked(1);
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
		if (shell != null) {
			shell.setCursor(null);
		}
		if (waitCursor != null)
			waitCursor.dispose();

		return status_;
	}

	/**
	 * Order: update the deployment info, generate the JSPs, then deploy the RAR. If the qualified
	 * bean name cannot be built, the error is shown and nothing is generated or deployed.
	 */
	private void handleWebDeployment(){
		IProject webProj = TestPage_.selectedWebProject;
		IModule earMod = TestPage_.currentEarModule;
		DeploymentHelper helper = new DeploymentHelper();

		List methodsList;
		if(isDiscoveryBasedEIS){
			// A view over the whole vector, so it shares elements with eisMethods.
			methodsList = eisMethods.subList(0, eisMethods.size());
		}
		else{
			methodsList = oid.getMethods();
		}

		Hashtable typeNames = DeploymentUtils.getAllDataTypeProjectNames(methodsList,isDiscoveryBasedEIS);
		helper.updateDeploymentInfo(BeanDeploymentPage_.genProj, webProj, earMod,typeNames, !TestPage_.correspondingEARExists, false);

		//Get the qualified bean name
		String qualifiedBeanName = null;
		try {
			QName interfaceName = oid.getInterfaceName();

			QName implName = QnameHelper.createQName(interfaceName.getNamespaceURI(), file.getName());
			qualifiedBeanName = QnameHelper.getQualifiedClassName(implName);
		} catch (ImportException ie) {
			J2CUIHelper.instance().showExceptionMessage(ie, getShell(), ie.getStatus().getMessage());
			return;
		}
		boolean createJSF = TestPage_.createJSF();
		String jsfFileName = null;

		if(createJSF){
			jsfFileName = TestPage_.getJSFFileName();
		}
		helper.generateJSPs(webProj, BeanDeploymentPage_.genProj, getShell(),getMethodNames(methodsList), qualifiedBeanName, TestPage_.createJSF(), TestPage_.getJSPFolderName(), jsfFileName);
		handleRARDeployment(webProj, earMod);
	}

	/**
	 * The RAR deployment always runs. When typical settings are off, the project and EAR passed on
	 * are null. An exception in the web service part is shown, and the RAR deployment still runs.
	 */
	private void handleWSDeployment(){
		IProject proj = null;
		IModule earMod = null;
		DeploymentHelper helper = new DeploymentHelper();
		// the RAR deployment continues even if no web service is generated
		if(BeanDeployAsWS.typicalSettings.getSelection()){
			try{
				proj = BeanDeployAsWS.getServiceWebProject();
				earMod = BeanDeployAsWS.getEARModule();


				List methodsList;

				if(isDiscoveryBasedEIS){
					methodsList = eisMethods.subList(0, eisMethods.size());
				}
				else{
					methodsList = oid.getMethods();
				}
				Hashtable typeNames = DeploymentUtils.getAllDataTypeProjectNames(methodsList, isDiscoveryBasedEIS);
				/* do not overwrite loadable classes when the generation project is a plain Java project */
				if(ResourceUtils.isTrueJavaProject(BeanDeploymentPage_.genProj)){
					CodeGenerationContext cgc = WebServiceWasConsumptionPlugin.getInstance().getCodeGenerationContext();
					cgc.setDoNotOverwriteLoadableClasses(true);
				}

				helper.updateDeploymentInfo(BeanDeploymentPage_.genProj, proj, earMod,typeNames, !BeanDeployAsWS.correspondingEARExists , true);

				String sId = null ;
				helper.launchWebServiceWizard(proj, file, BeanDeployAsWS.wsRunTime, getMethodNames(methodsList), getShell(), earMod, sId);
			}
			 catch (Exception e){
				e.printStackTrace();
				J2CUIHelper.instance().showExceptionMessage(e, getShell(), e.getMessage());
			}
		}
		handleRARDeployment(proj, earMod);
	}

	/**
	 * The project is added to the EAR only when that EAR did not already exist. The annotation
	 * builder goes on the EJB client JAR project.
	 */
	private void handleEJBDeployment(){
		DeploymentHelper helper = new DeploymentHelper();
		IProject project = BeanDeployAsEJB.currentEjbProject;

		IModule earMod = BeanDeployAsEJB.getCurrentEarModule();

		List methodsList;
		if(isDiscoveryBasedEIS){
			methodsList = eisMethods.subList(0, eisMethods.size());
		}
		else{
			methodsList = oid.getMethods();
		}

		Hashtable typeNames = DeploymentUtils.getAllDataTypeProjectNames(methodsList,isDiscoveryBasedEIS);

		// Add generated project to ear

		if (! BeanDeployAsEJB.correspondingEARExists) {
			DeploymentUtils.addUtilityProjectToModule(project.getName(),
												  earMod);
		}

        // add ibm annotation builder to the EJB Client Project
        EJBNatureRuntime ejbNature = (EJBNatureRuntime) EJBNatureRuntime.getRegisteredRuntime(project);
        IProject ejbClientProject = ejbNature.getEJBClientJARProject();
		DeploymentUtils.addBuilderToProject(ejbClientProject, "com.ibm.ws.rapiddeploy.annotations.core.AnnotationBuilder");

		String sTempResRefName = sResourceRefName;
		String sTempJNDIName = sJndiName;
		// With the EAR method and an EAR module, no resource reference or JNDI name is handed to
		// the EJB deployment. This matches handleRARDeployment, which then deploys the RAR into
		// the EAR.
		if(deployMethod != null && deployMethod.equals("EAR") && earMod != null){
			sTempJNDIName = null;
			sTempResRefName = null;
		}
			boolean isEJBtransactionEnabled = true ;
			// The transaction flag is the inverse of the checkbox; without the checkbox it stays
			// true.
			if (BeanDeployAsEJB.ejbTransaction != null)
				 isEJBtransactionEnabled = ! BeanDeployAsEJB.ejbTransaction.getSelection();

		helper.deployAsEJB(project, file, BeanDeployAsEJB, getMethodNames(methodsList), earMod, typeNames,
						   sTempResRefName, sTempJNDIName,isDiscoveryBasedEIS,
						   isEJBtransactionEnabled);

		handleRARDeployment(project, earMod);
	}


	/**
	 * EAR method with an EAR module: the RAR goes into the EAR with no server lookup. StandAlone:
	 * the resource reference is updated when present, then the RAR is deployed to the server found
	 * for the EAR. Any other method only performs the server lookup.
	 */
	private void handleRARDeployment(IProject deployableProject, IModule earMod){
//		  handle RAR deployment: with resource reference we lookup the EJB...
		DeploymentHelper helper = new  DeploymentHelper();

		if(deployMethod != null && deployMethod.equals("EAR") && earMod != null){
			// Deploy RAR only
			helper.deployRARinEAR(earMod,  oid.getResourceAdapter().getConnectorProject());
			return;
		}

		// StandAlone scenario (including Web, EJB, etc..path)
		findServerForRarDeploy(earMod);

		if(deployMethod != null && deployMethod.equals("StandAlone")){

					// If there is a ResRef Binding, use it to locate the Bean and also update the ResRef
					if(sResourceRefName != null && sResourceRefName.length()>0){
						DeploymentUtils.updateReference(deployableProject, sResourceRefName, sJndiName);
					}

					// use the RAR in the Connector Project of oid
						helper.deployRARStandAlone( deployableProject,earMod, sServerId ,oid.getResourceAdapter().getConnectorProject(),
											Arrays.asList(oid.getMCFProperties().getProperties()), false,oid.getResourceAdapter().getConnector(),sJndiName,sResourceRefName, getShell());
		}

	}

	/**
	 * Element type follows isDiscoveryBasedEIS: J2CMethod when set, OutboundMethodDefinition
	 * otherwise. Order is kept, and null gives an empty vector.
	 */
	private Vector getMethodNames(List methods){
		Vector res = new Vector();
		if(methods ==  null) return res;

		Iterator iter = methods.iterator();
		while(iter.hasNext()){
			if( ! isDiscoveryBasedEIS){
				OutboundMethodDefinition method = (OutboundMethodDefinition)iter.next();
				res.add( method.getMethodName());
			}
			else{
				J2CMethod method = (J2CMethod)iter.next();
				res.add( method.getName());
			}
		}

		return res;
	}

	/*set the value for the attribute jndi-name in @j2c.connectionFactory tag*/
	private void updateJNDIName(ICompilationUnit sourceCu, String jndiName) {
		ICompilationUnit cu = null;
		try {
			cu = sourceCu.getWorkingCopy(null);
			String source = cu.getSource();

			Document doc = new Document(source);
			//create the parser
			ASTParser parser = ASTParser.newParser(AST.JLS2);
			parser.setSource(doc.get().toCharArray());

			CompilationUnit astCU = (CompilationUnit) parser.createAST(null);

			//get the first type declaration
			List types = astCU.types();
			TypeDeclaration typeDecl = (TypeDeclaration) types.get(0);
			Javadoc javadoc = typeDecl.getJavadoc();

			ASTRewrite  rewriter = ASTRewrite.create(javadoc.getAST());

			AST ast = javadoc.getAST();
			TagElement newTag = ast.newTagElement();

			// get the list of tags
			ListRewrite listRewrite = rewriter.getListRewrite(javadoc, Javadoc.TAGS_PROPERTY);
			//get the original list
			List origLst = listRewrite.getOriginalList();

			Iterator tagIter = origLst.iterator();
			boolean jndiNameTagFound = false;
			while(tagIter.hasNext()){
				TagElement tag = (TagElement)tagIter.next();
				if(tag.getTagName().equals("@j2c.connectionFactory")){
					//get the attribute list
					List fragmentList = tag.fragments();
					Iterator fragIterator = fragmentList.iterator();
					while(fragIterator.hasNext()){
						Object obj = fragIterator.next();
						if(obj instanceof TextElement){
							TextElement tEl = (TextElement)obj;
							//get the text
							String oldText = tEl.getText();
							// The first text fragment of a @j2c.connectionFactory tag containing
							// "jndi-name" is replaced as a whole. For example, "eis/Foo" gives
							// jndi-name="eis/Foo". The tag is then moved to the first position.
							if(oldText.indexOf("jndi-name") >= 0){
								jndiNameTagFound = true;
								String newText = "jndi-name=\""  + jndiName + "\"";
								tEl.setText(newText);
								newTag = tag;
								listRewrite.remove(tag, null);
								listRewrite.insertFirst(newTag, null);
								TextEdit edits = rewriter.rewriteAST(doc, null);
								edits.apply(doc);
								// The working copy gets the rewritten text and is committed with
								// force before returning.
								cu.getBuffer().setContents(doc.get());
								cu.getSource();
								cu.commitWorkingCopy(true, null);
								return;
							}
						}
					}
				}
			}
			// With no such fragment, a new first tag is added whose name carries the attribute,
			// for example @j2c.connectionFactory jndi-name="eis/Foo".
			if(!jndiNameTagFound){
				//jndi name tag not found, we need to add it.
				newTag.setTagName("@j2c.connectionFactory jndi-name=\"" + jndiName + "\"");
				listRewrite.insertFirst(newTag, null);
				TextEdit edits = rewriter.rewriteAST(doc, null);
				edits.apply(doc);
				cu.getBuffer().setContents(doc.get());
				cu.getSource();
				cu.commitWorkingCopy(true, null);
			}
		}
		catch(Exception e){
			e.printStackTrace();
			J2CUIHelper.instance().showExceptionMessage(e, getShell(), e.getMessage());
		}
		finally {
			// Runs on every path; a failure to discard is ignored.
			try { if (cu != null) cu.discardWorkingCopy(); } catch (JavaModelException e) { }
		}
	}

	// Initialize the selected EJB Project and its EJB Client Jar project for the deployment
	private void initEJB(String projectName){
		IWorkspace workspace = ResourceUtils.getWorkspace();
		IProject genProj = workspace.getRoot().getProject(projectName);

//		Get The EJB Client Jar Project and allow it to propagate in the event of an error
		EJBNatureRuntime ejbNature = (EJBNatureRuntime) EJBNatureRuntime.getRegisteredRuntime(genProj);
        IProject ejbClientProject = ejbNature.getEJBClientJARProject();
		//Phase 1: Get the source project: shud be dependent/parent of genproj
		IProject project = originalProj; // from the code, not from the user editable field

		if (project != genProj) {
			// The EJB Project selected by the user is not the same project that was analyzed
			Object[] args = new Object[2];
			args[0] = project.getName();
			args[1] = genProj.getName();
			MessageDialog.openInformation(getShell(), J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_INFO_DIALOG_TITLE"), J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_INFO_DIALOG_MSG", args));
		}

		// Add a custom builder to generate the IBM ANNOTATIONS
		DeploymentUtils.addBuilderToProject(genProj, "com.ibm.ws.rapiddeploy.annotations.core.AnnotationBuilder");

		// originalProj moves to genProj here, while the local project keeps the source project for
		// the copying below.
		originalProj = genProj;

		// add the classpath entries that are not in the source project to the new projects
		IClasspathEntry[] cpEntries = ResourceUtils.getJavaClasspath(project);
		for(int i=0;i<cpEntries.length;i++){
			IPath projP = new Path(project.getName());
			// Entries under the source project itself are skipped; every other entry is added to
			// both the EJB project and its client project.
			if(!projP.isPrefixOf(cpEntries[i].getPath())){
				DeploymentUtils.addToClassPath(cpEntries[i], genProj);
				DeploymentUtils.addToClassPath(cpEntries[i], ejbClientProject);
			}
		}
		//6 copy the files....

		//find the types the java bean class depends on
		IPath newFpath = null;
		try{
			//get the full path name to the generated para class
			ICompilationUnit parentCu = JavaCore.createCompilationUnitFrom(file);
			IType[] parentTypes = parentCu.getAllTypes();
			IType parentType = parentTypes[0]; //choose the first type
			parentPr = parentType.getJavaProject();

			// On failure the exception is only printed and allTypesToCopy keeps its previous
			// contents.
			allTypesToCopy = DeploymentUtils.getAllDependentTypes(parentType);

		}catch(Exception e){
			e.printStackTrace();
		}

		//copy the package information and move on
		QName interfaceName =  oid.getInterfaceName();
		QName implName = QnameHelper.createQName(interfaceName.getNamespaceURI(),file.getName() );

		//copy it over to the client project
		DeploymentUtils.copyFile(project, genProj, interfaceName, true);		//'true' copying of sub folders like .properties in NLS under the copied folders
		DeploymentUtils.copyFile(project, genProj, implName, true);

//Provide compatibility with 5.x projects, if it is discovery based
//copy the WSDL, related NLRs
		if(isDiscoveryBasedEIS){
			//Get the actual WSDL Name
			ICompilationUnit wsdlCu = JavaCore.createCompilationUnitFrom(file);
			String wsdlLoc = getWsdlURI(wsdlCu);
			IFile dataTypeFile = project.getFile(wsdlLoc);

			boolean fileExists = dataTypeFile.exists();

			if(fileExists){
					//create the folders in the new project
					String oldSourceFolder = ResourceUtils.getJavaSourceLocation(project).toString();

					// Example: project P with source folder /P/ejbModule and wsdlLoc
					// ejbModule/com/x/a.wsdl. oldSourceFolder becomes P/ejbModule (11 characters)
					// and fullPath is P/ejbModule/com/x/a.wsdl. packagePath is then /com/x (from
					// index 11 up to the last slash at 17), and newWsdlLocation is /com/x/a.wsdl.
					if(oldSourceFolder.startsWith("/")) oldSourceFolder = oldSourceFolder.substring(1);
					//get the old package
					String fullPath = project.getName() + "/" + wsdlLoc;
					//get the last '/' to figure out the path of the WSDL file
					int lastSlash = fullPath.lastIndexOf("/");
					if(lastSlash >=0){
						String packagePath = fullPath.substring(fullPath.indexOf(oldSourceFolder) + oldSourceFolder.length(), lastSlash);
						newWsdlLocation = fullPath.substring(fullPath.indexOf(oldSourceFolder) + oldSourceFolder.length(), fullPath.length());
						IPath clientSourceFolder = ResourceUtils.getJavaSourceLocation(genProj);
						// Continuing the example, a genProj source folder /G/src becomes src, and
						// the location becomes src/com/x/a.wsdl.
						clientSourceFolder = clientSourceFolder.removeFirstSegments(1);//remove project segment
 						clientSourceFolder = clientSourceFolder.append(newWsdlLocation);
						newWsdlLocation = clientSourceFolder.toString();

						//remove the initial "/" if it exists
						if(newWsdlLocation.startsWith("/")) newWsdlLocation = newWsdlLocation.substring(1);

						//remove the initial "/" if it exists
						if(packagePath.startsWith("/")) packagePath = packagePath.substring(1);

						// The WSDL is copied first, then only the .ser and .xsd files from the
						// same source folder.
						copyFile(dataTypeFile, genProj,packagePath);
						//Also copy the .ser and .xsd files of the same folder

						IPath oldSrcFolder = ResourceUtils.getJavaSourceLocation(project);
						IPath newFilePath = oldSrcFolder.append(packagePath);
						IResource folder = ResourceUtils.getWorkspaceRoot().findMember(newFilePath);
						// check if its a folder
						if(folder != null && folder instanceof IFolder){
							IFolder folder1 = (IFolder)folder;
							try{
								IResource[] ress = folder1.members();
								// process all the subfiles
								for(int i=0;i<ress.length;i++){
									IResource fileRes = ress[i];
                                    if(fileRes instanceof IFile){
                                        String fName = fileRes.getName();
                                        // Do not copy the non interface files, eg - .properties
                                        if( fName.endsWith(".ser") ||  fName.endsWith(".xsd")){
                                            copyFile((IFile)fileRes, genProj, packagePath);
                                        }
                                    }
								}

							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
		}

		//Phase 5: Finally, compute the path of the java bean implementation class in the new project
		try{
			// Example: namespace com.x, file Bean.java and genProj source /G/src give
			// /G/src/com/x/Bean.java.
			String packageDecl = implName.getNamespaceURI();
			packageDecl = packageDecl.replace('.', '/');//Replace dots with path
			IPath clientSourceFolder = ResourceUtils.getJavaSourceLocation(genProj);
			newFpath = clientSourceFolder.append(packageDecl);
			newFpath = newFpath.append("/" + file.getName());
		}
		catch(Exception e){
			e.printStackTrace();
			// Returning here leaves file, oid and originalProj pointing at the original bean.
			return;
		}
		//Phase 3: Copy over all the dependent types that we found to the EJB Client project
		if(true){
			//Iterate over the list of Class Types; get the java resource corresposding to that and copy it over
			Enumeration enumeration = allTypesToCopy.keys();

			//keep track of all the subfolders that we need to copy.. bundles
			Hashtable subFoldersToCopy = new Hashtable();

			while(enumeration.hasMoreElements()){
				//get the type name
				String typeNameToCopy = (String)enumeration.nextElement();

				//get the java element that represents this type
				IType typeToCopy = DeploymentUtils.getType(typeNameToCopy, parentPr);
				IResource resourceToCopy = typeToCopy.getResource();

				// Types without a resource are not copied.
				if(resourceToCopy != null){
					IPath pathToCopy = resourceToCopy.getFullPath();
					String sPath = pathToCopy.toString();
					if(sPath.startsWith("/")) sPath = sPath.substring(1);
					String sURI = "platform:/resource/" + sPath;

					//Phase 3c: Copy the java resource
					DeploymentUtils.copyFile(project, ejbClientProject, sURI, true);//true to indicate folder copy

					//Phase 3b: Get the folder name that we have to copy
					IPath folderPath = pathToCopy.removeLastSegments(1);

					//try to fill the hash table.. if string is already there then ignore
					subFoldersToCopy.put(folderPath.toString(), folderPath);
				}
			}

			// Sibling subfolders are copied only for discovery-based EIS.
			if(this.isDiscoveryBasedEIS){
				Enumeration folderKeys = subFoldersToCopy.keys();
				while(folderKeys.hasMoreElements()){
					String key = (String)folderKeys.nextElement();
					IPath path = (IPath)subFoldersToCopy.get(key);
					DeploymentUtils.copySubFolders(project,ejbClientProject,path);
				}
			}

		}
		//Use the java bean copied to the new project
		try{
			// From here on file refers to the copied bean; the deployment handlers called later
			// use this copy.
			IFile file = workspace.getRoot().getFile(newFpath);

			this.file = file;

			IProject proj = file.getProject();

			ICompilationUnit cu = JavaCore.createCompilationUnitFrom(file);

			//now parse it for data types, etc...
			IType[] allTypes = cu.getAllTypes();
			IType type = allTypes[0]; //choose the first type

			if(isDiscoveryBasedEIS){
				updateWSDLTag(cu,newWsdlLocation);
			}

			InterfaceDefinitionEdit ide = new InterfaceDefinitionEdit();
			ide.initialize(type);
			OutboundInterfaceDefinition newoid;
			// try first with connectionFactory tags

			newoid = ide.getInterfaceDefinition();
			// Without an interface definition from the tags, the JNDI lookup name is resolved
			// through any resource reference binding to an MCF class name. managedScenarioOnly is
			// set on this path. If newoid is still null, the next line throws; the exception is
			// only printed and oid is left unchanged.
			if (newoid == null) {
					managedScenarioOnly = true;
					String jndiName = ide.getJNDILookupName();
					String referencedJNDIName = DeploymentUtils.getBindingForResReference(project, jndiName);
					if (referencedJNDIName != null) {
						jndiName = referencedJNDIName;
					}
					String className = DeploymentHelper.instance().getMCFClassName(getContainer(), jndiName);
					if (className != null) {
						ide.setManagedConnectionFactoryName(className) ;
						newoid= ide.getInterfaceDefinition();
					}
			}

			desc = newoid.getResourceAdapter();

			originalProj = proj;

			//set the variable to the new interface definition
			//so as to have it set in the base class
			oid = newoid;

			//build the project to pick up the new classpath
			proj.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, new NullProgressMonitor());

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*set the value for the attribute wsdl in @j2c.wsadie5xStyle tag*/
	private void updateWSDLTag(ICompilationUnit sourceCu, String newWsdlLocation) {
		ICompilationUnit cu = null;
		try {
			cu = sourceCu.getWorkingCopy(null);
			String source = cu.getSource();

			Document doc = new Document(source);
			//create the parser
			ASTParser parser = ASTParser.newParser(AST.JLS2);
			parser.setSource(doc.get().toCharArray());

			CompilationUnit astCU = (CompilationUnit) parser.createAST(null);

			//get the first type declaration
			List types = astCU.types();
			TypeDeclaration typeDecl = (TypeDeclaration) types.get(0);
			Javadoc javadoc = typeDecl.getJavadoc();

			ASTRewrite  rewriter = ASTRewrite.create(javadoc.getAST());

			AST ast = javadoc.getAST();
			TagElement newTag = ast.newTagElement();

			// get the list of tags
			ListRewrite listRewrite = rewriter.getListRewrite(javadoc, Javadoc.TAGS_PROPERTY);
			//get the original list
			List origLst = listRewrite.getOriginalList();

			Iterator tagIter = origLst.iterator();
			while(tagIter.hasNext()){
				TagElement tag = (TagElement)tagIter.next();
				if(tag.getTagName().equals("@j2c.wsadie5xStyle")){
					//get the attribute list
					List fragmentList = tag.fragments();
					Iterator fragIter = fragmentList.iterator();
					while(fragIter.hasNext()){
						Object obj = fragIter.next();
						if(obj instanceof TextElement){
							TextElement tEl = (TextElement)obj;
							//get the text
							String oldText = tEl.getText();
							if(oldText.indexOf("wsdl") >= 0){
								String newText = "wsdl=\""  + newWsdlLocation + "\"";
								tEl.setText(newText);
								newTag = tag;
								listRewrite.remove(tag, null);
								listRewrite.insertFirst(newTag, null);
								TextEdit edits = rewriter.rewriteAST(doc, null);
								edits.apply(doc);
								cu.getBuffer().setContents(doc.get());
								cu.getSource();
								cu.commitWorkingCopy(true, null);
								return ;
							}
						}
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally {
			try { if (cu != null) cu.discardWorkingCopy(); } catch (JavaModelException e) { }
		}
	}


	/*Gets the  value for the attribute wsdl in @j2c.wsadie5xStyle tag*/
	private String getWsdlURI(ICompilationUnit sourceCu) {
		String result = null;
		ICompilationUnit cu = null;
		try {
			cu = sourceCu.getWorkingCopy(null);
			String source = cu.getSource();

			Document doc = new Document(source);
			//create the parser
			ASTParser parser = ASTParser.newParser(AST.JLS2);
			parser.setSource(doc.get().toCharArray());

			CompilationUnit astCU = (CompilationUnit) parser.createAST(null);

			//get the first type declaration
			List types = astCU.types();
			TypeDeclaration typeDecl = (TypeDeclaration) types.get(0);
			Javadoc javadoc = typeDecl.getJavadoc();

			ASTRewrite  rewriter = ASTRewrite.create(javadoc.getAST());

			AST ast = javadoc.getAST();
			TagElement newTag = ast.newTagElement();

			// get the list of tags
			ListRewrite listRewrite = rewriter.getListRewrite(javadoc, Javadoc.TAGS_PROPERTY);
			//get the original list
			List origLst = listRewrite.getOriginalList();

			Iterator tagIter = origLst.iterator();
			while(tagIter.hasNext()){
				TagElement tag = (TagElement)tagIter.next();
				if(tag.getTagName().equals("@j2c.wsadie5xStyle")){
					//get the attribute list
					List fragmentList = tag.fragments();
					Iterator fragIter = fragmentList.iterator();
					while(fragIter.hasNext()){
						Object obj = fragIter.next();
						if(obj instanceof TextElement){
							TextElement tEl = (TextElement)obj;
							//get the text
							String oldText = tEl.getText();
							// Example: wsdl="com/x/a.wsdl" gives com/x/a.wsdl. The offset of 6
							// skips the five characters of wsdl= plus the opening quote.
							if(oldText.indexOf("wsdl=") >= 0){
								// skip 'wsdl="' and drop the closing quote
								String newText = oldText.substring(oldText.indexOf("wsdl=")+6
									, oldText.lastIndexOf("\""));
								result =  newText;
								return result;
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			try { if (cu != null) cu.discardWorkingCopy(); } catch (JavaModelException e) { }
		}

		return result;
	}


	/*Copies a file to the path specified under the Java Source folder of genProj*/
	private void copyFile(IFile dataTypeFile, IProject genProj, String packagePath) {
		IPath clientSourceFolder = ResourceUtils.getJavaSourceLocation(genProj);
		IPath newFilePath = clientSourceFolder.append(packagePath);
		newFilePath = newFilePath.makeAbsolute();
		newFilePath = newFilePath.append("/" + dataTypeFile.getName());
		IResource file1 = ResourceUtils.getWorkspaceRoot().findMember(newFilePath);
		if(file1 == null || !file1.exists()){

            try{//file does not exist
				String sP = clientSourceFolder.removeFirstSegments(1).toString();
	            StringTokenizer stTok = new StringTokenizer(packagePath,"/");
	            while(stTok.hasMoreTokens()){
	            	String token = stTok.nextToken();
	            	sP = sP + "/" + token;
	            	IFolder dataTypeFolder = genProj.getFolder(new Path(sP));
	            	if( ! dataTypeFolder.exists()){
	            		// create each folder path
	            		dataTypeFolder.create(false, true, null);
	            	}
	            }

				dataTypeFile.copy(newFilePath, false, null);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
