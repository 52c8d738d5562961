/*
 * Builds the input routing of a channel strip. It adds trim, a high-pass filter and polarity
 * invert only when their flags are set before build is called. The trimEnabled and invertEnabled
 * flags are public fields, while setHpf turns on the filter and records the path prefix it uses.
 */
package blob.channel17;

import blob.mixerapp.BaseMixerApp;
import blob.equalizer4.Band;
import blob.equalizer4.HighPassParams;
import blob.model3.Model;
import blob.mixer13.AbstractModule;
import blob.mixer13.DefaultSourceRouting;
import blob.eqcurve.FilterResponse;
import blob.channel6.ChannelStrip;

public final class PreampSection extends AbstractModule<DefaultSourceRouting, ChannelStrip> {
    public boolean invertEnabled;
    public boolean trimEnabled;
    private boolean hpfEnabled;
    private String hpfName;

    public PreampSection(ChannelStrip channelStrip) {
        super(channelStrip);
    }

    public final void setHpf(String str) {
        this.hpfEnabled = true;
        // This prefix builds the filter paths, unlike trim and invert, which use the strip's
        // channel path.
        this.hpfName = str;
    }

    public final DefaultSourceRouting build() {
        DefaultSourceRouting defaultSourceRouting = new DefaultSourceRouting();
        String name3 = this.factory.stripParams.getChannelPath();
         if (this.trimEnabled)
         {
        // Trim takes its default from the module's io.trim.
        defaultSourceRouting.setTrim(floatParam(name3 + "/preamp/trim", this.io.trim));
         }
         if (this.hpfEnabled)
         {
            // The filter is a single band.
            defaultSourceRouting.setFilters(new Band[]{new HighPassSection(this.hpfName, this.factory)});
         }
         if (this.invertEnabled)
         {
        defaultSourceRouting.setInvert(boolParam(name3 + "/preamp/invert", false));
         }
        return defaultSourceRouting;
    }

    /**
     * High-pass band with a switch at prefix + "/preamp/hpon" that starts off, and a frequency at
     * prefix + "/preamp/hpf" that starts at 0.0 on the lowCutFreq scale.
     */
    static final class HighPassSection extends HighPassParams {
        public HighPassSection(String str, ChannelStrip channelStrip) {
            Model<Boolean> hpOnParam = channelStrip.channelSet.adapterFactory.forBoolean(str + "/preamp/hpon", false);
            setEnabled(hpOnParam);
            channelStrip.lookup.addHandler(hpOnParam);
            Model<Float> hpFreqParam = channelStrip.channelSet.adapterFactory.forFloat(str + "/preamp/hpf", 0.0f, channelStrip.clock.lowCutFreq);
            setFreq(hpFreqParam);
            channelStrip.lookup.addHandler(hpFreqParam);
        }

        @Override
        public final boolean processBand(FilterResponse response, float[] values, Band band, int bandIndex, boolean changed) {
            // The stored position is turned into a raw frequency through fractionToRaw before the
            // response is computed into values; the return value is the enabled flag, not the
            // caller's changed flag.
            response.computeAllPassResponse(getFreq().getInfo().fractionToRaw(getFreq().getValue().floatValue()), values);
            return getEnabled().getValue().booleanValue();
        }
    }
}
