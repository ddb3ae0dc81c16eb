/*
 * Keeps the connection section of a resource adapter's wizard pages in dialog settings. It saves
 * and loads the view-by option in the adapter section, reads the stored connection list and
 * restores saved property values and content-assist suggestions into the page widgets. Inherited
 * property-group helpers do the storage work. getConnectionName builds the section key that
 * saveConnection stores a connection under, from the first three widget values.
 */
package com.ibm.j2c.ui.datastore.connection.eis;

import com.ibm.j2c.ui.datastore.connection.common.J2CPStore;
import com.ibm.j2c.ui.datastore.connection.common.J2CRegistry;
import com.ibm.j2c.ui.plugin.J2CUIPluginConstants;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * This should manage the connection section under the pages
 */
public class ConnectionStore extends DynamicPropStore {
	/**
	 * Holds the list from the latest loadConnectionNames call, so it is replaced on each load
	 * rather than appended to.
	 */
	public ArrayList connectionNames_ = null;
	/**
	 * Per-instance copy of the plugin's limit on stored connections per adapter;
	 * getConnectionLists checks the constant itself, not this field.
	 */
	public  int maxCount = J2CUIPluginConstants.max_no_connections_per_RA;
	
	public ConnectionStore(){
		super();
		connectionNames_ = new ArrayList();
	}
	public String loadViewByOption()
	{
		// Returns null when no adapter section is available; the caller then gets no saved option.
		IDialogSettings section = J2CRegistry.setRASection();
		  
		if (section != null)
		{
	  	  	return J2CPStore.get(section, "ViewByOption");	
		}
		else return null;
	}

	public void saveViewByOption(String viewOption)
	{
		// If no adapter section is available the option is dropped silently.
		IDialogSettings section = J2CRegistry.setRASection();
		 
		if (section != null)
		{
			J2CPStore.put(section, "ViewByOption", viewOption);
		}	
	}
	/**
	 * Load connections for a rar
	 * @param RAName
	 * @return list of connections
	 */
	public ArrayList loadConnectionNames(String RAName)
	{
		
		dump(">>>Begin ...LoadConnectionNames for "+RAName);
		connectionNames_ = new ArrayList();
		// The inherited restore replaces the field with the stored "Connections" custom properties
		// for this adapter, and that same list is returned to the caller.
		connectionNames_ = this.restoreCustomProperties(RAName, "Connections");
		
		if (connectionNames_.size()>0)
		{
			dump("connections:"+ connectionNames_.size());
		}
		dump(">>>end ...LoadConnectionNames for "+RAName);
		return connectionNames_;
		
	}
	
	public ArrayList getConnectionLists(IDialogSettings RAstore)
	{
		ArrayList CList = new ArrayList();
		// A null store gives an empty list and skips the logging below.
		if (RAstore!=null)
	     {
	                try
	                {
	                	//get the connectionlists
	                    String[] pConnectionLists_ = J2CPStore.getArray(RAstore,"Connections");
	         
	                    if(pConnectionLists_ != null)
	                    {
	                    	dump("section list length: "+pConnectionLists_.length + " ");
	                    
	                    	// An empty array or one longer than the per-adapter limit adds
	                    	// nothing, so the caller sees an empty list rather than a truncated
	                    	// one.
	                    	if (pConnectionLists_.length<=J2CUIPluginConstants.max_no_connections_per_RA && pConnectionLists_.length>0)
	                    	{
	                    		for (int i = 0; i<pConnectionLists_.length; i++ )
	                    		{
	                    			dump("section list length: "+pConnectionLists_.length + " "+i +":"+pConnectionLists_[i]);
	                    			CList.add(pConnectionLists_[i]);
	                    		}
	                    	} else {
	                    		dump("more than 5??");
	                    	}
	                    }
	                } catch (Exception ex)
	                {
	                	// Read failures are only printed; the list collected so far is still
	                	// returned.
	                	ex.printStackTrace();
	                }
	                dump(">>getConnectionLists:"+CList.size());
	    }			
		return CList;
	}
	
	/**
	 * Restore the connections properties
	 */
	public void restoreConnection(String RAName, String connection, ArrayList Widgets, IPropertyGroup properties)  {
		
		// Widgets must be non-null and hold PropertyUIWidget elements, since its size is logged
		// and each element is cast below.
		dump("begin>>>restoreConnection RAName="+RAName+ " widgets="+Widgets.size()+" connection="+connection);
		
		// Saved property values are copied into the group only for a named connection; the
		// suggestion loop below runs either way.
		if (connection!=null)
		{
			//check if you have this connection stored
			this.restorePropertyGroups(RAName, connection, properties);
		}

		for (int i = 0; i<Widgets.size(); i++)
		{
			dump("..Widgets:label:"+ ((PropertyUIWidget) Widgets.get(i)).getWidgetLabel());
			dump("..Widgets:widgetValue:"+ ((PropertyUIWidget) Widgets.get(i)).getWidgetValue());
			
			IPropertyDescriptor prop = ((PropertyUIWidget) Widgets.get(i)).getProperty() ;
			if (prop != null)
			{
			
				String propertyName = prop.getName();
				dump("propertyName="+propertyName);
				ArrayList values = this.restoreSuggestions(RAName, properties, propertyName);
			
				if (values != null && values.size()>0)
				{
					// Suggestions are set only on text widgets; widgets of other types keep no
					// list even when values exist.
					if ( Widgets.get(i) instanceof  PropertyUIWidgetText)
					{
						dump(">>>>>content assist: key="+ propertyName + "  value="+values);
						((PropertyUIWidgetText) Widgets.get(i)).setSuggestions(values);
					}
				}
			}
	
		}
		dump("end >>>>>restoreConnection RAName="+RAName+ " widgets="+Widgets);	
	}
	
	public void restoreSuggestionListOnly(String RAName, String connection, ArrayList Widgets, IPropertyGroup properties)
	{
		dump("begin>>>restoreSuggestionListsOnly RAName="+RAName+ " widgets="+Widgets.size()+" connection="+connection);
		// Same suggestion pass as restoreConnection but without restoring stored property values,
		// so the current group contents stay as they are.
		for (int i = 0; i<Widgets.size(); i++)
		{
			dump("..Widgets:label:"+ ((PropertyUIWidget) Widgets.get(i)).getWidgetLabel());
			dump("..Widgets:widgetValue:"+ ((PropertyUIWidget) Widgets.get(i)).getWidgetValue());
			
			IPropertyDescriptor prop = ((PropertyUIWidget) Widgets.get(i)).getProperty() ;
			if (prop == null)
				continue;
			String propertyName = prop.getName();
			dump(">>>>>propertyName="+propertyName+" is expert>>>");
			ArrayList values = this.restoreSuggestions(RAName, properties, propertyName);
			if (values != null && values.size()>0)
			{
				if (Widgets.get(i) instanceof  PropertyUIWidgetText)
				{
					dump(">>>>>content assist: key="+ propertyName + "  value="+values);
					((PropertyUIWidgetText) Widgets.get(i)).setSuggestions(values);
				}
	
				
			}
	
		}
		dump("end >>>>>restoreSuggestionsListsOnly RAName="+RAName+ " widgets="+Widgets);
		
	}
	
	/**
	 * Based upon all of the properties in the connection form the connection section name needed for the store rule
	 * i.e. connectionName = Param1Value:Param2Value:Param3Value
	 * @return connectionSectionName
	 */
	
	public String getConnectionName(ArrayList Widgets)
	{
		String connectionSectionName = null;
		if (Widgets == null)
			return null;
		String parm1=":";
		String parm2=":";
		// Each part starts as ":" so an empty widget still leaves a separator. For example, values
		// "host", "" and "db" give "host" + ":" + ":" + ":" + "db" = "host:::db".
		String parm0=":";
		// Only the first three widgets count; any further widgets do not change the name.
		if (Widgets.size()>=3)
		{
			
			if (!"".equals(((PropertyUIWidget) Widgets.get(0)).getWidgetValue()))
				parm0 = ((PropertyUIWidget) Widgets.get(0)).getWidgetValue();
			
			if (!"".equals(((PropertyUIWidget) Widgets.get(1)).getWidgetValue()))
				parm1 = ((PropertyUIWidget) Widgets.get(1)).getWidgetValue();
			
			if (!"".equals(((PropertyUIWidget) Widgets.get(2)).getWidgetValue()))
				parm2 = ((PropertyUIWidget) Widgets.get(2)).getWidgetValue();
			
			connectionSectionName = parm0+":"+parm1+":"+parm2;
		} else if (Widgets.size()>=2)
		{
			
			if (!"".equals(((PropertyUIWidget) Widgets.get(0)).getWidgetValue()))
				parm0 = ((PropertyUIWidget) Widgets.get(0)).getWidgetValue();
			
			if (!"".equals(((PropertyUIWidget) Widgets.get(1)).getWidgetValue()))
				parm1 = ((PropertyUIWidget) Widgets.get(1)).getWidgetValue();
			
			connectionSectionName = parm0+":"+parm1;
		} else if (Widgets.size()>=1)
		{
			
			// With a single widget there is no placeholder, so an empty value leaves the name
			// null.
			if (!"".equals(((PropertyUIWidget) Widgets.get(0)).getWidgetValue()))
				connectionSectionName = ((PropertyUIWidget) Widgets.get(0)).getWidgetValue();
		}
	
		return connectionSectionName;
	}
	
	/**
	 * Set the connection properties out
	 */

	public void saveConnection(String RAName, String connectionName, String connectionSection, ArrayList Widgets, IPropertyGroup properties)  {
		dump(">>>>>>>>>>>>save connection :["+RAName+"] :["+connectionName+"]");
		
		if (Widgets == null)
			return;
		
		// A null section name, as from getConnectionName on an empty single widget, skips the
		// save. Widgets is only null-checked here and not read further.
		if (connectionSection == null)
			return;
		
		dump("ConnectionSectionName="+connectionSection);
		
		try {
			//RAStore
			this.storePropertyGroups(RAName, connectionName, connectionSection, properties);
		} catch (Exception ex)
		{
			// Store failures are printed and not rethrown, so the caller cannot tell whether the
			// connection was saved.
			ex.printStackTrace();
		}
	}
	
}
