/*
 * Mode 10 layout whose attack, release, threshold and gain are the Cs rescaled views of attack,
 * release, level input and level output. Three extra keys carry the integer-converted ratio, the
 * emphasis model and csDist.
 */
package blob.compressor4;

import blob.mixer34.Key;

public final class DetectionSection extends CompressorSection {

    public static final Key<Integer> MODE = Key.ofInteger("rm");
    public static final Key<Integer> DETECTOR = Key.ofInteger("de");
    public static final Key<Integer> DETECTOR_INPUT = Key.ofInteger("di");

    public DetectionSection(CompressorParams model) {
        super(model);
        setAttack(model.getCsAttack());
        setRelease(model.getCsRelease());
        setThreshold(model.getCsInput());
        setGain(model.getCsOutput());

        setParam(MODE, model.getCsRatio());
        setParam(DETECTOR, model.getCsDetector());
        setParam(DETECTOR_INPUT, model.getCsDist());
    }

    @Override
    public final int getChannelCount() {
        return 4;
    }


}
