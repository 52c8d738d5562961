/*
 * Builds a three-band parametric equalizer whose models are stored under the effect prefix plus
 * ".peq": an on switch, and per band a frequency, gain and Q registered with the router and
 * attached to a BandNode. processBand converts the chosen band's values through their scales and
 * has FilterResponse fill in a shelf response.
 */
package blob.equalizer2;

import blob.equalizer4.Band;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.effectbuild.EffectInstance;
import blob.model3.Model;
import blob.eqcurve.FilterResponse;
import blob.scale.BaseScale;
import blob.sessions.MixerSession;

/**
 * Parametric equalizer with 3 bands.
 * Each band has frequency, gain, and Q controls.
 */
public final class PeqModule extends BandEditor {

    public PeqModule(final EffectInstance effect) {
        super(effect);
        String base = effect.controller.getPrefix() + ".peq";

        // Defaults to off; its value also decides what processBand returns.
        Model<Boolean> on = effect.channelSet.adapterFactory.forBoolean(base + ".on", false);
        setEnabled(on);
        effect.lookup.addHandler(on);

        BandNode[] bandArray = new BandNode[3]; // 3 bands
        for (int i = 0; i < bandArray.length; i++) {
            BandNode band = new BandNode(i, this);
            // Keys follow base + ".<n>f" with n from 1 to 3. The default frequency sits at
            // fraction (i + 1) / 4, so the bands start at 0.25, 0.5 and 0.75 of the frequency
            // scale.
            Model<Float> freq = effect.channelSet.adapterFactory.forFloat(base + "." + (i + 1) + "f",
                                       effect.clock.freqScale.fractionToRaw((i + 1) / 4.0f),
                                       effect.clock.freqScale);
            band.setFreq(freq);
            effect.lookup.addHandler(freq);
            // Gain defaults to 0 on the effect's eqGain scale, and Q below defaults to 1 on its
            // qValue scale.
            Model<Float> gain = effect.channelSet.adapterFactory.forFloat(base + "." + (i + 1) + "g", 0.0f, effect.clock.eqGain);
            band.setGain(gain);
            effect.lookup.addHandler(gain);
            Model<Float> q = effect.channelSet.adapterFactory.forFloat(base + "." + (i + 1) + "q", 1.0f, effect.clock.qValue);
            band.setQ(q);
            effect.lookup.addHandler(q);
            bandArray[i] = band;
        }
        setBands(bandArray);
    }

    @Override
    public boolean processBand(final FilterResponse resp, final float[] mags, final Band band, final int chan, final boolean always) {
        // Picks the node by chan, so chan must be 0 to 2 or the array access throws.
        BandNode node = bands[chan];
        BaseScale qScale = node.getQ().getInfo();
        BaseScale freqScale = node.getFreq().getInfo();
        BaseScale gainScale = node.getGain().getInfo();

        // Each value goes through valueToFraction and then fractionToRaw on its own scale to reach
        // the raw number the response calculation takes.
        float rawFreq = freqScale.fractionToRaw(freqScale.valueToFraction(node.getFreq().getValue()));
        float rawGain = gainScale.fractionToRaw(gainScale.valueToFraction(node.getGain().getValue()));
        float rawQ = qScale.fractionToRaw(qScale.valueToFraction(node.getQ().getValue()));

        resp.computeShelfResponse(rawFreq, rawGain, rawQ, mags, 1.0d);
        // Returns true when the equalizer is on or when always is set, even if the equalizer is
        // off.
        return getEnabled().getValue() || always;
    }
}
