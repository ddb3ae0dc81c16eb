/*
 * Remembers values typed into dynamically created property widgets and offers them back as
 * content-assist suggestions, grouped under a root section name that defaults to "section". The
 * saveToStore overloads all end in one of two inherited calls: a single value goes to
 * persistForSuggestion, and a whole group goes to storePropertyGroups with empty label and name.
 * restoreFromStore fetches suggestions for each widget's property and sets them on text widgets.
 * For the language-import saving page, getAllFromMPOCOBOLImportResult gathers class, package and
 * project names from earlier COBOL import results and caches them in three fields, which
 * restoreFromStoreMPO then reads. Those fields must be filled first, or the three Java name
 * widgets get no suggestions.
 */
package com.ibm.j2c.ui.datastore.connection.eis;

import com.ibm.j2c.ui.datastore.connection.common.J2CPStore;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 *
 * Supports suggestions for where there are dynamic widget creation
 */
public class DynamicGenStore extends DynamicPropStore {
	/**
	 * Default root used by the overloads that take no section name.
	 */
	public String sectionRootName;
	/**
	 * The three mpoj lists are set only by getAllFromMPOCOBOLImportResult and stay null until it
	 * runs for the matching property name.
	 */
	public ArrayList mpojprojects = null;
	public ArrayList mpojpackages = null;
	public ArrayList mpojclasses = null;
	public DynamicGenStore(String sectionName) {
		super();
		sectionRootName = sectionName;
		
	}
	
	public DynamicGenStore(){
		
		super();
		sectionRootName = "section";
	}

	/**
	 * This would be used as a store method
	 * @param sectionRootName
	 * @param propertyName
	 * @param value
	 */
	public void saveToStore(String sectionRootName, String propertyName, String value)
	{
		dump(">>>>>BEGIN 1  DynamicGenStore:saveToStore.."+sectionRootName+" "+ propertyName+":"+value);
	
		// A single value is stored for later suggestion under the given root and property, not
		// under the field root.
		this.persistForSuggestion(sectionRootName, propertyName, value);
		
		dump(">>>>>end  1 DynamicGenStore:saveToStore.."+sectionRootName);
	}
	
	/**
	 * This would be used as a store method
	 * @param propertyName
	 * @param value
	 */
	public void saveToStore(String propertyName, String value)
	{
		dump(">>>>>BEGIN 2  DynamicGenStore:saveToStore.."+sectionRootName+" "+ propertyName+":"+value);
		
		this.saveToStore(sectionRootName, propertyName, value);

		dump(">>>>>end 2  DynamicGenStore:saveToStore.."+sectionRootName);
			
	}
	
	/**
	 * This would be used as a store method
	 * @param properties
	 */
	public void saveToStore(IPropertyGroup properties)
	{
		
		dump(">>>>>BEGIN 3  DynamicGenStore:saveToStore.."+sectionRootName);

		this.saveToStore(sectionRootName, properties);
		dump(">>>>>BEGIN 3  DynamicGenStore:saveToStore.."+sectionRootName);

	}
	
	public void saveToStore( String sectionRootName, IPropertyGroup properties)
	{
		dump(">>>>>BEGIN   DynamicGenStore:saveToStore.."+sectionRootName);

		// Empty label and sub-section name store the group directly under the root.
		this.storePropertyGroups(sectionRootName, "", "",properties);

		
		dump(">>>>END DynamicGenStore:saveToStore.."+sectionRootName);

	}
	
	/**
	 * @param Widgets
	 * @param properties
	 */
	public void restoreFromStore(ArrayList Widgets, IPropertyGroup properties)
	{
		dump(">>>>>---BEGIN   1  restoreFromStore  page:subSectionName ="+ this.sectionRootName);
		this.restoreFromStore(sectionRootName, Widgets, properties);
		dump(">>>>>---END   1 restoreFromStore page:subSectionName ="+ this.sectionRootName);
	}
	
	
	/**
	 * read from the SavingPage
	 *
	 */
	public ArrayList getAllFromMPOCOBOLImportResult(String rootName, String propertyName)
	{
		dump(" <<< getAllMPO: restoreSuggestions..rootName="+rootName + " property name="+propertyName);
		ArrayList aList = new ArrayList();
		IDialogSettings J2CSection = J2CPStore.getDialogSettings();
		IDialogSettings rootSection = null;
		IDialogSettings COBOLMPOToJavaResourceWriter_section = null;
		IDialogSettings [] cobolimportresults = null;
		IDialogSettings cobolimportresult = null;
		String[] list = null;
		
		// Each missing level of the settings tree returns an empty list, never null.
		if (J2CSection == null)
			return aList;
		else
			rootSection = J2CPStore.getDialogSettings(J2CSection , rootName);
			
		if (rootSection == null)
			return aList;
		else
			COBOLMPOToJavaResourceWriter_section = J2CPStore.getDialogSettings(rootSection , "COBOLMPOToJavaResourceWriter");
				
		if (COBOLMPOToJavaResourceWriter_section != null)
		{
			// Values stored on the writer section itself come first, then values from each child
			// section in order, skipping duplicates. For example, ["A","B"] then a child with
			// ["B","C"] give ["A","B","C"].
			list = COBOLMPOToJavaResourceWriter_section.getArray(propertyName);
				
			if (list != null) {
				dump("property:"+ propertyName+" list="+list.length);
				
				for (int j = 0; j < list.length; j++) {
					dump(" >"+list[j].toString());
					
					if (!aList.contains(list[j].toString()))
							aList.add(list[j].toString());
				}					
			}
			cobolimportresults = COBOLMPOToJavaResourceWriter_section.getSections();
				
			dump("cobol import results="+cobolimportresults.length);
			for (int i = 0; i < cobolimportresults.length; i++) 
			{
				cobolimportresult = cobolimportresults[i];
				dump(cobolimportresults[i].getName());
				list = cobolimportresult.getArray(propertyName);
					
				if (list != null) {
					dump("property:"+ propertyName+" list="+list.length);
					
					for (int j = 0; j < list.length; j++) {
						dump(" >"+list[j].toString());
						
						if (!aList.contains(list[j].toString()))
							aList.add(list[j].toString());
					}					
				}
			}
		}
				
		// The returned list itself is cached by reference, so later changes to it also change the
		// cached suggestions. Other property names are returned without being cached.
		if (propertyName.equals("Java Class Name"))
			mpojclasses = aList;
		else if (propertyName.equals("Java Project Name"))
			mpojprojects = aList;
		else if (propertyName.equals("Java Package Name"))
			mpojpackages = aList;
		return aList;
	}
	
	/**
	 * This method should get a list from a list of recently imported methods it is expected to be used for method details
	 * 
	 * @param sectionRootName (should be SavingPage)
	 * @param Widgets
	 * @param properties
	 */
	public void restoreFromStoreMPO(String sectionRootName, ArrayList Widgets, IPropertyGroup properties)
	{
		// Any other root returns at once and leaves the widgets without suggestions.
		if (!sectionRootName.equals("com.ibm.j2c.ui.wizards.LanguageImportWizard_SavingPage"))
			return;
			
		dump(">>>>>---BEGIN 2 restoreFromStoreMPO:subSectionName ="+ sectionRootName);
	
		if (Widgets==null || Widgets.size() == 0)
			return;
		
		dump("widgets.size="+Widgets.size());
		for (int i = 0; i<Widgets.size(); i++)
		{
			dump("..Widgets:label:"+ ((PropertyUIWidget) Widgets.get(i)).getWidgetLabel());
			IPropertyDescriptor prop = ((PropertyUIWidget) Widgets.get(i)).getProperty() ;
			if (prop != null)
			{
				
				String propertyName = prop.getName();
				ArrayList values = null;
				dump("restoring.."+propertyName);
				// Only the three Java name properties come from the cached import results; every
				// other property is read from the stored suggestions.
				if (!propertyName.equals("Java Class Name") && !propertyName.equals("Java Project Name") && !propertyName.equals("Java Package Name"))
					values = this.restoreSuggestions(sectionRootName, properties, propertyName);
				else {
					if (propertyName.equals("Java Class Name"))
						values = mpojclasses;
					else if (propertyName.equals("Java Package Name"))
						values = mpojpackages;
					else
						values = mpojprojects;
					
				}
				
				
				if (values != null && values.size()>0)
				{
					if ( Widgets.get(i) instanceof  PropertyUIWidgetText) {
						dump(">>>>>content assist: key="+ propertyName + "  value="+values);
						((PropertyUIWidgetText) Widgets.get(i)).setSuggestions(values);
						
					}
				}				
			}
			
			
		}
		
		dump(">>>>>---END 2 restoreFromStore:subRootName ="+ sectionRootName);
	}
	
	/**
	 * This method should get a list from properties as semantically expected
	 * @param sectionRootName
	 * @param Widgets
	 * @param properties
	 */
	public void restoreFromStore(String sectionRootName, ArrayList Widgets, IPropertyGroup properties)
	{
		dump(">>>>>---BEGIN 2 restoreFromStore:subSectionName ="+ sectionRootName);
		
		if (Widgets==null || Widgets.size() == 0)
			return;
		
		dump("widgets.size="+Widgets.size());
		for (int i = 0; i<Widgets.size(); i++)
		{
			dump("..Widgets:label:"+ ((PropertyUIWidget) Widgets.get(i)).getWidgetLabel());
			IPropertyDescriptor prop = ((PropertyUIWidget) Widgets.get(i)).getProperty() ;
			if (prop != null)
			{
				
				String propertyName = prop.getName();
				// The widget label is read only for the log line; lookups use the property name.
				String restoreName = ((PropertyUIWidget) Widgets.get(i)).getWidgetLabel();
				dump("propertyName="+ propertyName + " restore name="+restoreName);
				ArrayList values = null;
				values = this.restoreSuggestions(sectionRootName, properties, propertyName);
				
				
				if (values != null && values.size()>0)
				{
					if ( Widgets.get(i) instanceof  PropertyUIWidgetText) {
						dump(">>>>>content assist: key="+ propertyName + "  value="+values);
						((PropertyUIWidgetText)Widgets.get(i)).setSuggestions(values);
						
					}
				}
			}
			
			
		}
		
		dump(">>>>>---END 2 restoreFromStore:subRootName ="+ sectionRootName);
	}
}
