/*
 * Wizard that lets the user pick a project type and records the name of the project from the
 * chosen nested wizard. A name given through setProjectName is passed to the type page when
 * addPages builds it. performFinish reads the name back from the selected node's wizard for Java,
 * web or EJB project wizards. getProjectName then returns it.
 */
package com.ibm.j2c.ui.wizards;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.wtp.ejb.ui.wizard.EJBProjectWizard;
import com.ibm.wtp.web.ui.wizard.WEBProjectWizard;

import org.eclipse.jdt.internal.ui.wizards.JavaProjectWizard;
import org.eclipse.jdt.ui.wizards.NewJavaProjectWizardPageOne;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewSourceProjectWizard extends Wizard implements INewWizard {
	
  NewSourceProjectWizard_ProjectTypePage ProjectTypePage_;
  private String projectName_;

  public NewSourceProjectWizard() {
    // Back and Next are forced to show even though addPages adds only one page.
    setForcePreviousAndNextButtons(true);
  }

  public void addPages()
  {
	    ProjectTypePage_ = new NewSourceProjectWizard_ProjectTypePage("com.ibm.j2c.ui.wizards.NewSourceProjectWizard_ProjectTypePage");
	    // setProjectName must be called before addPages for the preset name to reach the page; a
	    // later call only changes the field.
	    ProjectTypePage_.setProjectName(projectName_);
	    addPage(ProjectTypePage_);
  }
  
  public boolean performFinish()
  {
    IWizardNode selectedNode = ProjectTypePage_.getSelectedNode();
    
    // Finish returns true even with no selected node or no wizard, so the dialog closes and
    // projectName_ keeps its earlier value.
    if (selectedNode == null) {
    	return true;
    }
    
    IWizard wizard = selectedNode.getWizard();
    
    if (wizard == null) return true;
    
    if (wizard instanceof JavaProjectWizard) {
    	// The Java wizard's starting page is cast to NewJavaProjectWizardPageOne to read the name
    	// the user typed there.
    	NewJavaProjectWizardPageOne startingPage =
    		(NewJavaProjectWizardPageOne)((JavaProjectWizard) wizard).getStartingPage();
    	
    	projectName_ = startingPage.getProjectName();
    
    	
    } else if (wizard instanceof WEBProjectWizard) {
    	WEBProjectWizard wpw = (WEBProjectWizard)wizard;
    	// Web and EJB wizards keep the name in their data model under the same property key.
    	projectName_ = wpw.getModel().getStringProperty("EditModelOperationDataModel.PROJECT_NAME");
    } else if (wizard instanceof EJBProjectWizard) {
    	EJBProjectWizard jpw = (EJBProjectWizard)wizard;
    	projectName_ = jpw.getModel().getStringProperty("EditModelOperationDataModel.PROJECT_NAME");
    }
    
    // A wizard of any other type leaves projectName_ unchanged.
    return true;
  }

  public void init(IWorkbench workbench, IStructuredSelection selection)
  {
    setDefaultPageImageDescriptor(J2CUIPlugin.getImageDescriptor("icons/J2C_wiz.gif"));
    setWindowTitle(J2CUIPlugin.getMessage("J2C_UI_WIZARDS_WIN_TITLE_NEW_SPROJECT"));
  }

  public String getProjectName() {
	  return projectName_;
  }


  public void setProjectName(String projectName) {
	  this.projectName_ = projectName;
  }
}
