/* Stand-in for the host IDE's EIS import service (com.ibm.etools.ctc.binding.eis.api): the import service of
 * an EIS whose resource adapter comes with a discovery agent; its beans are made from what the agent
 * discovered. The wizards only ask whether a connector project has one. */
package com.ibm.etools.ctc.binding.eis.api;

public interface IImportServiceDescriptor {
}
