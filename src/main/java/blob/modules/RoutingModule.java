package blob.modules;

import blob.model3.Model;
import blob.channel11.Strip;
import blob.ember.PathTables;
import blob.labels.Label;
import blob.mixer13.AbstractModule;
import blob.mixer13.SourceChannel;
import blob.mixer13.SourceRouting;
import blob.mixer32.Mixer;
import blob.nodes.AbstractNode;
import blob.nodes.Node;
import blob.nodes.NodeLayout;
import blob.nodes.NodeRing;
import blob.choices.Choice;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamics routing
 */
public final class RoutingModule extends AbstractModule<SourceRouting, Strip> {
	
	private final PathTables.DynamicsKeyPaths keyPaths;
	
	public RoutingModule(Strip stripIn, PathTables.DynamicsKeyPaths keyPaths) {
		super(stripIn);
		this.keyPaths = keyPaths;
	}
	
	public RoutingListModel build() {
		RoutingListModel routing = new RoutingListModel(factory.mixer, keys.nodeLayout);
		// Default source is 65535, the same value candidates() gives to Self.
		Model sourceParam = paramSource.forIntConverter(
			keyPaths.sourcePath(), 65535, routing);
		registry.addHandler(sourceParam);
		routing.setSource(sourceParam);
		
		// Create a simple ring with one node
		NodeRing ring;
		(ring = new NodeRing()).setMain(toModel(keyPaths.ringPath(), false));
		Node node = new Node(0, routing);
		node.setTrim(toModel(keyPaths.trimPath(), keys.nodeTrim));
		node.setBalance(toModel(keyPaths.balancePath(), keys.nodeBalance));
		Model sw = paramSource.forFloat(keyPaths.selectPath(), 0, keys.getScale("sF"));
		registry.addHandler(sw);
		node.setSelector(sw);
		// Ring holds exactly one node, index 0.
		ring.setNodes(new AbstractNode[]{node});
		
		routing.setRing(ring);
		
		return routing;
	}
	
	static final class RoutingListModel extends SourceChannel {
		
		private final Mixer<?> mixer;
		
		private RoutingListModel(Mixer<?> owner, NodeLayout layout) {
			super(layout);
			mixer = owner;
		}
		
		/**
		 * Candidate values: 65535 for Self, inputs from 0, feeds from 768 and the master at 1024.
		 * With more than 768 inputs the numbers would overlap feeds.
		 */
		@Override
		public Choice<Label>[] candidates() {
			List candidates = new ArrayList<>();
			
			// Candidate for the 'self', the channel itself
			candidates.add(Choice.of(
				new Label.NamedControl("Self"),
				65535));
			
			int rowIndex;
			// Rows count every input, also those left out
			rowIndex = 0;
			for (Track ch : mixer.tracksOf(mixer.kinds.inputs)) {
				if (ch.isAvailable())
					candidates.add(Choice.of(ch, rowIndex));
				// Counter advances for unavailable tracks too, so each input keeps a fixed number;
				// if input 1 is unavailable, input 2 still gets 2.
				rowIndex++;
			}
			
			// Feed candidates are numbered from 768
			rowIndex = 768;
			for (Track ch : mixer.tracksOf(mixer.kinds.feeds)) {
				if (ch.isAvailable())
					candidates.add(Choice.of(ch, rowIndex));
				// Feeds also keep fixed numbers when some are unavailable; the third feed is
				// always 770.
				rowIndex++;
			}
			
			// Candidate for the master strip
			candidates.add(Choice.of(
				mixer.tracks[mixer.kinds.master.index],
				1024));
			
			//noinspection unchecked
			return (Choice<Label>[]) candidates.toArray(new Choice[0]);
		}
	}
}
