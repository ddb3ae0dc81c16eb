/* Stand-in for the host IDE's WTP common XML utilities (com.ibm.wtp.common): reading and writing the small XML
 * files the J2EE and server stand-ins keep (deployment descriptors, bindings, the servers file). */
package com.ibm.wtp.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers over the JDK's DOM: parse (without fetching DTDs), write back (keeping the DOCTYPE),
 * and look up child elements by tag name.
 */
public final class XmlFiles {

	public static final String PLUGIN_ID = "com.ibm.j2c.stubs"; //$NON-NLS-1$

	private XmlFiles() {
	}

	public static Document newDocument() throws CoreException {
		return builder().newDocument();
	}

	public static Document parse(InputStream in) throws CoreException {
		try {
			return builder().parse(in);
		} catch (Exception e) {
			throw error("Cannot read XML: " + e.getMessage(), e); //$NON-NLS-1$
		}
	}

	public static Document read(IFile file) throws CoreException {
		try (InputStream in = file.getContents(true)) {
			return parse(in);
		} catch (java.io.IOException e) {
			throw error("Cannot read " + file.getFullPath() + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public static void write(Document doc, OutputStream out) throws CoreException {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); //$NON-NLS-1$
			t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
			DocumentType type = doc.getDoctype();
			if (type != null) {
				if (type.getPublicId() != null)
					t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, type.getPublicId());
				if (type.getSystemId() != null)
					t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, type.getSystemId());
			}
			stripBlankText(doc.getDocumentElement());
			t.transform(new DOMSource(doc), new StreamResult(out));
		} catch (Exception e) {
			throw error("Cannot write XML: " + e.getMessage(), e); //$NON-NLS-1$
		}
	}

	/** Writes the document into the workspace file, creating the file (its folder must exist) when missing. */
	public static void write(IFile file, Document doc, IProgressMonitor monitor) throws CoreException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(doc, out);
		InputStream in = new ByteArrayInputStream(out.toByteArray());
		if (file.exists())
			file.setContents(in, IResource.KEEP_HISTORY | IResource.FORCE, monitor);
		else
			file.create(in, true, monitor);
	}

	/** The direct child elements of parent with the given tag name. */
	public static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && tag.equals(((Element) n).getTagName()))
				result.add((Element) n);
		}
		return result;
	}

	/** The trimmed text of the first child element with that tag, or null. */
	public static String childText(Element parent, String tag) {
		List<Element> found = children(parent, tag);
		return found.isEmpty() ? null : found.get(0).getTextContent().trim();
	}

	/** Appends a child element holding the text. */
	public static Element appendText(Element parent, String tag, String text) {
		Element e = parent.getOwnerDocument().createElement(tag);
		e.setTextContent(text);
		parent.appendChild(e);
		return e;
	}

	public static CoreException error(String message, Throwable cause) {
		return new CoreException(new Status(IStatus.ERROR, PLUGIN_ID, message, cause));
	}

	private static DocumentBuilder builder() throws CoreException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(false);
			f.setValidating(false);
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			return f.newDocumentBuilder();
		} catch (Exception e) {
			throw error("No XML parser: " + e.getMessage(), e); //$NON-NLS-1$
		}
	}

	private static void stripBlankText(Node node) {
		Node n = node.getFirstChild();
		while (n != null) {
			Node next = n.getNextSibling();
			if (n.getNodeType() == Node.TEXT_NODE && n.getTextContent().trim().isEmpty())
				node.removeChild(n);
			else if (n instanceof Element)
				stripBlankText(n);
			n = next;
		}
	}
}
