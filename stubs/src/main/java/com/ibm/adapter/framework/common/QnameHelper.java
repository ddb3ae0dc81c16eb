/* Stand-in for the host IDE's J2C adapter framework (com.ibm.adapter.framework.common): Java class names
 * as QNames, the package as namespace and the simple class name as local part. */
package com.ibm.adapter.framework.common;

import javax.xml.namespace.QName;

import com.ibm.adapter.framework.api.ImportException;

public class QnameHelper {

	/** The QName of a class: namespace the package (null: the default package), local part the class name. */
	public static QName createQName(String packageName, String className) {
		return new QName(packageName == null ? "" : packageName.trim(), className == null ? "" : className.trim()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The qualified class name of the QName, e.g. com.acme.Customer. */
	public static String getQualifiedClassName(QName name) throws ImportException {
		if (name == null || name.getLocalPart() == null || name.getLocalPart().length() < 1)
			throw new ImportException("No class name in " + name); //$NON-NLS-1$
		String ns = name.getNamespaceURI();
		return ns == null || ns.length() < 1 ? name.getLocalPart() : ns + "." + name.getLocalPart(); //$NON-NLS-1$
	}
}
