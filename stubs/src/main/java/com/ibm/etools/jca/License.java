/* Stand-in for the host IDE's connector model (com.ibm.etools.jca, the ra.xml deployment descriptor): the <license> element. */
package com.ibm.etools.jca;

public class License {

	private String description;
	private boolean required;

	public String getDescription() {
		return description;
	}

	public void setDescription(String newValue) {
		description = newValue;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean newValue) {
		required = newValue;
	}
}
