/* Stand-in for the host IDE's common logging (com.ibm.etools.common.logging.loggers): a log that takes
 * Common Base Events. */
package com.ibm.etools.common.logging.loggers;

import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;

public interface ICommonBaseEventLog {

	void log(CommonBaseEvent event);
}
