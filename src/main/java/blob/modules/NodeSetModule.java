/*
 * Builds a band editor over the strip's curve with four nodes, each bound to indexed gain,
 * frequency, Q and active parameters, while the editor's own enable flag defaults to off. The
 * selector models for the end nodes are added to the registry as well as set on their node.
 */
package blob.modules;

import blob.model3.Model;
import blob.channel11.ChannelStrip;
import blob.mixer13.AbstractModule;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;

public final class NodeSetModule extends AbstractModule<BandEditor, ChannelStrip> {
	
	public NodeSetModule(ChannelStrip stripIn) {
		super(stripIn);
	}
	
	/** Builds a set of four nodes; the first and the last also get a selector. */
	public BandEditor build() {
		BandEditor tM;
		(tM = new BandEditor(io.curve)).setEnabled(boolParam(factory.parameters.nodeSetPath(), false));
		BandNode[] nodes = new BandNode[4];
		for (int i = 0; i < nodes.length; i++) {
			BandNode node = new BandNode(i, tM);
			node.setGain(floatParam(factory.parameters.nodeGainPath(i, 0), io.eqGain));
			node.setFreq(floatParam(factory.parameters.nodeTrimPath(i, 0), io.freqScale));
			node.setQ(floatParam(factory.parameters.nodeBalancePath(i, 0), io.qValue));
			// Nodes default to active, unlike the editor itself.
			node.setEnabled(boolParam(factory.parameters.nodeActivePath(i), true));
			if (i == 0) {
				Model sw = paramSource.forIntFormatter(factory.parameters.nodeSelectPath(0, 0), 0, io.getScale("pF"));
				registry.addHandler(sw);
				node.setType(sw);
			} else if (i + 1 == nodes.length) {
				// The literal index 3 matches nodes.length - 1 only while the array holds four
				// nodes.
				Model sw = paramSource.forIntFormatter(factory.parameters.nodeSelectPath(3, 0), 0, io.getScale("pL"));
				registry.addHandler(sw);
				node.setType(sw);
			}
			nodes[i] = node;
		}
		tM.setBands(nodes);
		// Bands are set first, then the selection is cleared so that no node starts selected.
		tM.setSelection((Object) null);
		return tM;
	}
}
