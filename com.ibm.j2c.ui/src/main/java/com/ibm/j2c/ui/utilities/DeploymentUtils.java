/*
 * Wires J2C-generated artifacts into workspace projects and modules. It attaches Java utility
 * projects to enterprise application or web modules, extends classpaths, creates resource
 * references with JNDI bindings and reads those bindings back, copies Java source files between
 * projects, lists web and EJB projects, and rewrites @j2c.command Javadoc tags. All work goes
 * through static methods. The shared instance serves only as the access key for the writable edit
 * model in updateReference. Several methods feed each other: the attach methods take jar names
 * from getJarNameFromProjectName, getBindingForResReference uses waitForBuildJobs and
 * getBindingWebResRef, copySubFolders hands each file to the URI form of copyFile, and
 * getAllDependentTypes resolves names through getType. Most failures are printed or logged and not
 * rethrown, so callers get no sign that a step failed.
 */
package com.ibm.j2c.ui.utilities;

import com.ibm.adapter.j2c.codegen.CodegenUtil;
import com.ibm.adapter.j2ca.api.DataDefinition;
import com.ibm.adapter.j2ca.api.OutboundMethodDefinition;
import com.ibm.ejs.models.base.bindings.commonbnd.ResourceRefBinding;
import com.ibm.ejs.models.base.bindings.commonbnd.impl.ResourceRefBindingImpl;
import com.ibm.ejs.models.base.bindings.ejbbnd.EJBBindingsHelper;
import com.ibm.ejs.models.base.bindings.ejbbnd.EnterpriseBeanBinding;
import com.ibm.ejs.models.base.bindings.webappbnd.WebAppBinding;
import com.ibm.ejs.models.base.bindings.webappbnd.WebAppBindingsHelper;
import com.ibm.env.uri.URI;
import com.ibm.etools.application.operations.AddModuleToEARDataModel;
import com.ibm.etools.application.operations.AddUtilityProjectToEARDataModel;
import com.ibm.etools.application.operations.AddWebModuleToEARDataModel;
import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.etools.ejb.EnterpriseBean;
import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.etools.j2ee.common.ResourceRef;
import com.ibm.etools.j2ee.reference.ResourceReferenceDataModel;
import com.ibm.etools.j2ee.workbench.J2EEEditModel;
import com.ibm.etools.jca.Connector;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.etools.websphere.runtime.core.WASRuntimeUtil;
import com.ibm.itp.wt.nature.ILibModule;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.itp.wt.nature.LibModule;
import com.ibm.j2c.ui.model.CommandBeanInfo;
import com.ibm.j2c.ui.model.J2CMethod;
import com.ibm.propertygroup.api.ICustomProperty;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.PropertyHelper;
import com.ibm.propertygroup.common.properties.CustomPropertyHelper;
import com.ibm.propertygroup.common.properties.JavaProjectProperty;
import com.ibm.wtp.ejb.servers.EJBDeployable;
import com.ibm.wtp.j2ee.servers.EnterpriseApplicationDeployable;
import com.ibm.wtp.server.core.IServer;
import com.ibm.wtp.server.core.ServerCore;
import com.ibm.wtp.server.core.ServerUtil;
import com.ibm.wtp.server.core.model.IModule;
import com.ibm.wtp.web.servers.J2EEWebDeployable;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Javadoc;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TagElement;
import org.eclipse.jdt.core.dom.TextElement;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;
import org.eclipse.jdt.core.dom.rewrite.ListRewrite;
import org.eclipse.jface.text.Document;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.text.edits.TextEdit;

public class DeploymentUtils {

	/**
	 * Public and non-final, so it can be replaced or cleared; getInstance builds a new one if it
	 * was set to null. updateReference uses it as the owner key when it takes and releases write
	 * access to the edit model.
	 */
	public static DeploymentUtils instance = new DeploymentUtils();

	/**
	 * Recreates the instance lazily only when the field was nulled; there is no synchronization,
	 * so two threads could each create one.
	 */
	public static DeploymentUtils getInstance() {
		if (instance != null) {
			return instance;
		} else {
			instance = new DeploymentUtils();
			return instance;
		}
	}

	/**
	 * Appends one lib module for the Java project to the web project's lib modules. The jar name
	 * is the project name with spaces turned into underscores, trimmed, plus ".jar", so "My Data"
	 * becomes "My_Data.jar". If any existing lib module already names the same project, the new
	 * array is built but never stored.
	 */
	public static void attachJavaProjToWeb(IProject webProj, String javaProjName) {
		J2EEWebNatureRuntime webNature = J2EEWebNatureRuntime.getRuntime(webProj);
		ILibModule[] libModArr = webNature.getLibModules();
		ILibModule[] newLibMods;
		boolean jarAlreadyAttached = false;

		String sName = DeploymentUtils.getJarNameFromProjectName(javaProjName);

		// With existing modules, they are copied into an array one slot longer and the new module
		// goes last; the duplicate check runs in the same copy loop.
		if (libModArr != null) {
			int size = libModArr.length + 1;
			newLibMods = new ILibModule[size];

			for (int i=0; i<(size-1); i++) {
				newLibMods[i] = libModArr[i];

				if (newLibMods[i].getProjectName().equals(javaProjName)) {
					jarAlreadyAttached = true;
				}
			}
			// The appended entry is created even when a duplicate was seen; jarAlreadyAttached
			// alone decides whether setLibModules is called.
			newLibMods[size-1] = new LibModule(sName.trim()+".jar", javaProjName);
		} else {
			LibModule module = new LibModule(sName.trim()+".jar", javaProjName);
			newLibMods = new ILibModule[1];
			newLibMods[0] = module;
		}

		try {
			// A failure in setLibModules is logged at level 60 and printed, and the method returns
			// normally.
			if (!jarAlreadyAttached) {
				webNature.setLibModules(newLibMods);
			}
		} catch (Exception e) {
			J2CLogUtil.log(e.getMessage(), (short) 60);
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on the module kind. For an enterprise application, a plain Java project is added
	 * as a utility jar unless the EAR already maps it to a JAR URI, and a web or EJB project is
	 * added as a module through the matching data model. For a web module, only a plain Java
	 * project is handled, by attaching it as a lib module. Any other combination does nothing.
	 */
	public static void addUtilityProjectToModule(String utilityProjectName, IModule module) {
		IProject dataProj = ResourceUtils.getWorkspaceRoot().getProject(utilityProjectName);
		if (module instanceof EnterpriseApplicationDeployable) {
			EnterpriseApplicationDeployable ead = (EnterpriseApplicationDeployable)module;
			EARNatureRuntime earNatureRun = EARNatureRuntime.getRuntime(ead.getProject());

			if (ResourceUtils.isTrueJavaProject(dataProj)) {
				String jarURI = earNatureRun.getJARUri(dataProj);
				// A non-null JAR URI means the EAR already contains this project, so the add
				// operation is skipped.
				if (jarURI == null) {
					// The name given to the utility data model comes from the EAR project's name,
					// with spaces turned into underscores.
					String sName = DeploymentUtils.getJarNameFromProjectName(ead.getProject().getName());

					AddUtilityProjectToEARDataModel addUtilJar = AddUtilityProjectToEARDataModel.createAddToEARDataModel(sName, dataProj);
					try {
						addUtilJar.getDefaultOperation().run(new NullProgressMonitor());
					} catch (Exception e) {
						e.printStackTrace(); 
					}
				}
			} else if (ResourceUtils.isWebProject(dataProj) || ResourceUtils.isEJBProject(dataProj)) {
				if (ResourceUtils.isWebProject(dataProj)) {
					AddWebModuleToEARDataModel model = AddWebModuleToEARDataModel.createAddWebModuleToEARDataModel(module.getName(), dataProj);
					try {
						model.getDefaultOperation().run(new NullProgressMonitor());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// This branch covers EJB projects, since web projects were taken by the test
					// above; its failures are both printed and logged.
					AddModuleToEARDataModel model = AddModuleToEARDataModel.createAddToEARDataModel(module.getName(), dataProj);
					try {
						model.getDefaultOperation().run(new NullProgressMonitor());
					} catch (Exception e) {
						e.printStackTrace();
						J2CLogUtil.log(e.getMessage(), (short) 60);
					}
				}
			}
		} else if (module instanceof J2EEWebDeployable) {
			if (ResourceUtils.isTrueJavaProject(dataProj)) {
				J2EEWebDeployable wd = (J2EEWebDeployable)module;
				attachJavaProjToWeb(wd.getProject(), utilityProjectName);
			}
		}
	}

	/**
	 * Adds a project classpath entry for the named project to oldProject unless an entry with the
	 * same full path is already there. Entries are copied in order into an array one longer, with
	 * the new entry last: three entries become four, and index 3 holds the new project entry.
	 */
	public static void updateClassPath(String utilityProjectName, IProject oldProject) {
		IProject dataProj = ResourceUtils.getWorkspaceRoot().getProject(utilityProjectName);
		IClasspathEntry[] classPathEntries = ResourceUtils.getJavaClasspath(oldProject);

		IClasspathEntry[] classPathEntries2 = new IClasspathEntry[classPathEntries.length + 1];
		IPath dataPrPath = dataProj.getFullPath();

		boolean existsInCP = false;
		for (int i=0;classPathEntries.length>i;i++) {
			IPath path = classPathEntries[i].getPath();
			// Breaking on a match leaves the new array only partly filled, but the array is then
			// discarded because existsInCP is true.
			if (path.equals(dataPrPath)) {
				existsInCP = true;
				break;
			}
			classPathEntries2[i] = classPathEntries[i];
		}

		if (!existsInCP) {
			classPathEntries2[classPathEntries2.length - 1] = JavaCore.newProjectEntry(dataPrPath);
			ResourceUtils.setJavaClasspath(oldProject, classPathEntries2);			
		}
	}

	/**
	 * Same append-unless-present logic as updateClassPath, but for any classpath entry, matched
	 * only by its path and not by its kind or attributes.
	 */
	public static void addToClassPath(IClasspathEntry entry, IProject oldProject) {
		IClasspathEntry[] classPathEntries = ResourceUtils.getJavaClasspath(oldProject);

		IClasspathEntry[] classPathEntries2 = new IClasspathEntry[classPathEntries.length + 1];

		boolean existsInCP = false;
		for (int i=0;classPathEntries.length>i;i++) {
			IPath path = classPathEntries[i].getPath();
			if (path.equals(entry.getPath())) {
				existsInCP = true;
				break;
			}
			classPathEntries2[i] = classPathEntries[i];
		}

		if (!existsInCP) {
			classPathEntries2[classPathEntries2.length - 1] = entry;
			ResourceUtils.setJavaClasspath(oldProject, classPathEntries2);			
		}
	}

	/**
	 * Walks the property descriptors recursively. Groups are descended into, and each Java-project
	 * custom property whose current string value equals projNameOld (exact, case-sensitive) is set
	 * to projNameNew. The iterator passed in is consumed.
	 */
	public static void modifyJavaProjectNameProperty(Iterator propIter, String projNameOld, String projNameNew) {

		while (propIter.hasNext()) {
			IPropertyDescriptor pDesc = (IPropertyDescriptor)propIter.next();
			if (PropertyHelper.isPropertyGroup(pDesc)) {
				IPropertyGroup gr = (IPropertyGroup)pDesc;
				// Recursion handles nested groups to any depth by turning each group's children
				// into a fresh iterator.
				modifyJavaProjectNameProperty(Arrays.asList(gr.getProperties()).iterator(), projNameOld, projNameNew);
			}
			if (PropertyHelper.isCustomProperty(pDesc)) {
				ICustomProperty cprop = (ICustomProperty)pDesc;
				if (CustomPropertyHelper.isJavaProjectProperty(cprop)) {
					JavaProjectProperty pj = (JavaProjectProperty)pDesc;
					if (pj.getValueAsString().equals(projNameOld))
						try {
							// A CoreException from setting the value is printed and logged, and
							// the walk goes on with the remaining properties.
							pj.setValueAsString(projNameNew);
						} catch (CoreException e) {
							e.printStackTrace();
							J2CLogUtil.log(e.getMessage(), (short) 60);
						}
				}
			}
		}
	}

	/**
	 * Maps module name to module for every enterprise application module the server tooling knows
	 * of; if two share a name, the later one replaces the earlier.
	 */
	public static Hashtable getEARModules() {
		Hashtable moduleEARs = new Hashtable();
		Object[] oMods = ServerUtil.getModules().toArray();

		for (int i=0;i<oMods.length;i++) {
			IModule mod = (IModule)oMods[i];
			if (mod instanceof EnterpriseApplicationDeployable) {
				moduleEARs.put(mod.getName(), mod);
			}
		}

		return moduleEARs;
	}

	/**
	 * Returns false only for an IBM connector whose EIS type contains "cics" or "ims" and whose
	 * spec version is not exactly "1.0", when no WebSphere 6.0-or-later runtime is available. With
	 * ear null, any defined server with such a runtime is enough. With an enterprise application
	 * module, its project's runtime target decides. A null connector, or a non-null module of
	 * another kind, gives true.
	 */
	public static boolean checkForV6Server(Connector conn, IModule ear) {

		boolean result = true;
		if (conn == null)
			return result;

		// Vendor and EIS type are matched case-insensitively as substrings: vendor "IBM Corp", EIS
		// "CICS", spec "1.5" qualifies, while spec "1.0" never does.
		if ((conn.getVendorName().toLowerCase().indexOf("ibm") >= 0
				&& conn.getEisType().toLowerCase().indexOf("cics") >= 0
				&& !conn.getSpecVersion().equals("1.0"))
				|| (conn.getVendorName().toLowerCase().indexOf("ibm") >= 0
						&& conn.getEisType().toLowerCase().indexOf("ims") >= 0
						&& !conn.getSpecVersion().equals("1.0"))) {
			if (ear == null) {
				boolean serverFound = false;
				// Stops at the first server whose runtime passes the check; an empty server list
				// leaves serverFound false, so the result is false.
				List servers = ServerCore.getResourceManager().getServers();
				for (Iterator iterator = servers.iterator(); iterator.hasNext();) {
					IServer server = (IServer) iterator.next();
					if (WASRuntimeUtil.isWASv60OrLaterRuntime(server.getRuntime())) {
						serverFound = true;
						break;
					}
				}
				result = serverFound;

			} else if (ear != null && ear instanceof EnterpriseApplicationDeployable) {
				EnterpriseApplicationDeployable mod = (EnterpriseApplicationDeployable)ear;
				if (!WASRuntimeUtil.isWASv60OrLaterRuntime(ServerCore.getProjectProperties(mod.getProject()).getRuntimeTarget()))
					result = false;
			}
		}

		return result;
	}

	/**
	 * Each period waits for the auto-build job family and then the manual-build family to finish.
	 * Job.join blocks the caller, so repeating lets builds started by earlier builds settle.
	 * Exceptions from a join are logged and the loop goes on, and zero or negative periods return
	 * at once.
	 */
	public static void waitForBuildJobs(int periods) {
		for (int j=0; j<periods; j++) {
			try {
				Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
			} catch (Exception e) {
				J2CLogUtil.log(e.getMessage(), (short) 60);
			}
			try {
				Job.getJobManager().join(ResourcesPlugin.FAMILY_MANUAL_BUILD, null);
			} catch (Exception e) {
				J2CLogUtil.log(e.getMessage(), (short) 60);
			}
		}
	}

	/**
	 * Collects the names taken from the data URIs of method inputs and outputs, using a Hashtable
	 * with the same key and value as a set. isEIS sets the element type: false expects
	 * OutboundMethodDefinition, with one input and one output, and true expects J2CMethod, with a
	 * vector of input definitions and one output. A null list gives an empty table, and names for
	 * which extractNameFromURI returns null are skipped.
	 */
	public static Hashtable getAllDataTypeProjectNames(List methsList, boolean isEIS) {
		Hashtable result = new Hashtable();

		if (methsList == null)
			return result;
		Iterator iter = methsList.iterator();

		while (iter.hasNext()) {
			// The flag is checked for each element, so every element of the list must be of the
			// type the flag selects, or the cast fails.
			if (!isEIS) {
				OutboundMethodDefinition methDef = (OutboundMethodDefinition)iter.next();

				if (methDef.getInputData() != null) {
					URI inputDataTypeURI = (URI)methDef.getInputData().getDataURI();
					String sURI = inputDataTypeURI.asString();
					String name = ResourceUtils.extractNameFromURI(sURI);
					if (name != null) {
						result.put(name, name);
					}
				}
				if (methDef.getOutputData() != null) {
					URI outputDataTypeURI =  (URI)methDef.getOutputData().getDataURI();
					String sURI = outputDataTypeURI.asString();
					String name = ResourceUtils.extractNameFromURI(sURI);

					if (name != null) {
						result.put(name, name);
					}
				}
			} else {
				J2CMethod methDef = (J2CMethod)iter.next();

				if (methDef.getInputTypes() != null) {
					Vector inputTypes = methDef.getInputTypes();
					// Null entries in the input vector and null data URIs are skipped on this
					// branch.
					for (int i=0;i<inputTypes.size();i++) {
						DataDefinition dDf = (DataDefinition)inputTypes.get(i);
						if (dDf != null) {
							URI inputDataTypeURI = (URI)dDf.getDataURI();
							if (inputDataTypeURI != null) {
								String sURI = inputDataTypeURI.asString();
								String name = ResourceUtils.extractNameFromURI(sURI);
								if (name != null) {
									result.put(name, name);
								}
							}
						}
					}
				}
				if (methDef.getOutputType() != null) {
					URI outputDataTypeURI =  (URI)methDef.getOutputType().getDataURI();
					if (outputDataTypeURI != null) {
						String sURI = outputDataTypeURI.asString();
						String name = ResourceUtils.extractNameFromURI(sURI);
						if (name != null) {
							result.put(name, name);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Acts only on a web project. If no resource reference named reName exists, it creates one of
	 * type javax.resource.cci.ConnectionFactory with Application authentication. It then reloads
	 * the web app, finds that reference and adds a binding to jndiName, and saves the edit model.
	 * If the reference already exists, the method returns without touching bindings.
	 */
	public static void updateReference(IProject proj, String reName, String jndiName) {
		if (proj != null) {
			if (ResourceUtils.isWebProject(proj)) {
				J2EEWebNatureRuntime runT = J2EEWebNatureRuntime.getRuntime(proj);
				int iVer = runT.getModuleVersion();
				WebApp webApp = (WebApp)runT.getWebApp();
				if (DeploymentUtils.resourceReferenceDefined(webApp.getResourceRefs().iterator(), reName)) {
					return;
				}
				ResourceReferenceDataModel mod = new ResourceReferenceDataModel();
				mod.setProperty("EditModelOperationDataModel.PROJECT_NAME", proj.getName());
				mod.setProperty("ReferenceDataModel.REF_NAME", reName);
				mod.setProperty("ResourseReferenceDataModel.AUTHENTICATION", "Application");
				// The sharing scope is set only when the module version is above 22, for example
				// 23 or 24; version 22 gets no sharing scope property.
				if (iVer > 22) {
					mod.setProperty("ResourseReferenceDataModel.SHARING_SCOPE", "Shareable");
				}
				mod.setProperty("ResourseReferenceDataModel.TYPE", "javax.resource.cci.ConnectionFactory");
				mod.setProperty("ReferenceDataModel.OWNER", webApp);

				// If the create operation fails, the error is printed and the method goes on; the
				// search below then finds no matching reference and adds no binding.
				try {
					mod.getDefaultOperation().run(new NullProgressMonitor());
				} catch (Exception w) {
					w.printStackTrace();
				}
				// The runtime and web app are fetched again after the operation so that the newly
				// created reference is visible. The edit model is opened for write with the
				// singleton as the access key.
				J2EEWebNatureRuntime runTAfterAdd = J2EEWebNatureRuntime.getRuntime(proj);
				J2EEEditModel editMod = runTAfterAdd.getJ2EEEditModelForWrite(DeploymentUtils.getInstance());
				WebApp webAppAfterAdd = (WebApp)runTAfterAdd.getWebApp();
				Iterator refIter = webAppAfterAdd.getResourceRefs().iterator();

				while (refIter.hasNext()) {
					ResourceRef rR = (ResourceRef)refIter.next();
					if (rR.getName().equals(reName)) {
						ResourceRefBindingImpl refBind = new ResourceRefBindingImpl();
						refBind.setJndiName(jndiName);
						refBind.setBindingResourceRef(rR);
						WebAppBinding wab = WebAppBindingsHelper.getWebAppBinding(webAppAfterAdd);
						
						// The binding joins the web app binding's list of resource reference
						// bindings and is written by primSave below.
						wab.getResRefBindings().add(refBind);

						try {
							editMod.primSave(new NullProgressMonitor());
						} catch (Exception e) {
							e.printStackTrace();
							J2CLogUtil.log(e.getMessage(), (short) 60);
						}
						// Access is released after the save, and the loop stops at the first
						// reference with the matching name.
						editMod.releaseAccess(DeploymentUtils.getInstance());
						break;
					}
				}
			}
		}			
	}

	/**
	 * Reads the whole iterator even after a match and returns true if any reference name equals
	 * refName exactly; an empty iterator gives false.
	 */
	public static boolean resourceReferenceDefined(Iterator iter, String refName) {
		boolean result = false;

		while (iter.hasNext()) {
			ResourceRef tempRR = (ResourceRef)iter.next();
			if (tempRR.getName().equals(refName))
				result = true;
		}
		return result;
	}

	/**
	 * Returns the JNDI name bound to the reference name. For an EJB project, it waits four build
	 * periods and then scans each bean's resource reference bindings. For a plain Java project, it
	 * searches every web project that lists it as a lib module. For a web project, it reads that
	 * project's bindings directly. In every other case, and on failure, it returns null.
	 */
	public static String getBindingForResReference(IProject proj, String reName) {
		String result = null;
		if (proj != null) {
			if (ResourceUtils.isEJBProject(proj)) {
				// Waiting for builds first lets the EJB model reflect any pending build before the
				// bindings are read.
				waitForBuildJobs(4);
				try {
					EJBDeployable tempEJBDep = (EJBDeployable)ResourceUtils.getModule(proj);
					EJBNatureRuntime ejbNature = (EJBNatureRuntime)tempEJBDep.getNature();
					Iterator newEBIter = ejbNature.getEJBJar().getEnterpriseBeans().iterator();

					while (newEBIter.hasNext()) {
						EnterpriseBean newEB = (EnterpriseBean)newEBIter.next();
						EnterpriseBeanBinding ejbB = EJBBindingsHelper.getEjbBinding(newEB);

						Iterator ejbIter = ejbB.getResRefBindings().iterator();
						ResourceRefBinding resB;

						while (ejbIter.hasNext()) {
							resB = (ResourceRefBinding)ejbIter.next();

							// The first matching binding across all beans wins; later beans are
							// not examined.
							if (resB.getBindingResourceRef().getName().equals(reName)) {
								result = resB.getJndiName();
								return result;
							}
						} 
					}
				}  catch (Exception w) {
					w.printStackTrace();
					J2CLogUtil.log(w.getMessage(), (short) 60);
				}
			} else if (ResourceUtils.isTrueJavaProject(proj)) {
				IProject webPrj = proj;
				if (ResourceUtils.isTrueJavaProject(proj)) {
					IWorkspace workspace = ResourceUtils.getWorkspace();
					IProject[] allProjs = workspace.getRoot().getProjects();
					// Every web project in the workspace is checked, so a Java project shared by
					// several web modules returns the binding of the first one in workspace order
					// that has a non-null match.
					for (int i=0;i<allProjs.length;i++) {
						if (ResourceUtils.isWebProject(allProjs[i])) {
							J2EEWebNatureRuntime webNature = J2EEWebNatureRuntime.getRuntime(allProjs[i]);
							ILibModule[] libModArr = webNature.getLibModules();
							if (libModArr != null) {
								for (int j=0;j<libModArr.length;j++) {
									if (libModArr[j].getProjectName().equals(proj.getName())) {
										webPrj = allProjs[i];
										String res = DeploymentUtils.getBindingWebResRef(webPrj, reName);
										if (res != null)
											return res;

									}
								}
							}
						}
					}
				}
			} else if (ResourceUtils.isWebProject(proj)) {
				result = DeploymentUtils.getBindingWebResRef(proj, reName);
			}
		}
		return result;

	}

	/**
	 * Returns the JNDI name of the first web app resource reference binding whose reference name
	 * equals reName, or null for a non-web project or when no name matches.
	 */
	public static String getBindingWebResRef(IProject webProj, String reName) {
		String result = null;

		if (ResourceUtils.isWebProject(webProj)) {

			J2EEWebNatureRuntime runT2 = J2EEWebNatureRuntime.getRuntime(webProj);
			WebApp webApp2 = (WebApp)runT2.getWebApp();

			WebAppBinding wab = WebAppBindingsHelper.getWebAppBinding(webApp2);


			Iterator webResIter = wab.getResRefBindings().iterator();
			ResourceRefBinding webResRefBind;
			while (webResIter.hasNext()) {
				webResRefBind = (ResourceRefBinding)webResIter.next();

				if (webResRefBind.getBindingResourceRef().getName().equals(reName)) {
					result = webResRefBind.getJndiName();
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * Copies or moves one Java source file from oldProject into newProject's Java source folder
	 * under its package path. sURI must contain the old project name after index 0, as in
	 * "platform:/resource/Old/src/com/acme/Rec.java", where the text after the name,
	 * "/src/com/acme/Rec.java", becomes the project-relative path. Nothing happens if the target
	 * already exists. keepCopy true copies the file, and false moves it.
	 */
	public static void copyFile(IProject oldProject, IProject newProject, String sURI, boolean keepCopy) {
		String origProjName = oldProject.getName();
		// Index 0 is excluded, so a URI that starts with the project name itself is ignored.
		if (sURI.indexOf(origProjName) > 0) {
			try {
				String sPath = sURI.substring(sURI.indexOf(origProjName) + origProjName.length());
				if (!sPath.endsWith(".java")) {
					// only Java source files are copied
					return;
				}
				IPath clientSourceFolder = com.ibm.etools.webservice.common.ResourceUtils.getJavaSourceLocation(newProject);
				IFile dataTypeFile = oldProject.getFile(sPath);
				boolean fileExists = dataTypeFile.exists();

				if (fileExists) {
					ICompilationUnit dataTypeCU = JavaCore.createCompilationUnitFrom(dataTypeFile);
					// The target package comes from the file's first package declaration and not
					// from its source location; a file in the default package has none, and the
					// resulting exception is caught and logged.
					String packageDecl = dataTypeCU.getPackageDeclarations()[0].getElementName();
					packageDecl = packageDecl.replace('.', '/');
					IPath newFilePath = clientSourceFolder.append(packageDecl);
					newFilePath = newFilePath.makeAbsolute();
					newFilePath = newFilePath.append("/" + dataTypeFile.getName());
					IResource existingFile = ResourceUtils.getWorkspaceRoot().findMember(newFilePath);
					if (existingFile == null || !existingFile.exists()) {
						// Dropping the first segment makes the source folder path
						// project-relative, for example "/New/src" becomes "src"; each package
						// segment is then appended in turn, giving "src/com" and then
						// "src/com/acme", and each missing folder is created.
						String sP = clientSourceFolder.removeFirstSegments(1).toString();
						StringTokenizer stTok = new StringTokenizer(packageDecl, "/");
						while (stTok.hasMoreTokens()) {
							String token = stTok.nextToken();
							sP = sP + '/' + token;
							IFolder dataTypeFolder = newProject.getFolder(new Path(sP));
							// Folders are created without force and marked local, one level at a
							// time, so the parent always exists before the child.
							if (!dataTypeFolder.exists())
								dataTypeFolder.create(false, true, null);
						}
						if (keepCopy)
							dataTypeFile.copy(newFilePath, false, null);
						else {
							dataTypeFile.move(newFilePath, false, null);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace(); 
				J2CLogUtil.log(e.getMessage(), (short) 60);
			} 
		} 
	}

	/**
	 * Locates the source from a QName instead of a URI. The namespace URI is read as a dotted
	 * package and the local part as the class name, which may be qualified or end in ".java". For
	 * example, namespace "com.acme" with local part "com.acme.Rec.java" becomes "Rec", and the
	 * source path is "<old source folder>/com/acme/Rec.java". The target placement, folder
	 * creation and copy or move rules match the URI variant.
	 */
	public static void copyFile(IProject oldProject, IProject newProject, QName name, boolean keepCopy) {
		String origProjName = oldProject.getName();
		try {
			String packageDecl = name.getNamespaceURI();
			packageDecl = packageDecl.replace('.', '/');
			String fName = name.getLocalPart();
			if (fName.endsWith(".java")) {
				fName = fName.substring(0, fName.length() - 5);
			}
			int dotIndx = fName.lastIndexOf(".");
			// Only the segment after the last dot is kept when the dot is past index 0, so a
			// qualified local part still yields the simple class name.
			if (dotIndx > 0)
				fName = fName.substring(dotIndx + 1, fName.length());

			// The old project's source folder, made project-relative by dropping its first
			// segment, is the base for the package path.
			String sPath = com.ibm.etools.webservice.common.ResourceUtils.getJavaSourceLocation(oldProject).removeFirstSegments(1).toString() +
			"/" + packageDecl + "/" + fName;

			if (!sPath.endsWith(".java")) {
				sPath = sPath + ".java";
			}
			IPath clientSourceFolder = com.ibm.etools.webservice.common.ResourceUtils.getJavaSourceLocation(newProject);
			IFile dataTypeFile = oldProject.getFile(sPath);
			boolean fileExists = dataTypeFile.exists();

			IPath newFilePath = clientSourceFolder.append(packageDecl);
			newFilePath = newFilePath.makeAbsolute();
			newFilePath = newFilePath.append("/" + dataTypeFile.getName());
			IResource existingFile = ResourceUtils.getWorkspaceRoot().findMember(newFilePath);
			if (existingFile == null || !existingFile.exists()) {
				String sP = clientSourceFolder.removeFirstSegments(1).toString();
				StringTokenizer stTok = new StringTokenizer(packageDecl, "/");
				while (stTok.hasMoreTokens()) {
					String token = stTok.nextToken();
					sP = sP + '/' + token;
					IFolder dataTypeFolder = newProject.getFolder(new Path(sP));
					if (!dataTypeFolder.exists())
						dataTypeFolder.create(false, true, null);
				}
				if (keepCopy)
					dataTypeFile.copy(newFilePath, false, null);
				else {
					dataTypeFile.move(newFilePath, false, null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace(); 
			J2CLogUtil.log(e.getMessage(), (short) 60);
		} 
	}

	/**
	 * Recurses depth-first through every subfolder below pathOfFolder. For each subfolder, it
	 * passes the files directly inside it to copyFile as platform:/resource URIs with keepCopy
	 * true, so they are copied and not moved. Files sitting directly in pathOfFolder are never
	 * passed on, and copyFile itself skips non-Java files.
	 */
	public static void copySubFolders(IProject origProj, IProject toProj, IPath pathOfFolder) {
		try {
			IWorkspace workspace = ResourceUtils.getWorkspace();
			IFolder parentFolder = workspace.getRoot().getFolder(pathOfFolder);
			IResource[] ress = parentFolder.members();
			for (int i=0;i<ress.length;i++) {
				if (ress[i] instanceof IFolder) {
					copySubFolders(origProj, toProj, ress[i].getFullPath());
					IFolder subFolder = (IFolder)ress[i];
					IResource[] files = subFolder.members();
					for (int k=0; k<files.length;k++) {
						if (files[k] instanceof IFile) {
							IFile file = (IFile)files[k];
							String sPath = file.getFullPath().toString();
							// The leading slash is stripped so the URI reads
							// "platform:/resource/Proj/src/..." and copyFile finds the project
							// name after index 0.
							if (sPath.startsWith("/")) {
								sPath = sPath.substring(1);
							}
							String sURI = "platform:/resource/" + sPath;
							DeploymentUtils.copyFile(origProj, toProj, sURI, true);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns a map from name to project for every web project in the workspace. When
	 * addToComboBox is true, the combo is cleared and refilled with those names in workspace
	 * order; when it is false, the combo is never touched and may be null.
	 */
	public static Hashtable getAllWebProjects(Combo webProjsC, boolean addToComboBox) {
		int index=0;
		Hashtable webProjs = new Hashtable();

		if (addToComboBox) {
			webProjsC.removeAll();
		}

		IWorkspace workspace = ResourceUtils.getWorkspace();
		IProject[] allProjs = workspace.getRoot().getProjects();
		for (int i=0;i<allProjs.length;i++) {
			if (ResourceUtils.isWebProject(allProjs[i])) {
				IModule module = ResourceUtils.getModule(allProjs[i]);
				if (addToComboBox) {
					webProjsC.add(allProjs[i].getName());
				}

				webProjs.put(allProjs[i].getName(), allProjs[i]);
				index++;
			}
		}

		return webProjs;
	}

	/**
	 * Same as getAllWebProjects but for EJB projects: returns a map from name to project, and
	 * refills the combo only when addToComboBox is true.
	 */
	public static Hashtable getAllEJBProjects(Combo ejbProjsC, boolean addToComboBox) {
		int index=0;
		Hashtable ejbProjs = new Hashtable();

		if (addToComboBox) {
			ejbProjsC.removeAll();
		}

		IWorkspace workspace = ResourceUtils.getWorkspace();
		IProject[] allProjs = workspace.getRoot().getProjects();
		for (int i=0;i<allProjs.length;i++) {
			if (ResourceUtils.isEJBProject(allProjs[i])) {
				IModule module = ResourceUtils.getModule(allProjs[i]);
				if (addToComboBox) {
					ejbProjsC.add(allProjs[i].getName());
				}
				ejbProjs.put(allProjs[i].getName(), allProjs[i]);
				index++;
			}
		}

		return ejbProjs;
	}

	/**
	 * Computes the transitive set of types the given type depends on. Each round parses the
	 * current type, queues dependency names not yet recorded, then takes one queued name, records
	 * it and resolves it to an IType in the same project. The loop ends when the queue is empty.
	 * The starting type is in the result only if it is reached as a dependency, and names already
	 * recorded are never queued again, so the loop terminates.
	 */
	public static Hashtable getAllDependentTypes(IType type1) {

		IJavaProject parentPr = type1.getJavaProject();
		Hashtable allTypesToCopy = new Hashtable();
		Vector dependentTypesV = new Vector();
		Hashtable dependentTypesH = new Hashtable();
		String newtypeName;
		while (true) {
			J2CCodeParsingUtil codeParse = new J2CCodeParsingUtil();
			codeParse.initialize(type1, parentPr);
			codeParse.lookupAllDependecies();
			dependentTypesV = codeParse.typesToCopy;

			for (int j=0;j<dependentTypesV.size();j++) {
				String dType = (String)dependentTypesV.get(j);
				if (allTypesToCopy.get(dType) == null) {
					dependentTypesH.put(dType, dType);
				}
			}
			if (!dependentTypesH.keys().hasMoreElements()) {
				break;
			} else {
				// Hashtable key order is unspecified, so the order of processing varies, but the
				// final set of recorded names does not depend on it.
				newtypeName = (String)dependentTypesH.keys().nextElement();
				allTypesToCopy.put(newtypeName, newtypeName);
				dependentTypesH.remove(newtypeName);
				type1 = DeploymentUtils.getType(newtypeName, parentPr);
			}
		}

		return allTypesToCopy;
	}

	/**
	 * Resolves a type name in the project's source package root. A qualified name is first tried
	 * in its own package. If that fails, or the name is unqualified, the simple name is tried in
	 * each package fragment in child order, and the first hit is returned. For example,
	 * "com.acme.Rec" tries "com.acme.Rec" and then "<each package>.Rec". Model errors are logged
	 * and null is returned.
	 */
	public static IType getType(String typeName, IJavaProject project) {
		IType type = null;
		String packageName = null;
		int indx = typeName.lastIndexOf(".");
		// Only a dot past index 0 marks a qualified name; a name with a leading dot and no other
		// dot is searched by its whole text.
		if (indx > 0) {
			packageName = typeName.substring(0 , indx);
			typeName = typeName.substring(indx + 1);
		}

		try {
			IPackageFragmentRoot srcPackage = CodegenUtil.getSourcePackage(project);

			IJavaElement[] elements = srcPackage.getChildren();
			if (packageName != null) {
				for(int i = 0; i <elements.length; i++) {
					if (elements[i] instanceof IPackageFragment) {
						IPackageFragment fragment =  (IPackageFragment) elements[i];
						if (fragment.getElementName().equals(packageName)) {
							type=project.findType(fragment.getElementName() + "." + typeName);
						}
						if (type != null)
							return type;
					} 
				}
			}
			for(int i = 0; i <elements.length; i++) {

				if (elements[i] instanceof IPackageFragment) {
					IPackageFragment fragment =  (IPackageFragment) elements[i];

					type=project.findType(fragment.getElementName() + "." + typeName);

					if (type != null) {

						return type;					
					}				
				}
			}
			return type;
		} catch (JavaModelException e) {
			e.printStackTrace();
			J2CLogUtil.log(e.getMessage(), (short) 60);
		}
		return type;
	}
	/**
	 * For an EJB project, adds the annotation builder to its EJB client JAR project, but only when
	 * that client project is a different object from the EJB project itself. A null name, or a
	 * project that is not an EJB project, returns without change.
	 */
	public static void checkAnnotationBuilder(String projectName) {
		if (projectName == null)
			return;

		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);

		if (project != null && ResourceUtils.isEJBProject(project)) {

			EJBNatureRuntime ejbNature = (EJBNatureRuntime) EJBNatureRuntime.getRegisteredRuntime(project);

			IProject ejbClientProject = ejbNature.getEJBClientJARProject();

			if (project != ejbClientProject) {
				addBuilderToProject(ejbClientProject, "com.ibm.ws.rapiddeploy.annotations.core.AnnotationBuilder");
			}
		}
	}
	/**
	 * Adds the builder to the project's build spec unless a command with the same builder name is
	 * already present, then writes the description back. Any exception is swallowed without
	 * logging, so the caller cannot tell whether the builder was added.
	 */
	public static void addBuilderToProject(IProject project, String builderID) {
		try {
			IProjectDescription desc = project.getProject().getDescription();
			// look for builder already associated
			ICommand[] commands = desc.getBuildSpec();
			boolean found = false;
			for (int i = 0; i < commands.length; ++i) {
				if (commands[i].getBuilderName().equals(builderID)) {
					found = true;
					break;
				}
			}
			if (!found) {
				// add builder to project
				ICommand command = desc.newCommand();
				command.setBuilderName(builderID);
				// The new command goes at index 0 and the existing ones shift up by one, so [A, B]
				// becomes [new, A, B].
				ICommand[] newCommands = new ICommand[commands.length + 1];

				// Add it before other builders.
				System.arraycopy(commands, 0, newCommands, 1, commands.length);
				newCommands[0] = command;
				desc.setBuildSpec(newCommands);

				// commit to disk
				project.getProject().setDescription(desc, null);
			}
		} catch (Exception e) {}
	}


	/**
	 * Reads the value after the last occurrence of token, in the form token = value. From
	 * class="a.B" inputName="In" with token "class", the text left after trimming and the '=' is
	 * "a.B" inputName="In", and the quoted value a.B is returned. An unquoted value ends at the
	 * first space, so "x = abc def" gives "abc". Null is returned when the text after the token
	 * does not start with '='.
	 */
	public static String getTokenValueFromString(String parentString, String token) {
		String result = null;
		String sub1 = parentString.substring(parentString.lastIndexOf(token) + token.length());
		sub1 = sub1.trim();
		if (!sub1.startsWith("="))
			return null;
		sub1 = sub1.substring(1);
		sub1 = sub1.trim();
		if (sub1.startsWith("\"")) {
			sub1 = sub1.substring(1);
			int ind1 = sub1.indexOf("\"");
			result = sub1.substring(0, ind1);
		} else {
			// ind2 is never 0 because the text was trimmed, so an unquoted value with no space is
			// returned whole.
			int ind2 = sub1.indexOf(" ");
			if (ind2 > 0)
				result = sub1.substring(0, ind2);
			else result = sub1;
		}
		return result;
	}
	public static void addCommandBeanTag(IFile file, IProgressMonitor monitor, Hashtable newMethods) {
		ICompilationUnit cu = JavaCore.createCompilationUnitFrom(file);
		if (monitor == null)
			monitor = new NullProgressMonitor();
		int size = newMethods.size();
		monitor.beginTask(null, size*5);

		try {
			cu.getSource();

			// A working copy is needed so the buffer can be replaced and committed at the end.
			if (!cu.isWorkingCopy())
				cu = cu.getWorkingCopy(null);
			String source1 = cu.getSource();

			Document doc = new Document(source1);

			// Get the AST
			ASTParser parser = ASTParser.newParser(AST.JLS2);
			parser.setSource(doc.get().toCharArray());
			CompilationUnit astCU = (CompilationUnit)parser.createAST(null);

			List l = astCU.types();
			TypeDeclaration td = (TypeDeclaration)l.get(0);

			MethodDeclaration[] msA = td.getMethods();

			// The document is parsed again for every method so that AST positions match the text
			// after earlier edits. Method i is picked by its index in the fresh AST, which holds
			// only because the edits change Javadoc tags and never add or remove methods.
			for (int i=0;i<msA.length;i++) {
				ASTParser tempParser= ASTParser.newParser(AST.JLS2);
				tempParser.setSource(doc.get().toCharArray());
				CompilationUnit astCUTemp = (CompilationUnit)tempParser.createAST(null);

				List lTemp = astCUTemp.types();
				TypeDeclaration tdTemp = (TypeDeclaration)lTemp.get(0);
				MethodDeclaration[] msATemp = tdTemp.getMethods();

				MethodDeclaration methodDecl = msATemp[i];
				String sN = methodDecl.getName().getIdentifier();
				if (newMethods.get(sN) != null) {
					Javadoc jd = methodDecl.getJavadoc();
					if (jd != null) {
						ASTRewrite rewrite = ASTRewrite.create(jd.getAST());
						AST ast = jd.getAST();
						TagElement te = ast.newTagElement();

						CommandBeanInfo cmdBean = (CommandBeanInfo)newMethods.get(sN);
						monitor.setTaskName(cmdBean.getClassName());

						ListRewrite tagListRewrite = rewrite.getListRewrite(jd, Javadoc.TAGS_PROPERTY);
						List origLst = tagListRewrite.getOriginalList();

						Iterator tagIter = origLst.iterator();
						boolean tagFound = false;
						while (tagIter.hasNext()) {
							TagElement tag = (TagElement)tagIter.next();

							if ("@j2c.command".equals(tag.getTagName())) {
								List fragmentList = tag.fragments();

								Iterator fragIterator = fragmentList.iterator();
								while (fragIterator.hasNext()) {
									Object obj = fragIterator.next();
									if (obj instanceof TextElement) {
										TextElement tEl = (TextElement)obj;
										String txtVal = tEl.getText();
										tagFound = true;
										// Attributes with null names are left out. For class
										// "a.Cmd", input "In" and output null, the text becomes
										// class="a.Cmd" inputName="In".
										if (cmdBean.getInputTypeName() != null && cmdBean.getOutputTypeName() != null) {
											tEl.setText("class=\"" + cmdBean.getClassName() + "\" " + "inputName=\"" + cmdBean.getInputTypeName() +
													"\" " + "outputName=\"" + cmdBean.getOutputTypeName() + "\"");
										} else if (cmdBean.getInputTypeName() != null && cmdBean.getOutputTypeName() == null) {
											tEl.setText("class=\"" + cmdBean.getClassName() + "\" " + "inputName=\"" + cmdBean.getInputTypeName() + "\"");
										} else if (cmdBean.getInputTypeName() == null && cmdBean.getOutputTypeName() != null) {
											tEl.setText("class=\"" + cmdBean.getClassName() + "\" " + "outputName=\"" + cmdBean.getOutputTypeName() + "\"");
										} else  {
											tEl.setText("class=\"" + cmdBean.getClassName() + "\"");
										}

										// The existing tag is removed and reinserted first so that
										// it leads the tag list, and the rewrite is applied to the
										// document right away.
										te = tag;
										tagListRewrite.remove(tag, null);
										tagListRewrite.insertFirst(te, null);

										TextEdit tagEdits = rewrite.rewriteAST(doc, null);
										tagEdits.apply(doc);
									}
								}
							}
						}
						// With no existing tag, the whole tag text is stored as the tag name.
						// Because of the concatenation, it reads @j2c.command followed by two
						// spaces before class="...".
						if (!tagFound) {
							if (cmdBean.getInputTypeName() != null && cmdBean.getOutputTypeName() != null) {
								te.setTagName("@j2c.command "	+ " class=\"" + cmdBean.getClassName() + "\" " + "inputName=\"" + cmdBean.getInputTypeName() +
										"\" " + "outputName=\"" + cmdBean.getOutputTypeName() + "\"");
							} else if (cmdBean.getInputTypeName() != null && cmdBean.getOutputTypeName() == null) {
								te.setTagName("@j2c.command " + " class=\"" + cmdBean.getClassName() + "\" " + "inputName=\"" + cmdBean.getInputTypeName() + "\"");
							} else if (cmdBean.getInputTypeName() == null && cmdBean.getOutputTypeName() != null) {
								te.setTagName("@j2c.command " + " class=\"" + cmdBean.getClassName() + "\" " + "outputName=\"" + cmdBean.getOutputTypeName() + "\"");
							} else  {
								te.setTagName("@j2c.command " + " class=\"" + cmdBean.getClassName() + "\"");
							}

							ListRewrite insertListRewrite = rewrite.getListRewrite(jd, Javadoc.TAGS_PROPERTY);
							insertListRewrite.insertFirst(te, null);

							// Rewrite the AST
							TextEdit edits = rewrite.rewriteAST(doc, null);
							edits.apply(doc);
						}
					}
				} else {
					Javadoc jd = methodDecl.getJavadoc();
					if (jd != null) {
						ASTRewrite rewrite = ASTRewrite.create(jd.getAST());

						AST ast = jd.getAST();
						TagElement te = ast.newTagElement();

						ListRewrite tagListRewrite = rewrite.getListRewrite(jd, Javadoc.TAGS_PROPERTY);
						List origLst = tagListRewrite.getOriginalList();

						Iterator tagIter = origLst.iterator();

						while (tagIter.hasNext()) {
							TagElement tag = (TagElement)tagIter.next();

							// Every @j2c.command tag on a method without an entry is removed, and
							// each removal is applied to the document as soon as it is found.
							if ("@j2c.command".equals(tag.getTagName())) {
								tagListRewrite.remove(tag, null);
								TextEdit removeEdits = rewrite.rewriteAST(doc, null);
								removeEdits.apply(doc);
							}
						}
					}
				}
			}

			// The edited document text replaces the working copy buffer before the commit, and the
			// commit uses force true; the build reports to the same monitor.
			cu.getBuffer().setContents(doc.get());
			cu.commitWorkingCopy(true, null);

			IProject project = cu.getJavaProject().getProject();
			project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, monitor);

		}	catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces every space with an underscore and leaves all other characters as they are, so "My
	 * Project 2" becomes "My_Project_2"; a name without spaces is returned unchanged.
	 */
	public static String getJarNameFromProjectName(String projectName) {
		String result = projectName;
		
		if (projectName.indexOf(" ") != -1) {
			result = projectName.replace(' ', '_');
		}
		return result;
	}
}
