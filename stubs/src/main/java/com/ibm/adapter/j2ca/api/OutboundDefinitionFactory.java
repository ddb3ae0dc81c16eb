/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.j2ca.api): makes interface, method and
 * data definitions. A method made for an interface is added to the interface's methods. */
package com.ibm.adapter.j2ca.api;

import javax.xml.namespace.QName;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.env.uri.URI;

public class OutboundDefinitionFactory {

	private static final OutboundDefinitionFactory FACTORY = new OutboundDefinitionFactory();

	public static OutboundDefinitionFactory getFactory() {
		return FACTORY;
	}

	/** A new bean interface for the adapter, using the given managed connection factory class. */
	public OutboundInterfaceDefinition createInterfaceDefinition(QName interfaceName, IResourceAdapterDescriptor ra, String mcfName) throws ImportException {
		if (ra == null)
			throw new ImportException("No resource adapter for the J2C bean"); //$NON-NLS-1$
		return new OutboundInterfaceDefinition(interfaceName, ra, mcfName);
	}

	/** A new method of the interface with the given InteractionSpec class; it is added to the interface. */
	public OutboundMethodDefinition createMethodDefinition(String methodName, OutboundInterfaceDefinition owner, String interactionSpecName) throws ImportException {
		if (owner == null)
			throw new ImportException("No interface for method " + methodName); //$NON-NLS-1$
		OutboundMethodDefinition m = new OutboundMethodDefinition(methodName, owner, interactionSpecName);
		owner.getMethods().add(m);
		return m;
	}

	/** The data type whose source has the given URI (null: a type that could not be found). */
	public DataDefinition createDataDefinition(URI dataURI) throws ImportException {
		return new DataDefinition(dataURI);
	}
}
