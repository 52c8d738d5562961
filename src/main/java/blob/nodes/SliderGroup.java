package blob.nodes;

import blob.binding3.GatedFloatProperty;
import blob.device5.DeviceNode;
import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;
import blob.preset.Preset;

/**
 * Compressor settings whose controls are bound to the peer and gated by the on flag.
 */
public final class SliderGroup<P extends Preset> extends AbstractModule<DynamicsSettings, DeviceNode<?,P>>
{
    public SliderGroup(final DeviceNode<?,P> device)
    {
        super(device);
    }

    @Override
    public final DynamicsSettings build()
    {
        final var peer = context.peer;
        final var bridge = new GatedFloatProperty();
        final var node = new DynamicsSettings(bridge);

        var on = bindFlag(peer.getDynamicsOn(), false);
        node.setOn(on);
        // The bridge follows the on flag, so the other controls below are enabled or disabled with
        // it.
        bridge.bindEnabled(on, 0);
        
        // Each control is handed to the host after being set, so every bound model ends up
        // registered there.
        var threshold = paramSource.forFloat(peer.getThreshold(), -384f, context.solo);
        node.setThreshold(threshold);
        factory.add(threshold);
        
        var gain = paramSource.forFloat(peer.getGain(), 0f, context.dim);
        node.setGain(gain);
        factory.add(gain);
        
        var ratio = paramSource.forFloat(peer.getRatio(), 40f, context.mute);
        node.setRatio(ratio);
        factory.add(ratio);
        
        var attack = paramSource.forFloat(peer.getAttack(), 30000f, context.mix);
        node.setAttack(attack);
        factory.add(attack);
        
        var release = paramSource.forFloat(peer.getRelease(), 30000f, context.time);
        node.setRelease(release);
        factory.add(release);
        
        return node;
    }
}
