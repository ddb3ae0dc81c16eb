/*
 * Stores operation names and reads back suggestions for them, always under the "OperationSection"
 * section and "Operations" sub-section.
 */
package com.ibm.j2c.ui.datastore.connection.eis;

import java.util.ArrayList;

/**
 * Specialized the interactions for operation names
 */
public class OperationNameStore extends DynamicPropStore {
	
	public void saveToStore(String name, String value)
	{
		this.storeCustomProperties("OperationSection", "Operations", name, value);
		
	}
	
	public ArrayList restoreFromStore(String key)
	{
		ArrayList values = null;
		try
		{
			// Any exception is swallowed and null is returned, so callers must handle null as no
			// suggestions.
			values = this.restoreCustomPropertiesSuggestions("OperationSection", "Operations", key);
		} catch (Exception ex)
		{
			
		}
		return values;
	}

}
