/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.api.classification): picks the objects of a
 * classification out of a list. */
package com.ibm.adapter.framework.api.classification;

import java.util.ArrayList;
import java.util.List;

public class ClassificationHelper {

	/**
	 * The objects that belong to the given classification: those with a classification at or below
	 * it (every object belongs to UNCLASSIFIED). Null in, null out.
	 */
	public static IClassifiedObject[] filterObjects(IClassifiedObject[] objects, Classification classification) {
		if (objects == null)
			return null;
		List<IClassifiedObject> result = new ArrayList<IClassifiedObject>();
		for (IClassifiedObject o : objects) {
			if (o == null)
				continue;
			if (classification == null || classification == Classification.UNCLASSIFIED) {
				result.add(o);
				continue;
			}
			Classification[] cs = o.getClassifications();
			for (int i = 0; cs != null && i < cs.length; i++) {
				if (cs[i] != null && cs[i].isWithin(classification)) {
					result.add(o);
					break;
				}
			}
		}
		return result.toArray(new IClassifiedObject[result.size()]);
	}
}
