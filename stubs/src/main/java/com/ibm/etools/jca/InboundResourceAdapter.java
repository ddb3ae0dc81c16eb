/* Stand-in for the host IDE's connector model (com.ibm.etools.jca, the ra.xml deployment descriptor): the
 * <inbound-resourceadapter> element (the message listener types it offers). */
package com.ibm.etools.jca;

import java.util.ArrayList;
import java.util.List;

public class InboundResourceAdapter {

	private final List<String> messageListenerTypes = new ArrayList<String>();

	/** The message listener interfaces (live list). */
	public List<String> getMessageListenerTypes() {
		return messageListenerTypes;
	}

	public String toString() {
		return "InboundResourceAdapter" + messageListenerTypes; //$NON-NLS-1$
	}
}
