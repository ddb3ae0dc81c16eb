/* Stand-in for the host IDE's web application model (com.ibm.etools.webapplication): the web deployment
 * descriptor WEB-INF/web.xml (its resource references) together with its WebSphere bindings
 * WEB-INF/ibm-web-bnd.xmi. */
package com.ibm.etools.webapplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.ejs.models.base.bindings.commonbnd.impl.ResourceRefBindingImpl;
import com.ibm.ejs.models.base.bindings.webappbnd.WebAppBinding;
import com.ibm.etools.j2ee.common.ResourceRef;
import com.ibm.wtp.common.XmlFiles;

/**
 * A web application: its resource references (a live list) and bindings, saved back into the two files.
 */
public class WebApp {

	private static final String BINDINGS_FILE = "ibm-web-bnd.xmi"; //$NON-NLS-1$
	private static final String DESCRIPTOR = "WEB-INF/web.xml"; //$NON-NLS-1$

	private final IFile file;
	private final Document doc;
	private final List<ResourceRef> resourceRefs = new ArrayList<>();
	private final WebAppBinding binding = new WebAppBinding();

	private WebApp(IFile file, Document doc) {
		this.file = file;
		this.doc = doc;
	}

	/** Reads web.xml and its bindings; an unreadable web.xml gives an empty model that cannot be saved. */
	public static WebApp load(IFile webXml) {
		Document doc = null;
		try {
			doc = XmlFiles.read(webXml);
		} catch (CoreException e) {
			ILog.of(WebApp.class).log(e.getStatus());
		}
		WebApp app = new WebApp(webXml, doc);
		if (doc == null)
			return app;
		for (Element e : XmlFiles.children(doc.getDocumentElement(), "resource-ref")) //$NON-NLS-1$
			app.resourceRefs.add(ResourceRef.read(e));
		IFile bnd = app.getBindingsFile();
		if (bnd.exists()) {
			try {
				Element root = XmlFiles.read(bnd).getDocumentElement();
				app.binding.getResRefBindings().addAll(ResourceRefBindingImpl.readAll(root, app.resourceRefs));
			} catch (CoreException e) {
				ILog.of(WebApp.class).log(e.getStatus());
			}
		}
		return app;
	}

	public List<ResourceRef> getResourceRefs() {
		return resourceRefs;
	}

	public WebAppBinding getBinding() {
		return binding;
	}

	private IFile getBindingsFile() {
		return file.getParent().getFile(new org.eclipse.core.runtime.Path(BINDINGS_FILE));
	}

	/** Writes the resource references into web.xml and the resource reference bindings into ibm-web-bnd.xmi. */
	public void save(IProgressMonitor monitor) throws CoreException {
		if (doc == null)
			throw XmlFiles.error("Cannot save the unreadable " + file.getFullPath(), null); //$NON-NLS-1$
		Element root = doc.getDocumentElement();
		Set<String> ids = new HashSet<>();
		for (ResourceRef ref : resourceRefs) {
			if (ref.getId() != null)
				ids.add(ref.getId());
		}
		int n = 1;
		for (ResourceRef ref : resourceRefs) {
			if (ref.getId() == null) {
				while (ids.contains("ResourceRef_" + n)) //$NON-NLS-1$
					n++;
				ref.setId("ResourceRef_" + n); //$NON-NLS-1$
				ids.add(ref.getId());
			}
		}
		List<Element> old = XmlFiles.children(root, "resource-ref"); //$NON-NLS-1$
		for (ResourceRef ref : resourceRefs) {
			if (old.isEmpty())
				root.appendChild(ref.write(doc));
			else
				root.insertBefore(ref.write(doc), old.get(0));
		}
		for (Element e : old)
			root.removeChild(e);
		XmlFiles.write(file, doc, monitor);

		IFile bnd = getBindingsFile();
		if (binding.getResRefBindings().isEmpty() && !bnd.exists())
			return;
		Document bdoc;
		if (bnd.exists()) {
			bdoc = XmlFiles.read(bnd);
		} else {
			bdoc = XmlFiles.newDocument();
			Element b = bdoc.createElement("webappbnd:WebAppBinding"); //$NON-NLS-1$
			b.setAttribute("xmi:version", "2.0"); //$NON-NLS-1$ //$NON-NLS-2$
			b.setAttribute("xmlns:xmi", "http://www.omg.org/XMI"); //$NON-NLS-1$ //$NON-NLS-2$
			b.setAttribute("xmlns:webappbnd", "webappbnd.xmi"); //$NON-NLS-1$ //$NON-NLS-2$
			b.setAttribute("xmi:id", "WebAppBinding_1"); //$NON-NLS-1$ //$NON-NLS-2$
			b.setAttribute("virtualHostName", "default_host"); //$NON-NLS-1$ //$NON-NLS-2$
			Element webapp = bdoc.createElement("webapp"); //$NON-NLS-1$
			webapp.setAttribute("href", DESCRIPTOR + "#" + root.getAttribute("id")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			b.appendChild(webapp);
			bdoc.appendChild(b);
		}
		ResourceRefBindingImpl.writeAll(bdoc.getDocumentElement(), binding.getResRefBindings(), DESCRIPTOR);
		XmlFiles.write(bnd, bdoc, monitor);
	}
}
