package com.ibm.j2c.ui.datastore.connection.eis;

import com.ibm.j2c.ui.datastore.connection.common.J2CRegistry;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Support Initial Page interactions in the import wizard for data items
 * that span DataBinding Page as well.
 */
public class ImportStore extends DynamicPropStore {	
	/**
	 * Root section for every import property group; saves and suggestion lookups must both use
	 * this value to meet.
	 */
	public String sectionRootName = "Import";
	
	/**
	 * Used to Store a dynamic properties
	 * @param subSectionLabel
	 * @param subSectionName
	 * @param properties
	 */
	public void saveToStore(String subSectionLabel ,String subSectionName, IPropertyGroup properties) {
	
		dump(">>>>>>---BEGIN saveToStoreInitPage:subsectionLabe="+subSectionLabel+" subSectionName ="+ subSectionName);
		// Each group is stored under the root, then the label, then the subsection name.
		this.storePropertyGroups(this.sectionRootName, subSectionLabel, subSectionName, properties);
		dump(">>>>>>---END saveToStoreInitPage:subsectionLabe="+subSectionLabel+" subSectionName ="+ subSectionName);
		
	}

	/**
	 * Restore Dynamic Properties for Type Mapping.
	 * This should be called in an init mode.
	 * 
	 * @param subSectionLabel
	 * @param subSectionName
	 * @param Widgets
	 * @param properties
	 */
	public void restoreFromStore(String subSectionLabel, String subSectionName, ArrayList Widgets, IPropertyGroup properties) {
	
		dump(">>>>>---BEGIN restoreFromStoreInitPage:subSectionName ="+ subSectionName);
		
		// A null or empty widget list restores nothing and skips the END trace.
		if (Widgets==null || Widgets.size() == 0)
			return;
		
		for (int i = 0; i<Widgets.size(); i++)
		{
			dump("..Widgets:label:"+ ((PropertyUIWidget) Widgets.get(i)).getWidgetLabel());
			IPropertyDescriptor prop = ((PropertyUIWidget) Widgets.get(i)).getProperty() ;
			if (prop != null)
			{
				
				String propertyName = prop.getName();
				dump("propertyName="+propertyName);
				// Suggestions are looked up by property name under the root section only; the
				// subsection label and name serve only the trace output.
				ArrayList values = this.restoreSuggestions(this.sectionRootName, properties, propertyName);
				
				if (values != null && values.size()>0)
				{
					// Only text widgets take suggestions; other widgets are skipped even when
					// values exist.
					if ( Widgets.get(i) instanceof  PropertyUIWidgetText)
					{
						dump(">>>>>content assist: key="+ propertyName + "  value="+values);
						((PropertyUIWidgetText) Widgets.get(i)).setSuggestions(values);
					}
				}
			}
		}
		dump(">>>>>---END restoreFromStoreInitPage:subSectionName ="+ subSectionName);
		
	}
	
    /**
     * get binding details of each method from the hashtable
     * to save to the registy 
     * 
     * @param subsectionName
     * @param bindingInfo
     */
	
    public void saveBindingDetails(String subsectionName, Hashtable bindingInfo)
	{
		 org.eclipse.jface.dialogs.IDialogSettings istore;
		 			
	      dump(">>>>>>>>>begin saveMethodDetails:"+subsectionName);
		   
	      // A null table saves nothing and leaves the registry section untouched.
	      if(bindingInfo == null)
	      {
	          return;
	      }
	       
	       // Make sure the import section exists, creating it when getImportSection returns null.
	       istore = J2CRegistry.getImportSection();
	       if(istore == null)
	       {
	           istore = J2CRegistry.setImportSection();
	       }
	       
	       Enumeration bindingkeys = bindingInfo.keys();
	       
	       if(bindingkeys != null)
	       {
	         dump("keys="+bindingkeys.toString());
	       }
	       
	       while(bindingkeys.hasMoreElements())
	       {
	        // Keys must be Strings and values IPropertyGroup, or these casts throw
	        // ClassCastException. Hashtable gives no defined order, so the save order of entries
	        // varies.
	        String thisbindingkey = (String) bindingkeys.nextElement();
	          
	        dump("thiskey="+thisbindingkey);
	           
	        IPropertyGroup properties = (IPropertyGroup) bindingInfo.get(thisbindingkey); 
    
	        this.saveToStore(subsectionName, thisbindingkey, properties);
	          
	       }
	       dump(">>>>>>>>>end saveMethodDetails");
	     
	        
	}
}
