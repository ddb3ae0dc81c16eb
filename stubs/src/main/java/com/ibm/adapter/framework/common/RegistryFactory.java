/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.common): hands out the
 * import registry. */
package com.ibm.adapter.framework.common;

import com.ibm.adapter.framework.api.registry.IImportRegistry;
import com.ibm.adapter.framework.internal.ImportRegistry;

public class RegistryFactory {

	private static final RegistryFactory FACTORY = new RegistryFactory();

	private final ImportRegistry registry = new ImportRegistry();

	public static RegistryFactory getFactory() {
		return FACTORY;
	}

	public IImportRegistry getAPIImportRegistry() {
		return registry;
	}
}
