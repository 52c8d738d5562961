/*
 * Keeps a group of routable ports in step after one of them changes. propagate links every child
 * port and the optional root pair into a group where each node sees all the others. It then finds
 * the node for the changed port and passes it to the first registered validator whose channel
 * filter fits. That validator writes indexes derived from this node onto the rest of the group.
 */
package blob.sync4;

import blob.common.Pair;
import blob.routing17.ConsoleRouter.AbstractConsoleRouter;
import blob.routing17.Range;
import blob.routing17.Routable;
import blob.routing17.RoutePair;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

public final class SyncPlanner {
	public static final class SyncNode {
		public final Routable port;
		public final Range channel;
		public final List<SyncNode> children = new ArrayList<SyncNode>();
		/// Position of the port within the synchronized group (0 for the root).
		public final int channelOffset;
		public boolean root;

		SyncNode(RoutePair pair) {
			this(pair, 0);
		}

		SyncNode(Routable port, int channelOffset) {
			this.port = port;
			this.channel = Routable.locationOf(port);
			this.channelOffset = channelOffset;
		}
	}
	
	public interface Validator {
		void validate(SyncNode node, Object sender);
	}
	
	public final void addIndexedValidator(Validator v, int ch) {
		pairs.add(new Pair<Validator, Integer>(v, ch));
	}
	
	public final void addValidator(Validator v) {
		pairs.add(new Pair<Validator, Integer>(v, null));
	}
	
	/**
	 * Checked in registration order; a null channel matches any node.
	 */
	final List<Pair<Validator, Integer>> pairs = new ArrayList<Pair<Validator, Integer>>();

	public final void propagate(Routable[] children, 
			RoutePair root,  
			Routable port, AbstractConsoleRouter context) 
	{
		// Part 1: Build a graph
		List<SyncPlanner.SyncNode> nodes = new ArrayList<SyncPlanner.SyncNode>();
		for(int i = 0; i < children.length; i++) {
			SyncPlanner.SyncNode node = new SyncPlanner.SyncNode(children[i], i);
			nodes.add(node);
		}
	
		if(root != null) {
			SyncPlanner.SyncNode node = new SyncPlanner.SyncNode(root);
			node.root = true;
			nodes.add(node);
		}
	
		// Each node's children are all the other nodes, so three ports give each node two
		// children.
		for(SyncPlanner.SyncNode node: nodes) {
			for(SyncPlanner.SyncNode c: nodes) {
				if(c == node) continue;
				node.children.add(c);
			}
		}
	
		SyncPlanner.SyncNode syncNode = null;
		for(SyncPlanner.SyncNode node: nodes) {
			// Matched by identity; a port outside the group leaves everything untouched.
			if(node.port == port) {
				syncNode = node;
				break;
			}
		}
		if(syncNode == null) return;
		
		// Part 2: Propagate
		
		for(Pair<Validator, Integer> pair: pairs) {
			if(pair.second != null 
			&& pair.second != syncNode.channel.start
			) continue;
			
			pair.first.validate(syncNode, context);
			// Only the first matching validator runs.
			break;
		}
	}

	public static final class OffsetValidator implements Validator {
		final int offset;
		final boolean inverted;
		
		public OffsetValidator(int offset, boolean inverted) {
			this.offset = offset;
			this.inverted = inverted;
		}
		
		@Override
		public final void validate(SyncNode src, Object sender) {
			int srcCc = src.port.getPrimaryIndex().getValue();
			for(SyncNode node: src.children) {
				Model<Integer> bankIdx = node.port.getSecondaryIndex();
				// Unless inverted, nodes already on the offset bank are skipped. The rest get
				// offset as their secondary index and the source's primary index.
				if(inverted || bankIdx.getValue() != offset) {
					node.port.getSecondaryIndex().setValue(offset, sender);
					node.port.getPrimaryIndex().setValue(srcCc, sender);
				}
			}
		}
	}

	public static final class InterleaveValidator implements Validator {
		
		@Override
		public final void validate(SyncNode src, Object sender) {
			int msb = src.port.getSecondaryIndex().getValue();
			int lsb = src.port.getPrimaryIndex().getValue();
			
			// A non-root source is forced to an even primary at offset 0 and an odd one otherwise,
			// then lowered to the group's base. Offset 1 with primary 4 becomes 5, base 4, so a
			// child at offset 0 gets 4. A root source keeps its primary as the base.
			if(!src.root) {
				if(src.channelOffset == 0) {
					lsb = 2 * (lsb / 2);
				} else
					lsb = 2 * (lsb / 2) + 1;
				src.port.getPrimaryIndex().setValue(lsb, sender);
				lsb -= src.channelOffset;
			}
			
			// Each child gets the source's secondary index and the base plus its own offset.
			for(SyncNode node: src.children) {
				node.port.getSecondaryIndex().setValue(msb, sender);
				node.port.getPrimaryIndex().setValue(lsb + node.channelOffset, sender);
			}
		}
	}
	
	/**
	 * Copies the secondary and primary index of the source node
	 * to all the other nodes of the group
	 * */
	public static class MirrorValidator implements Validator {
		
		@Override
		public void validate(SyncNode node, Object sender) {
			final int msb = node.port.getSecondaryIndex().getValue();
			final int lsb = node.port.getPrimaryIndex().getValue();
			
			for(SyncNode n: node.children) {
				n.port.getSecondaryIndex().setValue(msb, sender);
				n.port.getPrimaryIndex().setValue(lsb, sender);
			}
		}
		
	}
}
