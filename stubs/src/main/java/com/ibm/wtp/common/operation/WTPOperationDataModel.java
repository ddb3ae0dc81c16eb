/* Stand-in for the host IDE's WTP operation framework (com.ibm.wtp.common.operation): a data model of named
 * properties that a wizard fills in, and whose default operation does the work with them. */
package com.ibm.wtp.common.operation;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Named properties and the operation over them.
 */
public abstract class WTPOperationDataModel {

	private final Map<String, Object> properties = new HashMap<>();

	public synchronized void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public synchronized Object getProperty(String name) {
		return properties.get(name);
	}

	public void setBooleanProperty(String name, boolean value) {
		setProperty(name, Boolean.valueOf(value));
	}

	public boolean getBooleanProperty(String name) {
		Object v = getProperty(name);
		return v instanceof Boolean ? ((Boolean) v).booleanValue() : Boolean.parseBoolean(String.valueOf(v));
	}

	/** The property as text; "" when unset. */
	public String getStringProperty(String name) {
		Object v = getProperty(name);
		return v == null ? "" : v.toString(); //$NON-NLS-1$
	}

	/** The property as a number; 0 when unset or not a number. */
	public int getIntProperty(String name) {
		Object v = getProperty(name);
		if (v instanceof Number)
			return ((Number) v).intValue();
		try {
			return v == null ? 0 : Integer.parseInt(v.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The operation doing this model's work, as one workspace change. */
	public WorkspaceModifyOperation getDefaultOperation() {
		return new WorkspaceModifyOperation() {
			protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
				WTPOperationDataModel.this.execute(monitor);
			}
		};
	}

	/** Does the model's work with its properties. */
	protected abstract void execute(IProgressMonitor monitor) throws CoreException;
}
