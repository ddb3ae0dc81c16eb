/* Stand-in for the host IDE's WebSphere web-service emitter data (com.ibm.etools.webservice.was.emitterdata):
 * what the Java-to-WSDL and WSDL-to-Java emitters are run with: the bean, its selected methods, the service
 * project and the places the service files go to. */
package com.ibm.etools.webservice.was.emitterdata;

import java.util.Hashtable;

import org.eclipse.core.resources.IProject;

import com.ibm.etools.webservice.data.WebServiceSupport;

/**
 * The data of one bean-to-service run. Methods are keyed by signature ("name(Type1,Type2)") and map to
 * Boolean.TRUE when selected. Locations are project-relative paths in the service project.
 */
public class JavaWSDLParameterBase {

	private String beanName;
	private String serviceProjectName;
	private String namespace;
	private String wsdlLocation;
	private String tempLocation;
	private String urlLocation;
	private String seiName;
	private String use = "literal"; //$NON-NLS-1$
	private String j2eeVersion;
	private Hashtable<String, Object> methods = new Hashtable<>();
	private final Hashtable<String, String> portToBean = new Hashtable<>();

	/** The qualified class name of the bean. */
	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getServiceProjectName() {
		return serviceProjectName;
	}

	public void setServiceProjectName(String name) {
		serviceProjectName = name;
	}

	public IProject getServiceProject() {
		return WebServiceSupport.project(serviceProjectName);
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	/** Project-relative path of the service's WSDL file. */
	public String getWsdlLocation() {
		return wsdlLocation;
	}

	public void setWsdlLocation(String location) {
		wsdlLocation = location;
	}

	/** Project-relative path of the folder the emitters write to before the files are put in place. */
	public String getTempLocation() {
		return tempLocation;
	}

	public void setTempLocation(String location) {
		tempLocation = location;
	}

	/** The endpoint address of the service. */
	public String getUrlLocation() {
		return urlLocation;
	}

	public void setUrlLocation(String url) {
		urlLocation = url;
	}

	/** The qualified name of the service endpoint interface. */
	public String getSEIName() {
		return seiName;
	}

	public void setSEIName(String name) {
		seiName = name;
	}

	/** "literal" or "encoded". */
	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}

	/** J2EE level of the service module ("13", "14"). */
	public String getJ2EEVersion() {
		return j2eeVersion;
	}

	public void setJ2EEVersion(String version) {
		j2eeVersion = version;
	}

	public Hashtable getMethods() {
		return methods;
	}

	public void setMethods(Hashtable methods) {
		this.methods = methods == null ? new Hashtable<>() : methods;
	}

	/** WSDL port name to implementation bean class. */
	public Hashtable<String, String> getPortToBeanMapping() {
		return portToBean;
	}

	public String getBeanSimpleName() {
		return WebServiceSupport.simpleName(beanName);
	}

	public String getPortName() {
		return getBeanSimpleName();
	}

	public String getServiceName() {
		return getBeanSimpleName() + "Service"; //$NON-NLS-1$
	}

	public String getBindingName() {
		return getBeanSimpleName() + "SoapBinding"; //$NON-NLS-1$
	}
}
