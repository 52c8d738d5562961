/*
 * Extends the base track group build by attaching a boolean model to the built channel. The model
 * is keyed on the device peer's state key with a false default, and it is registered before being
 * added to the channel. The factory must be a DeviceNode, or the cast fails.
 */
package blob.sections4;

import blob.device5.DeviceNode;
import blob.mixer13.SourceChannel;
import blob.model3.Model;
import blob.nodes.TrackGroup;

public final class StateBuilder extends TrackGroup
{
	public StateBuilder(DeviceNode<?, ?> device)
	{
		super(device);
	}

	
	@Override
	public final SourceChannel build()
	{
		SourceChannel channel = super.build();
		Model model = paramSource.forBoolean(((DeviceNode<?, ?>)factory).peer.stateKey(), false);
		
		registry.addHandler(model);
		
		channel.models().add(model);

		return channel;
	}
}
