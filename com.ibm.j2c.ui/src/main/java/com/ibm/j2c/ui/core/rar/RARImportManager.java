package com.ibm.j2c.ui.core.rar;

import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.RegistryFactory;
import com.ibm.etools.connectorproject.ConnectorNatureRuntime;
import com.ibm.etools.j2ee.commonarchivecore.RARFile;
import com.ibm.etools.j2ee.commonarchivecore.exception.OpenFailureException;
import com.ibm.etools.jca.Connector;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.service.datalocation.Location;

/**
 * The resource adapters installed with the IDE, and their import into the
 * workspace as connector projects.
 * <p>
 * The installed adapters are the folders (exploded archives) and .rar files
 * of one folder: the system property <code>com.ibm.j2c.ui.rarLocation</code>
 * names it; by default it is the <code>resource_adapters</code> folder of the
 * Eclipse install area.
 */
public class RARImportManager {

	/** The system property naming the folder of the installed adapters. */
	public static final String RAR_LOCATION_PROPERTY = "com.ibm.j2c.ui.rarLocation"; //$NON-NLS-1$

	/** The folder of the install area holding the adapters by default. */
	public static final String DEFAULT_FOLDER = "resource_adapters"; //$NON-NLS-1$

	private static RARImportManager instance_;

	public static synchronized RARImportManager getInstance() {
		if (instance_ == null)
			instance_ = new RARImportManager();
		return instance_;
	}

	/**
	 * @return the folder of the installed resource adapters
	 */
	public File getRARLocation() {
		String location = System.getProperty(RAR_LOCATION_PROPERTY);
		if (location != null && location.trim().length() > 0)
			return new File(location.trim());
		File base = null;
		Location install = Platform.getInstallLocation();
		if (install != null && install.getURL() != null) {
			URL url = install.getURL();
			if ("file".equals(url.getProtocol())) //$NON-NLS-1$
				base = new File(url.getPath());
		}
		if (base == null)
			base = new File(System.getProperty("user.dir")); //$NON-NLS-1$
		return new File(base, DEFAULT_FOLDER);
	}

	/**
	 * Reads the installed resource adapters: every folder holding a
	 * META-INF/ra.xml and every .rar file of the adapters' folder, in name
	 * order. Adapters whose descriptor cannot be read are logged and left out.
	 * @return a list of RARInfo
	 */
	public List getRARInfos() {
		List infos = new ArrayList();
		File[] entries = getRARLocation().listFiles();
		if (entries == null)
			return infos;
		Arrays.sort(entries);
		for (int i = 0; i < entries.length; i++) {
			File entry = entries[i];
			boolean exploded = entry.isDirectory() && new File(entry, RARFile.DEPLOYMENT_DESCRIPTOR).isFile();
			boolean archive = entry.isFile() && entry.getName().toLowerCase().endsWith(".rar"); //$NON-NLS-1$
			if (!exploded && !archive)
				continue;
			RARFile rar = new RARFile(entry, null);
			try {
				infos.add(new RARInfo(rar, rar.getDeploymentDescriptor()));
			} catch (OpenFailureException e) {
				log(IStatus.WARNING, e.getMessage(), e);
			}
		}
		return infos;
	}

	/**
	 * Imports the resource adapter at the location into the workspace as a
	 * connector project, unless a connector project holds that adapter (same
	 * display name, version and vendor) already. The project is named after
	 * the adapter's folder or .rar file. Problems are logged.
	 * @param location a .rar file or an exploded adapter folder
	 * @param monitor the progress monitor, or null
	 * @return the connector project of the adapter, or null if it could not be imported
	 */
	public IProject importIfNeeded(String location, IProgressMonitor monitor) {
		if (location == null || location.length() < 1)
			return null;
		RARFile rar = new RARFile(new File(location), null);
		Connector connector;
		try {
			connector = rar.getDeploymentDescriptor();
		} catch (OpenFailureException e) {
			log(IStatus.ERROR, e.getMessage(), e);
			return null;
		}
		IResourceAdapterDescriptor[] known = RegistryFactory.getFactory().getAPIResourceAdapterRegistry()
			.getResourceAdapters(connector.getDisplayName(), connector.getVersion(), connector.getVendorName());
		if (known.length > 0)
			return known[0].getConnectorProject();

		String base = rar.getLocation().getName();
		if (base.toLowerCase().endsWith(".rar")) //$NON-NLS-1$
			base = base.substring(0, base.length() - 4);
		base = base.replaceAll("[^A-Za-z0-9._-]", "_"); //$NON-NLS-1$ //$NON-NLS-2$
		String name = base;
		for (int n = 2; ResourcesPlugin.getWorkspace().getRoot().getProject(name).exists(); n++)
			name = base + "_" + n; //$NON-NLS-1$
		try {
			return ConnectorNatureRuntime.createConnectorProject(name, rar, monitor);
		} catch (CoreException e) {
			log(IStatus.ERROR, e.getStatus().getMessage(), e);
			return null;
		}
	}

	private static void log(int severity, String message, Throwable t) {
		J2CUIPlugin plugin = J2CUIPlugin.getInstance();
		if (plugin != null)
			plugin.getLog().log(new Status(severity, J2CUIPlugin.ID, IStatus.OK, message == null ? String.valueOf(t) : message, t));
	}
}
