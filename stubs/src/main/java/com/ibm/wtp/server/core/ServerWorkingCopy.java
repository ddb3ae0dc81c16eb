/* Stand-in for the host IDE's server core (com.ibm.wtp.server.core): the working copy behind
 * IServerWorkingCopy, collecting module changes until publish. */
package com.ibm.wtp.server.core;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

import com.ibm.wtp.server.core.model.IModule;

final class ServerWorkingCopy implements IServerWorkingCopy {

	private final Server server;
	private final Set<String> added = new LinkedHashSet<>();
	private final Set<String> removed = new LinkedHashSet<>();

	ServerWorkingCopy(Server server) {
		this.server = server;
	}

	public String getId() {
		return server.getId();
	}

	public void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) throws CoreException {
		IStatus status = server.canModifyModules(add, remove);
		if (!status.isOK())
			throw new CoreException(status);
		if (add != null) {
			for (IModule m : add) {
				added.add(m.getName());
				removed.remove(m.getName());
			}
		}
		if (remove != null) {
			for (IModule m : remove) {
				removed.add(m.getName());
				added.remove(m.getName());
			}
		}
	}

	public void publish(IProgressMonitor monitor) throws CoreException {
		server.applyModules(added, removed);
		added.clear();
		removed.clear();
	}

	public void release() {
		added.clear();
		removed.clear();
	}
}
