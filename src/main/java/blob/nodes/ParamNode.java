/*
 * Creates the delay-time model from the device preset on the caller's scale, sets it as the time
 * and registers it with the device lookup.
 */
package blob.nodes;

import blob.device5.DeviceNode;
import blob.mixer13.DelaySettings;
import blob.scale.BaseScale;

public class ParamNode extends DelaySettings
{
    @SuppressWarnings("unchecked")
    public ParamNode(final DeviceNode<?,?> view, final BaseScale scale)
    {
        final var clock = view.channelSet.adapterFactory;
        final var peer = view.peer;
        var model = clock.forFloat(peer.getDelayTime(), 0, scale);
        
        setTime(model);
        view.lookup.addHandler(model);
    }
}
