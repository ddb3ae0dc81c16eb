/* Stand-in for the Hyades logging events (org.eclipse.hyades.logging.events.cbe): a Common Base Event,
 * reduced to what a log entry needs: where it comes from, when, how severe, and the message. */
package org.eclipse.hyades.logging.events.cbe;

/**
 * One event to log. Severities are the Common Base Event ones: 10 information, 20 harmless,
 * 30 warning, 40 minor, 50 critical, 60 fatal.
 */
public class CommonBaseEvent {

	private final String sourceComponent;
	private long creationTime;
	private short severity;
	private String msg;

	CommonBaseEvent(String sourceComponent) {
		this.sourceComponent = sourceComponent;
	}

	/** The name of the factory (component) that made the event. */
	public String getSourceComponent() {
		return sourceComponent;
	}

	public void setCreationTimeAsLong(long time) {
		creationTime = time;
	}

	public long getCreationTimeAsLong() {
		return creationTime;
	}

	public void setSeverity(short severity) {
		this.severity = severity;
	}

	public short getSeverity() {
		return severity;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
