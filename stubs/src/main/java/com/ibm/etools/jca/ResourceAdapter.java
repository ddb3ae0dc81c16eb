/* Stand-in for the host IDE's connector model (com.ibm.etools.jca, the ra.xml deployment descriptor): the <resourceadapter>
 * element. The 1.0-style class getters answer from the first connection definition of a 1.5
 * descriptor. */
package com.ibm.etools.jca;

public class ResourceAdapter {

	private String resourceAdapterClass;
	private OutboundResourceAdapter outboundResourceAdapter;
	private InboundResourceAdapter inboundResourceAdapter;

	public String getResourceAdapterClass() {
		return resourceAdapterClass;
	}

	public void setResourceAdapterClass(String newValue) {
		resourceAdapterClass = newValue;
	}

	public OutboundResourceAdapter getOutboundResourceAdapter() {
		return outboundResourceAdapter;
	}

	public void setOutboundResourceAdapter(OutboundResourceAdapter newValue) {
		outboundResourceAdapter = newValue;
	}

	public InboundResourceAdapter getInboundResourceAdapter() {
		return inboundResourceAdapter;
	}

	public void setInboundResourceAdapter(InboundResourceAdapter newValue) {
		inboundResourceAdapter = newValue;
	}

	private ConnectionDefinition first() {
		if (outboundResourceAdapter == null || outboundResourceAdapter.getConnectionDefinitions().isEmpty())
			return null;
		return outboundResourceAdapter.getConnectionDefinitions().get(0);
	}

	public String getManagedConnectionFactoryClass() {
		ConnectionDefinition d = first();
		return d == null ? null : d.getManagedConnectionFactoryClass();
	}

	public String getConnectionFactoryInterface() {
		ConnectionDefinition d = first();
		return d == null ? null : d.getConnectionFactoryInterface();
	}

	public String getConnectionFactoryImplClass() {
		ConnectionDefinition d = first();
		return d == null ? null : d.getConnectionFactoryImplClass();
	}

	public String getConnectionInterface() {
		ConnectionDefinition d = first();
		return d == null ? null : d.getConnectionInterface();
	}

	public String getConnectionImplClass() {
		ConnectionDefinition d = first();
		return d == null ? null : d.getConnectionImplClass();
	}

	public TransactionSupportKind getTransactionSupport() {
		return outboundResourceAdapter == null ? null : outboundResourceAdapter.getTransactionSupport();
	}

	public boolean isReauthenticationSupport() {
		return outboundResourceAdapter != null && outboundResourceAdapter.isReauthenticationSupport();
	}
}
