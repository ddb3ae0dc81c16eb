package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.datastore.connection.eis.DynamicGenStore;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import java.util.ArrayList;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class intends to provide extra functionalities based on the super class
 * J2CWizardDynamicPage: the page contents are generated from a property group.
 * 
 */
public class J2CWizardDynamicPage_PropertyGroup extends J2CWizardDynamicPage {
	/**
	 * The group currently on screen. displayPage compares against it to skip regeneration.
	 */
	IPropertyGroup Properties_;
	DynamicGenStore istore = new DynamicGenStore();
	PropertyUIComposite uiComposite_;

	public J2CWizardDynamicPage_PropertyGroup(String name) {
		super(name);
	}

	/**
	 * The page is set as not complete until a property group is displayed.
	 * 
	 */
	public Composite createContents(IPropertyUIWidgetFactory factory,
			Composite anchor) {
	    setPageComplete(false);
	    return null;
		
	}

	/**
	 * Generates the page contents for the given property group, unless it is
	 * already displayed, then updates the page completion.
	 * 
	 */
	public void displayPage(IPropertyGroup newPp) {
		if (null == newPp) {
			return;
		}

		// This is a reference comparison. Passing the same group object again skips regeneration,
		// but completion is still recomputed below.
		if (newPp != Properties_) {
			Properties_ = newPp;
			PropertyUIFactory factory = PropertyUIFactory.instance();

			// Assumes the page control is the ScrolledComposite built by createControl.
			ScrolledComposite anchor = (ScrolledComposite) this.getControl();
			Composite content;
			Shell ch = getShell();
			Cursor waitCursor = null;

			// show a wait cursor while the UI is generated
			if (null != ch) {
				Display display = ch.getDisplay();
				// The cursor is a native resource created here and disposed once generation ends.
				waitCursor = new Cursor(display, SWT.CURSOR_WAIT);

				ch.setCursor(waitCursor);
			}

			if (null != contextPrefix_) {
				// Set on the shared factory instance before generation so the new widgets get this
				// help prefix.
				factory.setHelpContextIdPrefix(contextPrefix_);
			}
			uiComposite_ = factory.generatePropertyUI(anchor, newPp);
			// Later validation, focus, store and disposal all work on this list.
			Widgets_ = uiComposite_.getUIWidgets();
			content = uiComposite_.getComposite();

			// listen to the changes, for form verification
			uiComposite_.addPropertyUIChangeListener(this);

			anchor.setContent(content);
			// The content's preferred size becomes the minimum size, so scroll bars appear when
			// the page is smaller than the content.
			Point compositeSize = content.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			content.setSize(compositeSize.x, compositeSize.y);
			anchor.setMinSize(compositeSize);
			// Stored values are loaded only after the widgets exist and are laid out.
			loadDefaultValues();
			if (null != ch) {
				ch.setCursor(null);
			}
			if (null != waitCursor) {
				waitCursor.dispose();
			}
		}
		setPageComplete(determinePageCompletion());
	}// displayPage()

	/*
	 * Load the stored values into the widgets.
	 */
	public void loadDefaultValues() {
		restoreFromStore(Widgets_, Properties_);
	}

	public IWizardPage getNextPage() {
		IWizardPage thepage = super.getNextPage();
		return thepage;
	}

	/**
	 * The page can be left only if it is complete.
	 */
	public boolean canFlipToNextPage() {
		// Unlike the JFace default, this does not also require a next page to exist.
		return isPageComplete();
	}

	public void dispose() {
		super.dispose();
	}

	/*
	 * Save the property group values to the store.
	 */
	public void saveToStore() {
		istore
				.dump(new StringBuffer(
						">>>>>BEGIN   DynamicGenStore. saveToStore..").append(
						getName()).toString());
		// Keyed by page name. restoreFromStore reads back with the same key.
		istore.saveToStore(getName(), Properties_);
		istore.dump(new StringBuffer(">>>>END DynamicGenStore..saveToStore..")
				.append(getName()).toString());
	}// saveToStore()

	/**
	 * Load the Widget information from the store.
	 */
	public void restoreFromStore(ArrayList Widgets,
			IPropertyGroup propertyGroup) {
		// A null list skips the restore entirely.
		if (null != Widgets) {
			istore.dump(new StringBuffer(">>>BEGIN...DynamicGenStore.restoreFromStore:")
					.append(Widgets.size()).append(getName()).toString());
			istore.restoreFromStore(getName(), Widgets, propertyGroup);
			istore.dump(new StringBuffer(">>>END..DynamicGenStore.restoreFromStore:")
					.append(Widgets.size()).append(" ").append(getName())
					.toString());
		}// if
	}// restoreFromStore()

}
