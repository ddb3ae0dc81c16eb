package com.ibm.j2c.ui.jobs.rardeploy.v6;

import com.ibm.j2c.ui.utilities.DeploymentUtils;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ISingleValuedProperty;
import com.ibm.wtp.server.core.IServer;
import com.ibm.wtp.server.core.IServerWorkingCopy;
import com.ibm.wtp.server.core.model.IModule;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Deployment operations of a resource adapter on a server. By mode:
 * <ul>
 * <li>none: install the RAR of the connector project, create its connection factory when asked
 * (<code>setSetJNDIName</code>), bind the deployable project's resource reference to it and add the module;</li>
 * <li>1: create a connection factory (installing the RAR first);</li>
 * <li>2: list the JNDI names of the resource adapter's connection factories ({@link #getJNDINames()});</li>
 * <li>3: tell whether a resource is bound to the JNDI name ({@link #isResourceExist()});</li>
 * <li>4: the managed connection factory class bound to the JNDI name ({@link #getMCFClassName()}).</li>
 * </ul>
 */
public class DeployFilesJob extends Job {

	public static final int MODE_DEPLOY = 0;
	public static final int MODE_CREATE_FACTORY = 1;
	public static final int MODE_JNDI_NAMES = 2;
	public static final int MODE_RESOURCE_EXISTS = 3;
	public static final int MODE_MCF_CLASS_NAME = 4;

	private String RARName_;
	private IServer Server_;
	private String EisType_;
	private String Version_;
	private String Vendor_;

	private int Mode_ = MODE_DEPLOY;
	private String JndiName_;
	private boolean SetJNDIName_ = false;
	private List ConnectionProperties_;
	private IProject DeployableProject_;
	private String ResourceRefName_;
	private IModule Module_;

	/** The managed connection factory class of a new connection factory; looked up in the ra.xml when null. */
	protected String FactoryClassName_;

	private Vector JNDINames_ = new Vector();
	private boolean ResourceExist_ = false;
	private String MCFClassName_;

	/**
	 * @param name the job name
	 * @param connectorProject the name of the connector project, which is the RAR name on the server
	 * @param server the server
	 * @param eisType the EIS type of the resource adapter
	 * @param version the resource adapter version
	 * @param vendor the resource adapter vendor
	 */
	public DeployFilesJob(String name, String connectorProject, IServer server, String eisType, String version, String vendor) {
		super(name);
		RARName_ = connectorProject;
		Server_ = server;
		EisType_ = eisType;
		Version_ = version;
		Vendor_ = vendor;
	}

	/**
	 * Results of modes 2 to 4 are read through the getters once the job has finished. Only a
	 * CoreException becomes a non-OK status; runtime exceptions propagate.
	 */
	protected IStatus run(IProgressMonitor monitor) {
		try {
			switch (Mode_) {
				case MODE_CREATE_FACTORY :
					// The RAR is installed before the connection factory is created under it.
					Server_.installRAR(RARName_, EisType_, Version_, Vendor_);
					createConnectionFactory();
					break;
				case MODE_JNDI_NAMES :
					// The server's collection is copied into a new Vector held by this job.
					JNDINames_ = new Vector(Server_.getConnectionFactoryJNDINames(RARName_));
					break;
				case MODE_RESOURCE_EXISTS :
					ResourceExist_ = Server_.hasResource(JndiName_);
					break;
				case MODE_MCF_CLASS_NAME :
					MCFClassName_ = Server_.getMCFClassName(JndiName_);
					break;
				default :
					deploy(monitor);
			}
			return Status.OK_STATUS;
		} catch (CoreException e) {
			return e.getStatus();
		}
	}

	private void deploy(IProgressMonitor monitor) throws CoreException {
		// Steps run in order: install the RAR, create the factory, bind the resource reference,
		// then add and publish the module. The reference binding does not depend on a factory
		// having been created in this run.
		Server_.installRAR(RARName_, EisType_, Version_, Vendor_);
		if (SetJNDIName_ && JndiName_ != null)
			createConnectionFactory();
		if (DeployableProject_ != null && ResourceRefName_ != null && ResourceRefName_.length() > 0 && JndiName_ != null)
			DeploymentUtils.updateReference(DeployableProject_, ResourceRefName_, JndiName_);
		IModule[] modules = { Module_ };
		// The module is added only when the server accepts the change; otherwise this step is
		// skipped silently.
		if (Module_ != null && Server_.canModifyModules(modules, null).isOK()) {
			IServerWorkingCopy copy = Server_.getWorkingCopy();
			copy.modifyModules(modules, null, monitor);
			copy.publish(monitor);
		}
	}

	private void createConnectionFactory() throws CoreException {
		// LinkedHashMap keeps property order. Null and empty values are left out.
		Map values = new LinkedHashMap();
		if (ConnectionProperties_ != null)
			collectValues(ConnectionProperties_, values);
		// An explicit class name wins. The ra.xml lookup may return null, which is passed on as
		// is.
		String className = (FactoryClassName_ != null) ? FactoryClassName_ : findFactoryClassName(values);
		Server_.createConnectionFactory(RARName_, JndiName_, className, values);
	}

	/* property name to value of the single-valued properties, those of nested groups included */
	private void collectValues(List properties, Map values) {
		for (Iterator i = properties.iterator(); i.hasNext();) {
			Object property = i.next();
			if (property instanceof IPropertyGroup) {
				// Nested groups are flattened. If two properties share a name, the later one's
				// value replaces the earlier.
				collectValues(Arrays.asList(((IPropertyGroup) property).getProperties()), values);
			} else if (property instanceof ISingleValuedProperty) {
				String value = ((ISingleValuedProperty) property).getValueAsString();
				if (value != null && value.length() > 0)
					values.put(((IPropertyDescriptor) property).getName(), value);
			}
		}
	}

	/**
	 * @return the managed connection factory class in the connector project's ra.xml whose
	 * configuration properties match the most of the given ones, or null
	 */
	private String findFactoryClassName(Map values) {
		// One-element array so the anonymous visitor can record what it finds. Traversal stops at
		// the first META-INF/ra.xml.
		final IFile[] raXml = new IFile[1];
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(RARName_);
			project.accept(new IResourceVisitor() {
				public boolean visit(IResource resource) {
					if (raXml[0] == null && resource.getType() == IResource.FILE && resource.getName().equals("ra.xml") //$NON-NLS-1$
							&& resource.getParent().getName().equals("META-INF")) //$NON-NLS-1$
						raXml[0] = (IFile) resource;
					return raXml[0] == null;
				}
			});
			if (raXml[0] == null)
				return null;
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External DTDs are not loaded, so parsing does not depend on fetching the DTD named
			// in the ra.xml.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			InputStream in = raXml[0].getContents(true);
			NodeList classes;
			try {
				classes = factory.newDocumentBuilder().parse(in).getElementsByTagName("managedconnectionfactory-class"); //$NON-NLS-1$
			} finally {
				in.close();
			}
			String best = null;
			int bestCount = -1;
			for (int i = 0; i < classes.getLength(); i++) {
				int count = 0;
				// Counts only config-property elements that are direct children of this factory's
				// element and whose trimmed name is a key of values. For example, with values
				// ServerName and PortNumber, a factory declaring both scores 2 and beats one
				// declaring only ServerName, which scores 1.
				NodeList names = ((Element) classes.item(i).getParentNode()).getElementsByTagName("config-property-name"); //$NON-NLS-1$
				for (int j = 0; j < names.getLength(); j++) {
					Node property = names.item(j).getParentNode();
					if (property.getParentNode() == classes.item(i).getParentNode() && values.containsKey(names.item(j).getTextContent().trim()))
						count++;
				}
				// Strict comparison keeps the earliest factory on ties. Starting bestCount at -1
				// means the first factory is chosen even with no matches.
				if (count > bestCount) {
					best = classes.item(i).getTextContent().trim();
					bestCount = count;
				}
			}
			return best;
		} catch (Exception e) {
			// Any failure, including a missing project, yields null and not an error.
			return null;
		}
	}

	/**
	 * @param mode 1 = create a connection factory, 2 = list JNDI names, 3 = does a resource exist,
	 * 4 = the MCF class of a JNDI name; any other deploys the RAR
	 */
	public void setMode(int mode) {
		// Not validated. Any value other than 1 to 4 deploys. Set it before scheduling, since run
		// reads it.
		Mode_ = mode;
	}

	public void setJndiName(String jndiName) {
		JndiName_ = jndiName;
	}

	/**
	 * @param setJNDIName whether deploying the RAR also creates its connection factory under the JNDI name
	 */
	public void setSetJNDIName(boolean setJNDIName) {
		SetJNDIName_ = setJNDIName;
	}

	/**
	 * @param connectionProperties the properties (<code>IPropertyDescriptor</code>s) of the connection factory
	 */
	public void setConnectionProperties(List connectionProperties) {
		ConnectionProperties_ = connectionProperties;
	}

	/**
	 * @param project the project whose resource reference is bound to the JNDI name
	 */
	public void setDeployableProject(IProject project) {
		DeployableProject_ = project;
	}

	public void setResourceRefName(String resourceRefName) {
		ResourceRefName_ = resourceRefName;
	}

	/**
	 * @param module the enterprise application added to the server after the RAR
	 */
	public void setModule(IModule module) {
		Module_ = module;
	}

	/**
	 * @return the JNDI names found in mode 2
	 */
	public Vector getJNDINames() {
		// An empty Vector until a mode 2 run completes.
		return JNDINames_;
	}

	/**
	 * @return whether mode 3 found a resource bound to the JNDI name
	 */
	public boolean isResourceExist() {
		return ResourceExist_;
	}

	/**
	 * @return the managed connection factory class found in mode 4, or null
	 */
	public String getMCFClassName() {
		return MCFClassName_;
	}
}
