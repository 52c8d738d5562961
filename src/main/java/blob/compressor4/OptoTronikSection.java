/*
 * Mode 8 layout in which peak reduction acts as threshold and the opto-scaled view of the shared
 * gain acts as gain. Limit and emphasis appear under the names Limit and Emphasis.
 */
package blob.compressor4;

import blob.mixer34.Key;

public final class OptoTronikSection extends CompressorSection {
    public static final Key<Float> OPTO_EMPHASIS = Key.ofFloat("optoTronikEmphasis");

    public static final Key<Boolean> OPTO_LIMIT = Key.ofBoolean("optoTronikLimit");

    public OptoTronikSection(CompressorParams model) {
        super(model);
        setThreshold(model.getOptoPeakReduction());
        setGain(model.getOptoGain());
        (this.setParam(OPTO_LIMIT, model.getOptoLimit())).name = "Limit";
        (this.setParam(OPTO_EMPHASIS, model.getOptoEmphasis())).name = "Emphasis";
    }

    @Override
    public final int getChannelCount() {
        return 4;
    }

}
