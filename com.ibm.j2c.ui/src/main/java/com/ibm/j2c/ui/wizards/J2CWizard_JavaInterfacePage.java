package com.ibm.j2c.ui.wizards;

import com.ibm.adapter.framework.common.QnameHelper;
import com.ibm.j2c.ui.model.J2CUIInfo;
import com.ibm.j2c.ui.utilities.J2CInfoPopHelper;
import com.ibm.j2c.ui.utilities.J2CUIPropertyUtil;
import com.ibm.propertygroup.common.properties.JavaClassNameProperty;
import com.ibm.propertygroup.common.properties.JavaPackageProperty;
import com.ibm.propertygroup.common.properties.JavaProjectProperty;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.IWizardPage;

/**
 * Represents the Wizard Java Interface page as defined by
 * the propertygroup page composite. 
 */
public class J2CWizard_JavaInterfacePage extends J2CWizardDynamicPage_PropertyGroup {

	public J2CWizard_JavaInterfacePage(String pageName) {
		super(pageName);

		// Initialize the help context identifier prefix
		String fullPageName = getName();
		setHelpContextIdPrefix(J2CInfoPopHelper.instance().getHelpPrefix(fullPageName, J2CInfoPopHelper.J2CUI_WIZARD_PACKAGE));
		}

	/*
	 * Overriding this method, set the Project Name prefetched information from J2CWizard model
	 */
	public void loadDefaultValues() {
		
		// Runs the superclass defaults first so the project name saved in the wizard model
		// replaces the default rather than being overwritten by it.
		super.loadDefaultValues();	
		
		String previouslySelectedProjectName = 
			((J2CWizard)getWizard()).J2CUIInfo_.ProjectName_; 
		
		
        // A null or empty saved name keeps whatever project the defaults chose.
        if (previouslySelectedProjectName != null && previouslySelectedProjectName.length()>0){

            setProjectName(previouslySelectedProjectName);

        }  
		
	}
	

	/*
	 * The Java Interface Page has no source folder
	 */
	public String getSourceFolder() {
		return "" ;
	}
    
    // Property type index 2: Java package
    public String getPackage() {
    	
    	ArrayList array = J2CUIPropertyUtil.getProperties(this.Properties_, 2);
        if (array != null && array.size() > 0) {
            return PropertyUtil.getValueAsString((JavaPackageProperty) array.get(0));
        }
        
        return "" ;
    }
    
    // Property type index 3: Java class names (interface, then binding)
    public String getBinding() {
        	
    	ArrayList array = J2CUIPropertyUtil.getProperties(this.Properties_, 3);
        // The binding is the second class-name entry, so at least two entries are needed.
        if (array != null && array.size() > 1) {
            return PropertyUtil.getValueAsString((JavaClassNameProperty) array.get(1));
        }
        
        return "" ;
    }
    

    public String getInterface() {
        	
    	ArrayList array = J2CUIPropertyUtil.getProperties(this.Properties_, 3);
        if (array != null && array.size() > 0) {
            return PropertyUtil.getValueAsString((JavaClassNameProperty) array.get(0));
        }
        
        return "" ;
    }    
    
   // Property type index 1: Java project
   public IProject getProject() {
       
    	ArrayList array = J2CUIPropertyUtil.getProperties(this.Properties_, 1);
	   if (array != null && array.size() > 0) {
		   // The workspace root returns a project handle whether or not that project exists.
		   return ResourcesPlugin.getWorkspace().getRoot()
		   .getProject(PropertyUtil.getValueAsString((JavaProjectProperty) (array.get(0))));
	   }
       
       return null;
   }
    
    public void setProjectName(String name) {
		
		// A null name is ignored, and a CoreException leaves the property's value unchanged.
		if (name == null) return;
		
		ArrayList array = J2CUIPropertyUtil.getProperties(this.Properties_, 1);
		if (array != null && array.size() > 0) {
			try {
				((JavaProjectProperty)array.get(0)).setValueAsString(name);
			}
			catch (CoreException e) {			
			}
		}   	
    	
       
    }   
    
    
	/**
	 * Method with specific implementation for each page - sets fields from Wizard page to J2CWizard model
	 */
	public void setWriteProperties2Model() {
		
		J2CUIInfo j2cUIInfo = 
			((J2CWizard)getWizard()).J2CUIInfo_;

        String value = null;
		IProject targetProject = getProject();
		
		if (targetProject != null) {
			j2cUIInfo.ProjectName_ = targetProject.getName(); 
			
		} else {
			// Clears any project name the model held when no project property is present.
			j2cUIInfo.ProjectName_ = null; 
		} 

        value = getPackage();        
		// A null package becomes "" so the qualified name can still be built from the class name
		// alone.
		if (value==null)
		{
			value = "";
		}

		String classNameValue ="";        
		ArrayList array = J2CUIPropertyUtil.getProperties(this.Properties_, 3);
		// Both names are read only when two entries exist; with one entry the interface name stays
		// "" and the implementation name is cleared.
		if (array != null && array.size() > 1) {
			classNameValue = PropertyUtil.getValueAsString((JavaClassNameProperty) array.get(0));
			
			j2cUIInfo.InterfaceImplName_ = PropertyUtil.getValueAsString((JavaClassNameProperty) array.get(1));
		}  
		else
		{
			j2cUIInfo.InterfaceImplName_ = "";
		}
        
        try {                     
        	// If creating the qualified name throws, the model's interface name keeps its previous
        	// value.
        	j2cUIInfo.JavaInterface_.setInterfaceName(QnameHelper.createQName(value, classNameValue)); 
        	
        } catch (Exception e) {
        }
		
	}
    

   /**
    * Method with specific implementation for each page - moves the user to the next page in the sequence
    */
   public IWizardPage getNextPage() {
       IWizardPage nextPage;
        
       J2CWizard wizard = (J2CWizard) getWizard();
        
       if (!wizard.getCategoryPage().hasDiscoveryAgent_){
          nextPage = wizard.getBindingDetailsPage();
       }
       else {
    	   // The project is handed to the deployment page before displayPage so that page is built
    	   // for the current project.
    	   IProject proj = getProject();
           nextPage = wizard.BeanDeploymentPage_;
           ((J2CWizard_BeanDeploymentPage) nextPage).genProj =proj;
           ((J2CWizard_BeanDeploymentPage) nextPage).displayPage();
       }
        
       return nextPage;
   		
   	
   }
    
	/**
	 * Method with specific implementation for each page - returns the completion state of the page
	 * and lets the wizard finish once it is complete.
	 */
	public boolean determinePageCompletion() {
				
		boolean noneBlankInputs = super.determinePageCompletion();

 	
		// Is the minimum required to complete
		((J2CWizard) getWizard()).setCanFinish(noneBlankInputs);
				
		return noneBlankInputs;	}
	
}
