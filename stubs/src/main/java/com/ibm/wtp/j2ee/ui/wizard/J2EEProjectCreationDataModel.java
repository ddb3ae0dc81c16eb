/* Stand-in for the host IDE's J2EE project wizards (com.ibm.wtp.j2ee.ui.wizard): the data model of the new
 * enterprise application, EJB and web project wizards, whose operation creates the project. */
package com.ibm.wtp.j2ee.ui.wizard;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.ear.earproject.EARNatureRuntime;
import com.ibm.etools.ejb.ejbproject.EJBNatureRuntime;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.wtp.common.operation.WTPOperationDataModel;
import com.ibm.wtp.server.core.ServerRuntimeType;

/**
 * Project name, target runtime and module version of a new J2EE project.
 */
public class J2EEProjectCreationDataModel extends WTPOperationDataModel {

	/** The kinds of J2EE project. */
	public enum Kind {
		EAR, EJB, WEB
	}

	public static final String PROJECT_NAME = "EditModelOperationDataModel.PROJECT_NAME"; //$NON-NLS-1$
	/** The module level, e.g. 24 for servlet 2.4, 21 for EJB 2.1, 14 for a J2EE 1.4 application. */
	public static final String J2EE_MODULE_VERSION = "J2EEModuleCreationDataModel.J2EE_MODULE_VERSION"; //$NON-NLS-1$
	/** The id of the ServerRuntimeType the project targets. */
	public static final String RUNTIME_TARGET = "J2EEProjectCreationDataModel.RUNTIME_TARGET"; //$NON-NLS-1$

	private final Kind kind;

	public J2EEProjectCreationDataModel(Kind kind) {
		this.kind = kind;
		setRuntimeTarget(ServerRuntimeType.WAS_V60);
	}

	public ServerRuntimeType getRuntimeTarget() {
		ServerRuntimeType t = ServerRuntimeType.find(getStringProperty(RUNTIME_TARGET));
		return t != null ? t : ServerRuntimeType.WAS_V60;
	}

	/** Sets the target runtime and the module version its J2EE level gives. */
	public void setRuntimeTarget(ServerRuntimeType target) {
		setProperty(RUNTIME_TARGET, target.getId());
		boolean j2ee14 = target.getJ2EELevel() >= 14;
		int version;
		switch (kind) {
		case EJB:
			version = j2ee14 ? 21 : 20;
			break;
		case WEB:
			version = j2ee14 ? 24 : 23;
			break;
		default:
			version = target.getJ2EELevel();
		}
		setProperty(J2EE_MODULE_VERSION, Integer.valueOf(version));
	}

	protected void execute(IProgressMonitor monitor) throws CoreException {
		String name = getStringProperty(PROJECT_NAME).trim();
		switch (kind) {
		case EAR:
			EARNatureRuntime.createProject(name, getRuntimeTarget(), monitor);
			break;
		case EJB:
			EJBNatureRuntime.createProject(name, getRuntimeTarget(), monitor);
			break;
		default:
			J2EEWebNatureRuntime.createProject(name, getRuntimeTarget(), monitor);
		}
	}
}
