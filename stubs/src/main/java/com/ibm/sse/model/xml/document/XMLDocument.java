/* Stand-in for the host IDE's structured source editing model (com.ibm.sse.model.xml.document): the document of
 * a markup file (a JSP or HTML page), with adapters attached to it by type. */
package com.ibm.sse.model.xml.document;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;

/**
 * The document of a page file.
 */
public class XMLDocument {

	private final IFile file;
	private final Map<Object, Object> adapters = new HashMap<>();

	public XMLDocument(IFile file) {
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

	/**
	 * The adapter of a type: the key is the adapter's class, which has a public constructor taking the
	 * document. One adapter per key and document; null when the key is no such class.
	 */
	public synchronized Object getAdapterFor(Object key) {
		Object adapter = adapters.get(key);
		if (adapter == null && key instanceof Class) {
			try {
				adapter = ((Class<?>) key).getConstructor(XMLDocument.class).newInstance(this);
				adapters.put(key, adapter);
			} catch (ReflectiveOperationException e) {
				return null;
			}
		}
		return adapter;
	}
}
