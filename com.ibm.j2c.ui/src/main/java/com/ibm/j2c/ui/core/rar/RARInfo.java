package com.ibm.j2c.ui.core.rar;

import com.ibm.etools.j2ee.commonarchivecore.RARFile;
import com.ibm.etools.jca.Connector;

/**
 * An installed resource adapter: its deployment descriptor and where it is
 * (a .rar file or the folder of an exploded archive).
 */
public class RARInfo {

	private Connector connector_;
	private String rarURI_;
	private RARFile rarFile_;

	RARInfo(RARFile rarFile, Connector connector) {
		rarFile_ = rarFile;
		connector_ = connector;
		rarURI_ = rarFile.getOriginalURI();
	}

	/**
	 * @return the connector read from the adapter's META-INF/ra.xml
	 */
	public Connector getConnector() {
		return connector_;
	}

	/**
	 * @return the location of the adapter, as RARImportManager.importIfNeeded takes it
	 */
	public String getRARURI() {
		return rarURI_;
	}

	/**
	 * Lets go of the archive; the connector stays usable by those who hold it.
	 */
	public void dispose() {
		rarFile_ = null;
	}
}
