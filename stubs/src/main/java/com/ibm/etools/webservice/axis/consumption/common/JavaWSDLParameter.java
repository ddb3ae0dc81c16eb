/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis.consumption.common):
 * the data of an Axis Java-to-WSDL / WSDL-to-Java run. Shaped as the WebSphere emitter data, whose
 * fields it shares. */
package com.ibm.etools.webservice.axis.consumption.common;

import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

/**
 * The data of one bean-to-Axis-service run.
 */
public class JavaWSDLParameter extends JavaWSDLParameterBase {
}
