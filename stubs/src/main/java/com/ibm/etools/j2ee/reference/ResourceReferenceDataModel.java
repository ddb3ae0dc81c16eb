/* Stand-in for the host IDE's J2EE reference operations (com.ibm.etools.j2ee.reference): adding a resource
 * reference (<resource-ref>) to a web module's deployment descriptor. */
package com.ibm.etools.j2ee.reference;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.j2ee.common.ResourceRef;
import com.ibm.etools.webapplication.WebApp;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.wtp.common.XmlFiles;
import com.ibm.wtp.common.operation.WTPOperationDataModel;

/**
 * The reference's name, type, authentication and sharing scope, and its owner (a WebApp, else the web
 * project's); the operation adds the reference unless the owner has one of that name, and saves web.xml.
 */
public class ResourceReferenceDataModel extends WTPOperationDataModel {

	public static final String PROJECT_NAME = "EditModelOperationDataModel.PROJECT_NAME"; //$NON-NLS-1$
	public static final String REF_NAME = "ReferenceDataModel.REF_NAME"; //$NON-NLS-1$
	public static final String OWNER = "ReferenceDataModel.OWNER"; //$NON-NLS-1$
	public static final String TYPE = "ResourseReferenceDataModel.TYPE"; //$NON-NLS-1$
	public static final String AUTHENTICATION = "ResourseReferenceDataModel.AUTHENTICATION"; //$NON-NLS-1$
	public static final String SHARING_SCOPE = "ResourseReferenceDataModel.SHARING_SCOPE"; //$NON-NLS-1$

	protected void execute(IProgressMonitor monitor) throws CoreException {
		String name = getStringProperty(REF_NAME).trim();
		if (name.length() == 0)
			throw XmlFiles.error("No resource reference name given", null); //$NON-NLS-1$
		WebApp owner;
		if (getProperty(OWNER) instanceof WebApp) {
			owner = (WebApp) getProperty(OWNER);
		} else {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(getStringProperty(PROJECT_NAME));
			J2EEWebNatureRuntime web = J2EEWebNatureRuntime.getRuntime(project);
			if (web == null)
				throw XmlFiles.error(project.getName() + " is no web project", null); //$NON-NLS-1$
			owner = web.getWebApp();
		}
		for (ResourceRef ref : owner.getResourceRefs()) {
			if (name.equals(ref.getName()))
				return;
		}
		owner.getResourceRefs().add(new ResourceRef(name, value(TYPE), value(AUTHENTICATION), value(SHARING_SCOPE)));
		owner.save(monitor);
	}

	/** The property's text, null when unset or empty. */
	private String value(String property) {
		String v = getStringProperty(property).trim();
		return v.length() == 0 ? null : v;
	}
}
