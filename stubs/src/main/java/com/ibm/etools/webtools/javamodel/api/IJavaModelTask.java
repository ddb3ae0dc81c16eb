/* Stand-in for the host IDE's page code Java model (com.ibm.etools.webtools.javamodel.api): a task that changes
 * a page and its Java page code through their model. */
package com.ibm.etools.webtools.javamodel.api;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IJavaModelTask {

	void executeTask(JavaModel model, IProgressMonitor monitor) throws CoreException;
}
