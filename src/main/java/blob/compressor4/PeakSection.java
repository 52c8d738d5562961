/*
 * Mode 7 layout built from the mi models: threshold, release and a peak-mode switch, with the same
 * miGain that modes 2, 3 and 4 use as gain.
 */
package blob.compressor4;

import blob.mixer34.Key;

public final class PeakSection extends CompressorSection {
    public static final Key<Boolean> PEAK_MODE = Key.ofBoolean("peakMode");

    public PeakSection(CompressorParams model) {
        super(model);
        setThreshold(model.getMiThreshold());
        setGain(model.getMiGainLevel());
        setRelease(model.getMiRelease());
        setParam(PEAK_MODE, model.getMiPeak());
    }

    @Override
    public final int getChannelCount() {
        return 4;
    }

}
