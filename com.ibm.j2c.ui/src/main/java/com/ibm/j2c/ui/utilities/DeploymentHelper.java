package com.ibm.j2c.ui.utilities;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.env.context.TransientResourceContext;
import com.ibm.env.eclipse.EclipseEnvironment;
import com.ibm.env.eclipse.EclipseProgressMonitor;
import com.ibm.env.eclipse.EclipseStatusHandler;
import com.ibm.env.selection.BooleanSelection;
import com.ibm.env.widgets.DynamicWizard;
import com.ibm.etools.application.operations.AddModuleToEARDataModel;
import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.etools.j2ee.commonarchivecore.helpers.ArchiveManifest;
import com.ibm.etools.j2ee.j2eeproject.J2EENature;
import com.ibm.etools.jca.Connector;
import com.ibm.etools.jca.License;
import com.ibm.etools.jca.ResourceAdapter;
import com.ibm.etools.webservice.axis.consumption.command.AxisDeployCommand;
import com.ibm.etools.webservice.axis.consumption.command.Java2WSDLCommand;
import com.ibm.etools.webservice.axis.consumption.command.WSDL2JavaCommand;
import com.ibm.etools.webservice.axis.consumption.common.JavaWSDLParameter;
import com.ibm.etools.webservice.axis.consumption.ui.task.AddJarsToProjectBuildPathTask;
import com.ibm.etools.webservice.axis.consumption.ui.task.CheckAxisDeploymentDescriptorsTask;
import com.ibm.etools.webservice.axis.consumption.ui.task.CopyAxisJarCommand;
import com.ibm.etools.webservice.axis.consumption.ui.task.RefreshProjectCommand;
import com.ibm.etools.webservice.axis.creation.ui.command.UpdateWEBXMLCommand;
import com.ibm.etools.webservice.axis.creation.ui.task.DefaultsForServerJavaWSDLCommand;
import com.ibm.etools.webservice.axis.creation.ui.task.LiteralSupportMessageTask;
import com.ibm.etools.webservice.axis.creation.ui.task.MoveJavaFilesTask;
import com.ibm.etools.webservice.axis.creation.ui.task.UpdateAxisWSDDFileTask;
import com.ibm.etools.webservice.axis.creation.ui.widgets.bean.BUAxisDefaultingCommand;
import com.ibm.etools.webservice.consumption.command.common.BuildProjectCommand;
import com.ibm.etools.webservice.consumption.command.common.StartProjectCommand;
import com.ibm.etools.webservice.consumption.common.JavaResourceFilter;
import com.ibm.etools.webservice.consumption.ui.widgets.ClientWizardWidgetDefaultingCommand;
import com.ibm.etools.webservice.consumption.ui.widgets.runtime.ClientRuntimeSelectionWidgetDefaultingCommand;
import com.ibm.etools.webservice.consumption.ui.widgets.test.WebServiceClientTestArrivalCommand;
import com.ibm.etools.webservice.consumption.ui.widgets.test.wssample.WSSampleFinishCommand;
import com.ibm.etools.webservice.data.TypeRuntimeServer;
import com.ibm.etools.webservice.was.consumption.command.AbstractEmitterCommand;
import com.ibm.etools.webservice.was.consumption.command.InitializeEmitterExtensionCommand;
import com.ibm.etools.webservice.was.consumption.context.CodeGenerationContext;
import com.ibm.etools.webservice.was.consumption.plugin.WebServiceWasConsumptionPlugin;
import com.ibm.etools.webservice.was.creation.ui.command.CopyServerSideFilesTask;
import com.ibm.etools.webservice.was.creation.ui.command.CreateTempDeploymentFilesCommand;
import com.ibm.etools.webservice.was.creation.ui.command.JavaToWSDLMethodCommand;
import com.ibm.etools.webservice.was.creation.ui.command.SEICreationCommand;
import com.ibm.etools.webservice.was.creation.ui.command.UpdateIBMWebServicesBndXMICommand;
import com.ibm.etools.webservice.was.creation.ui.command.UpdateIBMWebServicesExtXMICommand;
import com.ibm.etools.webservice.was.creation.ui.command.UpdateRouterCommand;
import com.ibm.etools.webservice.was.creation.ui.command.UpdateWebServicesXmlCommand;
import com.ibm.etools.webservice.was.creation.ui.command.ValidateObjectSelectionCommand;
import com.ibm.etools.webservice.was.creation.ui.task.BuildWSDLPort2ImplBeanMappingTask;
import com.ibm.etools.webservice.was.creation.ui.task.DefaultsForServerJavaWSDLTask;
import com.ibm.etools.webservice.was.creation.ui.task.DeleteSoapBindingImplTask;
import com.ibm.etools.webservice.was.creation.ui.task.SEICreationTask;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;
import com.ibm.etools.websphere.runtime.core.WASRuntimeUtil;
import com.ibm.j2c.ui.job.v5.RARDeploymentJob;
import com.ibm.j2c.ui.jobs.rardeploy.v6.DeployFilesJob;
import com.ibm.j2c.ui.jobs.rardeploy.v6.DeploymentOpsJobListener;
import com.ibm.j2c.ui.jobs.rardeploy.v6.RardeployV6Plugin;
import com.ibm.j2c.ui.jobs.rardeploy.v6.ServerJobListener;
import com.ibm.j2c.ui.jobs.rardeploy.v6.StartServerJob;
import com.ibm.j2c.ui.operations.GenerateJSFOperation;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.wizards.J2CWizard_BeanDeploymentAsEJBPage;
import com.ibm.wtp.server.core.IServer;
import com.ibm.wtp.server.core.IServerWorkingCopy;
import com.ibm.wtp.server.core.ServerCore;
import com.ibm.wtp.server.core.model.IModule;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Javadoc;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TagElement;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.PlatformUI;

public class DeploymentHelper {

	private static DeploymentHelper helper;
	private StartServerJob sts;
	private DeployFilesJob depFile;
	private RARDeploymentJob rarDeploy50;
	private com.ibm.j2c.ui.jobs.RARDeploymentJob rarDeploy51;
	private boolean result = false;
	private String mcfClassName;

	public static DeploymentHelper instance() {
		if (helper == null) {
			helper = new DeploymentHelper();
		}
		return helper;
	}

	public DeploymentHelper() {

	}


	public void launchWebServiceWizard(IProject proj, IFile file, String wsruntimeType, 
			Vector methodNames,Shell shell, IModule ear, String serverId) {		
		try {
			StructuredSelection sel = new StructuredSelection(file);

			EclipseProgressMonitor epm = new EclipseProgressMonitor();
			epm.setMonitor(new NullProgressMonitor());
			Environment env = new EclipseEnvironment(null, new TransientResourceContext(), epm, new EclipseStatusHandler());
			String runtimeTypeId = ServerCore.getProjectProperties(proj).getRuntimeTarget().getRuntimeType().getId();

			try {
				Job.getJobManager().currentJob().join();
			} catch (Exception e) {
				J2CLogUtil.log(e.getMessage(), (short) 60);

			}

			DeploymentUtils.waitForBuildJobs(3);

			if (wsruntimeType.equals("WebSphere")) {
				ValidateObjectSelectionCommand validateSelectionCommand = new ValidateObjectSelectionCommand();
				validateSelectionCommand.setObjectSelection(sel);
				validateSelectionCommand.setServiceProjectName(proj.getName());
				validateSelectionCommand.execute(env);

				InitializeEmitterExtensionCommand emitterInit = new InitializeEmitterExtensionCommand();
				emitterInit.setServiceServer(runtimeTypeId);
				int j2EEver = J2EENature.getRegisteredRuntime(proj).getJ2EEVersion();
				String stJ2EEver = new Integer(j2EEver).toString();

				emitterInit.setServiceJ2EEVersion(stJ2EEver);					
				emitterInit.execute(env);	


				Object obj = sel.getFirstElement();
				String beanClass = "";
				JavaResourceFilter filter = new JavaResourceFilter();

				if (obj != null) {
					IResource res = null;
					
					try {
						res = ResourceUtils.getResourceFromSelection(obj);
					} catch (CoreException e) {
						J2CLogUtil.log(e.getMessage(), (short) 60);
					}
					
					if (filter.accepts(res)) {
						String beanPackage = ResourceUtils.getJavaResourcePackageName(res.getFullPath());

						if (beanPackage == null) {
							beanPackage = "";
						} else {
							beanPackage = beanPackage + ".";
						}

						beanClass = beanPackage + res.getName();
						if(beanClass.toLowerCase().endsWith(".java") || beanClass.toLowerCase().endsWith(".class"))
							beanClass = beanClass.substring(0, beanClass.lastIndexOf('.'));					}
				}


				DefaultsForServerJavaWSDLTask serverDefaultsTask = new DefaultsForServerJavaWSDLTask();
				serverDefaultsTask.setServiceProject(proj);
				serverDefaultsTask.setJavaWSDLParam(emitterInit.getJavaWSDLParam());
				serverDefaultsTask.setJavaBeanName(beanClass);

				serverDefaultsTask.execute(env);

				JavaToWSDLMethodCommand javaToWsdlCommand = new JavaToWSDLMethodCommand();
				javaToWsdlCommand.setJavaWSDLParam(serverDefaultsTask.getJavaWSDLParam());
				javaToWsdlCommand.setServiceProject(proj);

				javaToWsdlCommand.execute(env);
				
				Hashtable newMethods = new Hashtable();
				
				Hashtable allMethods =  javaToWsdlCommand.getJavaWSDLParam().getMethods(); 
				for (Enumeration enumeration = allMethods.keys(); enumeration.hasMoreElements();) {
					String methodName = (String)enumeration.nextElement();
					for (int i=0;i<methodNames.size();i++){
						String meth = (String)methodNames.get(i);
						if (methodName.startsWith(meth+"(")){
							newMethods.put(methodName, allMethods.get(methodName));
						}
					}
				}
				
				JavaWSDLParameterBase param =  javaToWsdlCommand.getJavaWSDLParam(); 
				param.setMethods(newMethods);
				javaToWsdlCommand.setJavaWSDLParam(param);	
				
				SEICreationTask seiTask = new SEICreationTask();
				seiTask.setJavaWSDLParam(javaToWsdlCommand.getJavaWSDLParam());
				seiTask.setServiceProject(proj);

				seiTask.execute(env);
				SEICreationCommand seiCommand = new SEICreationCommand();
				seiCommand.setJavaWSDLParam(seiTask.getJavaWSDLParam());
				seiCommand.setSEICreationInfo(seiTask.getSEICreationInfo());
				seiCommand.execute(env);
				BuildProjectCommand buildCommand = new BuildProjectCommand();
				buildCommand.setProject(proj);
				buildCommand.setForceBuild(true);

				buildCommand.execute(env);
				CreateTempDeploymentFilesCommand tempFilesCommand = new CreateTempDeploymentFilesCommand();

				tempFilesCommand.setJavaWSDLParam(seiCommand.getJavaWSDLParam());
				tempFilesCommand.setServiceProject(proj);
				tempFilesCommand.execute(env);


				AbstractEmitterCommand java2WsdlEmitter = emitterInit.getJava2WsdlCommand();
				java2WsdlEmitter.setEmitterData(seiCommand.getJavaWSDLParam());
				java2WsdlEmitter.execute(env);

				AbstractEmitterCommand wsdl2JavaEmitter = emitterInit.getWsdl2JavaCommand();
				wsdl2JavaEmitter.setEmitterData(seiCommand.getJavaWSDLParam());
				wsdl2JavaEmitter.execute(env);

				BuildWSDLPort2ImplBeanMappingTask portMappingTask = new BuildWSDLPort2ImplBeanMappingTask();
				portMappingTask.setJavaWSDLParam(seiCommand.getJavaWSDLParam());
				portMappingTask.execute(env);


				UpdateWebServicesXmlCommand webServicesXmlCommand = new UpdateWebServicesXmlCommand();
				webServicesXmlCommand.setJavaWSDLParam(portMappingTask.getJavaWSDLParam());
				webServicesXmlCommand.setServiceProject(proj);
				webServicesXmlCommand.execute(env);


				UpdateRouterCommand routerCommand = new UpdateRouterCommand();
				routerCommand.setJavaWSDLParam(portMappingTask.getJavaWSDLParam());
				routerCommand.setServiceProject(proj);
				routerCommand.execute(env);

				UpdateIBMWebServicesBndXMICommand bndXmiCommand = new UpdateIBMWebServicesBndXMICommand();
				bndXmiCommand.setJavaWSDLParam(portMappingTask.getJavaWSDLParam());
				bndXmiCommand.setServiceProject(proj);
				bndXmiCommand.execute(env);

				UpdateIBMWebServicesExtXMICommand extXmiCommand = new UpdateIBMWebServicesExtXMICommand();
				extXmiCommand.setJavaWSDLParam(portMappingTask.getJavaWSDLParam());
				extXmiCommand.setServiceProject(proj);
				extXmiCommand.execute(env);


				CopyServerSideFilesTask copyServerFilesTask = new CopyServerSideFilesTask();
				copyServerFilesTask.setJavaWSDLParam(portMappingTask.getJavaWSDLParam());
				copyServerFilesTask.setServiceProject(proj);

				copyServerFilesTask.execute(env);

				DeleteSoapBindingImplTask deleteBindingTask = new DeleteSoapBindingImplTask();

				deleteBindingTask.setJavaWSDLParam(portMappingTask.getJavaWSDLParam());
				deleteBindingTask.execute(env);

				// all done for WebSphere Web Services

			} else {
				
				//WebSphere Axis 
				if (shell != null){
					Display d = shell.getDisplay();
					shell.setCursor(new Cursor(d, SWT.CURSOR_WAIT));
				}
				IServer server = ServerCore.getResourceManager().getServer(serverId);

				if(server.getServerState()!= IServer.SERVER_STARTED && server.getServerState()!= IServer.SERVER_STARTED_DEBUG){
					server.synchronousStart("run", new NullProgressMonitor());
					while(server.getServerState()==IServer.SERVER_STARTING){
						try {
							Thread.sleep(300);
						} catch (Exception e) {
							e.printStackTrace();
							J2CLogUtil.log(e.getMessage(), (short) 60);
						}
					}
				}

				IServerWorkingCopy wCopy = server.getWorkingCopy();

				if (server.canModifyModules(new IModule[]{ear}, null).isOK()){
					wCopy.modifyModules(new IModule[]{ear}, null,
							new NullProgressMonitor());
					wCopy.publish(new NullProgressMonitor());
				}

				try {

					com.ibm.etools.webservice.axis.creation.ui.widgets.bean.ValidateObjectSelectionCommand axisValidateCommand = new com.ibm.etools.webservice.axis.creation.ui.widgets.bean.ValidateObjectSelectionCommand();
					axisValidateCommand.setObjectSelection(sel);
					axisValidateCommand.setServiceProjectName(proj.getName());
					axisValidateCommand.execute(env);

					TypeRuntimeServer typServer = new TypeRuntimeServer();
					typServer.setServerInstanceId(wCopy.getId());

					BUAxisDefaultingCommand axisDefaulting = new BUAxisDefaultingCommand();
					axisDefaulting.setInitialSelection(sel);
					axisDefaulting.setServiceTypeRuntimeServer(typServer);

					axisDefaulting.execute(env);
					DefaultsForServerJavaWSDLCommand axisServerDefaults = new DefaultsForServerJavaWSDLCommand();
					axisServerDefaults.setServiceProject(proj);
					axisServerDefaults.setJavaWSDLParam(axisDefaulting.getJavaWSDLParam());
					axisServerDefaults.setJavaBeanName(axisDefaulting.getJavaBeanName());

					axisServerDefaults.execute(env);

					com.ibm.etools.webservice.axis.creation.ui.command.JavaToWSDLMethodCommand axisJavaToWsdl = new com.ibm.etools.webservice.axis.creation.ui.command.JavaToWSDLMethodCommand();
					axisJavaToWsdl.setJavaWSDLParam(axisServerDefaults.getJavaWSDLParam());
					axisJavaToWsdl.setServiceProject(proj);

					axisJavaToWsdl.execute(env);
					Hashtable newMethods = new Hashtable();
					
					Hashtable allMethods =  axisJavaToWsdl.getJavaWSDLParam().getMethods(); 
					for (Enumeration enumeration = allMethods.keys(); enumeration.hasMoreElements();) {
						String methodName = (String)enumeration.nextElement();
						for (int i=0;i<methodNames.size();i++){
							String meth = (String)methodNames.get(i);
							if (methodName.startsWith(meth+"(")){
								newMethods.put(methodName, allMethods.get(methodName));
							}
						}
					}
					
					JavaWSDLParameter param =  axisJavaToWsdl.getJavaWSDLParam(); 
					param.setMethods(newMethods);
					
					axisJavaToWsdl.setJavaWSDLParam(param);	
					
					LiteralSupportMessageTask axisLiteralSupport = new LiteralSupportMessageTask();
					axisLiteralSupport.setJavaWSDLParam(axisJavaToWsdl.getJavaWSDLParam());
					axisLiteralSupport.execute(env);

					CheckAxisDeploymentDescriptorsTask axisCheckDescriptors = new CheckAxisDeploymentDescriptorsTask();
					axisCheckDescriptors.setServerProject(proj);
					axisCheckDescriptors.execute(env);

					CopyAxisJarCommand axisCopyJar = new CopyAxisJarCommand();
					axisCopyJar.setProject(proj);
					axisCopyJar.execute(env);

					AddJarsToProjectBuildPathTask axisAddJars = new AddJarsToProjectBuildPathTask();
					axisAddJars.setProject(proj);
					axisAddJars.execute(env);

					Java2WSDLCommand axisJava2Wsdl = new Java2WSDLCommand();

					axisJava2Wsdl.setJavaWSDLParam(axisJavaToWsdl.getJavaWSDLParam());
					axisJava2Wsdl.execute(env);

					RefreshProjectCommand axisRefresh = new RefreshProjectCommand();
					axisRefresh.setProject(proj);
					axisRefresh.execute(env);

					WSDL2JavaCommand axisWsdl2Java = new WSDL2JavaCommand();

					axisWsdl2Java.setJavaWSDLParam(axisJavaToWsdl.getJavaWSDLParam());
					axisWsdl2Java.execute(env);

					MoveJavaFilesTask axisMoveFiles = new MoveJavaFilesTask();
					axisMoveFiles.setJavaWSDLParam(axisWsdl2Java.getJavaWSDLParam());
					axisMoveFiles.setServiceProject(proj);

					axisMoveFiles.execute(env);

					UpdateAxisWSDDFileTask axisUpdateWsdd = new UpdateAxisWSDDFileTask();
					axisUpdateWsdd.setJavaWSDLParam(axisMoveFiles.getJavaWSDLParam());
					axisUpdateWsdd.setServiceProject(proj);

					axisUpdateWsdd.execute(env);

					UpdateWEBXMLCommand axisUpdateWebXml = new UpdateWEBXMLCommand();
					axisUpdateWebXml.setServerProject(proj);
					axisUpdateWebXml.execute(env);

					BuildProjectCommand axisBuild = new BuildProjectCommand();
					axisBuild.setProject(proj);
					axisBuild.setForceBuild(axisDefaulting.getForceBuild());
					axisBuild.setValidationManager(axisDefaulting.getValidationManager());

					axisBuild.execute(env);



					StartProjectCommand axisStartProject = new StartProjectCommand();
					axisStartProject.setServiceProject(proj);
					axisStartProject.setIsWebProjectStartupRequested(true);
					axisStartProject.setServiceExistingServer(axisDefaulting.getServiceExistingServer());
					axisStartProject.setServiceServerTypeID(axisDefaulting.getServiceServerTypeID());
					axisStartProject.setSampleExistingServer(axisDefaulting.getSampleExistingServer());
					axisStartProject.setSampleServerTypeID(axisDefaulting.getSampleServerTypeID());
					axisStartProject.setSampleProject(proj);

					axisStartProject.execute(env);

					AxisDeployCommand axisDeploy = new AxisDeployCommand();
					axisDeploy.setJavaWSDLParam(axisUpdateWsdd.getJavaWSDLParam());

					axisDeploy.execute(env);
					wCopy.release();
				} catch (Exception e) {
					e.printStackTrace();
					J2CLogUtil.log(e.getMessage(), (short) 60);
					wCopy.release();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			J2CLogUtil.log(e.getMessage(), (short) 60);
		}
	}


	public void generateJSPs(IProject webProj,IProject origProj, Shell shell, 
			Vector methodNames,String qualifiedBeanName,
			boolean createJSF,String jspFolderName,String jsfFileName){

		DeploymentUtils.waitForBuildJobs(3);
		Environment env = new EclipseEnvironment(null, new TransientResourceContext(), new EclipseProgressMonitor(),
		new EclipseStatusHandler());
		WSSampleFinishCommand generateCommand = new WSSampleFinishCommand();
		WebServiceClientTestArrivalCommand methodSignatureDiscoverer = new WebServiceClientTestArrivalCommand();
		String jspPath = ResourceUtils.getWebModuleServerRoot(webProj).getFullPath().toString() + "/"+jspFolderName;
		String webProjectPath = webProj.getFullPath().toString();
		String genCodeProj = origProj.getFullPath().toString();

		if (createJSF != true){	//generate JSPs
			ClientWizardWidgetDefaultingCommand defaultingCommand = new ClientWizardWidgetDefaultingCommand();
			ClientRuntimeSelectionWidgetDefaultingCommand clientRuntimeDefaulting = new ClientRuntimeSelectionWidgetDefaultingCommand();
			clientRuntimeDefaulting.setClientTypeRuntimeServer(defaultingCommand.getClientTypeRuntimeServer());
			Status status = clientRuntimeDefaulting.execute(env);
			if (status.getSeverity() == Status.ERROR){
				MessageDialog.openError(shell, J2CUIPlugin.getMessage("ERROR_WIZARDS_JSP_GEN"), status.getMessage()); //$NON-NLS-1$
				return;
			}

			methodSignatureDiscoverer.setProxyBean(qualifiedBeanName);	
			methodSignatureDiscoverer.setClientProject(genCodeProj);
			methodSignatureDiscoverer.setRuntime2ClientTypes(clientRuntimeDefaulting.getRuntime2ClientTypes());
			status = methodSignatureDiscoverer.execute(env);			
			if (status.getSeverity() == Status.ERROR){
				MessageDialog.openError(shell, J2CUIPlugin.getMessage("ERROR_WIZARDS_JSP_GEN"), status.getMessage()); //$NON-NLS-1$
				return;
			}

			BooleanSelection[] methods = methodSignatureDiscoverer.getMethods();

			for (int j = 0; j < methods.length; j++) {
				if(methods[j] != null){
					methods[j] = new BooleanSelection(methods[j].getValue(), false);
				}
			}

			//set selected methods
			for (int i=0;i<methodNames.size();i++){
				String methodName = (String)methodNames.get(i);
				for (int k = 0; k < methods.length; k++) {
					if (methods[k] != null && methods[k].getValue().startsWith(methodName)) {
						methods[k] = new BooleanSelection(methods[k].getValue(), true);
					}
				}
			}

			generateCommand.setClientProject(genCodeProj);
			generateCommand.setJspFolder(jspPath);
			generateCommand.setMethods(methods);
			generateCommand.setProxyBean(qualifiedBeanName);
			generateCommand.setRunClientTest(false);
			generateCommand.setSampleProject(webProjectPath);
			status = generateCommand.execute(env); 
			
			if (status.getSeverity() == Status.ERROR){
				MessageDialog.openError(shell, J2CUIPlugin.getMessage("ERROR_WIZARDS_JSP_GEN"), status.getMessage()); //$NON-NLS-1$
			}
		}//generate JSFs
		else{
			IPath jsfPath = ResourceUtils.getWebModuleServerRoot(webProj).getProjectRelativePath();
			jsfPath = jsfPath.append(jspFolderName); 
			
			Vector jsfMethods = methodNames; 
			if (!jsfFileName.endsWith(".jsp"))
				jsfFileName = jsfFileName+".jsp";
			
			GenerateJSFOperation jsfOp = new GenerateJSFOperation();

			//the JSF bean tag is generated from the qualifiedBeanName
			//e.g. wscomponents.GeneratedResource.java --> jsfBeanTag -> GeneratedResource
			String tagName = qualifiedBeanName;
			if (tagName.endsWith(".java"))
				tagName = tagName.substring(0, tagName.indexOf(".java"));
			
			if (tagName.lastIndexOf(".") > 0)
				tagName = tagName.substring(tagName.lastIndexOf(".")+1, tagName.length());
			try{
				jsfOp.setWebProject(webProj);
				jsfOp.setJSFName(jsfFileName);
				jsfOp.setQualifiedBeanName(qualifiedBeanName);
				jsfOp.setJSFBeanTag(tagName);
				jsfOp.setJSFFolderPath(jsfPath);
				jsfOp.setMethods(jsfMethods);
				jsfOp.setShell(shell);
				jsfOp.run(new NullProgressMonitor());
			} catch (InvocationTargetException e){
				e.printStackTrace();
			} catch (InterruptedException e){
				e.printStackTrace();
			}		

		}
	}

	//Deploy Enterprise Bean
	public void deployAsEJB(IProject project, IFile file, J2CWizard_BeanDeploymentAsEJBPage BeanDeployAsEJB,
			Vector methodNames, IModule ear, Hashtable namesHash, String sResourceRef, 
			String sJNDIName, boolean isEIS, boolean isEJBTransactionSupported) {
		if (file != null) {
			try {
				project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD,new NullProgressMonitor());
				DeploymentUtils.waitForBuildJobs(5);

				Vector ejbTags = new Vector();

				String remoteHome = BeanDeployAsEJB.RemoteHomeInterface_.getTextField().getText();
				String remoteIntf = BeanDeployAsEJB.RemoteInterface_.getTextField().getText();

				String sViewType = "";
				String sEjbHome = "";
				String sEJBIntf = "";

				if (BeanDeployAsEJB.remoteCheckBox_.getSelection() == true
						&& BeanDeployAsEJB.localCheckBox_.getSelection() != true) {
					sViewType = "remote";
					sEjbHome = " remote-class=\"" + remoteHome + "\"";
					sEJBIntf = " remote-class=\"" + remoteIntf + "\"";
				} else if (BeanDeployAsEJB.localCheckBox_.getSelection() == true
						&& BeanDeployAsEJB.remoteCheckBox_.getSelection() != true) {
					sViewType = "local";
					sEjbHome = " local-class=\"" + BeanDeployAsEJB.LocalHomeInterface_.getTextField().getText()
					+ "\"";
					sEJBIntf = " local-class=\"" + BeanDeployAsEJB.LocalInterface_.getTextField().getText() + "\"";
				}
				if (BeanDeployAsEJB.remoteCheckBox_.getSelection() == true
						&& BeanDeployAsEJB.localCheckBox_.getSelection() == true) {
					sViewType = "both";
					sEjbHome = " remote-class=\"" + remoteHome + "\" local-class=\""
					+ BeanDeployAsEJB.LocalHomeInterface_.getTextField().getText() + "\"";
					sEJBIntf = " remote-class=\"" + remoteIntf + "\" local-class=\""
							+ BeanDeployAsEJB.LocalInterface_.getTextField().getText() + "\"";
				}

				String ejbTags1 = "@ejb.session " + "\tname=\"" + BeanDeployAsEJB.BeanName_.getTextField().getText() + "\"  "
				+ "\ttype=\"" + BeanDeployAsEJB.SessionType_.getText() + "\"" + "\tjndi-name=\""
				+ BeanDeployAsEJB.BeanJNDI_Name_.getTextField().getText() + "\"" + "\tview-type=\"" + sViewType + "\" "
				+ "\ttransaction-type=\"" + BeanDeployAsEJB.TransactionType_.getText() + "\"   ";
				ejbTags.add(ejbTags1);

				String ejbTags2 = "@ejb.home" + sEjbHome;
				ejbTags.add(ejbTags2);

				String ejbTags3 = "@ejb.interface" + sEJBIntf;
				ejbTags.add(ejbTags3);

				if (sResourceRef != null && sJNDIName != null) {
					String ejbTags7 = "@ejb.resource-ref res-ref-name=" + sResourceRef
					+ " res-type=javax.resource.cci.ConnectionFactory res-auth=Application jndi-name="
					+ sJNDIName;
					ejbTags.add(ejbTags7);
				}

				ICompilationUnit cu = JavaCore.createCompilationUnitFrom(file);
				cu.getSource(); 
				if (!cu.isWorkingCopy())
					cu = cu.getWorkingCopy(null);

				String source1 = cu.getSource();
				if (source1.indexOf("@ejb.session") >= 0) {
					Object[] args = {file.getFullPath().toString()};
					MessageDialog.openError(new Shell(),J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_SESSION_BEAN_TAG_ALREADY_DEFINED_TITLE"),
							J2CUIPlugin.getMessage("J2C_UI_DEPLOYMENT_EJB_SESSION_BEAN_TAG_ALREADY_DEFINED_DESCR",args)); //$NON-NLS-1$
					return;
				}

				if ((source1.indexOf("@j2c.")>0) && (source1.indexOf("@generated")>0)	){					
					Hashtable newMethods = new Hashtable();
					for (int i=0;i<methodNames.size();i++){
						String meth = (String)methodNames.get(i);
						newMethods.put(meth, meth);
					}

					//add session bean tags
					DeploymentUtils.waitForBuildJobs(3);
					org.eclipse.jface.text.Document doc = new org.eclipse.jface.text.Document(source1);

					ASTParser tagParser = ASTParser.newParser(AST.JLS2);
					tagParser.setSource(doc.get().toCharArray());
					CompilationUnit tagCU = (CompilationUnit) tagParser.createAST(null);
					List tagTypes = tagCU.types();
					TypeDeclaration tagType = (TypeDeclaration) tagTypes.get(0);
					Javadoc tagJavadoc = tagType.getJavadoc();
					ASTRewrite tagRewrite = ASTRewrite.create(tagJavadoc.getAST());
					AST tagAst = tagJavadoc.getAST();
					ListRewrite tagListRewrite = tagRewrite.getListRewrite(tagJavadoc, Javadoc.TAGS_PROPERTY);


					for (int j = 0; j < ejbTags.size(); j++) {
						TagElement tagElement = tagAst.newTagElement();

						tagElement.setTagName((String)ejbTags.get(j));
						int size = tagListRewrite.getRewrittenList().size();
						tagListRewrite.insertAt(tagElement, size - 1, null);
					}
					TextEdit tagEdits = tagRewrite.rewriteAST(doc, null);
					tagEdits.apply(doc);



					//add method tags, only to the methods named in methodNames

					//use a different parser for rewriting
					ASTParser parser = ASTParser.newParser(AST.JLS2);
					parser.setSource(doc.get().toCharArray());
					CompilationUnit astCU = (CompilationUnit) parser.createAST(null);
					List l = astCU.types();
					TypeDeclaration td = (TypeDeclaration) l.get(0);
					MethodDeclaration[] methods = td.getMethods();

					boolean methodAnnotationsChanged = false;
					for (int i = 0; i < methods.length; i++) {
						//this forces the rewriting operations to be stable, since we insert only one tag
						//per AST.

						ASTParser tempParser = ASTParser.newParser(AST.JLS2);
						tempParser.setSource(doc.get().toCharArray());
						CompilationUnit tempCU = (CompilationUnit) tempParser.createAST(null);
						List tempTypes = tempCU.types();
						TypeDeclaration tempType = (TypeDeclaration) tempTypes.get(0);
						MethodDeclaration[] tempMethods = tempType.getMethods();
						MethodDeclaration methodDecl = tempMethods[i];

						String methodName = methodDecl.getName().getIdentifier();
						if (newMethods.get(methodName)==null)
							continue;
						else
							methodAnnotationsChanged = true;

						Javadoc jd = methodDecl.getJavadoc();
						if (jd != null) {

							ASTRewrite rewrite = ASTRewrite.create(jd.getAST());
							AST ast = jd.getAST();
							TagElement te = ast.newTagElement();
							te.setTagName("@ejb.interface-method " + " view-type=\"" + sViewType +"\" ");

							ListRewrite lrw = rewrite.getListRewrite(jd, Javadoc.TAGS_PROPERTY);
							int numberOfTags = lrw.getRewrittenList().size();
							lrw.insertAt(te, numberOfTags - 1, null);
														
							if (! isEJBTransactionSupported){
								TagElement transactionTag = ast.newTagElement();
								transactionTag.setTagName("@ejb.transaction type=\"NotSupported\"" );
								int numberOfTransactionTags = lrw.getRewrittenList().size();
								lrw.insertAt(transactionTag, numberOfTransactionTags - 1, null);
							}
							
							TextEdit edits = rewrite.rewriteAST(doc, null);
							edits.apply(doc);
						}
					}
					cu.getBuffer().setContents(doc.get());

					if (methodAnnotationsChanged){
						EJBNatureRuntime ejbNature = (EJBNatureRuntime) EJBNatureRuntime.getRegisteredRuntime(project);
						IProject ejbClientProject = ejbNature.getEJBClientJARProject();

						for (Enumeration keys = namesHash.keys(); keys.hasMoreElements();){
							String typeProjectName = (String)keys.nextElement();
							if (!typeProjectName.equals(project.getName()) && !typeProjectName.equals(ejbClientProject.getName())){
								DeploymentUtils.addUtilityProjectToModule(typeProjectName, ear);
								DeploymentUtils.updateClassPath(typeProjectName, ejbClientProject);
								DeploymentUtils.updateClassPath(typeProjectName, project);

								EJBNatureRuntime enr = EJBNatureRuntime
								.getRuntime(project);
								ArchiveManifest aM = enr.asEJBJarFile().getManifest();
								// add back the jar suffix.
								typeProjectName = DeploymentUtils.getJarNameFromProjectName(typeProjectName);
								typeProjectName += ".jar";
								aM.appendClassPath(typeProjectName);
								IFolder folder = enr.getMetaFolder();
								IFile mFile = folder.getFile("MANIFEST.MF");
								if (mFile.exists()) {
									String fullPath = mFile.getLocation().toString();
									FileOutputStream os = new FileOutputStream(new File(
											fullPath));
									aM.write(os);
									os.close();

								}
							}
						}

					}

					cu.commitWorkingCopy(true, null);
					project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, new NullProgressMonitor());
				}// if regenerating existing bean

			} catch (Exception e) {
				e.printStackTrace();
				J2CLogUtil.log(e.getMessage(), (short) 60);
			}
		}
	}

	public void deployRARinEAR(IModule earMod, IProject connectorProject){
		AddModuleToEARDataModel addModuleDataModel = AddModuleToEARDataModel.createAddToEARDataModel(earMod.getName(),connectorProject);

		try {
			addModuleDataModel.getDefaultOperation().run(new NullProgressMonitor()); 
		} catch (Exception e) {
			e.printStackTrace();
			J2CLogUtil.log(e.getMessage(), (short) 60);
		} 
	}

	public void deployRARStandAlone(IProject deployableProj,IModule earMod, String sServerId,
			IProject connectorProject, List connectionProperties, 
			boolean createJNDIAlias, Connector connector, String JNDIName, 
			String resRef, Shell shell){

		IServer server = ServerCore.getResourceManager().getServer(sServerId);

		//check if the server is available
		if (server == null || server.getName().equals("")){
			MessageDialog.openWarning(shell, J2CUIPlugin.getMessage("WARNING_WIZARDS_TITLE_RAR_DEPLOYMENT"), 
					J2CUIPlugin.getMessage("WARNING_WIZARDS_TEXT_RAR_DEPLOYMENT"));							
			return;
		}
		if (WASRuntimeUtil.isWASv60OrLaterRuntime(server.getRuntime())){	
			StartServerJob sts = new StartServerJob(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_JOB_STARTING_SERVER"), server);
			DeployFilesJob depFile = new DeployFilesJob(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_JOB_INITIALIZING_SERVER"),connectorProject.getName(), server,connector.getEisType(),connector.getVersion(),connector.getVendorName());
			depFile.setDeployableProject(deployableProj);
			depFile.setResourceRefName(resRef);
			depFile.setJndiName(JNDIName);

			if (createJNDIAlias && connectionProperties != null && JNDIName !=null ){
				depFile.setSetJNDIName(createJNDIAlias);
				depFile.setJndiName(JNDIName);
				depFile.setConnectionProperties(connectionProperties);
			}else
				depFile.setSetJNDIName(false);

			depFile.setModule(earMod);

			ServerJobListener sjl = new ServerJobListener(depFile);
			sts.addJobChangeListener(sjl);
			sts.schedule();

		}else{

			try {

				Hashtable hashT = turnConnectorToHashtable(connector);


				Hashtable licenseHashTable = turnLicenseToHashtable(connector.getLicense());
				Hashtable raHash = turnRaToHashtable(connector.getResourceAdapter());


				String sRAProjName = connectorProject.getName();


				if (WASRuntimeUtil.isWASv50Runtime(server.getRuntime())){
					
					RARDeploymentJob rarDeploy = new RARDeploymentJob ( J2CUIPlugin.getMessage("J2C_UI_WIZARDS_J2CWIZARD_RAR_DEPLOY"), 
							hashT, licenseHashTable, 
							raHash, server,sRAProjName);

					if (createJNDIAlias && connectionProperties != null && JNDIName !=null ){
						rarDeploy.setSetJNDIName(createJNDIAlias);
						rarDeploy.setJndiName(JNDIName);
						rarDeploy.setConnectionProperties(connectionProperties);
					}else
						rarDeploy.setSetJNDIName(false);

					rarDeploy.setModule(earMod);
					rarDeploy.schedule();
				}else{
					com.ibm.j2c.ui.jobs.RARDeploymentJob rarDeploy = 
						new com.ibm.j2c.ui.jobs.RARDeploymentJob(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_J2CWIZARD_RAR_DEPLOY"), 
						hashT, licenseHashTable, raHash, server,sRAProjName);
					if (createJNDIAlias && connectionProperties != null && JNDIName !=null ){
						rarDeploy.setSetJNDIName(createJNDIAlias);
						rarDeploy.setJndiName(JNDIName);
						rarDeploy.setConnectionProperties(connectionProperties);
					}else
						rarDeploy.setSetJNDIName(false);

					rarDeploy.setModule(earMod);
					rarDeploy.schedule();
				}

			} catch (Exception e) {
				e.printStackTrace();
				J2CLogUtil.log(e.getMessage(), (short) 60);
			}
		}
	}


	public Hashtable turnRaToHashtable(ResourceAdapter ra){
		Hashtable raHash = null;
		if ( ra != null){
			raHash = new Hashtable();

			if (ra.getConnectionFactoryImplClass() != null)
				raHash.put("ConnecConnectionFactoryImplClass",ra.getConnectionFactoryImplClass());

			if (ra.getConnectionFactoryInterface() != null)
				raHash.put("ConnectionFactoryInterface",ra.getConnectionFactoryInterface());
			if (ra.getConnectionImplClass() != null)
				raHash.put("ConnectionImplClass",ra.getConnectionImplClass());
			if (ra.getConnectionInterface() != null)
				raHash.put("ConnectionInterface",ra.getConnectionInterface());
			if (ra.getInboundResourceAdapter() != null)
				raHash.put("InboundResourceAdapter",ra.getInboundResourceAdapter());
			if (ra.getManagedConnectionFactoryClass() != null)
				raHash.put("ManagedConnectionFactoryClass",ra.getManagedConnectionFactoryClass());
			if (ra.getOutboundResourceAdapter() != null)
				raHash.put("OutboundResourceAdapter",ra.getOutboundResourceAdapter());
			raHash.put("isReauthenticationSupport",new Boolean(ra.isReauthenticationSupport()));

			if (ra.getResourceAdapterClass() != null)
				raHash.put("ResourceAdapterClass",ra.getResourceAdapterClass());

			if (ra.getTransactionSupport() != null)
				raHash.put( "TransactionSupport", ra.getTransactionSupport().getName());

		}
		return raHash;
	}

	public Hashtable turnLicenseToHashtable(License lic){
		Hashtable licenseHashTable = null;
		if (lic != null){
			licenseHashTable = new Hashtable();
			if(lic.getDescription() != null)
				licenseHashTable.put("Description",lic.getDescription());
			licenseHashTable.put("isRequired", new Boolean(lic.isRequired()));
		}
		return licenseHashTable;

	}

	public Hashtable turnConnectorToHashtable(Connector connector){

		Hashtable hashT = new Hashtable();
		String sDesc = connector.getDescription();
		if (sDesc != null)
			hashT.put("sDesc", sDesc);
		String sDiplName = connector.getDisplayName();
		if (sDiplName != null)
			hashT.put("sDiplName", sDiplName);
		String sEisType = connector.getEisType();
		if (sEisType != null)
			hashT.put("sEisType", sEisType);
		String sLargeIcon = connector.getLargeIcon();
		if (sLargeIcon != null)
			hashT.put("sLargeIcon", sLargeIcon);
		String sSmalIcon = connector.getSmallIcon();
		if (sSmalIcon != null)
			hashT.put("sSmalIcon", sSmalIcon);
		String sSpecVer = connector.getSpecVersion();
		if (sSpecVer != null)
			hashT.put("sSpecVer", sSpecVer);
		String sVendorName = connector.getVendorName();
		if (sVendorName != null)
			hashT.put("sVendorName", sVendorName);
		String sVer = connector.getVersion();
		if (sVer != null)
			hashT.put("sVer", sVer);

		return hashT;	

	}



	public void updateDeploymentInfo(IProject origProj, IProject webProj, IModule earMod, 
			Hashtable externalProjNames, boolean addToEAR, boolean forWSCreation){

		boolean isJavaProject = ResourceUtils.isTrueJavaProject(origProj);
		String javaProjName = "";
		boolean updateWSpreferences = false;
		if (isJavaProject){
			javaProjName = origProj.getName();
			//add the current java project to the web one
			DeploymentUtils.attachJavaProjToWeb(webProj, javaProjName);
			DeploymentUtils.updateClassPath(javaProjName,webProj);
		}


		for (Enumeration keys = externalProjNames.keys(); keys.hasMoreElements();){
			String typeProjectName = (String)keys.nextElement();
			if (!typeProjectName.equals(webProj.getName()) && !typeProjectName.equals(javaProjName)){ 
				//types from a java project go into the web module, all others into the EAR
				IProject dataProj = ResourceUtils.getWorkspaceRoot().getProject(typeProjectName);
				if (ResourceUtils.isTrueJavaProject(dataProj)){
					DeploymentUtils.addUtilityProjectToModule(typeProjectName,ResourceUtils.getModule(webProj));
					updateWSpreferences = true;		
				}else{
					DeploymentUtils.addUtilityProjectToModule(typeProjectName,earMod);
				}

				DeploymentUtils.updateClassPath(typeProjectName,webProj);

				if (! javaProjName.equals(""))
					DeploymentUtils.updateClassPath(typeProjectName,origProj);
			}

		}
		if (addToEAR)
			DeploymentUtils.addUtilityProjectToModule(webProj.getName(),earMod);

		if (updateWSpreferences)
			if(forWSCreation){
				CodeGenerationContext context = WebServiceWasConsumptionPlugin.getInstance().getCodeGenerationContext();
				context.setDoNotOverwriteLoadableClasses(true);
			}

	}

	public void openWSWizard(IFile file){
		StructuredSelection sel = new StructuredSelection(file);
		try{
			DynamicWizard dWiz = new DynamicWizard();
			dWiz.setInitialData("com.ibm.etools.webservice.creation.ui.wizard.serverwizard");						
			dWiz.init(PlatformUI.getWorkbench(), sel);

			WizardDialog wizardDialog = new WizardDialog(new Shell(), dWiz);
			wizardDialog.setBlockOnOpen(false);
			//Show proxy gen. wiz on top of the current (data) wiz
			wizardDialog.open();

		} catch (Exception ec) {
			ec.printStackTrace();
			J2CLogUtil.log(ec.getMessage(), (short) 60);
		}

	}

	public boolean resourceExists(IWizardContainer container, String jndiName, IServer server, IProject connectorProject,  Connector connector, List connectionProperties){

		int serverType = 0;
		result = false;
		
			sts = new StartServerJob(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_JOB_STARTING_SERVER"), server);
			depFile = new DeployFilesJob(RardeployV6Plugin.getMessage("STARTING_SERVER"), connectorProject.getName(),server,connector.getEisType(),connector.getVersion(),connector.getVendorName());
			depFile.setConnectionProperties(connectionProperties);
			depFile.setJndiName(jndiName);
			depFile.setMode(DeployFilesJob.MODE_RESOURCE_EXISTS);

			server.getRuntime().getRuntimeType().getName();					
			if (WASRuntimeUtil.isWASv60OrLaterRuntime(server.getRuntime())){
				serverType = 60;
			
			} else	if (WASRuntimeUtil.isWASv50Runtime(server.getRuntime())){
				serverType = 50;
			}else {
				serverType = 51;
			}
	
		
		try {
			//WAS6.0
			if(serverType==60){

				//if the server is not started already, start it
				if(server.getServerState()!= IServer.SERVER_STARTED && server.getServerState()!= IServer.SERVER_STARTED_DEBUG){
					container.run(true, true,new IRunnableWithProgress() {
						public void run(IProgressMonitor progressMonitor) throws InterruptedException {
							boolean loop = true;
							int interval      = 1000;
							int totalTime     = 0;
							int units         = 60;
							progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_JOB_STARTING_SERVER"), units);
							ServerJobListener sjl = new ServerJobListener();
							sts.addJobChangeListener(sjl);
							sts.schedule();
							try {
								while( loop ) {
									if ( sjl.getDone() ) {
										loop = false;
									} else {
										Thread.sleep( interval );
										totalTime += interval;
									}  
									progressMonitor.worked(1);
									if (progressMonitor.isCanceled())
										throw new InterruptedException();
								} // end while loop
							} catch ( InterruptedException ie ) {
								throw ie;
							} catch( Exception e ) {
							} finally {
								progressMonitor.worked(units);
							}
						} // end run
					}); // end runnable
				}
				container.run(true, true, new IRunnableWithProgress() {
					public void run(IProgressMonitor progressMonitor) throws InterruptedException {
						boolean loop = true;  
						int interval      = 1000;
						int totalTime     = 0;
						int units         = 60;
						progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_PROGRESS_RETRIEVING_JNDI_INFO"), units);
						DeploymentOpsJobListener listen = new DeploymentOpsJobListener();
						depFile.addJobChangeListener(listen);
						depFile.schedule();
						try {
							while( loop ) {
								if ( listen.done ) {
									loop = false;
								} else {
									Thread.sleep( interval );
									totalTime += interval;
								}  
								progressMonitor.worked(1);
								if (progressMonitor.isCanceled())
									throw new InterruptedException();
							} // end while loop
							result =  depFile.isResourceExist();
						} catch ( InterruptedException ie ) {
							throw ie;
						} catch( Exception e ) {
						} finally {
							progressMonitor.worked(units);
						}
					} // end run
				}); // end runnable
				
			}else if(serverType ==50){
								
				DeploymentHelper helper = new DeploymentHelper();

				rarDeploy50 = new RARDeploymentJob(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_J2CWIZARD_RAR_DEPLOY"),
						helper.turnConnectorToHashtable(connector),
						helper.turnLicenseToHashtable(connector.getLicense()),
						helper.turnRaToHashtable(connector.getResourceAdapter()), server,connectorProject.getName());

				rarDeploy50.setSetJNDIName(true);
				rarDeploy50.setConnectionProperties(connectionProperties);
				rarDeploy50.setJndiName(jndiName);
				container.run(true, true, new IRunnableWithProgress() {
					public void run(IProgressMonitor progressMonitor) throws InterruptedException {
						boolean loop = true;
						int interval      = 1000;
						int totalTime     = 0;
						int units         = 60;
						progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_PROGRESS_RETRIEVING_JNDI_INFO"), units);

						DeploymentOpsJobListener listen = new DeploymentOpsJobListener();
						rarDeploy50.addJobChangeListener(listen);
						rarDeploy50.setMode(DeployFilesJob.MODE_RESOURCE_EXISTS);
						rarDeploy50.schedule();
						try {
							while( loop ) {
								if ( listen.done ) {
									loop = false;
								} else {
									Thread.sleep( interval );
									totalTime += interval;
								}  
								progressMonitor.worked(1);
								if (progressMonitor.isCanceled())
									throw new InterruptedException();
							} // end while loop

							result =  rarDeploy50.getResourceExist();
						} catch ( InterruptedException ie ) {
							throw ie;
						} catch( Exception e ) {
						} finally {
							progressMonitor.worked(units);
						}
					} // end run
				}); // end runnable
				
			}else if (serverType ==51){
				DeploymentHelper helper = new DeploymentHelper();

				rarDeploy51 = new com.ibm.j2c.ui.jobs.RARDeploymentJob(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_J2CWIZARD_RAR_DEPLOY"),
						helper.turnConnectorToHashtable(connector),
						helper.turnLicenseToHashtable(connector.getLicense()),
						helper.turnRaToHashtable(connector.getResourceAdapter()), server,connectorProject.getName());
				
				rarDeploy51.setMode(DeployFilesJob.MODE_RESOURCE_EXISTS);

				rarDeploy51.setJndiName(jndiName);
				rarDeploy51.setConnectionProperties(connectionProperties);
				
				container.run(true, true, new IRunnableWithProgress() {
					public void run(IProgressMonitor progressMonitor) throws InterruptedException {
						boolean loop = true;
						int interval      = 1000;
						int totalTime     = 0;
						int units         = 60;
						progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_PROGRESS_RETRIEVING_JNDI_INFO"), units);

						DeploymentOpsJobListener listen = new DeploymentOpsJobListener();
						rarDeploy51.addJobChangeListener(listen);
						rarDeploy51.schedule();
						try {
							while( loop ) {
								if ( listen.done ) {
									loop = false;
								} else {
									Thread.sleep( interval );
									totalTime += interval;
								}  
								progressMonitor.worked(1);
								if (progressMonitor.isCanceled())
									throw new InterruptedException();
							} // end while loop

							result =  rarDeploy51.getResourceExist();
						} catch ( InterruptedException ie ) {
							throw ie;
						} catch( Exception e ) {
						} finally {
							progressMonitor.worked(units);
						}
					} // end run
				}); // end runnable
				
			}
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
			J2CLogUtil.log(e.getMessage(), (short) 60);
		} 
		return result;
	}
	
	
	public boolean resourceExists(IWizardContainer container, String jndiName, IProject connectorProject,  Connector connector, List connectionProperties){
		result = false;
		List servers = ServerCore.getResourceManager().getServers();
		for (Iterator iterator = servers.iterator(); iterator.hasNext();) {
			IServer server = (IServer) iterator.next();
			server.getRuntime().getRuntimeType().getName();
			
			if (WASRuntimeUtil.isWASv60OrLaterRuntime(server.getRuntime())){
				if(server.getServerState() == IServer.SERVER_STARTED || server.getServerState() == IServer.SERVER_STARTED_DEBUG){
					//check if resource exists in this server
					resourceExists(container, jndiName, server,connectorProject, connector,connectionProperties);
				}
			}else{
				resourceExists(container, jndiName, server,connectorProject, connector,connectionProperties);
			}
				
			if(result)//the resource already exists in some server.
				return true;
			
		}
		return result;

	}
	
	public String getMCFClassName(Object containerObject, String jndiName, IServer server) {
		ProgressMonitorDialog progressContainer = null;
		IWizardContainer wizardContainer = null;
		if (containerObject instanceof ProgressMonitorDialog)
			progressContainer = (ProgressMonitorDialog) containerObject;
		else
			wizardContainer = (IWizardContainer) containerObject;

		int serverType = 0;
		
		sts = new StartServerJob(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_JOB_STARTING_SERVER"), server);
		depFile = new DeployFilesJob(RardeployV6Plugin.getMessage("STARTING_SERVER"), null, server,null,null,null);
		depFile.setJndiName(jndiName);
		depFile.setMode(DeployFilesJob.MODE_MCF_CLASS_NAME);

		if (WASRuntimeUtil.isWASv60OrLaterRuntime(server.getRuntime())){
			serverType = 60;
		
		} else	if (WASRuntimeUtil.isWASv50Runtime(server.getRuntime())){
			serverType = 50;
		}else {
			serverType = 51;
		}
		
		try {
			//WAS6.0
			if(serverType==60){	
				//if the server is not started already, start it
				if(server.getServerState()!= IServer.SERVER_STARTED && server.getServerState()!= IServer.SERVER_STARTED_DEBUG){

					IRunnableWithProgress startRun = new IRunnableWithProgress() {
						public void run(IProgressMonitor progressMonitor) {
							boolean loop = true;
							int interval      = 1000;
							int totalTime     = 0;
							int units         = 60;
							progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_JOB_STARTING_SERVER"), units);
							ServerJobListener sjl = new ServerJobListener();
							sts.addJobChangeListener(sjl);
							sts.schedule();
							try {
								while( loop ) {
									if ( sjl.getDone() ) {
										loop = false;
									} else {
										Thread.sleep( interval );
										totalTime += interval;
									}  
									progressMonitor.worked(1);
								} // end while loop
							} catch( Exception e) {
								 J2CLogUtil.log(e.getMessage(), (short) 10);
							} finally {
								progressMonitor.worked(units);
							} // end finally
						} // end run
						}; // end runnable
					if (wizardContainer != null)
						wizardContainer.run(true,false, startRun);
					else
						progressContainer.run(true, false, startRun);
				}
				
				IRunnableWithProgress jndiRun = new IRunnableWithProgress() {
					public void run(IProgressMonitor progressMonitor) {
						boolean loop = true;
						int interval      = 1000;
						int totalTime     = 0;
						int units         = 60;
						progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_PROGRESS_RETRIEVING_JNDI_INFO"), units);

						DeploymentOpsJobListener listen = new DeploymentOpsJobListener();
						depFile.addJobChangeListener(listen);
						depFile.schedule();
						try {
							while( loop ) {
								if ( listen.done ) {
									loop = false;
								} else {
									Thread.sleep( interval );
									totalTime += interval;
								}  
								progressMonitor.worked(1);
							} // end while loop

							mcfClassName = depFile.getMCFClassName();
							return; 
						} catch( Exception e ) {
							 J2CLogUtil.log(e.getMessage(), (short) 10);
						} finally {
							progressMonitor.worked(units);
						}
					} // end run
				}; // end runnable
				if (wizardContainer != null)
					wizardContainer.run(true,false, jndiRun);
					
				else
					progressContainer.run(true,false, jndiRun);
							
				
			}else if(serverType ==50){
								

				rarDeploy50 = new RARDeploymentJob(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_J2CWIZARD_RAR_DEPLOY"),
						null, null, null, server, null);

				rarDeploy50.setMode(DeployFilesJob.MODE_MCF_CLASS_NAME);
				rarDeploy50.setSetJNDIName(true);
				rarDeploy50.setJndiName(jndiName);

				IRunnableWithProgress jndiRun50 = new IRunnableWithProgress() {
					public void run(IProgressMonitor progressMonitor) {
						boolean loop = true;
						int interval      = 1000;
						int totalTime     = 0;
						int units         = 60;
						progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_PROGRESS_RETRIEVING_JNDI_INFO"), units);

						DeploymentOpsJobListener listen = new DeploymentOpsJobListener();
						rarDeploy50.addJobChangeListener(listen);
						rarDeploy50.schedule();
						try {
							while( loop ) {
								if ( listen.done ) {
									loop = false;
								} else {
									Thread.sleep( interval );
									totalTime += interval;
								}  
								progressMonitor.worked(1);
							} // end while loop
							mcfClassName = rarDeploy50.getMCFClassName();
						} catch( Exception e ) {
							 J2CLogUtil.log(e.getMessage(), (short) 10);
						} finally {
							progressMonitor.worked(units);
						}
					} // end run
				}; // end runnable
				if (wizardContainer != null)
					wizardContainer.run(true,false, jndiRun50);
				else
					progressContainer.run(true,false, jndiRun50);
			}else if (serverType ==51){

				rarDeploy51 = new com.ibm.j2c.ui.jobs.RARDeploymentJob(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_J2CWIZARD_RAR_DEPLOY"),
						null, null, null, server, null);
				
				rarDeploy51.setMode(DeployFilesJob.MODE_MCF_CLASS_NAME);

				rarDeploy51.setJndiName(jndiName);
				
				IRunnableWithProgress jndiRun51 = new IRunnableWithProgress() {
					public void run(IProgressMonitor progressMonitor) {
						boolean loop = true;
						int interval      = 1000;
						int totalTime     = 0;
						int units         = 60;
						progressMonitor.beginTask(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_PROGRESS_RETRIEVING_JNDI_INFO"), units);

						DeploymentOpsJobListener listen = new DeploymentOpsJobListener();
						rarDeploy51.addJobChangeListener(listen);
						rarDeploy51.schedule();
						try {
							while( loop ) {
								if ( listen.done ) {
									loop = false;
								} else {
									Thread.sleep( interval );
									totalTime += interval;
								}  
								progressMonitor.worked(1);
							} // end while loop

							mcfClassName = rarDeploy51.getMCFClassName();
						} catch( Exception e ) {
							 J2CLogUtil.log(e.getMessage(), (short) 10);
						} finally {
							progressMonitor.worked(units);
						}
					} // end run
				}; // end runnable
				if (wizardContainer != null)
					wizardContainer.run(true,false, jndiRun51);
				else
					progressContainer.run(true,false, jndiRun51);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			J2CLogUtil.log(e.getMessage(), (short) 60);
		} 
		return mcfClassName;
	}
	
	public String getMCFClassName(Object container, String jndiName) {
		mcfClassName = null;
		List servers = ServerCore.getResourceManager().getServers();
		for (Iterator iterator = servers.iterator(); iterator.hasNext();) {
			IServer server = (IServer) iterator.next();
			if (WASRuntimeUtil.isWASv60OrLaterRuntime(server.getRuntime())){
				if(server.getServerState() == IServer.SERVER_STARTED || server.getServerState() == IServer.SERVER_STARTED_DEBUG){
					//look up the class name on this server
					getMCFClassName(container, jndiName, server);
				}
			}else{
				getMCFClassName(container, jndiName, server);
			}
				
			if(mcfClassName != null)
				return mcfClassName;
			
		}
		return mcfClassName;
	}
	
	
}
