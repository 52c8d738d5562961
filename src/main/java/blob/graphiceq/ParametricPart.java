package blob.graphiceq;

import blob.equalizer4.BandNode;
import blob.model3.Model;

/**
 * Parametric part of a graphic EQ unit: input and output gain, the low and high cut with their
 * common switch, and the parametric bands. The models come from the device that builds the unit.
 */
public final class ParametricPart {

    public final Model<Float> inputGain;
    public final Model<Float> outputGain;
    public final Model<Float> lowCut;
    public final Model<Float> highCut;
    /** Switches the low and high cut together. */
    public final Model<Boolean> cutsEnabled;
    public final BandNode[] bands;

    public ParametricPart(Model<Float> inputGain, Model<Float> outputGain, Model<Float> lowCut,
                          Model<Float> highCut, Model<Boolean> cutsEnabled, BandNode[] bands) {
        this.inputGain = inputGain;
        this.outputGain = outputGain;
        this.lowCut = lowCut;
        this.highCut = highCut;
        this.cutsEnabled = cutsEnabled;
        this.bands = bands;
    }
}
