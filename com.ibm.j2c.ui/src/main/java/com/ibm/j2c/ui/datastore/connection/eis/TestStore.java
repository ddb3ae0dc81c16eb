/*
 * Saves single values and reads back suggestion lists through the inherited custom-property store,
 * under a section name given at construction and with no sub-section.
 */
package com.ibm.j2c.ui.datastore.connection.eis;

import java.util.ArrayList;

/**
 * Testing Interface
 */
public class TestStore extends DynamicPropStore {
	
	private String sectionName_;
	
	public TestStore(String sectionName)
	{
		super();
		// Logged before the assignment, so this line shows the field's default rather than the
		// argument.
		dump("1 sectionName_:"+sectionName_);
		sectionName_ = sectionName;
		
	}
	
	
	public void saveToStore(String name, String value)
	{
		dump("2 begin testStore.saveToStore. sectionName_:"+sectionName_ + " :"+name+":"+value);
		
		// A null sub-section keeps values directly under sectionName_.
		this.storeCustomProperties(sectionName_, null, name, value);
		this.dump("2 end testStore.saveToStore. sectionName_:"+sectionName_ + " :"+name+":"+value);
	}
	
	public ArrayList restoreFromStore(String key)
	{
		ArrayList values = null;
		dump("begin restoreFromStore.propertyName="+key);
		try
		{
			dump("sectionName_: "+sectionName_ +" restoreFromStore:propertyName="+key);
			values = this.restoreCustomPropertiesSuggestions(sectionName_, null, key);
		} catch (Exception ex)
		{
			// On failure only a log line is written and null is returned, the same as when nothing
			// was found.
			dump("end exception. restoreFromStore.propertyName="+key);
			
		}
		return values;
	}

}
