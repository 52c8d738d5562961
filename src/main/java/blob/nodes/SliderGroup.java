/*
 * Builds the dynamics module as EnvelopeGroup builds the gate: an on switch bound to a
 * GatedFloatProperty, then threshold, gain, ratio, attack and release models on the comp scales,
 * each registered with the registry. Unlike the gate, no filter subgraph is attached.
 */
package blob.nodes;

import blob.binding3.GatedFloatProperty;
import blob.device5.DeviceNode;
import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;
import blob.preset.Preset;

public final class SliderGroup<P extends Preset> extends AbstractModule<DynamicsSettings, DeviceNode<?,P>>
{
    public SliderGroup(final DeviceNode<?,P> device)
    {
        super(device);
    }

    @Override
    public final DynamicsSettings build()
    {
        final var peer = factory.peer;
        final var bridge = new GatedFloatProperty();
        final var node = new DynamicsSettings(bridge);

        var on = boolParam(peer.getDynamicsOn(), false);
        node.setOn(on);
        // Ties the bridge's gating to the dynamics on switch; the on model itself is not passed to
        // registry.addHandler.
        bridge.bindEnabled(on, 0);
        
        var threshold = paramSource.forFloat(peer.getThreshold(), -384f, io.compThreshold);
        node.setThreshold(threshold);
        registry.addHandler(threshold);
        
        var gain = paramSource.forFloat(peer.getGain(), 0f, io.compGain);
        node.setGain(gain);
        registry.addHandler(gain);
        
        var ratio = paramSource.forFloat(peer.getRatio(), 40f, io.compRatio);
        node.setRatio(ratio);
        registry.addHandler(ratio);
        
        var attack = paramSource.forFloat(peer.getAttack(), 30000f, io.compAttack);
        node.setAttack(attack);
        registry.addHandler(attack);
        
        var release = paramSource.forFloat(peer.getRelease(), 30000f, io.compRelease);
        node.setRelease(release);
        registry.addHandler(release);
        
        return node;
    }
}
