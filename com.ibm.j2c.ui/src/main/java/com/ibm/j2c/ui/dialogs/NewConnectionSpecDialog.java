package com.ibm.j2c.ui.dialogs;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for choosing a ConnectionSpec class from a list of names
 */
public class NewConnectionSpecDialog extends Dialog
{
	// The title of the dialog
	String Title_;
	// property wiget factory
	IPropertyUIWidgetFactory Factory_ = J2CUIHelper.instance().getFactory();

	String     ConnectionSpecClassName_;  
	String[]   Values_;
	Composite ConnectionSpecClass_;

	/**
	 * Constructs the dialog
	 *
	 * @param shell The parent shell
	 * @param title The dialog title
	 * @param values The ConnectionSpec class names to choose from
	 */
	public NewConnectionSpecDialog(Shell shell, String title, String[] values)
	{
		super (shell);
		Title_ = title; 
    	Values_ = values;
	}


    /**
     * @see Window#configureShell
     */
    protected void configureShell(Shell shell) 
    {
    	super.configureShell(shell); 
    	// if the dialog title is given
    	if (Title_ != null)
    		shell.setText(Title_);
    }

	public Control createDialogArea(Composite parent) {
		Composite main = Factory_.createComposite(parent,SWT.NULL);

		GridLayout layout = new GridLayout();
		// Fixed margins in pixels, not dialog units.
		layout.marginHeight = 16;
		layout.marginWidth = 16;
		layout.numColumns = 2;
		main.setLayout(layout);
		main.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_BOTH));

		Factory_.createLabel(main,J2CUIPlugin.getMessage("J2C_UI_WIZARDS_CONNECTIONSPEC_CLASS"),SWT.NULL );
		// The factory may return a Combo or a CCombo, so both types are handled. Any other type
		// leaves the list empty and the result null.
		ConnectionSpecClass_ = Factory_.createCombo(main, SWT.DROP_DOWN | Factory_.getBorderStyle() | SWT.READ_ONLY);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		ConnectionSpecClass_.setLayoutData(gd);

		if (ConnectionSpecClass_ instanceof Combo)
		{
			Combo combo = (Combo)ConnectionSpecClass_;
			for (int i=0; i<Values_.length;i++)
				combo.add(Values_[i]);
			// values must hold at least one name, because the first one is preselected.
			combo.setText(Values_[0]);
		}
		else if (ConnectionSpecClass_ instanceof CCombo)
		{
			CCombo combo = (CCombo)ConnectionSpecClass_;
			for (int i=0; i<Values_.length;i++)
				combo.add(Values_[i]);
			combo.setText(Values_[0]);
		}

    	return main;
	}

	/**
	 * Stores the selected ConnectionSpec class name before closing
	 */
	protected void okPressed()
	{
		// The text is read before super.okPressed() closes the dialog and disposes the widget.
		if (ConnectionSpecClass_ instanceof Combo)
			ConnectionSpecClassName_ = ((Combo)ConnectionSpecClass_).getText();
		else if (ConnectionSpecClass_ instanceof CCombo)
			ConnectionSpecClassName_ = ((CCombo)ConnectionSpecClass_).getText();

		super.okPressed();
	}


	/**
	 * Returns null if the dialog was cancelled.
	 */
	public String getConnectionSpecClass()
	{
		return ConnectionSpecClassName_;
	}

}
