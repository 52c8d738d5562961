/*
 * Builds a SourceChannel around io.curve whose filter chain is an Equalizer holding a low-cut band
 * and then a high-cut band, each with a frequency model from the preset on the lowcut or highcut
 * scale. EnvelopeGroup uses it as the gate's filter.
 */
package blob.nodes;

import blob.device5.DeviceNode;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.equalizer4.Equalizer;
import blob.gain2.DynamicsProcessor;
import blob.mixer13.AbstractModule;
import blob.mixer13.SourceChannel;

/**
 * Creates the filter audio filter group.
 */
public class TrackGroup extends AbstractModule<SourceChannel,DeviceNode<?,?>> 
{    
     
    public TrackGroup(final DeviceNode<?,?> device)
    {
        super(device);
    }

    @Override
    public SourceChannel build() 
    {
        final var peer = factory.peer;
        var root = new SourceChannel(io.curve);
        // Throws ClassCastException unless io is a DynamicsProcessor.
        var config = (DynamicsProcessor)io;
        
        var lowCutFreq = paramSource.forFloat(peer.getLowCutFreq(), 300f, config.lowcut);
        registry.addHandler(lowCutFreq);
        var lowCut = new BandNode.LowCutBand();
        lowCut.setFreq(lowCutFreq);
        
        var highCutFreq = paramSource.forFloat(peer.getHighCutFreq(), 30000f, config.highcut);
        registry.addHandler(highCutFreq);
        var highCut = new BandNode.HighCutBand();
        highCut.setFreq(highCutFreq);
        
        var eq = new Equalizer();
        eq.setBands(new Band[] {lowCut, highCut});
        root.setFilterChain(eq);
        
        return root;
    }
}
