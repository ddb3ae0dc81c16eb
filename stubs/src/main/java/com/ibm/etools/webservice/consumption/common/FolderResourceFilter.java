/* Stand-in for the host IDE's web-service consumption tools (com.ibm.etools.webservice.consumption):
 * a viewer filter that lets folders (and projects) through. */
package com.ibm.etools.webservice.consumption.common;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class FolderResourceFilter extends ViewerFilter {

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		return Adapters.adapt(element, IContainer.class) != null;
	}
}
