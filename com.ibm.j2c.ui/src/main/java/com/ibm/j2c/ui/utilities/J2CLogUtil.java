/*
 * Builds a Common Base Event from a message and severity, stamps it with the current time, and
 * writes it to a log bound to the J2C UI plug-in's bundle.
 */
package com.ibm.j2c.ui.utilities;

import com.ibm.etools.common.logging.loggers.CommonBaseEventLog;
import com.ibm.etools.common.logging.loggers.ICommonBaseEventLog;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;

import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.EventFactory;
import org.eclipse.hyades.logging.events.cbe.impl.EventFactoryContext;

public class J2CLogUtil {
	public static void log(String logMessage, short Sev){
		// The event factory is looked up again on every call, by factory-home class name and the
		// plug-in's name, so nothing is cached between calls.
		EventFactory eventFactory = EventFactoryContext.getInstance().getEventFactoryHome("org.eclipse.hyades.logging.events.cbe.impl.SimpleEventFactoryHomeImpl").getEventFactory("com.ibm.j2c.ui");
		CommonBaseEvent commonBaseEvent = eventFactory.createCommonBaseEvent();
		commonBaseEvent.setCreationTimeAsLong(System.currentTimeMillis());
		commonBaseEvent.setSeverity(Sev);
		commonBaseEvent.setMsg(logMessage);
		ICommonBaseEventLog commonBaseEventLog = new CommonBaseEventLog(J2CUIPlugin.getInstance().getBundle());
		commonBaseEventLog.log(commonBaseEvent);
	}
}
