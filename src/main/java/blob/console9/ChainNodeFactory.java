/*
 * Builds a chain node whose enabled state is a Boolean adapter starting at false, with the node
 * listening to it so later changes toggle its sends.
 */
package blob.console9;

import blob.no.GraphNodeFactory;

public final class ChainNodeFactory extends blob.mixer13.AbstractModule<blob.link3.AbstractSendToggle, GraphNodeFactory> {
	public ChainNodeFactory(GraphNodeFactory nodeFactory) {
		super(nodeFactory);
	}

	public final ChainNode createNode() {
		ChainNode node = new ChainNode(this.factory);
		blob.adapter2.DataAdapter adapter = blob.adapter2.DataAdapter.of(Boolean.FALSE);
		adapter.addListener((blob.model3.DataListener) node);
		node.setEnabled(adapter);
		return node;
	}
}
