package com.ibm.j2c.ui.wizards;

import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIStatusChangedEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Composite;

/**
 * 
 * This class intends to provide extra functionalities based on the super class
 * J2CWizardPage so population of the fields will be value based.
 * 
 */
public class J2CWizardDynamicPage extends J2CWizardPage implements
		IPropertyUIChangeListener, IPropertyUIStatusChangedListener {

	/**
	 * Holds PropertyUIWidget items. It stays null until a subclass generates widgets, and every
	 * method here treats null as no widgets.
	 */
	protected ArrayList Widgets_; // Contains the Widgets
	String contextPrefix_ = null;

	public J2CWizardDynamicPage(String name) {
		super(name);
	}

	/**
	 * No contents are created here; subclasses build the page.
	 */
	public Composite createContents(IPropertyUIWidgetFactory factory, Composite anchor) {
	    return null;
	    
	}

	/*
	 * Read the Help Context Prefix (ID).
	 */
	public void setHelpContextIdPrefix(String prefix) {
		// ignore a null prefix
		if (null != prefix) {
			contextPrefix_ = prefix;
		}
	}// setHelpContextIdPrefix()

	/**
	 * 
	 * Called when the value of a widget has changed. The widget status is read
	 * to determine the completion of the page: on error, the error message is
	 * shown and the page is set as not complete.
	 * 
	 */
	public void propertyUIChange(PropertyUIChangeEvent evt) {
		if (evt.getSource() instanceof PropertyUIWidget) {
			PropertyUIWidget pw = (PropertyUIWidget) evt.getSource();
			int status = pw.getStatus();
			if (status != IStatus.ERROR) { // not in error
				// Anything but ERROR, including WARNING and INFO, recomputes completion over all
				// widgets, so another widget's error can still block the page.
				setPageComplete(determinePageCompletion());
			} else {
				setErrorMessage(pw.getErrorMessage());
				setPageComplete(false);
			}
			// keep track that something was done
			this.isModified(true);
		}
	}

	/**
	 * 
	 * Fired when a validator reports a status, and according to the status,
	 * set the accurate message. Error -> error message and page not complete.
	 * Other non OK status -> warning message.
	 * 
	 */
	public void propertyUIStatusChanged(PropertyUIStatusChangedEvent evt) {
		// Cleared first so a warning from an earlier event does not outlive this one.
		hasWarning_ = false;
		if (evt.getSource() instanceof PropertyUIWidget) {
			IStatus stat = evt.getStatus();
			if (stat != null) {
				// Error message info.
				String errMsg = stat.getMessage();
				int severity = stat.getSeverity();

				if (severity == IStatus.ERROR) {
					setErrorMessage(errMsg);
					setPageComplete(false); // prevent next & finish
				} else {
					// This runs before the warning is set because it resets hasWarning_ and may
					// clear the message. Setting the warning afterwards keeps it shown.
					setPageComplete(determinePageCompletion());
					if (severity != IStatus.OK) {// a warning does not stop the
													// next button.
						// clear a previous error message before showing the
						// warning
						if (getErrorMessage() != null) {
							setErrorMessage(null);
						}
						setMessage(errMsg, IMessageProvider.WARNING);
						hasWarning_ = true;
					}
				}
			} else {
				// Validator returned null for the status: the completion is
				// determined by the other widgets.
				setPageComplete(determinePageCompletion());
			}

		}
	}

	/**
	 * Validates all the widgets, and clears the messages when the page is
	 * complete.
	 */
	public boolean determinePageCompletion() {
		// Reset so that validateWidgets shows only the first warning or info found in this pass.
		hasWarning_ = false;

		boolean pageComplete = validateWidgets(Widgets_, true);

		if (pageComplete) {
			if (null != getErrorMessage()) {
				setErrorMessage(null);
			}
			// Messages are cleared only when the page is complete. A warning or info shown during
			// this pass is kept.
			if (!hasWarning_ && null != getMessage())
				setMessage(null);
		}
		return pageComplete;
	} // determinePageCompletion

	/**
	 * Loop and validate widgets. return true/false, and accordingly set error
	 * messages or not.
	 * 
	 * @return true if does not get into error.
	 */
	public boolean validateWidgets(ArrayList Widgets, boolean setMessage) {
		// A null list counts as complete, so a page without generated widgets is never blocked
		// here.
		if (Widgets == null) {
			return true;
		}

		PropertyUIWidget Widget;
		for (int i = 0; i < Widgets.size(); i++) {
			Widget = (PropertyUIWidget) Widgets.get(i);
			int wstat = Widget.getStatus();
			switch (wstat) {
			case IStatus.ERROR: // error
				if (setMessage) {
					setErrorMessage(Widget.getErrorMessage());
				}
				return false; // Stop checking at the first error.
			case IStatus.WARNING: // warning
				if (!hasWarning_) {
					if (setMessage) {
						setMessage(Widget.getErrorMessage(),
								IMessageProvider.WARNING);
					}
					hasWarning_ = true;
				}
				break;
			// INFO also sets hasWarning_, so warnings and infos share one slot and the first one
			// wins. With widgets [INFO, WARNING] the info message is shown and the warning is not.
			case IStatus.INFO: // info
				// does not change the complete status; a previous warning is
				// not overridden.
				if (!hasWarning_) {
					if (setMessage) {
						setMessage(Widget.getErrorMessage(),
								IMessageProvider.INFORMATION);
					}
					hasWarning_ = true;
				}
				break;
			// OK and other statuses leave both the message and the result untouched.
			default:
				break;
			}// switch
		}
		return true;
	}

	/*
	 * Disposes all the widgets of the page.
	 */
	public void dispose() {
		super.dispose();
		if (null != Widgets_) {
			int nb = Widgets_.size();
			PropertyUIWidget Widget;
			for (int i = 0; i < nb; i++) {
				Widget = (PropertyUIWidget) Widgets_.get(i);
				Widget.dispose();
			}
		}
	}

	/*
	 * Based on Widgets_: set the focus on the first widget accepting it.
	 */
	public void setFocusToWidget() {
		// the widgets may not be created yet
		if (null == Widgets_) {
			return;
		}

		int nb = Widgets_.size();

		for (int i = 0; i < nb; i++) {
			PropertyUIWidget Widget = (PropertyUIWidget) Widgets_.get(i);
			// Stops at the first widget whose setFocus returns true. If none accepts focus, the
			// focus stays where it was.
			if (Widget.setFocus()) {
				break;
			}
		}
	}

	/**
	 * On the first opening of the page, clears the messages and sets the focus
	 * on the first widget.
	 */
	public void setVisible(boolean visiblility) {
		super.setVisible(visiblility);
		// Acts only when the page is shown while FirstOpens_ is set. Hiding the page does nothing
		// extra.
		if (visiblility && FirstOpens_) {
			setErrorMessage(null);
			setMessage(null);
			setFocusToWidget();
		}
	}

}
