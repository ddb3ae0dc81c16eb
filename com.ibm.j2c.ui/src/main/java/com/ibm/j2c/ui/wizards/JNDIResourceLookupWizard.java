/*
 * Drives a two-page wizard that picks a target server and then a JNDI name for a connector
 * project's connection factory. The server page reads the project, connector, mode, properties and
 * class names from this wizard's fields, and stores the chosen server id back. When mode is not 1
 * and the wizard finishes on the name page, that page is first asked to create the factory on the
 * selected server. Any finish that gets past that step then saves the name page's settings.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.j2ca.api.OutboundInterfaceDefinition;
import com.ibm.etools.jca.Connector;
import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.propertygroup.api.IPropertyGroup;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class JNDIResourceLookupWizard extends Wizard
{
   JNDIResourceLookupWizard_ServerSelectionPage ServerSelPage_;
   JNDIResourceLookupWizard_NameSelectionPage   JNDINamePage_;
   
   IProject           connectorProject;
   Connector          connector;
   String             sServerId;
   IPropertyGroup     properties;
   String             className[];
   String             newJNDIname = "";
   OutboundInterfaceDefinition outboundInterfaceDef;
   
      
   /**
    * Mode 1 is the existing-name path, where the server page fetches names from the server; any
    * other value takes the new-connection path, and performFinish then creates the factory.
    */
   public int mode = 1;
   
   public JNDIResourceLookupWizard(IProject connProject, Connector conn)
   {
      connectorProject = connProject;
      connector        = conn;
                      
      setWindowTitle(J2CUIPlugin.getMessage("J2C_UI_JNDIWIZARD_WINDOW_TITLE"));
      // Needed because the server page runs its retrieval and server start through
      // getContainer().run with a progress monitor.
      setNeedsProgressMonitor(true);
   }
   
   public void addPages()
   {
      ServerSelPage_ = new JNDIResourceLookupWizard_ServerSelectionPage("com.ibm.j2c.ui.wizards.JNDIResourceLookupWizard_ServerSelectionPage");
      ServerSelPage_.setTitle(J2CUIPlugin.getMessage("J2C_UI_JNDIWIZARD_SERVER_SELECTION_PAGE_TITLE"));
      ServerSelPage_.setDescription(J2CUIPlugin.getMessage("J2C_UI_JNDIWIZARD_SERVER_SELECTION_PAGE_DESC"));
      ServerSelPage_.setImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/server_ins_wiz.gif"));

      addPage(ServerSelPage_);

      // This page name must stay equal to the string performFinish compares against, or finishing
      // on this page skips creating the factory.
      JNDINamePage_ = new JNDIResourceLookupWizard_NameSelectionPage("com.ibm.j2c.wizards.JNDIResourceLookupWizard_NameSelectionPage");

      addPage(JNDINamePage_);
   }
         
   public boolean performFinish()
   {
      if (mode != 1)
      {
         IWizardPage      wpage   = getContainer().getCurrentPage();
         String           pgName  = wpage.getName();
      
         // finishing on the name selection page creates the managed connection factory
         if (pgName.equals("com.ibm.j2c.wizards.JNDIResourceLookupWizard_NameSelectionPage"))
         {
            if (JNDINamePage_.createMCF(ServerSelPage_.getSelectedServer(), connectorProject , connector) == false)
               return false;
         }
      }
      if (JNDINamePage_ != null)
      {
         // Runs in every mode once pages exist, including right after the factory was created.
         JNDINamePage_.saveToStore();
      }   
      return true;
   }
   
   public void setProperties(IPropertyGroup pg)
   {
      properties=pg;
   }
   
   public void setClassName(String[] className)
   {
      this.className=className;
   }
   
   public String[] getClassName()
   {
      return className;
   }
   
   public IPropertyGroup getProperties()
   {
      return properties;
   }
   
   public void setJNDIName(String jName)
   {
      newJNDIname = jName;
   }
   
   public String getJNDIName()
   {
      return newJNDIname;
   }
   
   public String getServerId()
   {
      return sServerId;
   }
   
   public void setServerId(String sId)
   {
      sServerId = sId;
   }
}
