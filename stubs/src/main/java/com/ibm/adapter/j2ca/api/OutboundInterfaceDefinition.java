/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.j2ca.api): what the J2C bean wizard
 * builds: the bean's interface name, its adapter, the managed connection factory with its property
 * values, the JNDI name and the methods. The workspace writer turns it into Java sources. */
package com.ibm.adapter.j2ca.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.j2c.codegen.commands.J2CAnnotationWorkspaceResourceWriter;
import com.ibm.adapter.j2ca.internal.ResourceAdapterDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;

public class OutboundInterfaceDefinition {

	private QName interfaceName;
	private final IResourceAdapterDescriptor resourceAdapter;
	private String mcfName;
	private String jndiName;
	private final List methods = new ArrayList();
	/** The property group of each managed connection factory class used so far, keeping its values. */
	private final Map<String, IPropertyGroup> mcfProperties = new HashMap<String, IPropertyGroup>();

	OutboundInterfaceDefinition(QName interfaceName, IResourceAdapterDescriptor ra, String mcfName) throws ImportException {
		this.interfaceName = interfaceName;
		this.resourceAdapter = ra;
		setManagedConnectionFactoryName(mcfName);
	}

	public QName getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(QName newValue) {
		interfaceName = newValue;
	}

	public IResourceAdapterDescriptor getResourceAdapter() {
		return resourceAdapter;
	}

	/** The managed connection factory class, or null when the bean only looks up a JNDI name. */
	public String getManagedConnectionFactoryName() {
		return mcfName;
	}

	/**
	 * Sets the managed connection factory class; it must be one of the adapter's. Null: the bean
	 * uses a managed connection factory found through its JNDI name only.
	 */
	public void setManagedConnectionFactoryName(String newValue) throws ImportException {
		if (newValue != null) {
			newValue = newValue.trim();
			boolean known = false;
			String[] names = resourceAdapter.getManagedConnectionFactoryNames();
			for (int i = 0; i < names.length; i++)
				known |= names[i].equals(newValue);
			if (!known)
				throw new ImportException(newValue + " is not a managed connection factory class of " //$NON-NLS-1$
					+ resourceAdapter.getConnector().getDisplayName());
		}
		mcfName = newValue;
	}

	/** The connection properties of the current managed connection factory (null if none is set). */
	public IPropertyGroup getMCFProperties() {
		if (mcfName == null)
			return null;
		IPropertyGroup group = mcfProperties.get(mcfName);
		if (group == null && resourceAdapter instanceof ResourceAdapterDescriptor) {
			group = ((ResourceAdapterDescriptor) resourceAdapter).createMCFProperties(mcfName);
			mcfProperties.put(mcfName, group);
		}
		return group;
	}

	public String getJNDILookupName() {
		return jndiName;
	}

	/** Sets the JNDI name of the connection factory (null or empty: none); it may not hold blanks. */
	public void setJNDILookupName(String newValue) throws ImportException {
		if (newValue != null) {
			newValue = newValue.trim();
			if (newValue.length() < 1)
				newValue = null;
			else if (newValue.indexOf(' ') >= 0 || newValue.indexOf('\t') >= 0)
				throw new ImportException("A JNDI name cannot contain blanks: " + newValue); //$NON-NLS-1$
		}
		jndiName = newValue;
	}

	/** The methods (OutboundMethodDefinition), a live list. */
	public List getMethods() {
		return methods;
	}

	/** A new writer of the bean's interface and implementation. */
	public IWorkspaceResourceWriter getDefaultWorkspaceResourceWriter() {
		return new J2CAnnotationWorkspaceResourceWriter();
	}

	public String toString() {
		return "OutboundInterfaceDefinition[" + interfaceName + ", " + mcfName + ", " + methods.size() + " methods]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
