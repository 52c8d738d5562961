package blob.nodes;

import blob.binding3.GatedFloatProperty;
import blob.device5.DeviceNode;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.mixer13.SourceChannel;

/**
 * Creates the gate group.
 */
public class EnvelopeGroup<T extends DeviceNode<?,?>> extends AbstractModule<GateModule,T>
{
    public EnvelopeGroup(final T device)
    {
        super(device);
    }

    @Override
    public GateModule build()
    {
        final var peer = device.peer;
        final var bridge = new GatedFloatProperty();
        final var node = new GateModule(bridge);

        var on = bindFlag(peer.getGateOn(), false);
        node.setGateOn(on);
        // The bridge follows the gate's on flag, so the other gate controls are enabled or
        // disabled with it.
        bridge.bindEnabled(on, 0);
        
        var threshold = adapters.forFloat(peer.getGateThreshold(), -384f, owner.threshold);
        node.setGateThreshold(threshold);
        host.add(threshold);
        
        var ratio = adapters.forFloat(peer.getGateRange(), -3776f, owner.ratio);
        node.setGateRange(ratio);
        host.add(ratio);
        
        var attack = adapters.forFloat(peer.getGateAttack(), 30000f, owner.attack);
        node.setGateAttack(attack);
        host.add(attack);
        
        var release = adapters.forFloat(peer.getGateRelease(), 30000f, owner.release);
        node.setGateRelease(release);
        host.add(release);
        
        // Set the filter graph
        node.applyFilter(buildSubgraph());
        
        return node;
    }
    
    /**
     * Subclasses may override this to supply a different filter group.
     */
    protected SourceChannel buildSubgraph()
    {
        return new TrackGroup(((DeviceNode<?,?>)this.device)).build();
    }
}
