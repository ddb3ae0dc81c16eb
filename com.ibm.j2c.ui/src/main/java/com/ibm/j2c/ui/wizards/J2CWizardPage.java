package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class J2CWizardPage extends WizardPage {
	protected boolean FirstOpens_ = true; // tells if the page is opened for
	// the first time
	protected boolean hasWarning_ = false;
	private boolean isModified_ = true; // tells if the page has been modified
	// at some point.

	private String contextPrefix_ = null; // help context prefix
	private ScrolledComposite mainScroller_; // to share the scroller handle

	public J2CWizardPage(String name) {
		super(name);
	}

	/*
	 * Read the Help Context Prefix (ID).
	 */
	public void setHelpContextIdPrefix(String prefix) {
		// ignore a null prefix
		if (null != prefix) {
			// A null prefix keeps the previous one.
			contextPrefix_ = prefix;
		}
	}// setHelpContextIdPrefix()

	public void createControl(Composite parent) {
		IPropertyUIWidgetFactory factory = J2CUIHelper.instance().getFactory();

		mainScroller_ = factory.createScrolledComposite(parent,
				SWT.V_SCROLL | SWT.H_SCROLL);
		GridLayout gl1 = new GridLayout();
		mainScroller_.setLayout(gl1);

		GridData wd1 = new GridData(GridData.FILL_HORIZONTAL);
		mainScroller_.setLayoutData(wd1);

		Composite composite = createContents(factory, mainScroller_);
		// Expanding both ways lets the content fill the scroller when it is larger than that
		// minimum.
		mainScroller_.setExpandHorizontal(true);
		mainScroller_.setExpandVertical(true);
		// A null result leaves the scroller with no content and no minimum size.
		if (composite != null) {
			// The content's preferred size becomes the scroller's minimum, so a smaller page shows
			// scrollbars instead of squeezing the controls.
			Point compositeSize = composite.computeSize(SWT.DEFAULT,
					SWT.DEFAULT);
			composite.setSize(compositeSize.x, compositeSize.y);
			mainScroller_.setMinSize(compositeSize);

			mainScroller_.setContent(composite);
		}

		setControl(mainScroller_);

	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * An incomplete page also prevents the J2CWizard from finishing.
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#setPageComplete(boolean)
	 */
	public void setPageComplete(boolean complete) {
		IWizard wiz = this.getWizard();
		// Marking the page incomplete also blocks finishing on a J2CWizard, but marking it
		// complete never re-enables finish here.
		if (!complete && wiz instanceof J2CWizard) {
			((J2CWizard) this.getWizard()).setCanFinish(false);
		}
		super.setPageComplete(complete);
	}


	/**
	 * create the Gui components for this page, inside the scrolled composite
	 * made by createControl.
	 * 
	 */
	public abstract Composite createContents(IPropertyUIWidgetFactory factory,
			Composite component);

	/**
	 * tells if the page is opened for the first time.
	 */
	public boolean firstOpens() {
		return FirstOpens_;
	}

	/**
	 * Only takes effect once the control exists and is visible; before createControl or while the
	 * page is hidden, the call leaves the flag unchanged.
	 */
	public void firstOpens(boolean newValue) {
		Control collapsibleComposite = this.getControl();
		if (null == collapsibleComposite) {
			return;
		}
		if (collapsibleComposite.isVisible()) {
			FirstOpens_ = newValue;
		}
	}

	/**
	 * return if the page has been modified at any point.
	 * 
	 */
	public boolean isModified() {
		return isModified_;
	}

	public void isModified(boolean newValue) {
		isModified_ = newValue;
	}

	/**
	 * Updates the minimum size of the main scroller, computed from the content
	 * when no size is given.
	 * 
	 * @return the size used, or null if there is no composite content
	 */

	public Point updateParentScroller(Point proposedSize) {
		// Must run after createControl, otherwise mainScroller_ is null and this throws.
		Control control = mainScroller_.getContent();

		if (null == control || !(control instanceof Composite)) {
			return null;
		}

		Composite descrip = (Composite) control;

		Point contentSize = proposedSize;

		if (null == contentSize) { // in case we have no value, lets compute
			contentSize = descrip.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		}

		mainScroller_.setMinSize(contentSize);
		return contentSize;// return the value for further use
	}// updateParentScroller()

}// J2CWizardPage
