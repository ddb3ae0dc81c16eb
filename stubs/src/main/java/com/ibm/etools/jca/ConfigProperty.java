/* Stand-in for the host IDE's connector model (com.ibm.etools.jca, the ra.xml deployment descriptor): a <config-property>
 * (name, type, value). */
package com.ibm.etools.jca;

public class ConfigProperty {

	private String name;
	private String type;
	private String value;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String newValue) {
		name = newValue;
	}

	/** The Java type, e.g. java.lang.String or java.lang.Integer. */
	public String getType() {
		return type;
	}

	public void setType(String newValue) {
		type = newValue;
	}

	/** The value in the descriptor, or null. */
	public String getValue() {
		return value;
	}

	public void setValue(String newValue) {
		value = newValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String newValue) {
		description = newValue;
	}
}
