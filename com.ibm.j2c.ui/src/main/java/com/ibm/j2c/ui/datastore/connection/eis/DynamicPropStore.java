package com.ibm.j2c.ui.datastore.connection.eis;

import com.ibm.j2c.ui.datastore.connection.common.J2CPStore;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.api.ISingleValuedProperty;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * History and suggestions of the wizard pages, kept in the plug-in's dialog settings.
 * Under the plug-in's settings, one section per root (a resource adapter, a page, ...) holds:
 * <ul>
 * <li>an index list (e.g. "Connections") of the entries stored, newest first,</li>
 * <li>a section per entry with the property values of its snapshot and its own custom values,</li>
 * <li>per property name, the recent values offered as suggestions, newest first.</li>
 * </ul>
 */
public class DynamicPropStore extends J2CPStore {

	/** The most entries and recent values kept (as <code>ConnectionStore.maxCount</code>). */
	private static final int MAX_ENTRIES = 11;

	/**
	 * Stores a snapshot of the group's property values as an entry of the root's index list,
	 * and remembers the values as suggestions of the root.
	 * @param root the root section name
	 * @param listKey the index list (no snapshot when empty)
	 * @param entry the entry name (no snapshot when empty)
	 * @param properties the property group
	 */
	public void storePropertyGroups(String root, String listKey, String entry, IPropertyGroup properties) {
		IDialogSettings rootSection = getSection(root, null, true);
		if (rootSection == null || properties == null)
			return;
		IDialogSettings entrySection = null;
		if (listKey != null && listKey.length() > 0 && entry != null && entry.length() > 0) {
			Iterator dropped = remember(rootSection, listKey, entry).iterator();
			while (dropped.hasNext() && rootSection instanceof DialogSettings)
				((DialogSettings) rootSection).removeSection((String) dropped.next());
			entrySection = getSection(root, entry, true);
		}
		dump("storePropertyGroups " + root + ":" + listKey + ":" + entry);
		storeValues(rootSection, entrySection, properties);
	}

	private void storeValues(IDialogSettings rootSection, IDialogSettings entrySection, IPropertyGroup properties) {
		IPropertyDescriptor[] descriptors = properties.getProperties();
		for (int i = 0; descriptors != null && i < descriptors.length; i++) {
			if (descriptors[i] instanceof IPropertyGroup) {
				storeValues(rootSection, entrySection, (IPropertyGroup) descriptors[i]);
			} else if (descriptors[i] instanceof ISingleValuedProperty) {
				String value = ((ISingleValuedProperty) descriptors[i]).getValueAsString();
				if (entrySection != null)
					entrySection.put(descriptors[i].getName(), value == null ? "" : value);
				if (value != null && value.length() > 0)
					remember(rootSection, descriptors[i].getName(), value);
			}
		}
	}

	/**
	 * Puts the values of a stored entry back into the group.
	 * @param root the root section name
	 * @param entry the entry name
	 * @param properties the property group
	 */
	public void restorePropertyGroups(String root, String entry, IPropertyGroup properties) {
		IDialogSettings entrySection = (entry == null) ? null : getSection(root, entry, false);
		if (entrySection != null && properties != null)
			restoreValues(entrySection, properties);
	}

	private void restoreValues(IDialogSettings entrySection, IPropertyGroup properties) {
		IPropertyDescriptor[] descriptors = properties.getProperties();
		for (int i = 0; descriptors != null && i < descriptors.length; i++) {
			if (descriptors[i] instanceof IPropertyGroup) {
				restoreValues(entrySection, (IPropertyGroup) descriptors[i]);
			} else if (descriptors[i] instanceof ISingleValuedProperty) {
				ISingleValuedProperty property = (ISingleValuedProperty) descriptors[i];
				String value = entrySection.get(property.getName());
				if (value != null && value.length() > 0 && !value.equals(property.getValueAsString())) {
					try {
						property.setValueAsString(value);
					} catch (Exception ex) {
						dump("restorePropertyGroups: " + property.getName() + " not restored: " + ex.getMessage());
					}
				}
			}
		}
	}

	/**
	 * @param root the root section name
	 * @param properties the group of the property (the suggestions are kept per root)
	 * @param propertyName the property name
	 * @return the recent values of the property, newest first
	 */
	public ArrayList restoreSuggestions(String root, IPropertyGroup properties, String propertyName) {
		return restoreCustomPropertiesSuggestions(root, null, propertyName);
	}

	/**
	 * Remembers a value of a property as a suggestion of the root.
	 */
	public void persistForSuggestion(String root, String propertyName, String value) {
		IDialogSettings rootSection = getSection(root, null, true);
		if (rootSection != null && value != null && value.length() > 0)
			remember(rootSection, propertyName, value);
	}

	/**
	 * Stores a single value and remembers it among the recent values of its key.
	 * @param section the root section name
	 * @param subSection the entry section name, or null for the root section itself
	 * @param name the key
	 * @param value the value
	 */
	public void storeCustomProperties(String section, String subSection, String name, String value) {
		IDialogSettings settings = getSection(section, subSection, true);
		if (settings == null || name == null)
			return;
		settings.put(name, value);
		if (value != null && value.length() > 0)
			remember(settings, name, value);
	}

	/**
	 * @param section the root section name
	 * @param key the list key (e.g. "Connections")
	 * @return the list kept under the key in the root section, newest first
	 */
	public ArrayList restoreCustomProperties(String section, String key) {
		return restoreCustomPropertiesSuggestions(section, null, key);
	}

	/**
	 * @param section the root section name
	 * @param subSection the entry section name, or null for the root section itself
	 * @param key the key
	 * @return the recent values of the key, newest first; never null
	 */
	public ArrayList restoreCustomPropertiesSuggestions(String section, String subSection, String key) {
		IDialogSettings settings = getSection(section, subSection, false);
		return convertToArrayList(settings == null ? null : settings.getArray(key));
	}

	/**
	 * @param section the root section name
	 * @param subSection the entry section name, or null for the root section itself
	 * @param key the key
	 * @return the value stored last under the key, or null
	 */
	public String restoreCustomPropertiesValue(String section, String subSection, String key) {
		IDialogSettings settings = getSection(section, subSection, false);
		return (settings == null) ? null : settings.get(key);
	}

	/**
	 * @return the section root[/subSection] of the plug-in's settings; null when missing and not created
	 */
	private IDialogSettings getSection(String root, String subSection, boolean create) {
		IDialogSettings settings = getDialogSettings();
		String[] names = { root, subSection };
		for (int i = 0; i < names.length && settings != null; i++) {
			if (names[i] == null)
				continue;
			IDialogSettings child = settings.getSection(names[i]);
			settings = (child != null || !create) ? child : settings.addNewSection(names[i]);
		}
		return settings;
	}

	/**
	 * Puts the value first in the recent values of the key, at most MAX_ENTRIES of them.
	 * @return the values dropped from the end
	 */
	private ArrayList remember(IDialogSettings settings, String key, String value) {
		ArrayList values = convertToArrayList(settings.getArray(key));
		values.remove(value);
		values.add(0, value);
		ArrayList dropped = new ArrayList();
		while (values.size() > MAX_ENTRIES)
			dropped.add(values.remove(values.size() - 1));
		settings.put(key, (String[]) values.toArray(new String[values.size()]));
		return dropped;
	}
}
