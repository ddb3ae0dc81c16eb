/* Stand-in for the host IDE's WebSphere bindings model (com.ibm.ejs.models.base.bindings.commonbnd.impl): the
 * resource reference binding, and how it is read from and written to a bindings file (ibm-*-bnd.xmi) as
 * <resRefBindings jndiName="..."><bindingResourceRef href="DESCRIPTOR#REF_ID"/></resRefBindings>. */
package com.ibm.ejs.models.base.bindings.commonbnd.impl;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.ejs.models.base.bindings.commonbnd.ResourceRefBinding;
import com.ibm.etools.j2ee.common.ResourceRef;
import com.ibm.wtp.common.XmlFiles;

/**
 * A resource reference binding.
 */
public class ResourceRefBindingImpl implements ResourceRefBinding {

	private static final String ELEMENT = "resRefBindings"; //$NON-NLS-1$
	private static final String REF = "bindingResourceRef"; //$NON-NLS-1$

	private String jndiName;
	private ResourceRef ref;

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public ResourceRef getBindingResourceRef() {
		return ref;
	}

	public void setBindingResourceRef(ResourceRef ref) {
		this.ref = ref;
	}

	/** The resRefBindings children of parent whose reference is one of refs (matched by descriptor id). */
	public static List<ResourceRefBinding> readAll(Element parent, List<ResourceRef> refs) {
		List<ResourceRefBinding> result = new ArrayList<>();
		for (Element e : XmlFiles.children(parent, ELEMENT)) {
			for (Element r : XmlFiles.children(e, REF)) {
				String href = r.getAttribute("href"); //$NON-NLS-1$
				String id = href.substring(href.indexOf('#') + 1);
				for (ResourceRef ref : refs) {
					if (id.equals(ref.getId())) {
						ResourceRefBindingImpl b = new ResourceRefBindingImpl();
						b.setJndiName(e.getAttribute("jndiName")); //$NON-NLS-1$
						b.setBindingResourceRef(ref);
						result.add(b);
					}
				}
			}
		}
		return result;
	}

	/** Replaces the resRefBindings children of parent by the bindings; descriptor is e.g. "WEB-INF/web.xml". */
	public static void writeAll(Element parent, List<?> bindings, String descriptor) {
		for (Element old : XmlFiles.children(parent, ELEMENT))
			parent.removeChild(old);
		Document doc = parent.getOwnerDocument();
		int n = 1;
		for (Object o : bindings) {
			ResourceRefBinding b = (ResourceRefBinding) o;
			if (b.getBindingResourceRef() == null || b.getBindingResourceRef().getId() == null)
				continue;
			Element e = doc.createElement(ELEMENT);
			e.setAttribute("xmi:id", "ResourceRefBinding_" + n++); //$NON-NLS-1$ //$NON-NLS-2$
			e.setAttribute("jndiName", b.getJndiName() == null ? "" : b.getJndiName()); //$NON-NLS-1$ //$NON-NLS-2$
			Element r = doc.createElement(REF);
			r.setAttribute("href", descriptor + "#" + b.getBindingResourceRef().getId()); //$NON-NLS-1$ //$NON-NLS-2$
			e.appendChild(r);
			parent.appendChild(e);
		}
	}
}
