/* Stand-in for the host IDE's Axis web-service tools (com.ibm.etools.webservice.axis):
 * checks that the selection is a Java bean class the service project can load, as the WebSphere check does. */
package com.ibm.etools.webservice.axis.creation.ui.widgets.bean;

public class ValidateObjectSelectionCommand extends com.ibm.etools.webservice.was.creation.ui.command.ValidateObjectSelectionCommand {
}
