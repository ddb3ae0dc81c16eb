/*
 * Maps the plugin's dialog settings onto a fixed tree of named sections. At the top are the
 * Adapter, Test, OperationSection, Import and Saving sections. Test, Import and Saving hold
 * children keyed by a caller-supplied name. Each per-adapter section holds a Connection section
 * whose children are named connections. Most get methods only look up and return null when a level
 * is missing, while set methods look up first and create only the missing levels, so a second call
 * returns the section the first one created. All storage goes through J2CPStore, whose
 * null-on-failure lookups let these methods pass a possibly null parent onward.
 */
package com.ibm.j2c.ui.datastore.connection.common;

import com.ibm.j2c.ui.plugin.J2CUIPluginConstants;

import org.eclipse.jface.dialogs.IDialogSettings;

public class J2CRegistry {

    /**
     * Static copy of the root settings, refreshed on every call to getRoot and getRootSection; the
     * other methods here do not read it.
     */
    public static IDialogSettings root = null;

    public IDialogSettings adapterRoot = null;

    public IDialogSettings[] adapters = null;

    public String[] connectionNames = null;

	/*
	 * Static methods
	 */

    public static IDialogSettings getRoot() {
        root = J2CPStore.getDialogSettings();
        return root;
    }

    public static IDialogSettings getRootSection() {
        // Same effect as getRoot: fetches the root again and stores it in the static field before
        // returning it.
        return root = J2CPStore.getDialogSettings();
    }

    public static IDialogSettings getAdapterSection(String adapter) {
        return J2CPStore.getDialogSettings(adapter);
    }

    public static IDialogSettings[] getAdapterSections() {
        // Returns every child of the root, so any Adapter, Test, OperationSection, Import and
        // Saving sections come back alongside the adapter sections; returns null if the root
        // cannot be read.
        return J2CPStore.getChildSections(getRootSection());
    }

    public static IDialogSettings getRASection() {
        IDialogSettings RASection = null;
        // Looks up the top-level section literally named Adapter, which is separate from the
        // per-adapter sections keyed by adapter name.
        RASection = J2CPStore.getDialogSettings("Adapter");
        if (RASection != null) {
            return RASection;
        } else {
            return null;
        }
    }

    public static IDialogSettings setRASection() {
        IDialogSettings RASection = null;

        // Reuses the Adapter section when present and creates it only when the lookup returns
        // null.
        if ((RASection = getRASection()) != null) {
            return RASection;
        } else {
            RASection = J2CPStore.setDialogSettings("Adapter");
        }
        return RASection;
    }

    public static IDialogSettings setAdapterSection(String adapter) {
        dump(":setAdaperSection:" + adapter);
        IDialogSettings adapterSection = null;

        // The adapter name is itself the top-level section name, so lookup and creation use the
        // same key.
        if ((adapterSection = getAdapterSection(adapter)) != null) {
            dump(" setAdaperSection: have adapter section:");
            return adapterSection;
        } else {
            dump("setAdaperSection:  no adapter section: create");
            adapterSection = J2CPStore.setDialogSettings(adapter);
        }
        return adapterSection;
    }

    public static IDialogSettings setTestSection() {
        IDialogSettings Section = null;

        if ((Section = getTestSection()) != null) {

            dump("setTestSection:have test section:");
            return Section;
        } else {
            Section = J2CPStore.setDialogSettings("Test");
        }
        return Section;
    }

    public static IDialogSettings getTestSection(String Name) {
        IDialogSettings testSection = null;
        testSection = J2CPStore.getDialogSettings("Test");

        if (testSection != null) {
            // Returns null when either the Test section or its child named Name is missing.
            return J2CPStore.getDialogSettings(testSection, Name);
        } else {
            return null;
        }

    }

    public static IDialogSettings getTestSection() {
        IDialogSettings testSection = null;
        testSection = J2CPStore.getDialogSettings("Test");

        if (testSection != null)
            return testSection;
        else
            return null;
    }

    public static IDialogSettings getOperationSection() {
        IDialogSettings opSection = null;
        opSection = J2CPStore.getDialogSettings("OperationSection");

        if (opSection != null)
            return opSection;
        else
            return null;
    }

    public static IDialogSettings setOperationSection() {
        IDialogSettings operationSection = null;
        // Returns the existing OperationSection, or creates it when the lookup finds none.
        if ((operationSection = getOperationSection()) != null) {
            dump(":setOperationSection:have binding section:");
            return operationSection;
        } else
            operationSection = J2CPStore.setDialogSettings("OperationSection");
        return operationSection;
    }

    public static IDialogSettings setTestSection(String Name) {
        dump(":setTestSection:" + Name);
        IDialogSettings testSection = null, Section;

        // For a name X the steps are: return Test/X if found; otherwise add X under an existing
        // Test; otherwise create Test and then X.
        if ((testSection = getTestSection(Name)) != null) {
            dump(":setTestSection:have test section:");
            return testSection;
        } else {
            testSection = J2CPStore.getDialogSettings("Test");
            if (testSection != null) {
                Section = J2CPStore.setDialogSettings(testSection, Name);
                return Section;
            } else {
                dump(":setBindingSection:no binding section: create");
                // If the root cannot be read this is null, and the next call then returns null
                // through J2CPStore's catch instead of throwing.
                testSection = J2CPStore.setDialogSettings("Test");
                Section = J2CPStore.setDialogSettings(testSection, Name);
                return Section;
            }

        }

    }

    public static IDialogSettings getImportSection(String Name) {
        IDialogSettings importSection = null;
        importSection = J2CPStore.getDialogSettings("Import");

        if (importSection != null) {
            return J2CPStore.getDialogSettings(importSection, Name);
        } else {
            return null;
        }

    }

    public static IDialogSettings getImportSection() {
        IDialogSettings importSection = null;
        importSection = J2CPStore.getDialogSettings("Import");

        if (importSection != null)
            return importSection;
        else
            return null;
    }

    public static IDialogSettings setImportSection() {
        IDialogSettings importSection = null;
        importSection = J2CPStore.getDialogSettings("Import");
        if (importSection != null)
            return importSection;
        else
            return J2CPStore.setDialogSettings("Import");
    }

    public static IDialogSettings getSavingSection() {
        IDialogSettings savingSection = null;
        savingSection = J2CPStore.getDialogSettings("Saving");

        if (savingSection != null)
            return savingSection;
        else
            return null;
    }

    public static IDialogSettings setSavingSection() {
        IDialogSettings savingSection = null;
        savingSection = J2CPStore.getDialogSettings("Saving");
        if (savingSection != null)
            return savingSection;
        else
            return J2CPStore.setDialogSettings("Saving");
    }

    public static IDialogSettings setSavingSection(String Name) {
        dump(":setImportSection:" + Name);
        IDialogSettings savingSection = null, Section;

        // getSavingSection may return null; J2CPStore.getDialogSettings then returns null instead
        // of throwing, so a missing Saving section falls through to the create branch.
        if ((savingSection = J2CPStore.getDialogSettings(getSavingSection(), Name)) != null) {
            dump(":setImportSection:have import section:");
            return savingSection;
        } else {
            // The Saving section is looked up again to decide whether to create only the named
            // child or both levels.
            savingSection = J2CPStore.getDialogSettings("Saving");
            if (savingSection != null) {
                Section = J2CPStore.setDialogSettings(savingSection, Name);
                return Section;
            } else {
                dump(":setImportSection:no import section: create");
                savingSection = J2CPStore.setDialogSettings("Saving");
                Section = J2CPStore.setDialogSettings(savingSection, Name);
                return Section;
            }

        }

    }

    public static IDialogSettings setImportSection(String Name) {
        dump(":setImportSection:" + Name);
        IDialogSettings importSection = null, Section;

        // Same three-step get-or-create as setTestSection, applied to Import and its child Name.
        if ((importSection = getImportSection(Name)) != null) {
            dump(":setImportSection:have import section:");
            return importSection;
        } else {
            importSection = J2CPStore.getDialogSettings("Import");
            if (importSection != null) {
                Section = J2CPStore.setDialogSettings(importSection, Name);
                return Section;
            } else {
                dump(":setImportSection:no import section: create");
                importSection = J2CPStore.setDialogSettings("Import");
                Section = J2CPStore.setDialogSettings(importSection, Name);
                return Section;
            }

        }

    }

    /**
     * Read-only lookup of adapterName/Connection; returns null if either level is absent and
     * creates nothing.
     */
    public static IDialogSettings getConnectionSection(String adapterName) {
        dump(":getConnectionSection:adapterName:" + adapterName);
        IDialogSettings adapterProp = getAdapterSection(adapterName);
        IDialogSettings connectionProp = null;

        // does exist - get it
        if (adapterProp != null) {
            dump(":getConnectionSection:found adapter Property");
            connectionProp = J2CPStore.getDialogSettings(adapterProp, "Connection");
            if (connectionProp != null) {
                dump(":getConnectionSection:found Connection section");
                return connectionProp;
            } else {
                // no connection for adapter
                return null;
            }
        } else {
            // no adapter section no connection for adapter
            dump(":getConnectionSection:adapter section not found: no connection section");
            return null;
        }

    }

    public static IDialogSettings setConnectionSection(String adapterName) {
        // setAdapterSection creates the adapter section if needed, so adapterProp is null only
        // when the root cannot be read, and both calls below then return null.
        IDialogSettings adapterProp = setAdapterSection(adapterName);
        IDialogSettings connectionProp = J2CPStore.getDialogSettings(adapterProp, "Connection");
        if (connectionProp == null) {
            connectionProp = J2CPStore.setDialogSettings(adapterProp, "Connection");
        }
        return connectionProp;

    }

    public static IDialogSettings setConnectionProperty(String adapterName, String connectionName) {
        IDialogSettings adapterProp = setAdapterSection(adapterName);
        IDialogSettings connectionProp = J2CPStore.getDialogSettings(adapterProp, "Connection");
        if (connectionProp == null) {
            connectionProp = J2CPStore.setDialogSettings(adapterProp, "Connection");
        }
        // The connection name becomes a child of Connection, giving the path
        // adapterName/Connection/connectionName; each level is created only when missing.
        IDialogSettings connectionRes = J2CPStore.getDialogSettings(connectionProp, connectionName);
        if (connectionRes == null) {
            connectionRes = J2CPStore.setDialogSettings(connectionProp, connectionName);
        }

        return connectionRes;

    }

    public static IDialogSettings getConnectionProperty(String adapterName, String connectionName) {
        // Although named get, this creates any missing adapter, Connection and named sections
        // exactly like setConnectionProperty, so a missing entry is created rather than reported
        // as null.
        IDialogSettings adapterProp = setAdapterSection(adapterName);
        IDialogSettings connectionProp = J2CPStore.getDialogSettings(adapterProp, "Connection");
        if (connectionProp == null) {
            connectionProp = J2CPStore.setDialogSettings(adapterProp, "Connection");
        }
        IDialogSettings connectionRes = J2CPStore.getDialogSettings(connectionProp, connectionName);
        if (connectionRes == null) {
            connectionRes = J2CPStore.setDialogSettings(connectionProp, connectionName);
        }

        return connectionRes;

    }

    public static IDialogSettings[] getConnectionProperties(String adapterName) {
        dump(":getConnectionProperties:" + adapterName);
        IDialogSettings connectionProp = null;
        IDialogSettings adapter = setAdapterSection(adapterName);
        try {
            connectionProp = J2CPStore.getDialogSettings(adapter, "Connection");
        } catch (Exception e) {
            connectionProp = null;
        }
        // A missing Connection section is created here, so listing connections can also create the
        // adapter and Connection sections.
        if (connectionProp == null) {
            connectionProp = J2CPStore.setDialogSettings(adapter, "Connection");
        }

        // Each child is one saved connection; a newly created Connection section has none, so the
        // result is then an empty array, and it is null only if the section could not be obtained.
        IDialogSettings[] props = J2CPStore.getChildSections(connectionProp);
        return props;
    }

    public static void dump(String out) {
        // Prefixes messages with the class name so registry traces can be told apart from
        // J2CPStore.dump output.
        J2CUIPluginConstants.debug("J2CRegistry: " + out);
    }

}
