/* Stand-in for the host IDE's web-service consumption tools (com.ibm.etools.webservice.consumption):
 * a viewer filter that accepts Java source and class files (and the folders holding them). */
package com.ibm.etools.webservice.consumption.common;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class JavaResourceFilter extends ViewerFilter {

	/** Whether the resource is a .java or .class file. */
	public boolean accepts(IResource resource) {
		if (!(resource instanceof IFile))
			return false;
		String ext = resource.getFileExtension();
		return "java".equals(ext) || "class".equals(ext); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		IResource resource = Adapters.adapt(element, IResource.class);
		return resource instanceof IContainer || accepts(resource);
	}
}
