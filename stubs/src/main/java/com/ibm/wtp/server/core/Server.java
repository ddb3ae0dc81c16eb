/* Stand-in for the host IDE's server core (com.ibm.wtp.server.core): the WebSphere test server behind IServer,
 * holding its state (in memory: a restarted IDE finds its servers stopped) and its resources (saved by the
 * ResourceManager). */
package com.ibm.wtp.server.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

import com.ibm.wtp.common.XmlFiles;
import com.ibm.wtp.j2ee.servers.EnterpriseApplicationDeployable;
import com.ibm.wtp.server.core.model.IModule;

final class Server implements IServer {

	/** An installed resource adapter. */
	static final class Rar {
		String eisType;
		String version;
		String vendor;
	}

	/** A J2C connection factory. */
	static final class Factory {
		String rarName;
		String mcfClass;
		final Map<String, String> properties = new LinkedHashMap<>();
	}

	private static final int START_STEPS = 10;

	private final ResourceManager manager;
	private final String id;
	private final String name;
	private final ServerRuntimeType type;
	private volatile int state = SERVER_STOPPED;

	final Map<String, Rar> rars = new LinkedHashMap<>();
	final Map<String, Factory> factories = new LinkedHashMap<>();
	final Set<String> modules = new LinkedHashSet<>();

	Server(ResourceManager manager, String id, String name, ServerRuntimeType type) {
		this.manager = manager;
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	ServerRuntimeType getType() {
		return type;
	}

	public ServerRuntime getRuntime() {
		return ServerRuntime.of(type);
	}

	public int getServerState() {
		return state;
	}

	private boolean isStarted() {
		return state == SERVER_STARTED || state == SERVER_STARTED_DEBUG;
	}

	/**
	 * This stub launches no server: it only waits ten 100 ms pauses and then sets the in-memory
	 * state, with the mode choosing between the two started states.
	 */
	public void synchronousStart(String mode, IProgressMonitor monitor) throws CoreException {
		if (isStarted())
			return;
		IProgressMonitor pm = monitor == null ? new NullProgressMonitor() : monitor;
		state = SERVER_STARTING;
		pm.beginTask("Starting " + name, START_STEPS); //$NON-NLS-1$
		try {
			for (int i = 0; i < START_STEPS; i++) {
				if (pm.isCanceled()) {
					state = SERVER_STOPPED;
					throw new CoreException(new Status(IStatus.CANCEL, XmlFiles.PLUGIN_ID, "Start of " + name + " cancelled")); //$NON-NLS-1$ //$NON-NLS-2$
				}
				pause();
				pm.worked(1);
			}
			state = "debug".equals(mode) ? SERVER_STARTED_DEBUG : SERVER_STARTED; //$NON-NLS-1$
		} finally {
			pm.done();
		}
	}

	public void synchronousStop(IProgressMonitor monitor) throws CoreException {
		if (state == SERVER_STOPPED)
			return;
		IProgressMonitor pm = monitor == null ? new NullProgressMonitor() : monitor;
		state = SERVER_STOPPING;
		pm.beginTask("Stopping " + name, START_STEPS / 2); //$NON-NLS-1$
		for (int i = 0; i < START_STEPS / 2; i++) {
			pause();
			pm.worked(1);
		}
		state = SERVER_STOPPED;
		pm.done();
	}

	private static void pause() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public IServerWorkingCopy getWorkingCopy() {
		return new ServerWorkingCopy(this);
	}

	public IStatus canModifyModules(IModule[] add, IModule[] remove) {
		if (add != null) {
			for (IModule module : add) {
				if (!(module instanceof EnterpriseApplicationDeployable))
					return error((module == null ? "null" : module.getName()) + " is not an enterprise application"); //$NON-NLS-1$ //$NON-NLS-2$
				int level = ((EnterpriseApplicationDeployable) module).getJ2EELevel();
				if (level > type.getJ2EELevel())
					return error(module.getName() + " (J2EE " + level / 10 + "." + level % 10 + ") cannot run on " + name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return Status.OK_STATUS;
	}

	public List<String> getModuleNames() {
		synchronized (manager) {
			return new ArrayList<>(modules);
		}
	}

	void applyModules(Collection<String> add, Collection<String> remove) throws CoreException {
		synchronized (manager) {
			modules.removeAll(remove);
			modules.addAll(add);
			manager.save();
		}
	}

	public boolean installRAR(String rarName, String eisType, String version, String vendor) throws CoreException {
		requireName(rarName, "resource adapter"); //$NON-NLS-1$
		synchronized (manager) {
			requireConfigurable();
			boolean fresh = !rars.containsKey(rarName);
			Rar rar = new Rar();
			rar.eisType = eisType;
			rar.version = version;
			rar.vendor = vendor;
			rars.put(rarName, rar);
			manager.save();
			return fresh;
		}
	}

	public void createConnectionFactory(String rarName, String jndiName, String mcfClassName, Map<String, String> properties)
			throws CoreException {
		requireName(jndiName, "JNDI"); //$NON-NLS-1$
		synchronized (manager) {
			requireConfigurable();
			if (!rars.containsKey(rarName))
				throw XmlFiles.error("The resource adapter " + rarName + " is not installed on " + name, null); //$NON-NLS-1$ //$NON-NLS-2$
			Factory f = new Factory();
			f.rarName = rarName;
			f.mcfClass = mcfClassName;
			if (properties != null)
				f.properties.putAll(properties);
			factories.put(jndiName, f);
			manager.save();
		}
	}

	public List<String> getConnectionFactoryJNDINames(String rarName) throws CoreException {
		synchronized (manager) {
			requireConfigurable();
			List<String> names = new ArrayList<>();
			for (Map.Entry<String, Factory> e : factories.entrySet()) {
				if (rarName == null || rarName.equals(e.getValue().rarName))
					names.add(e.getKey());
			}
			return names;
		}
	}

	public boolean hasResource(String jndiName) throws CoreException {
		synchronized (manager) {
			requireConfigurable();
			return jndiName != null && factories.containsKey(jndiName);
		}
	}

	public String getMCFClassName(String jndiName) throws CoreException {
		synchronized (manager) {
			requireConfigurable();
			Factory f = jndiName == null ? null : factories.get(jndiName);
			return f == null ? null : f.mcfClass;
		}
	}

	/** A v6.0 server is configured through its running admin service; v5.x configurations are edited offline. */
	private void requireConfigurable() throws CoreException {
		if (type == ServerRuntimeType.WAS_V60 && !isStarted())
			throw XmlFiles.error("The server " + name + " is not started", null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void requireName(String value, String what) throws CoreException {
		if (value == null || value.trim().length() == 0)
			throw XmlFiles.error("No " + what + " name given", null); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static IStatus error(String message) {
		return new Status(IStatus.ERROR, XmlFiles.PLUGIN_ID, message);
	}

	public String toString() {
		return name;
	}
}
