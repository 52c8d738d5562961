package blob.modules;

import blob.model3.Model;
import blob.channel11.Strip;
import blob.mixer13.AbstractModule;
import blob.nodes.Node;
import blob.nodes.NodeSet;

public final class NodeSetModule extends AbstractModule<NodeSet, Strip> {
	
	public NodeSetModule(Strip stripIn) {
		super(stripIn);
	}
	
	/** Builds a set of four nodes; the first and the last also get a selector. */
	public NodeSet build() {
		NodeSet tM;
		(tM = new NodeSet(keys.nodeLayout)).setMain(toModel(factory.paths.nodeSetPath(), false));
		Node[] nodes = new Node[4];
		for (int i = 0; i < nodes.length; i++) {
			Node node = new Node(i, tM);
			node.setGain(toModel(factory.paths.nodeGainPath(i, 0), keys.nodeGain));
			node.setTrim(toModel(factory.paths.nodeTrimPath(i, 0), keys.nodeTrim));
			node.setBalance(toModel(factory.paths.nodeBalancePath(i, 0), keys.nodeBalance));
			node.setActive(toModel(factory.paths.nodeActivePath(i), true));
			if (i == 0) {
				Model sw = paramSource.forFloat(factory.paths.nodeSelectPath(0, 0), 0, keys.getScale("pF"));
				registry.addHandler(sw);
				node.setSelector(sw);
			} else if (i + 1 == nodes.length) {
				Model sw = paramSource.forFloat(factory.paths.nodeSelectPath(3, 0), 0, keys.getScale("pL"));
				registry.addHandler(sw);
				node.setSelector(sw);
			}
			nodes[i] = node;
		}
		tM.setNodes(nodes);
		// Starts with nothing selected.
		tM.setSelection((Object) null);
		return tM;
	}
}
