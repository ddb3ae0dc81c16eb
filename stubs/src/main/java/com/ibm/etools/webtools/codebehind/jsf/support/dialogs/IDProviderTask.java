/* Stand-in for the host IDE's Faces page code support (com.ibm.etools.webtools.codebehind.jsf.support.dialogs):
 * suggests component ids not yet used on a page (form1, text3, button2...). */
package com.ibm.etools.webtools.codebehind.jsf.support.dialogs;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.webtools.javamodel.api.IJavaModelTask;
import com.ibm.etools.webtools.javamodel.api.JavaModel;

/**
 * For each kind of component (form, text, button, label, message) the next free id: the kind followed by
 * one more than the highest number it has on the page.
 */
public class IDProviderTask implements IJavaModelTask {

	private static final String[] KINDS = { "form", "text", "button", "label", "message" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	private static final Pattern ID = Pattern.compile("\\bid=\"([a-zA-Z]+)(\\d+)\""); //$NON-NLS-1$

	private final Map<String, String> suggestedIds = new HashMap<>();

	public void executeTask(JavaModel model, IProgressMonitor monitor) {
		Map<String, Integer> highest = new HashMap<>();
		Matcher m = ID.matcher(model.getPageText());
		while (m.find())
			highest.merge(m.group(1), Integer.parseInt(m.group(2)), Math::max);
		suggestedIds.clear();
		for (String kind : KINDS)
			suggestedIds.put(kind, kind + (highest.getOrDefault(kind, 0) + 1));
	}

	/** Kind to suggested id. */
	public Map<String, String> getSuggestedIds() {
		return suggestedIds;
	}
}
