/*
 * Keeps insert descriptors on the mixer's channels in step with the router's target endpoints. The
 * constructor attaches a handler to each endpoint's primary index. When that index changes, the
 * handler gathers the descriptors pointing at the endpoint and may rebind the descriptor of a
 * port-bound item found in the endpoint's route group. It then hands each gathered descriptor,
 * with the change message, to the router's notifyEndpoints.
 */
package blob.routing17;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer37.MixerBase;
import blob.mixer13.InsertSlot;

import java.util.HashMap;
import java.util.Map;

public final class ConnectionSync 
{
	MixerBase<?> source;
	ConsoleRouter model;

	/** Follows the primary index of every target endpoint of the router. */
	public ConnectionSync(ConsoleRouter model, MixerBase<?> source) {
		this.model = model;
		this.source = source;
		for (Track<Endpoint> group : model.getTargets()) {
			for (Endpoint endpoint : group.children) {
				// Each handler remembers its group, so a later update can match descriptors
				// against that group's id.
				endpoint.getPrimaryIndex().addListener(new ChangeHandler(group, endpoint));
			}
		}
	}
	
	/** Reacts to changes of an endpoint's primary index. */
	
	final class ChangeHandler implements DataListener {

		private final Track<Endpoint> group;
		private final Endpoint endpoint;

		ChangeHandler(Track<Endpoint> group, Endpoint endpoint) {
			this.group = group;
			this.endpoint = endpoint;
		}

		private void update(Object msg) {

			/* collect descriptors bound to this endpoint */
			
			Map<Model<Integer>, Routable> siblings = new HashMap<>();
			for(blob.track.Track track : source.channels)
			{
				for(InsertSlot insert : track.getInserts())
				{
					for(Routable desc : insert.getDescriptors())
					{
						boolean match = endpoint.index == desc.getPrimaryIndex().getValue();
						Model<Integer> parent;
						// A descriptor matches when its primary index equals the endpoint index
						// and it either has no secondary index or that index equals the group id.
						match &= (parent = desc.getSecondaryIndex()) == null || parent.getValue() == group.id;
						
						if(match)
						{
							// Keyed by the primary index model, so descriptors sharing one model
							// collapse to the last one seen.
							siblings.put(desc.getPrimaryIndex(), desc);
						}
					}				
				}
			}
			
			/* find matching item in updated track */
			
			Match<Item> item = model.getRouteGroupAt(group.id).findInGroup(
					endpoint.getPrimaryIndex().getValue(),
					endpoint.getSecondaryIndex().getValue());
			
			if(item == null)
				dispatch(siblings, msg);
			
			/* item bound to a port: rebind the port's descriptor */
			
			else if(item.item.source != null && item.item.portIndex != null) 
			{
				Routable[] descriptors = item.item.portIndex.first.getDescriptors();
				
				if(descriptors.length == 0)
					dispatch(siblings, msg);
				
				else
				{
					// portIndex.second picks which of the port's descriptors this item is bound
					// to.
					Routable linked = descriptors[item.item.portIndex.second];
					
					// Dropped from the gathered set so the linked descriptor itself is not
					// notified.
					siblings.remove(linked.getPrimaryIndex());
					
					// Rebinding is skipped when the linked descriptor already sits in this group
					// one below a level-1 endpoint, e.g. endpoint index 4 with linked primary
					// index 3.
					if((linked.getSecondaryIndex() == null || linked.getSecondaryIndex().getValue() == group.id) && endpoint.kind != null
							&& endpoint.kind.level == 1
							&& linked.getPrimaryIndex().getValue() == endpoint.index - 1)
						
						dispatch(siblings, msg);
					else
					{
						/* apply new output, bind */
						
						assign(linked, group.id, endpoint.index);
						dispatch(siblings, msg);
					}
				}
			}
			else
				dispatch(siblings, msg);
		}

		/** Routes the descriptor to the given group and item. */
		private void assign(Routable target, int group, int index) {
			// The secondary index is optional; both writes name this ConnectionSync as the change
			// source.
			if (target.getSecondaryIndex() != null)
				target.getSecondaryIndex().setValue(group, ConnectionSync.this);
			target.getPrimaryIndex().setValue(index, ConnectionSync.this);
		}

		private void dispatch(Map<Model<Integer>, Routable> siblings, Object msg) {
			for(Routable e : siblings.values())
				model.notifyEndpoints(e, msg);
		}

		@Override
		public final void dataChanged(Object obj, Object msg) {
			
			Integer value = (Integer) obj;
			update(msg);
		}
	}

	public ConsoleRouter.AbstractConsoleRouter getClass0() { return null; }
}
