/*
 * Hosts a single properties page and keeps the import environment, discovery agent, search
 * properties and file URI given to its constructor in package-visible fields.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.ImportEnvironment;
import com.ibm.env.uri.URI;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.propertygroup.api.IPropertyGroup;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * wizard for selecting specific artifacts to import
 */
public class LanguageImportQueryWizard extends Wizard
  implements INewWizard{
   
   ImportEnvironment               Env_;
   IDiscoveryAgent                 Agent_;
   IPropertyGroup                  SearchProperties_;
   URI                             fileURL_;   

   LanguageImportQueryWizard_PropertiesPage       propertiesPage_ = null;

   public LanguageImportQueryWizard(ImportEnvironment env, IDiscoveryAgent agent, IPropertyGroup props, URI fileURL){
      setNeedsProgressMonitor(true);
      Env_ = env;
      Agent_ = agent;
      fileURL_=fileURL;
      SearchProperties_=props;
      setWindowTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_WIN_TITLE_CIMPORT"));
      setDefaultPageImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/J2C_wiz.gif"));
   }

   public void addPages(){
      propertiesPage_ = new LanguageImportQueryWizard_PropertiesPage("com.ibm.etools.j2c.ui.wizards.CobolImportWizard_PropertiesPage");

      addPage(propertiesPage_);
   }

   /**
    * The workbench selection is not used; all inputs arrive through the constructor.
    */
   public void init(IWorkbench desktop, IStructuredSelection selection){}

   /**
    * Sets a wait cursor on the shell, then at once clears it and disposes the cursor; status never
    * changes, so finishing returns true and the wizard closes.
    */
   public boolean performFinish(){
      boolean status = true;
    
      Shell    shell   = getShell();
      Cursor   cursor  = null;
    
      if (shell != null){
         Display d  = shell.getDisplay() ;
         cursor       = new Cursor(d, SWT.CURSOR_WAIT);
         shell.setCursor(cursor);
      }

      if (shell != null)
         shell.setCursor(null);

      // Disposed only after the shell's cursor is cleared, so the shell no longer refers to it
      // when it is released.
      if (cursor != null)
         cursor.dispose(); 

      return status;
   } 
}
