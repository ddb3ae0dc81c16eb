/* Stand-in for the host IDE's J2C adapter framework (implementation side): an import result: the
 * imported data (a list), and named extras a writer needs (the adapter, connection values...). */
package com.ibm.adapter.framework.internal;

import java.util.HashMap;
import java.util.Map;

import com.ibm.adapter.framework.api.IImportResult;

public class ImportResult implements IImportResult {

	private final Object data;
	private final Map<String, Object> extras = new HashMap<String, Object>();

	public ImportResult(Object data) {
		this.data = data;
	}

	public Object getImportData() {
		return data;
	}

	public Object getExtra(String key) {
		return extras.get(key);
	}

	public void setExtra(String key, Object value) {
		extras.put(key, value);
	}

	public String toString() {
		return "ImportResult" + data; //$NON-NLS-1$
	}
}
