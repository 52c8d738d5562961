package blob.compressor4;

import blob.model3.Model;

/**
 * Standard compressor section; the gain model is passed in so modes 3 and 4 can reuse it with
 * miGain.
 */
public final class GainSection extends CompressorSection {
    public GainSection(CompressorParams compressorParams, Model<Float> gain) {
        super(compressorParams);
        setThreshold(compressorParams.getThreshold());
        setAttack(compressorParams.getAttack());
        setRelease(compressorParams.getRelease());
        setGain(gain);
        setRatio(compressorParams.getRatio());
        // The soft-knee toggle is applied with a fixed width of 3.0.
        setSoftKnee(compressorParams.getKnee(), 3.0F);
        // The compressor's own mode, which the 16 VU card (fxview/PitchPanel) shows as a knob.
        setMode(compressorParams.getIntSource());
    }


}
