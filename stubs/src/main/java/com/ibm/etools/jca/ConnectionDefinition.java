/* Stand-in for the host IDE's connector model (com.ibm.etools.jca, the ra.xml deployment descriptor): a <connection-definition>
 * of an outbound resource adapter: the managed connection factory class, the factory and connection
 * classes, and the factory's config properties. */
package com.ibm.etools.jca;

import java.util.ArrayList;
import java.util.List;

public class ConnectionDefinition {

	private String managedConnectionFactoryClass;
	private String connectionFactoryInterface;
	private String connectionFactoryImplClass;
	private String connectionInterface;
	private String connectionImplClass;
	private final List<ConfigProperty> configProperties = new ArrayList<ConfigProperty>();

	public String getManagedConnectionFactoryClass() {
		return managedConnectionFactoryClass;
	}

	public void setManagedConnectionFactoryClass(String newValue) {
		managedConnectionFactoryClass = newValue;
	}

	public String getConnectionFactoryInterface() {
		return connectionFactoryInterface;
	}

	public void setConnectionFactoryInterface(String newValue) {
		connectionFactoryInterface = newValue;
	}

	public String getConnectionFactoryImplClass() {
		return connectionFactoryImplClass;
	}

	public void setConnectionFactoryImplClass(String newValue) {
		connectionFactoryImplClass = newValue;
	}

	public String getConnectionInterface() {
		return connectionInterface;
	}

	public void setConnectionInterface(String newValue) {
		connectionInterface = newValue;
	}

	public String getConnectionImplClass() {
		return connectionImplClass;
	}

	public void setConnectionImplClass(String newValue) {
		connectionImplClass = newValue;
	}

	/** The managed connection factory's config properties (live list). */
	public List<ConfigProperty> getConfigProperties() {
		return configProperties;
	}
}
