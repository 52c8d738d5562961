/*
 * Builds the gate module: an on switch bound to a GatedFloatProperty, plus threshold, range,
 * attack and release models, each registered with the registry. Its filter is a TrackGroup built
 * for the same device, so the gate and the low/high cut read one preset.
 */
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
        final var peer = factory.peer;
        final var bridge = new GatedFloatProperty();
        final var node = new GateModule(bridge);

        var on = boolParam(peer.getGateOn(), false);
        node.setGateOn(on);
        // The bridge is the property given to GateModule; binding the on switch here ties its
        // gating to the gate state.
        bridge.bindEnabled(on, 0);
        
        var threshold = paramSource.forFloat(peer.getGateThreshold(), -384f, io.gateThreshold);
        node.setGateThreshold(threshold);
        registry.addHandler(threshold);
        
        // Holds the gate range control despite the variable name.
        var ratio = paramSource.forFloat(peer.getGateRange(), -3776f, io.gateRange);
        node.setGateRange(ratio);
        registry.addHandler(ratio);
        
        var attack = paramSource.forFloat(peer.getGateAttack(), 30000f, io.gateAttack);
        node.setGateAttack(attack);
        registry.addHandler(attack);
        
        var release = paramSource.forFloat(peer.getGateRelease(), 30000f, io.gateRelease);
        node.setGateRelease(release);
        registry.addHandler(release);
        
        // Set the filter graph
        node.applyFilter(buildSubgraph());
        
        return node;
    }
    
    protected SourceChannel buildSubgraph()
    {
        // Subclasses may override this to attach another filter chain; the default casts factory
        // to DeviceNode.
        return new TrackGroup(((DeviceNode<?,?>)this.factory)).build();
    }
}
