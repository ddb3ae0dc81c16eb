/* Stand-in for the host IDE's J2C adapter framework (implementation side): the resource adapter registry,
 * worked out from the connector projects of the workspace each time it is asked (a project's descriptor is
 * read again only when its ra.xml changed). */
package com.ibm.adapter.j2ca.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.IResourceAdapterRegistry;
import com.ibm.etools.connectorproject.ConnectorNatureRuntime;
import com.ibm.etools.j2ee.commonarchivecore.exception.OpenFailureException;
import com.ibm.etools.jca.Connector;

public class ResourceAdapterRegistry implements IResourceAdapterRegistry {

	/** A descriptor and the stamp of the ra.xml it was read from. */
	private static class Entry {
		long stamp;
		ResourceAdapterDescriptor descriptor;
	}

	private final Map<String, Entry> cache = new HashMap<String, Entry>();

	public synchronized IResourceAdapterDescriptor[] getAllResourceAdapters() {
		List<IResourceAdapterDescriptor> list = new ArrayList<IResourceAdapterDescriptor>();
		IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		Map<String, Entry> seen = new HashMap<String, Entry>();
		for (IProject p : projects) {
			if (!ConnectorNatureRuntime.hasRuntime(p))
				continue;
			ConnectorNatureRuntime runtime = ConnectorNatureRuntime.getRuntime(p);
			IFile dd = runtime.getDeploymentDescriptorFile();
			long stamp = dd.getModificationStamp() + dd.getLocalTimeStamp();
			Entry e = cache.get(p.getName());
			if (e == null || e.stamp != stamp || e.descriptor.getConnectorProject() != p) {
				try {
					Connector c = runtime.asRARFile().getDeploymentDescriptor();
					e = new Entry();
					e.stamp = stamp;
					e.descriptor = new ResourceAdapterDescriptor(c, p);
				} catch (OpenFailureException ex) {
					continue; // a connector project without a readable descriptor holds no adapter
				}
			}
			seen.put(p.getName(), e);
			list.add(e.descriptor);
		}
		cache.clear();
		cache.putAll(seen);
		return list.toArray(new IResourceAdapterDescriptor[list.size()]);
	}

	public IResourceAdapterDescriptor[] getResourceAdapters(String name, String version, String vendor) {
		List<IResourceAdapterDescriptor> list = new ArrayList<IResourceAdapterDescriptor>();
		for (IResourceAdapterDescriptor d : getAllResourceAdapters()) {
			Connector c = d.getConnector();
			if (matches(name, c.getDisplayName()) && matches(version, c.getVersion()) && matches(vendor, c.getVendorName()))
				list.add(d);
		}
		return list.toArray(new IResourceAdapterDescriptor[list.size()]);
	}

	private static boolean matches(String wanted, String value) {
		return wanted == null || wanted.equals(value);
	}
}
