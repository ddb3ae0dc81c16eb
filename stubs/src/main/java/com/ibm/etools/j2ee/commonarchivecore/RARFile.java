/* Stand-in for the host IDE's J2EE archive library (com.ibm.etools.j2ee.commonarchivecore): a resource
 * adapter archive, either a .rar file (zip) or an exploded folder, with its META-INF/ra.xml read into the
 * com.ibm.etools.jca model by the JDK's DOM parser. */
package com.ibm.etools.j2ee.commonarchivecore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import com.ibm.etools.j2ee.commonarchivecore.exception.OpenFailureException;
import com.ibm.etools.jca.ConfigProperty;
import com.ibm.etools.jca.ConnectionDefinition;
import com.ibm.etools.jca.Connector;
import com.ibm.etools.jca.InboundResourceAdapter;
import com.ibm.etools.jca.License;
import com.ibm.etools.jca.OutboundResourceAdapter;
import com.ibm.etools.jca.ResourceAdapter;
import com.ibm.etools.jca.TransactionSupportKind;

public class RARFile {

	/** Where the deployment descriptor lies inside the archive. */
	public static final String DEPLOYMENT_DESCRIPTOR = "META-INF/ra.xml"; //$NON-NLS-1$

	private final File location;
	private final String originalURI;
	private Connector connector;

	/**
	 * @param location a .rar file or the folder of an exploded archive
	 * @param originalURI where the archive was first found (null: the location itself)
	 */
	public RARFile(File location, String originalURI) {
		this.location = location;
		this.originalURI = originalURI != null ? originalURI : location.getAbsolutePath();
	}

	/** The folder or .rar file read. */
	public File getLocation() {
		return location;
	}

	/** Where the archive came from: the installed adapter's folder or .rar file. */
	public String getOriginalURI() {
		return originalURI;
	}

	/** The connector read from META-INF/ra.xml (read once). */
	public Connector getDeploymentDescriptor() throws OpenFailureException {
		if (connector == null) {
			try (InputStream in = openDescriptor()) {
				connector = readConnector(in);
			} catch (IOException e) {
				throw new OpenFailureException("Cannot read " + DEPLOYMENT_DESCRIPTOR + " of " + location + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		return connector;
	}

	private InputStream openDescriptor() throws IOException, OpenFailureException {
		if (location.isDirectory()) {
			File dd = new File(location, DEPLOYMENT_DESCRIPTOR);
			if (!dd.isFile())
				throw new OpenFailureException("No " + DEPLOYMENT_DESCRIPTOR + " in " + location); //$NON-NLS-1$ //$NON-NLS-2$
			return new FileInputStream(dd);
		}
		if (!location.isFile())
			throw new OpenFailureException("No resource adapter archive at " + location); //$NON-NLS-1$
		ZipFile zip = new ZipFile(location);
		ZipEntry entry = zip.getEntry(DEPLOYMENT_DESCRIPTOR);
		if (entry == null) {
			zip.close();
			throw new OpenFailureException("No " + DEPLOYMENT_DESCRIPTOR + " in " + location); //$NON-NLS-1$ //$NON-NLS-2$
		}
		byte[] bytes;
		try (InputStream in = zip.getInputStream(entry)) {
			bytes = in.readAllBytes();
		} finally {
			zip.close();
		}
		return new java.io.ByteArrayInputStream(bytes);
	}

	/**
	 * Copies every file of the archive into the given folder (created if needed), keeping the paths.
	 * @return the number of files copied
	 */
	public int extractTo(File target) throws IOException {
		int count = 0;
		if (location.isDirectory()) {
			Path root = location.toPath();
			List<Path> files = new ArrayList<Path>();
			try (Stream<Path> walk = Files.walk(root)) {
				walk.filter(Files::isRegularFile).forEach(files::add);
			}
			for (Path p : files) {
				Path dest = target.toPath().resolve(root.relativize(p).toString());
				Files.createDirectories(dest.getParent());
				Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
				count++;
			}
			return count;
		}
		try (ZipFile zip = new ZipFile(location)) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				if (entry.isDirectory())
					continue;
				Path dest = target.toPath().resolve(entry.getName()).normalize();
				if (!dest.startsWith(target.toPath()))
					continue; // an entry that would leave the folder
				Files.createDirectories(dest.getParent());
				try (InputStream in = zip.getInputStream(entry)) {
					Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
				}
				count++;
			}
		}
		return count;
	}

	// ---- ra.xml (JCA 1.0 DTD and JCA 1.5 schema) ----

	/** Reads a connector deployment descriptor; external DTDs are not fetched. */
	public static Connector readConnector(InputStream in) throws OpenFailureException {
		Document doc;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setValidating(false);
			f.setExpandEntityReferences(false);
			try {
				f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			} catch (Exception e) {
				// the resolver below keeps DTDs away as well
			}
			DocumentBuilder b = f.newDocumentBuilder();
			b.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader(""))); //$NON-NLS-1$
			doc = b.parse(in);
		} catch (Exception e) {
			throw new OpenFailureException("Invalid deployment descriptor: " + e.getMessage(), e); //$NON-NLS-1$
		}
		Element root = doc.getDocumentElement();
		if (root == null || !"connector".equals(local(root))) //$NON-NLS-1$
			throw new OpenFailureException("The deployment descriptor has no connector element"); //$NON-NLS-1$

		Connector c = new Connector();
		c.setDisplayName(text(root, "display-name")); //$NON-NLS-1$
		c.setDescription(text(root, "description")); //$NON-NLS-1$
		c.setVendorName(text(root, "vendor-name")); //$NON-NLS-1$
		c.setEisType(text(root, "eis-type")); //$NON-NLS-1$
		String adapterVersion = text(root, "resourceadapter-version"); //$NON-NLS-1$
		if (adapterVersion == null)
			adapterVersion = text(root, "version"); // JCA 1.0 //$NON-NLS-1$
		c.setVersion(adapterVersion);
		String spec = root.getAttribute("version"); //$NON-NLS-1$
		if (spec == null || spec.length() < 1)
			spec = text(root, "spec-version"); // JCA 1.0 //$NON-NLS-1$
		c.setSpecVersion(spec == null ? "1.0" : spec); //$NON-NLS-1$
		Element icon = child(root, "icon"); //$NON-NLS-1$
		if (icon != null) {
			c.setSmallIcon(text(icon, "small-icon")); //$NON-NLS-1$
			c.setLargeIcon(text(icon, "large-icon")); //$NON-NLS-1$
		}
		Element lic = child(root, "license"); //$NON-NLS-1$
		if (lic != null) {
			License l = new License();
			l.setDescription(text(lic, "description")); //$NON-NLS-1$
			l.setRequired("true".equalsIgnoreCase(text(lic, "license-required"))); //$NON-NLS-1$ //$NON-NLS-2$
			c.setLicense(l);
		}
		Element ra = child(root, "resourceadapter"); //$NON-NLS-1$
		if (ra != null)
			c.setResourceAdapter(readResourceAdapter(ra));
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && Connector.TOOLS_NAMESPACE.equals(n.getNamespaceURI()))
				c.setToolsExtension((Element) n);
		}
		return c;
	}

	private static ResourceAdapter readResourceAdapter(Element ra) {
		ResourceAdapter r = new ResourceAdapter();
		r.setResourceAdapterClass(text(ra, "resourceadapter-class")); //$NON-NLS-1$
		OutboundResourceAdapter out = null;
		Element outbound = child(ra, "outbound-resourceadapter"); //$NON-NLS-1$
		if (outbound != null) {
			out = new OutboundResourceAdapter();
			for (Element def : children(outbound, "connection-definition")) //$NON-NLS-1$
				out.getConnectionDefinitions().add(readConnectionDefinition(def));
			readTransactionAndAuthentication(outbound, out);
		} else if (child(ra, "managedconnectionfactory-class") != null) { //$NON-NLS-1$
			// JCA 1.0: one connection definition in the resourceadapter element itself
			out = new OutboundResourceAdapter();
			out.getConnectionDefinitions().add(readConnectionDefinition(ra));
			readTransactionAndAuthentication(ra, out);
		}
		r.setOutboundResourceAdapter(out);
		Element inbound = child(ra, "inbound-resourceadapter"); //$NON-NLS-1$
		if (inbound != null) {
			InboundResourceAdapter in = new InboundResourceAdapter();
			Element adapter = child(inbound, "messageadapter"); //$NON-NLS-1$
			if (adapter != null) {
				for (Element l : children(adapter, "messagelistener")) { //$NON-NLS-1$
					String type = text(l, "messagelistener-type"); //$NON-NLS-1$
					if (type != null)
						in.getMessageListenerTypes().add(type);
				}
			}
			r.setInboundResourceAdapter(in);
		}
		return r;
	}

	private static void readTransactionAndAuthentication(Element e, OutboundResourceAdapter out) {
		out.setTransactionSupport(TransactionSupportKind.get(text(e, "transaction-support"))); //$NON-NLS-1$
		out.setReauthenticationSupport("true".equalsIgnoreCase(text(e, "reauthentication-support"))); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static ConnectionDefinition readConnectionDefinition(Element e) {
		ConnectionDefinition d = new ConnectionDefinition();
		d.setManagedConnectionFactoryClass(text(e, "managedconnectionfactory-class")); //$NON-NLS-1$
		d.setConnectionFactoryInterface(text(e, "connectionfactory-interface")); //$NON-NLS-1$
		d.setConnectionFactoryImplClass(text(e, "connectionfactory-impl-class")); //$NON-NLS-1$
		d.setConnectionInterface(text(e, "connection-interface")); //$NON-NLS-1$
		d.setConnectionImplClass(text(e, "connection-impl-class")); //$NON-NLS-1$
		d.getConfigProperties().addAll(readConfigProperties(e));
		return d;
	}

	private static List<ConfigProperty> readConfigProperties(Element e) {
		List<ConfigProperty> list = new ArrayList<ConfigProperty>();
		for (Element p : children(e, "config-property")) { //$NON-NLS-1$
			ConfigProperty cp = new ConfigProperty();
			cp.setName(text(p, "config-property-name")); //$NON-NLS-1$
			cp.setType(text(p, "config-property-type")); //$NON-NLS-1$
			cp.setValue(text(p, "config-property-value")); //$NON-NLS-1$
			cp.setDescription(text(p, "description")); //$NON-NLS-1$
			if (cp.getName() != null)
				list.add(cp);
		}
		return list;
	}

	// ---- small DOM helpers (direct children, compared by local name) ----

	private static String local(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(local(n)) && !Connector.TOOLS_NAMESPACE.equals(n.getNamespaceURI()))
				return (Element) n;
		}
		return null;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(local(n)) && !Connector.TOOLS_NAMESPACE.equals(n.getNamespaceURI()))
				list.add((Element) n);
		}
		return list;
	}

	/** The trimmed text of the first direct child of that name, or null (also when empty). */
	private static String text(Element parent, String name) {
		Element e = child(parent, name);
		if (e == null)
			return null;
		String t = e.getTextContent();
		if (t == null)
			return null;
		t = t.trim();
		return t.length() > 0 ? t : null;
	}
}
