/*
 * A BandEditor with four bands, whose enable state wraps a boolean parameter (default false) in a
 * NotBinding.
 */
package blob.eq;

import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.base2.NotBinding;
import blob.prim.OffsetKind;
import blob.processors2.DynamicsProcessor;
import blob.model3.Model;

public final class EqualizerChain extends BandEditor
{
    public EqualizerChain(DynamicsProcessor console, OffsetKind type)
    {
        super(console);
        final Model source = console.channelSet.adapterFactory.forBoolean(type.labelFor(type.getOffsetType()), false);
        console.lookup.addHandler(source);
        setEnabled(new NotBinding(source));
        // first and last band carry an extra band-type selector
        final BandNode[] bands = new BandNode[4];
        // The last band is built with index 3, which equals bands.length - 1. Each band receives
        // this chain as its editor.
        for(int i = 0; i < bands.length; ++i)
            bands[i] = i == 0 ? new BandTypeStage(console, 0, type,
                 this, "pB1Type") :
                i + 1 == bands.length ? new BandTypeStage(console, 3, type,
                     this, "pB4Type") : new ThresholdPointController(console, i, type, this);
        setBands(bands);
    }
}
