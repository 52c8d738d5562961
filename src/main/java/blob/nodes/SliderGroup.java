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
        final var peer = device.peer;
        final var bridge = new GatedFloatProperty();
        final var node = new DynamicsSettings(bridge);

        var on = bindFlag(peer.getDynamicsOn(), false);
        node.setOn(on);
        // The bridge follows the on flag, so the other controls below are enabled or disabled with
        // it.
        bridge.bindEnabled(on, 0);
        
        // Each control is handed to the host after being set, so every bound model ends up
        // registered there.
        var threshold = adapters.forFloat(peer.getThreshold(), -384f, owner.solo);
        node.setThreshold(threshold);
        host.add(threshold);
        
        var gain = adapters.forFloat(peer.getGain(), 0f, owner.dim);
        node.setGain(gain);
        host.add(gain);
        
        var ratio = adapters.forFloat(peer.getRatio(), 40f, owner.mute);
        node.setRatio(ratio);
        host.add(ratio);
        
        var attack = adapters.forFloat(peer.getAttack(), 30000f, owner.mix);
        node.setAttack(attack);
        host.add(attack);
        
        var release = adapters.forFloat(peer.getRelease(), 30000f, owner.time);
        node.setRelease(release);
        host.add(release);
        
        return node;
    }
}
