/*
 * A new-file wizard that adds command-bean tags to a file. init takes a path from a single
 * selected file or Java element, and the wizard shows a file-selection page followed by a
 * method-selection page. performFinish gathers the selected CommandBeanInfo objects into a table
 * keyed by method name. It then schedules a user-visible background job that calls
 * DeploymentUtils.addCommandBeanTag on file. When the job ends without being canceled and is still
 * shown in a dialog, a results dialog opens on the UI thread.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.dialogs.J2CCommandBeanResultsDialog;
import com.ibm.j2c.ui.model.CommandBeanInfo;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.utilities.DeploymentUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.internal.core.JavaElement;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.progress.IProgressConstants;

public class J2CCommandBeanWizard extends J2CBaseWizard implements
		INewWizard {
	/**
	 * The job and the summary dialog read this file, but it is never assigned in this class; path
	 * is set by init from the selection.
	 */
	public IFile file;
	public IPath path;	
	private J2CDeploymentWizard_SelectFilePage selectFilePage;	
	private J2CCommandBean_SelectionPage selPage;		
	/**
	 * Maps method name to CommandBeanInfo and is rebuilt on each finish.
	 */
	Hashtable newMethods;

	/**
	 * Constructor for J2CCommandBeanWizard
	 */
	public J2CCommandBeanWizard() {
		super();
	}
	
	/* 
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	
	public void addPages() {
			
		selectFilePage = new J2CDeploymentWizard_SelectFilePage(
				"com.ibm.j2c.ui.wizards.J2CDeploymentWizard_SelectFilePage"); //$NON-NLS-1$
		selectFilePage.setTitle(J2CUIPlugin
				.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_BEAN_SELECT_TITLE"));	 //$NON-NLS-1$
		selectFilePage.setDescription(J2CUIPlugin
				.getMessage("J2C_UI_WIZARDS_DEPLOYMENT_BEAN_SELECT_DESC_COMMAND_BEAN")); //$NON-NLS-1$
		addPage(selectFilePage);

		
		selPage = new J2CCommandBean_SelectionPage(
				"com.ibm.j2c.ui.wizards.J2CCommandBean_SelectionPage"); //$NON-NLS-1$
		selPage
				.setTitle(J2CUIPlugin
						.getMessage("J2C_UI_COMMANDBEAN_SELECT_METHODS_PAGE_TITLE"));
		selPage
				.setDescription(J2CUIPlugin
						.getMessage("J2C_UI_COMMANDBEAN_SELECT_METHODS_PAGE_DESCRIPTION"));
		selPage.setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/cmndbean_wiz.gif")); //$NON-NLS-1$		
		
		addPage(selPage);	
		
		
	}	
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		newMethods = new Hashtable();
		ArrayList infos = selPage.getSelectedCommandBeans();
		for ( int i = 0; i < infos.size(); i++ )
		{
			CommandBeanInfo cbi = (CommandBeanInfo)infos.get( i );
			// Put overwrites, so if two selected beans share a method name, only the later one is
			// kept.
			newMethods.put( cbi.getMethodName(), cbi );
		}
		
		
		Shell shell = getShell();
		Cursor cursor = null;
		// Shows a wait cursor while the table is built and the job is scheduled; it is disposed
		// once scheduling returns, since the real work runs in the job.
		if (shell != null) {
			Display d = shell.getDisplay();
			cursor = new Cursor(d, SWT.CURSOR_WAIT);
			shell.setCursor(cursor);			
		}
		
		Job generationJob = new Job( J2CUIPlugin.getMessage("J2C_UI_COMMANDBEAN_SELECT_METHODS_PAGE_TITLE") )//$NON-NLS-1$ 
		{
			protected IStatus run( IProgressMonitor monitor ) 
			{
				// Runs on the job's worker thread, not the UI thread.
				DeploymentUtils.addCommandBeanTag( file, monitor, newMethods );
				
				monitor.done();
				IStatus status = Status.OK_STATUS;
				
				// A canceled monitor gives CANCEL_STATUS and no summary; otherwise the summary
				// path runs.
				if( monitor.isCanceled() )
				{
					status = Status.CANCEL_STATUS;
				}
				else if( status.isOK() )
				{					
					Boolean inDialog = (Boolean)getProperty( IProgressConstants.PROPERTY_IN_DIALOG );
					// The summary is skipped only when the in-dialog property is explicitly false,
					// meaning the user sent the job to the background.
					if( inDialog == null || inDialog.booleanValue() )
					{
						showSummary( newMethods );
					}				
					
					// Replaces OK_STATUS with an OK status that carries the summary message shown
					// in the progress view.
					status = new Status( IStatus.OK, "com.ibm.j2c.ui", IStatus.OK, 
										J2CUIPlugin.getMessage( "J2C_UI_COMMANDBEAN_SUMMARY_MESSAGE_OK" ), null );
				}
				
				return status;
			}		
		};
		
		generationJob.setProperty( IProgressConstants.ICON_PROPERTY, J2CUIPlugin.getImageDescriptor("icons/j2c_wizsnippets.gif") );//$NON-NLS-1$		
		// KEEP_PROPERTY keeps the finished job listed in the progress view, and setUser(true)
		// shows the user a progress dialog.
		generationJob.setProperty( IProgressConstants.KEEP_PROPERTY, Boolean.TRUE );
		generationJob.setUser(true);
		generationJob.schedule();
		
		
		if (cursor != null && !cursor.isDisposed()) {
			cursor.dispose();
		}	
		
		// Returns true right after scheduling, so the wizard closes before tagging finishes, and
		// results arrive only through the job.
		return true;
	}	

	public void init(IWorkbench workbench, IStructuredSelection selection) 
	{
		// instanceof is also false for a null selection, so a null selection is skipped without
		// error.
		if (selection instanceof IStructuredSelection) 
		{
			Iterator it = selection.iterator();
			// only a single selected element is used
			if (it.hasNext()) 
			{
				Object element = it.next();				
				// Only a single selected element sets path; with several selected, path stays
				// null.
				if (it.hasNext() == false)
				{
					if (element instanceof IFile) 
					{
						path = (((IResource) element).getFullPath());						
					}
					else if (element instanceof JavaElement) 
					{
						path = (((JavaElement)element).getPath());
					}
				}
			}
		}
		
		setDefaultPageImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/J2C_wiz.gif")); //$NON-NLS-1$
		setWindowTitle(J2CUIPlugin.getMessage("COMMAND_BEAN_WIZARD_TITLE")); //$NON-NLS-1$		
	}	
		
	protected void showSummary(final Hashtable newMethods)
	{
		// Uses asyncExec because the caller is the job thread, and SWT widgets must be created on
		// the UI thread.
		Display.getDefault().asyncExec( new Runnable() {
			public void run()
			{
				boolean showDialog = true;
				if( showDialog )
				{
					J2CCommandBeanResultsDialog cbDialog = new J2CCommandBeanResultsDialog( getShell(),
														 				   J2CUIPlugin.getMessage("COMMAND_BEAN_WIZARD_TITLE"), 
														 				   file.getName(),
														 				   file.getProject().getName(),
														 				   newMethods );                    
					
					cbDialog.open();  
				}             
			}
		});
	}	
}
