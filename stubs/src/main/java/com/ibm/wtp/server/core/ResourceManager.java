/* Stand-in for the host IDE's server core (com.ibm.wtp.server.core): the server resource manager, which lists
 * the servers of the workspace and keeps them, with their installed RARs, connection factories and deployed
 * modules, in <workspace>/.metadata/.plugins/com.ibm.j2c.stubs/servers.xml. */
package com.ibm.wtp.server.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.ibm.wtp.common.XmlFiles;

/**
 * The servers of the workspace.
 */
public final class ResourceManager {

	private static ResourceManager instance;

	private final File file;
	private final List<Server> servers = new ArrayList<>();

	private ResourceManager(File file) {
		this.file = file;
	}

	static synchronized ResourceManager getInstance() {
		if (instance == null) {
			File f = ResourcesPlugin.getWorkspace().getRoot().getLocation()
					.append(".metadata/.plugins/" + XmlFiles.PLUGIN_ID + "/servers.xml").toFile(); //$NON-NLS-1$ //$NON-NLS-2$
			instance = new ResourceManager(f);
			instance.load();
		}
		return instance;
	}

	/** The servers, in the order they were created. */
	public synchronized List<IServer> getServers() {
		return new ArrayList<>(servers);
	}

	/** The server with that id, or null. */
	public synchronized IServer getServer(String id) {
		for (Server s : servers) {
			if (s.getId().equals(id))
				return s;
		}
		return null;
	}

	/** Creates and saves a stopped server; the name must be new. */
	public synchronized IServer createServer(String name, ServerRuntimeType type) throws CoreException {
		String trimmed = name == null ? "" : name.trim(); //$NON-NLS-1$
		if (trimmed.length() == 0)
			throw XmlFiles.error("A server needs a name", null); //$NON-NLS-1$
		if (findByName(trimmed) != null)
			throw XmlFiles.error("A server named " + trimmed + " exists already", null); //$NON-NLS-1$ //$NON-NLS-2$
		String base = trimmed.replaceAll("[^A-Za-z0-9]+", "_"); //$NON-NLS-1$ //$NON-NLS-2$
		String id = base;
		for (int i = 2; getServer(id) != null; i++)
			id = base + "_" + i; //$NON-NLS-1$
		Server server = new Server(this, id, trimmed, type);
		servers.add(server);
		save();
		return server;
	}

	/** The server with that name, or null. */
	public synchronized IServer findByName(String name) {
		for (Server s : servers) {
			if (s.getName().equals(name))
				return s;
		}
		return null;
	}

	synchronized void save() throws CoreException {
		Document doc = XmlFiles.newDocument();
		Element root = doc.createElement("servers"); //$NON-NLS-1$
		doc.appendChild(root);
		for (Server s : servers) {
			Element se = doc.createElement("server"); //$NON-NLS-1$
			se.setAttribute("id", s.getId()); //$NON-NLS-1$
			se.setAttribute("name", s.getName()); //$NON-NLS-1$
			se.setAttribute("runtimeType", s.getType().getId()); //$NON-NLS-1$
			for (Map.Entry<String, Server.Rar> e : s.rars.entrySet()) {
				Element re = doc.createElement("rar"); //$NON-NLS-1$
				re.setAttribute("name", e.getKey()); //$NON-NLS-1$
				re.setAttribute("eisType", text(e.getValue().eisType)); //$NON-NLS-1$
				re.setAttribute("version", text(e.getValue().version)); //$NON-NLS-1$
				re.setAttribute("vendor", text(e.getValue().vendor)); //$NON-NLS-1$
				se.appendChild(re);
			}
			for (Map.Entry<String, Server.Factory> e : s.factories.entrySet()) {
				Element fe = doc.createElement("connectionFactory"); //$NON-NLS-1$
				fe.setAttribute("jndiName", e.getKey()); //$NON-NLS-1$
				fe.setAttribute("rar", text(e.getValue().rarName)); //$NON-NLS-1$
				fe.setAttribute("mcfClass", text(e.getValue().mcfClass)); //$NON-NLS-1$
				for (Map.Entry<String, String> p : e.getValue().properties.entrySet()) {
					Element pe = doc.createElement("property"); //$NON-NLS-1$
					pe.setAttribute("name", p.getKey()); //$NON-NLS-1$
					pe.setAttribute("value", text(p.getValue())); //$NON-NLS-1$
					fe.appendChild(pe);
				}
				se.appendChild(fe);
			}
			for (String m : s.modules) {
				Element me = doc.createElement("module"); //$NON-NLS-1$
				me.setAttribute("name", m); //$NON-NLS-1$
				se.appendChild(me);
			}
			root.appendChild(se);
		}
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			XmlFiles.write(doc, out);
		} catch (IOException e) {
			throw XmlFiles.error("Cannot save " + file + ": " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void load() {
		if (!file.isFile())
			return;
		try (InputStream in = new FileInputStream(file)) {
			Element root = XmlFiles.parse(in).getDocumentElement();
			for (Element se : XmlFiles.children(root, "server")) { //$NON-NLS-1$
				ServerRuntimeType type = ServerRuntimeType.find(se.getAttribute("runtimeType")); //$NON-NLS-1$
				Server s = new Server(this, se.getAttribute("id"), se.getAttribute("name"), //$NON-NLS-1$ //$NON-NLS-2$
						type != null ? type : ServerRuntimeType.WAS_V60);
				for (Element re : XmlFiles.children(se, "rar")) { //$NON-NLS-1$
					Server.Rar rar = new Server.Rar();
					rar.eisType = re.getAttribute("eisType"); //$NON-NLS-1$
					rar.version = re.getAttribute("version"); //$NON-NLS-1$
					rar.vendor = re.getAttribute("vendor"); //$NON-NLS-1$
					s.rars.put(re.getAttribute("name"), rar); //$NON-NLS-1$
				}
				for (Element fe : XmlFiles.children(se, "connectionFactory")) { //$NON-NLS-1$
					Server.Factory f = new Server.Factory();
					f.rarName = fe.getAttribute("rar"); //$NON-NLS-1$
					f.mcfClass = fe.getAttribute("mcfClass"); //$NON-NLS-1$
					for (Element pe : XmlFiles.children(fe, "property")) //$NON-NLS-1$
						f.properties.put(pe.getAttribute("name"), pe.getAttribute("value")); //$NON-NLS-1$ //$NON-NLS-2$
					s.factories.put(fe.getAttribute("jndiName"), f); //$NON-NLS-1$
				}
				for (Element me : XmlFiles.children(se, "module")) //$NON-NLS-1$
					s.modules.add(me.getAttribute("name")); //$NON-NLS-1$
				servers.add(s);
			}
		} catch (IOException | CoreException e) {
			ILog.of(ResourceManager.class).log(new Status(IStatus.ERROR, XmlFiles.PLUGIN_ID, "Cannot read " + file, e)); //$NON-NLS-1$
		}
	}

	private static String text(String s) {
		return s == null ? "" : s; //$NON-NLS-1$
	}
}
