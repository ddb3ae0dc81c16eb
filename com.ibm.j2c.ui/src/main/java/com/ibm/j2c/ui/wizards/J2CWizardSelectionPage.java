/*
 * Builds a wizard selection page inside a scrollable area. createControl makes a scrolled
 * composite from the shared widget factory, sets its scroll-bar steps and then calls the
 * subclass's createContents with that composite as the parent. If contents are returned, their
 * preferred size becomes the scroller's minimum size and they become its content, so the bars
 * appear once the page is smaller than that size. The scroller is then set as the page control.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;

import org.eclipse.jface.wizard.WizardSelectionPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public abstract class J2CWizardSelectionPage extends WizardSelectionPage {
	/**
	 * Scroll steps in pixels: an arrow click moves 10 and a page click moves 40, with the same
	 * values for both bars.
	 */
	static final int VBAR_INCREMENT = 10;
	static final int VPAGE_INCREMENT = 40;
	static final int HBAR_INCREMENT = 10;
	static final int HPAGE_INCREMENT = 40;

	public J2CWizardSelectionPage(String pageName) {
		super(pageName);
	}

	/**
	 * 
	 * Creates the scrolled composite, with its scrolling increments, and wraps
	 * the contents created by the extending class.
	 * 
	 */
	public void createControl(Composite parent) {
		IPropertyUIWidgetFactory widgetFactory = J2CUIHelper.instance()
				.getFactory();

		ScrolledComposite anchor = widgetFactory.createScrolledComposite(
				parent, SWT.V_SCROLL | SWT.H_SCROLL);

		GridLayout ml = new GridLayout();

		anchor.setLayout(ml);

		GridData wd = new GridData(GridData.FILL_HORIZONTAL);
		anchor.setLayoutData(wd);

		// set the scroll increment
		ScrollBar scrollBar = anchor.getHorizontalBar();
		// A bar may be absent on some platforms, so each bar is set up only when it exists.
		if (null != scrollBar) {
			scrollBar.setIncrement(HBAR_INCREMENT);
			scrollBar.setPageIncrement(HPAGE_INCREMENT);
		} // if

		scrollBar = anchor.getVerticalBar();
		if (null != scrollBar) {
			scrollBar.setIncrement(VBAR_INCREMENT);
			scrollBar.setPageIncrement(VPAGE_INCREMENT);
		} // if

		Composite composite = createContents(widgetFactory, anchor);

		anchor.setExpandHorizontal(true);
		anchor.setExpandVertical(true);
		// With no contents returned, the scroller stays empty but is still set as the page
		// control.
		if (composite != null) {
			Point compositeSize = composite.computeSize(SWT.DEFAULT,
					SWT.DEFAULT);
			composite.setSize(compositeSize.x, compositeSize.y);
			anchor.setMinSize(compositeSize);
			anchor.setContent(composite);
		}

		setControl(anchor);

	} // createControl()

	/**
	 * create the Gui components for this page, inside the scrolled composite
	 * made by createControl.
	 * 
	 */
	public abstract Composite createContents(IPropertyUIWidgetFactory factory,
			Composite component);
}
