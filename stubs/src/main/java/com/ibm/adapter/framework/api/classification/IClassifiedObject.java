/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api.classification): an object that carries
 * classifications. */
package com.ibm.adapter.framework.api.classification;

public interface IClassifiedObject {

	/** The object's classifications (empty: it is only UNCLASSIFIED). */
	Classification[] getClassifications();
}
