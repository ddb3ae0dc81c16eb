/* Stand-in for the Hyades logging events (org.eclipse.hyades.logging.events.cbe.impl): the registry of
 * event factory homes, found by the name of their class. */
package org.eclipse.hyades.logging.events.cbe.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the event factory home of a class name; the home is created once per name.
 */
public class EventFactoryContext {

	private static final EventFactoryContext INSTANCE = new EventFactoryContext();

	private final Map<String, SimpleEventFactoryHomeImpl> homes = new HashMap<>();

	public static EventFactoryContext getInstance() {
		return INSTANCE;
	}

	/**
	 * The home whose class is <code>homeClassName</code> (a SimpleEventFactoryHomeImpl or a
	 * subclass); the simple home when that class cannot be loaded.
	 */
	public synchronized SimpleEventFactoryHomeImpl getEventFactoryHome(String homeClassName) {
		SimpleEventFactoryHomeImpl home = homes.get(homeClassName);
		if (home == null) {
			try {
				Class<?> c = Class.forName(homeClassName, true, EventFactoryContext.class.getClassLoader());
				home = (SimpleEventFactoryHomeImpl) c.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
				home = new SimpleEventFactoryHomeImpl();
			}
			homes.put(homeClassName, home);
		}
		return home;
	}
}
