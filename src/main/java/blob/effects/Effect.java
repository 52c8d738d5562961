package blob.effects;

import blob.mixer13.EffectInput;
import blob.mixer34.DataModelNode;
import blob.model3.Model;

/**
 * A channel's inline effect unit as the scene decoder sets it: its type, the delay, modulation,
 * reverb and EQ parameters the types share, the left/right pairs, its switches, its wet/dry mixer
 * node and its input (filter and source). The builder of the channel fills the models; one left
 * null is skipped by the decoder.
 */
public class Effect {

    public Model<Float> time, feedback, mix, tone, depth;
    public Model<Float> timeLeft, feedbackLeft, depthRight, feedbackRight;
    public Model<Float> lowCut, highCut, wetLevel, predelay;
    public Model<Boolean> sync, mixLink, modSync, tapSync;
    public Model<Boolean> enabled, stereo, stereoLink;
    public Model<Integer> waveformRange;

    /** The wet/dry mixer of the unit (its on, dry and wet parameters). */
    public DataModelNode mixer = new DataModelNode("mixer");

    /** The unit's input: the filter on it and the source it takes. */
    public EffectInput input;

    protected Model<Integer> type, shape, variant, waveform;
    protected Model<Float> depthLeft, feedbackLink, mixRight, modRate, modDepth;
    protected Model<Float> decay, damping, diffusion, size, density, rate;
    protected Model<Float> lowGain, highGain, lowFreq, highFreq, midFreq;

    /** The effect type (what the shared parameters mean). */
    public Model<Integer> getType() { return type; }
    public Model<Integer> getShape() { return shape; }
    public Model<Integer> getVariant() { return variant; }
    public Model<Integer> getWaveform() { return waveform; }
    public Model<Float> getDepthLeft() { return depthLeft; }
    public Model<Float> getFeedbackLink() { return feedbackLink; }
    public Model<Float> getMixRight() { return mixRight; }
    public Model<Float> getModRate() { return modRate; }
    public Model<Float> getModDepth() { return modDepth; }
    public Model<Float> getDecay() { return decay; }
    public Model<Float> getDamping() { return damping; }
    public Model<Float> getDiffusion() { return diffusion; }
    public Model<Float> getSize() { return size; }
    public Model<Float> getDensity() { return density; }
    public Model<Float> getRate() { return rate; }
    public Model<Float> getLowGain() { return lowGain; }
    public Model<Float> getHighGain() { return highGain; }
    public Model<Float> getLowFreq() { return lowFreq; }
    public Model<Float> getHighFreq() { return highFreq; }
    public Model<Float> getMidFreq() { return midFreq; }
}
