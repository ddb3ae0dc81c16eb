/*
 * Builds a one-column JFace dialog reporting that command bean tags were updated for a file in a
 * project. Below that message it shows a read-only multi-line text listing each command bean's
 * class and method, numbered from 1. The constructor only stores the title, file name, project
 * name and bean table. configureShell applies the title, and createDialogArea reads the table
 * while building the contents, so the table must be filled before the dialog opens. Only an OK
 * button is offered.
 */
package com.ibm.j2c.ui.dialogs;

import com.ibm.j2c.ui.model.CommandBeanInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.J2CUIHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class J2CCommandBeanResultsDialog 
extends Dialog
{
	String title_;

	IPropertyUIWidgetFactory factory_ = J2CUIHelper.instance().getFactory();
	Text text;
	/**
	 * Maps String bean names to CommandBeanInfo values; it must not be null, since
	 * createDialogArea enumerates it.
	 */
	Hashtable cmndBeans;
	String parentFileName;
	String projectName;

	public J2CCommandBeanResultsDialog(Shell shell, String title, String parentFileName, String projectName, Hashtable cmndBeans)
	{
		super (shell);
		title_ = title;
		this.cmndBeans = cmndBeans;
		this.parentFileName = parentFileName;
		this.projectName =  projectName;
	}


	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		if (title_ != null)
			shell.setText(title_);
	}

	public Control createDialogArea(Composite parent) {
		Composite main = factory_.createComposite(parent,SWT.NULL);

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		main.setLayout(layout);
		main.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_BOTH));

		
		// J2C_UI_COMMANDBEAN_TAGS_UPDATED_OK	
		Object[] args = {this.parentFileName, this.projectName};
		// The file name fills the first message argument and the project name the second; SWT.WRAP
		// lets a long message wrap.
		factory_.createLabel(main,J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_TAGS_UPDATED_OK", args),SWT.WRAP );
		// An empty label serves as a blank spacer row.
		factory_.createLabel(main, SWT.NULL);

		
		// Hashtable enumeration order is unspecified, so the numbering need not follow insertion
		// order.
		Enumeration enumeration = this.cmndBeans.keys();
		int count = 1;
		String res = "";
		while(enumeration.hasMoreElements())
		{
			String name = (String)enumeration.nextElement();
			CommandBeanInfo cbi = (CommandBeanInfo)cmndBeans.get(name);
	
			// For example, the third bean gives the arguments "3", its class name and its method
			// name.
			Object[] args2 = {new Integer(count).toString(), cbi.getClassName(), cbi.getMethodName()};
			// Notes are joined with no separator here, so any line breaks must come from the
			// message text; an empty table leaves the text empty.
			res = res +J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_BEAN_FOR_METHOD_NOTE", args2);
			count++;
		}		
		
		
		// Add the text to the dialog
		this.text = factory_.createText(main,SWT.MULTI | SWT.READ_ONLY );
		text.setText(res);

		// add a spacer label after the text.
		Label lbl = factory_.createLabel(main, SWT.NULL);
		// FILL_BOTH on this trailing spacer lets it take up extra space when the dialog grows.
		GridData dt = new GridData(GridData.FILL_BOTH);
		lbl.setLayoutData(dt);

    	return main;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		// create OK button with default selected
		createButton(parent, IDialogConstants.OK_ID,IDialogConstants.OK_LABEL, true);
	}


}
