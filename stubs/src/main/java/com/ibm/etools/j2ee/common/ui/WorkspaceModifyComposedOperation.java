/* Stand-in for the host IDE's J2EE common UI (com.ibm.etools.j2ee.common.ui): one workspace operation made of
 * several runnables, run in order under a scheduling rule. */
package com.ibm.etools.j2ee.common.ui;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * A composed workspace operation.
 */
public class WorkspaceModifyComposedOperation extends WorkspaceModifyOperation {

	private final List<IRunnableWithProgress> runnables = new ArrayList<>();

	public WorkspaceModifyComposedOperation(ISchedulingRule rule) {
		super(rule);
	}

	public void addRunnable(IRunnableWithProgress runnable) {
		runnables.add(runnable);
	}

	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
		SubMonitor sub = SubMonitor.convert(monitor, runnables.size());
		for (IRunnableWithProgress r : runnables)
			r.run(sub.split(1));
	}
}
