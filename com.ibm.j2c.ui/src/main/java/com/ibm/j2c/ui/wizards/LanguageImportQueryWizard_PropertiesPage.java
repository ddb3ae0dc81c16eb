package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.datastore.connection.eis.ImportStore;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.plugin.J2CUIPluginConstants;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Properties page of the import query wizard, showing the search properties.
 */
public class LanguageImportQueryWizard_PropertiesPage extends J2CWizardDynamicPage implements PaintListener {
	/**
	 * Parent composite for the page.
	 */
	Composite Base_, Main_;
	/**
	 * Maximum height of this page.
	 */
	int PageMaxHeight_ = 330;
	/**
	 * Parent wizard for the page.
	 */
	LanguageImportQueryWizard wizard;
	/**
	 * Import Store
	 */
	ImportStore istore;
	/**
	 * Imported file
	 */
	String importFile = null;

	/**
	 * Default constructor.
	 * 
	 * @param pageName
	 *            page name
	 */
	public LanguageImportQueryWizard_PropertiesPage(String pageName) {
		super(pageName);
		J2CUIPluginConstants.debug("LanguageImportWizard_PropertiesPage:name"+pageName); //$NON-NLS-1$
		
		setTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_CIPROPERTIES")); //$NON-NLS-1$
		setDescription(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_TITLE_CIPROPERTIES_DESC")); //$NON-NLS-1$
		
		istore = new ImportStore();
	}

	/**
	 * @see com.ibm.j2c.ui.wizards.J2CWizardDynamicPage#createContents(com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory,
	 *      org.eclipse.swt.widgets.Composite)
	 */
	public Composite createContents(IPropertyUIWidgetFactory factory,Composite parent) {
		PropertyUIFactory uiFactory = PropertyUIFactory.instance();
		uiFactory.setHelpContextIdPrefix(J2CInfoPopHelper.instance().getHelpPrefix(this.getName(), J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE));

		/*
		 * Display a wait cursor when getting ready to show the UI for the properties...
		 */
		Shell shell = this.getShell();
		// The wait cursor is created only when the page already has a shell, and is disposed once
		// the property UI is built.
		Display d = null;
		Cursor fWaitCursor = null;
		if (shell != null) {
			d = shell.getDisplay();
			fWaitCursor = new Cursor(d, SWT.CURSOR_WAIT);
			shell.setCursor(fWaitCursor);
		}

        // The layout of the generated composite is cast to GridLayout, so the generated UI must
        // use one.
        PropertyUIComposite info = uiFactory.generatePropertyUI(parent, ((LanguageImportQueryWizard) getWizard()).SearchProperties_);
        // Base_ and Main_ refer to the same composite.
        Composite main = Base_ = Main_ = info.getComposite();
        GridLayout layout = (GridLayout)Main_.getLayout();
        layout.verticalSpacing = 6;
        main.setLayout(layout);
        // Widgets_ must be set before restoreFromStore, which fills these widgets.
        Widgets_ = info.getUIWidgets();
        
		if (shell != null)
		    shell.setCursor(null);
		if (fWaitCursor != null)
		    fWaitCursor.dispose();

		//Get the imported file URL from the wizard
		wizard = (LanguageImportQueryWizard) getWizard();
		// fileURL_ must be set before the page is created. Its string form keys the stored values
		// here and in saveToStore.
		importFile = wizard.fileURL_.toString();
		//restore the stored properties for that URL
		restoreFromStore("File", importFile, Widgets_, ((LanguageImportQueryWizard) getWizard()).SearchProperties_); //$NON-NLS-1$

		return Base_;
    }

	/**
	 * Handle making the page visible.
	 * 
	 * @param visible
	 *            page becoming visible
	 * @see org.eclipse.jface.wizard.IDialogPage#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// The page control must be a ScrolledComposite, or this cast fails.
		ScrolledComposite sc = (ScrolledComposite) getControl();

		Composite parent = sc.getParent();
		
		// Work out the size of the field we'll grab when scroll bars are involved:
		GridData gdData = new GridData(GridData.FILL_HORIZONTAL);

		// Measured before the content is swapped, so this is the parent's size without the
		// properties.
		Point pageSize = parent.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Only set the fixed by-pixel values when become viewable:
		if (visible) {
			Composite contents = (Composite) sc.getContent();
			// Content is set and sized only the first time the page is shown. Later showings find
			// Main_ already installed and change nothing.
			if (contents != Main_) {
				sc.setContent(Main_);
				Point p = Main_.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				Main_.setSize(p.x, p.y);
				sc.setMinSize(p);
				// Height is capped at PageMaxHeight_. Example with a parent 200 high: content 500
				// high gives a height hint of 330, and content 250 high gives 250. Content no
				// taller than the parent leaves the layout untouched.
				if (p.y > pageSize.y) {
					if (p.y < PageMaxHeight_)
						pageSize.y = p.y;
					else
						pageSize.y = PageMaxHeight_;

					gdData.heightHint = pageSize.y;
					parent.setLayoutData(gdData);
					// Removed on its first call, so it acts once.
					sc.addPaintListener(this);
				} //else leave in grid layout...
			}
		}
	}

	/**
	 * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
	 */
	public void paintControl(PaintEvent e) {
		// Get rid of this handler...
		this.getControl().removePaintListener(this);

		// After the first paint, the fixed height hint is replaced with FILL_BOTH, so the parent
		// can resize while the scrolled area keeps its minimum size.
		GridData gdData = new GridData(GridData.FILL_BOTH);
		this.getControl().getParent().setLayoutData(gdData);
	}

	/**
	 * This method is called from inside the createContents method to load the previous property stores into 
	 * the input fields on this page.
	 */
    public void restoreFromStore(String namelabel, String name, ArrayList Widgets, IPropertyGroup properties) {
        if (istore != null) {
        	istore.restoreFromStore(namelabel, name, Widgets, properties);
        }
	}    
	
    /**
     * Saves the search properties of this page to the import store, keyed by the imported file.
     */
    public void saveToStore() {
        if (istore != null) {
        	// importFile is null until createContents has run, so saving earlier stores under a
        	// null key.
        	istore.saveToStore("File", importFile, ((LanguageImportQueryWizard) getWizard()).SearchProperties_); //$NON-NLS-1$
        }
	}
}
