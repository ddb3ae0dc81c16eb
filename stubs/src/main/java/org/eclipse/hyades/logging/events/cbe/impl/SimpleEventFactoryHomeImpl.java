/* Stand-in for the Hyades logging events (org.eclipse.hyades.logging.events.cbe.impl): the simple home of
 * event factories, one factory per component name, kept for the life of the home. */
package org.eclipse.hyades.logging.events.cbe.impl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.hyades.logging.events.cbe.EventFactory;

/**
 * Hands out one {@link EventFactory} per name.
 */
public class SimpleEventFactoryHomeImpl {

	private final Map<String, EventFactory> factories = new HashMap<>();

	public synchronized EventFactory getEventFactory(String factoryName) {
		return factories.computeIfAbsent(factoryName, EventFactory::new);
	}
}
