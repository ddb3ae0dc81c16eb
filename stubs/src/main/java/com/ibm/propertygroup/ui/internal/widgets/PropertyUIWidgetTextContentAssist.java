/* Stand-in for the host IDE's property group form builder (com.ibm.propertygroup.ui): a text field with suggestions. */
package com.ibm.propertygroup.ui.internal.widgets;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A text field that offers earlier or known values: Ctrl+Space opens the list of suggestions that start with
 * what was typed, and the chosen one replaces the text.
 */
public class PropertyUIWidgetTextContentAssist {

	private final Text text_;
	private final SimpleContentProposalProvider proposals_;

	public PropertyUIWidgetTextContentAssist(Composite parent, int style) {
		text_ = new Text(parent, SWT.SINGLE | style);
		text_.setFont(parent.getFont());
		proposals_ = new SimpleContentProposalProvider(new String[0]);
		proposals_.setFiltering(true);
		if ((style & SWT.PASSWORD) == 0) {
			ContentProposalAdapter adapter = new ContentProposalAdapter(text_, new TextContentAdapter(), proposals_,
					KeyStroke.getInstance(SWT.CTRL, ' '), null);
			adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		}
	}

	public Text getTextField() {
		return text_;
	}

	/** Replaces the suggestions with the texts of the given values (duplicates and empty ones left out). */
	public void setSuggestions(ArrayList suggestions) {
		Set<String> texts = new LinkedHashSet<>();
		for (int i = 0; suggestions != null && i < suggestions.size(); i++) {
			Object suggestion = suggestions.get(i);
			if (suggestion != null && suggestion.toString().length() > 0)
				texts.add(suggestion.toString());
		}
		proposals_.setProposals(texts.toArray(new String[texts.size()]));
	}
}
