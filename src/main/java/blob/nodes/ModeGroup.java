/*
 * Builds the input routing node: a single high-pass style band (ModeNode) as its filter, a tap
 * switch that is always present, and, when the single preference flag is set, hidden input-type,
 * phantom and trim parameters. applyCurve turns the band's frequency model into a raw frequency,
 * shifts it, and asks FilterResponse for a low-pass response, which ModeNode does each time its
 * band is processed.
 */
package blob.nodes;

import blob.device5.DeviceNode;
import blob.equalizer4.Band;
import blob.equalizer4.HighPassParams;
import blob.equalizer4.Scales;
import blob.eqcurve.FilterResponse;
import blob.gain2.SelectableGainParam;
import blob.mixer13.AbstractModule;
import blob.mixer13.DefaultSourceRouting;
import blob.mixer13.ParamKeys;
import blob.mixer34.Key;
import blob.model3.Model;
import blob.strips3.ChannelStrip;

/**
 * Creates the audio input processing node.
 */
public final class ModeGroup
extends AbstractModule<DefaultSourceRouting,DeviceNode<?,?>>
{
    /**
     * Key of the hidden input-type parameter.
     */
    public static final Key<Integer> inTypeKey = Key.ofInteger("inType");
    /**
     * Set from exclude; when true, the input type keeps its preset value instead of being set to
     * 7.
     */
    private final boolean skipDefault;
    /**
     * Set from singlePref; gates all three hidden parameters.
     */
    private final boolean enabled;
    
    public ModeGroup(final ChannelStrip slot, final boolean exclude, final boolean singlePref)
    {
        super(slot);
        this.skipDefault = exclude;
        this.enabled = singlePref;
    }

    @Override
    public final DefaultSourceRouting build()
    {
        final var peer = factory.peer;
        var root = new DefaultSourceRouting();
        var filter = new ModeNode((DeviceNode<?,?>)factory);
        // The filter list always holds exactly this one band.
        root.setFilters(new Band[] {filter});

        // Always supply the tap controls
        var tap = boolParam(peer.getTap(), false);
        root.setTap(tap);
        
        if(enabled)
        {
            var source = paramSource.forInt(peer.getInputType(), 2);
            root.setParam(inTypeKey, source).withDefault().setVisible(false);
            registry.addHandler(source);
            
            var phantom = paramSource.forBoolean(peer.getPhantom(), false);
            root.setParam(ParamKeys.phantom, phantom).withDefault().setVisible(false);
            registry.addHandler(phantom);
            
            var scale = new SelectableGainParam();
            var trim = paramSource.forFloat(peer.getTrim(), 0f, scale);
            root.setParam(ParamKeys.gain, trim).withDefault().setVisible(false);
            registry.addHandler(trim);
            
            if(!skipDefault)
            {
                // Writes 7 with a null activator right after registration, replacing whatever
                // value the preset held.
                source.setValue(7, null);
            }
        }
        
        return root;
    }
    
    /**
     * Computes the response for the frequency held by the model, shifted up
     * by a tenth of a decade.
     * @param freq the frequency model
     * @param biquad the response to compute
     * @param settings the working buffers
     */
    public static void applyCurve(final Model<Float> freq, final FilterResponse biquad, final float[] settings)
    {
        final var gain = freq.getInfo();
        final float fraction = gain.valueToFraction(freq.getValue());    
        // Value to fraction to raw goes through the model's own scale, so the result is in raw
        // units.
        final double raw = gain.fractionToRaw(fraction);

        // Adding 0.1 to the base-10 log multiplies by 10^0.1, about 1.259; a raw 1000 becomes
        // about 1258.9.
        final float freqOverride = (float)(Math.pow(10, Math.log10(raw) + 0.1));

        biquad.computeLowPassResponse(freqOverride, settings, 1);
    }
    
    /**
     * Implements a band of audio correction.
     */
    static final class ModeNode extends HighPassParams
    {            
        public ModeNode(final DeviceNode<?,?> adapter)
        {
            var clock = adapter.channelSet.adapterFactory;
            var peer = adapter.peer;
            
            var on = clock.forBoolean(peer.getHighPassOn(), false);
            setEnabled(on);
            adapter.lookup.addHandler(on);
            
            // Frequency uses the device clock's lowCutFreq scale.
            var freq = clock.forFloat(peer.getHighPassFreq(), 0, adapter.clock.lowCutFreq);
            setFreq(freq);
            adapter.lookup.addHandler(freq);
        }

        @Override
        public final boolean processBand(final FilterResponse biquad, final float[] settings, final Band targetType, final int kind, final boolean registerFixes)
        {
            applyCurve(getFreq(), biquad, settings);
            // The response is computed even when the band is off; the return value reports only
            // the enable state.
            return this.getEnabled().getValue();
        }
        
        @Override
        public final float responseFor(final Scales graph, final Band band, final int type)
        {
            // Position of the frequency on the graph's secondary scale.
            return graph.getSecondaryScale().valueToFraction(getFreq().getValue());
        }
        
        @Override
        public final float attenuationFor(final Scales graph, final Band band, final int type)
        {
            // The same constant for every band and type.
            return 0.5f;
        }
    }
}
