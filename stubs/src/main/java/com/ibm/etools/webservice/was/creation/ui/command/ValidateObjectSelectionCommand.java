/* Stand-in for the host IDE's WebSphere web-service creation tools (com.ibm.etools.webservice.was.creation.ui):
 * checks that what the user selected is a Java bean class the service project can load. */
package com.ibm.etools.webservice.was.creation.ui.command;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IType;
import org.eclipse.jface.viewers.IStructuredSelection;

import com.ibm.env.common.Environment;
import com.ibm.env.common.Status;
import com.ibm.etools.webservice.data.WebServiceCommand;
import com.ibm.etools.webservice.data.WebServiceSupport;
import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

/**
 * Error status unless the selection's first element is a concrete Java class on the service project's
 * build path.
 */
public class ValidateObjectSelectionCommand extends WebServiceCommand<JavaWSDLParameterBase> {

	private IStructuredSelection selection;
	private String serviceProjectName;

	public void setObjectSelection(IStructuredSelection selection) {
		this.selection = selection;
	}

	public void setServiceProjectName(String name) {
		serviceProjectName = name;
	}

	protected Status run(Environment env) throws CoreException {
		if (selection == null || selection.isEmpty())
			return WebServiceSupport.error("No Java bean is selected.", null); //$NON-NLS-1$
		Object element = selection.getFirstElement();
		IResource resource = Adapters.adapt(element, IResource.class);
		IType type = WebServiceSupport.typeOf(resource);
		if (type == null)
			return WebServiceSupport.error(element + " is not a Java class.", null); //$NON-NLS-1$
		if (type.isInterface() || Flags.isAbstract(type.getFlags()))
			return WebServiceSupport.error(type.getFullyQualifiedName() + " is not a concrete class.", null); //$NON-NLS-1$
		if (WebServiceSupport.findType(WebServiceSupport.project(serviceProjectName), type.getFullyQualifiedName()) == null)
			return WebServiceSupport.error("The class " + type.getFullyQualifiedName() + " is not on the build path of " //$NON-NLS-1$ //$NON-NLS-2$
				+ serviceProjectName + ".", null); //$NON-NLS-1$
		return new Status();
	}
}
