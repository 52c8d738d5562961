package blob.channelconfig;

import blob.strips2.ChannelMixer;
import blob.xair.mixers.MixerCore;
import blob.mixer34.Key;
import blob.equalizer4.Band;
import blob.equalizer4.HighPassParams;
import blob.eqcurve.FilterResponse;
import blob.mixer13.DefaultSourceRouting;
import blob.model3.Model;
import blob.scene3.Stored;

/**
 * Source routing for a channel's return path. Separate bind methods attach an invert switch, a
 * trim level with a return-on switch, and a single trim band, and each creates its models from a
 * strip path and registers them with the channel's lookup. ConfigFactory.build reads the binding
 * under RETURN_ON from the output's preamp to drive source selection.
 */
public final class ReturnSection extends DefaultSourceRouting {
    public final static Key<Boolean> RETURN_ON = Key.ofBoolean("retOn");
    public final static Key<Float> RETURN_TRIM = Key.ofFloat("retTrim");

    @Stored private HighPassParams trimBand;
    @Stored(key = "pre.retTrim")
    private Model<Float> retTrim;
    @Stored(key = "pre.retOn")
    private Model<Boolean> retOn;

    /**
     * Bind the polarity invert
     * @param d Channel
     */
    public final void bindOn(ChannelMixer d) {
        Model<Boolean> rOn = d.channelSet.adapterFactory.forBoolean(d.stripParams.smoothCurveTo(), false);
        d.lookup.addHandler(rOn);
        this.setInvert(rOn);
    }

    /**
     * Bind trim fader
     * @param d Channel
     */
    public final void bindTrim(ChannelMixer d) {
        retTrim = d.channelSet.adapterFactory.forFloat(d.stripParams.arcTo(), 0.0f,
                d.clock.trim);
        this.setParam(ReturnSection.RETURN_TRIM, retTrim);
        d.lookup.addHandler(retTrim);
        retOn = d.channelSet.adapterFactory.forBoolean(d.stripParams.rtnSwitchPath(), false);
        // setParam returns an object whose flags field is set to 14, and this is done for the
        // return-on binding only.
        this.setParam(ReturnSection.RETURN_ON, retOn)
            .flags = 14;
        d.lookup.addHandler(retOn);
    }

    /**
     * Bind trim EQ
     * @param d Channel
     */
    public final void bindEffect(ChannelMixer d) {
        this.trimBand = new ReturnTrimEffect(d);
        // The filter list holds only this one band.
        this.setFilters(new Band[] {trimBand});
    }

    final static class ReturnTrimEffect extends HighPassParams {

        ReturnTrimEffect(ChannelMixer d) {
            final Model<Boolean> oa = d.channelSet.adapterFactory.forBoolean(d.stripParams.quadToRelative(), false);
            this.setEnabled(oa);
            d.lookup.addHandler(oa);
            final Model<Float> fa = d.channelSet.adapterFactory.forFloat(d.stripParams.quadTo(), 0.0f, d.clock.freqScale);
            this.setFreq(fa);
            d.lookup.addHandler(fa);
        }

        @Override
        public final boolean processBand(FilterResponse n, float[] mag, Band b, int index, boolean global) {
            {
                // The stored value is a fraction and is converted to a raw frequency before the
                // response is computed into mag.
                float freqValue = this.getFreq().getInfo().fractionToRaw(this.getFreq().getValue());
                n.computeAllPassResponse(freqValue, mag);
            }
            // The response is written in every case, and the return value only reports whether the
            // band is enabled.
            return this.getEnabled().getValue();
        }

    }

}
