/* Stand-in for the host IDE's EJB model (com.ibm.etools.ejb): the EJB deployment descriptor
 * ejbModule/META-INF/ejb-jar.xml, read with the bean bindings of META-INF/ibm-ejb-jar-bnd.xmi
 * (<ejbBindings><enterpriseBean href="META-INF/ejb-jar.xml#BEAN_ID"/><resRefBindings .../></ejbBindings>). */
package com.ibm.etools.ejb;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Element;

import com.ibm.ejs.models.base.bindings.commonbnd.impl.ResourceRefBindingImpl;
import com.ibm.etools.j2ee.common.ResourceRef;
import com.ibm.wtp.common.XmlFiles;

/**
 * An EJB JAR: its enterprise beans.
 */
public class EJBJar {

	private static final String BINDINGS_FILE = "ibm-ejb-jar-bnd.xmi"; //$NON-NLS-1$
	private static final String[] BEAN_KINDS = { "session", "entity", "message-driven" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final List<EnterpriseBean> beans = new ArrayList<>();

	/** Reads ejb-jar.xml and the bindings beside it; a missing or unreadable file gives no beans. */
	public static EJBJar load(IFile ejbJarXml) {
		EJBJar jar = new EJBJar();
		if (!ejbJarXml.exists())
			return jar;
		try {
			Element root = XmlFiles.read(ejbJarXml).getDocumentElement();
			for (Element beansElement : XmlFiles.children(root, "enterprise-beans")) { //$NON-NLS-1$
				for (String kind : BEAN_KINDS) {
					for (Element b : XmlFiles.children(beansElement, kind)) {
						EnterpriseBean bean = new EnterpriseBean(b.getAttribute("id"), XmlFiles.childText(b, "ejb-name")); //$NON-NLS-1$ //$NON-NLS-2$
						for (Element r : XmlFiles.children(b, "resource-ref")) //$NON-NLS-1$
							bean.getResourceRefs().add(ResourceRef.read(r));
						jar.beans.add(bean);
					}
				}
			}
			IFile bnd = ejbJarXml.getParent().getFile(new Path(BINDINGS_FILE));
			if (bnd.exists()) {
				Element broot = XmlFiles.read(bnd).getDocumentElement();
				for (Element eb : XmlFiles.children(broot, "ejbBindings")) { //$NON-NLS-1$
					for (Element ref : XmlFiles.children(eb, "enterpriseBean")) { //$NON-NLS-1$
						String href = ref.getAttribute("href"); //$NON-NLS-1$
						String id = href.substring(href.indexOf('#') + 1);
						for (EnterpriseBean bean : jar.beans) {
							if (id.equals(bean.getId()))
								bean.getBinding().getResRefBindings().addAll(ResourceRefBindingImpl.readAll(eb, bean.getResourceRefs()));
						}
					}
				}
			}
		} catch (CoreException e) {
			ILog.of(EJBJar.class).log(e.getStatus());
		}
		return jar;
	}

	public List<EnterpriseBean> getEnterpriseBeans() {
		return beans;
	}
}
