/*
 * Wraps the plugin's JFace dialog-settings tree in static helpers that read and write string,
 * string-array and int values. A value can live at the root, in a named child of the root, or in a
 * section object the caller already holds. Methods taking a section name fetch the root from
 * J2CUIPlugin on every call, so nothing is cached here. Most section lookups and creators turn any
 * exception, such as a null parent, into a null result, so callers can chain them without checks;
 * the root-based put and get helpers only guard against a missing section.
 */
package com.ibm.j2c.ui.datastore.connection.common;

import com.ibm.j2c.ui.plugin.J2CUIPlugin;
import com.ibm.j2c.ui.plugin.J2CUIPluginConstants;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogSettings;

public class J2CPStore {

    /**
     * Instance field set at construction to the plugin constants' adapter ID for ADAPTER_CICSECI.
     */
    public String RA = J2CUIPluginConstants.getAdapterIDString(J2CUIPluginConstants.ADAPTER_CICSECI);
	/*
	 * Static methods
	 */

    public static IDialogSettings getDialogSettings() {
        try {
            // Any failure reaching the plugin or its settings is reported as null rather than
            // thrown.
            return J2CUIPlugin.getInstance().getDialogSettings();
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static IDialogSettings getDialogSettings(String sectionName) {
        try {
            // Returns null both when the named top-level section does not exist and when the root
            // cannot be obtained.
            return J2CUIPlugin.getInstance().getDialogSettings().getSection(sectionName);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static IDialogSettings setDialogSettings(String sectionName) {
        try {
            // Adds a new section unconditionally; J2CRegistry looks the name up first and calls
            // this only when none exists, so an existing section is reused.
            return J2CUIPlugin.getInstance().getDialogSettings().addNewSection(sectionName);
        }
        catch (Exception ex) {
            return null;

        }
    }

    public static IDialogSettings setDialogSettings(IDialogSettings parent, String sectionName) {
        try {
            // A null parent raises NullPointerException, which the catch turns into null;
            // J2CRegistry relies on this when a parent lookup has already failed.
            return parent.addNewSection(sectionName);
        }
        catch (Exception ex) {
            return null;

        }
    }

    public static IDialogSettings getDialogSettings(IDialogSettings parent, String sectionName) {
        try {
            return parent.getSection(sectionName);
        }
        catch (Exception ex) {
            return null;

        }
    }

    public static void put(String key, String value[]) {
        IDialogSettings store = J2CUIPlugin.getInstance().getDialogSettings();
        if (store != null)
            store.put(key, value);
    }

    public static void put(String key, String value[], String sectionName) {
        // The null check covers only a missing section; failures in getInstance or
        // getDialogSettings are not caught and reach the caller.
        IDialogSettings store = J2CUIPlugin.getInstance().getDialogSettings().getSection(sectionName);
        if (store != null)
            store.put(key, value);
    }

    public static String[] getArray(String key) {
        IDialogSettings store = J2CUIPlugin.getInstance().getDialogSettings();
        if (store != null)
            return store.getArray(key);
        else
            return null;
    }

    public static IDialogSettings getSectionDialogSettings(IDialogSettings setting, String section) {
        try {
            return setting.getSection(section);
        }
        catch (Exception ex) {
            return null;
        }

    }

    public static String get(IDialogSettings sectionsetting, String key) {
        try {
            // A null section ends here as a debug message and a null result.
            return sectionsetting.get(key);
        }
        catch (Exception ex) {
            J2CUIPluginConstants.debug("exception");
            return null;
        }
    }

    public static String[] getArray(IDialogSettings sectionsetting, String key) {
        try {
            return sectionsetting.getArray(key);

        }
        catch (Exception exc) {
            // Unlike get, this prints the stack trace before returning null.
            exc.printStackTrace();
            return null;
        }

    }

    public static String[] getArray(String key, String sectionName) {
        IDialogSettings store = J2CUIPlugin.getInstance().getDialogSettings().getSection(sectionName);
        if (store != null)
            return store.getArray(key);
        else
            return null;
    }

    public static void put(String key, String value, String sectionName) {
        IDialogSettings store = J2CUIPlugin.getInstance().getDialogSettings().getSection(sectionName);
        if (store != null)
            store.put(key, value);
    }

    public static void put(IDialogSettings store, String key, String value) {
        if (store != null)
            store.put(key, value);
    }

    public static void put(IDialogSettings store, String key, String value[]) {
        if (store != null)
            store.put(key, value);
    }

    public static void put(String key, String value) {

        IDialogSettings store = J2CUIPlugin.getInstance().getDialogSettings();
        if (store != null)
            store.put(key, value);
    }

    public static String get(String key) {
        IDialogSettings store = J2CUIPlugin.getInstance().getDialogSettings();
        if (store != null)
            return store.get(key);
        else
            return null;
    }

    public static String get(String key, String sectionName) {
        IDialogSettings store = J2CUIPlugin.getInstance().getDialogSettings().getSection(sectionName);
        if (store != null)
            return store.get(key);
        else
            return null;
    }

    public static void put(String key, int value) {
        IDialogSettings store = J2CUIPlugin.getInstance().getDialogSettings();
        if (store != null)
            store.put(key, value);
    }

    public static void put(IDialogSettings store, String key, int value) {
        if (store != null)
            store.put(key, value);
    }

    public static int getInt(String key) {
        IDialogSettings store = J2CUIPlugin.getInstance().getDialogSettings();
        // A missing store raises the same exception type that getInt raises for a value that does
        // not parse as an int, so callers need one catch for both.
        if (store != null)
            return store.getInt(key);
        else
            throw new NumberFormatException();
    }

    public static int getInt(IDialogSettings store, String key) {
        if (store != null)
            return store.getInt(key);
        else
            throw new NumberFormatException();
    }

    public static IDialogSettings[] getChildSections(IDialogSettings parent) {
        try {
            // A null parent yields null instead of an empty array, so callers must check before
            // iterating.
            return parent.getSections();
        }
        catch (Exception ex) {
            return null;
        }

    }

    public void dump(String out) {

        J2CUIPluginConstants.debug(" " + out);
    }

    /*
     * convert an array to an arraylist, skipping empty, "J2Cnull" and duplicate entries
     */
    public ArrayList convertToArrayList(String[] array_strings) {
        // Returns a new list and never null; null or zero-length input gives an empty list. For
        // example {"a", "", "J2Cnull", "a", "b"} yields [a, b]: the blank and J2Cnull entries are
        // skipped, and the second a fails the contains check.
        ArrayList ar = new ArrayList();
        if (array_strings != null && array_strings.length > 0) {

            if (array_strings.length != 1) {
                int j = 0;
                for (int i = 0; i < array_strings.length; i++) {
                    if (array_strings[i] != null && !array_strings[i].equals("") && !array_strings[i].equals("J2Cnull") && !ar.contains(array_strings[i])) {
                        // j counts accepted entries and so always equals the list size, which
                        // makes this insert an append that keeps input order.
                        ar.add(j, array_strings[i]);
                        j++;
                    }
                }
            } else
            // only one element
            if (array_strings[0] != null && !array_strings[0].equals("") && !array_strings[0].equals("J2Cnull")) {
                ar.add(array_strings[0]);
            }
        }
        return ar;
    }
}
