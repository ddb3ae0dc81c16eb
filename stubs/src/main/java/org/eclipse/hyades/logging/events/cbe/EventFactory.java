/* Stand-in for the Hyades logging events (org.eclipse.hyades.logging.events.cbe): the factory of the
 * events of one named component. */
package org.eclipse.hyades.logging.events.cbe;

/**
 * Makes events for the component it is named after.
 */
public class EventFactory {

	private final String name;

	public EventFactory(String name) {
		this.name = name;
	}

	public CommonBaseEvent createCommonBaseEvent() {
		CommonBaseEvent event = new CommonBaseEvent(name);
		event.setCreationTimeAsLong(System.currentTimeMillis());
		return event;
	}
}
