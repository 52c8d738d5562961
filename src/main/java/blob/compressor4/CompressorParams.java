/*
 * Declares the read-only view of compressor parameters that every section constructor consumes.
 * IntControl supplies getIntSource, the mode model. In CompressorModel, getMiGain and
 * getMiGainLevel return the same model. The sidechain and Cs getters there return rescaled
 * wrappers over the basic attack, release, threshold, gain, ratio and level models.
 */
package blob.compressor4;

import blob.base2.DelegatingBinding;
import blob.effect7.IntControl;
import blob.mixer13.SourceChannel;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;

public interface CompressorParams extends IntControl {
    FloatProperty getRouting();

    Model<Boolean> getOn();

    Model<Float> getThreshold();

    Model<Float> getAttack();

    Model<Float> getRelease();

    Model<Float> getRatio();

    Model<Boolean> getKnee();

    DataModelNode getParallelGroup();

    GatedFloatProperty getInputMeter();

    SourceChannel getPanel();

    Model<Float> getDetectorThreshold();

    Model<Float> getDetectorAttack();

    Model<Float> getDetectorHold();

    Model<Float> getDetectorRelease();

    Model<Float> getDetectorRange();

    Model<Integer> getLevelRatio();

    Model<Boolean> getLevelMode();

    Model<Float> getLevelAttack();

    Model<Float> getLevelRelease();

    Model<Float> getLevelInput();

    Model<Float> getLevelOutput();

    Model<Boolean> getLink();

    Model<Float> getOpticalAttack();

    Model<Float> getOpticalRecovery();

    Model<Float> getMiGain();

    Model<Boolean> getOpticalTransient();

    Model<Boolean> getOpticalBurn();

    Model<Boolean> getMiPeak();

    Model<Float> getMiThreshold();

    Model<Float> getMiRelease();

    Model<Float> getMiGainLevel();

    Model<Float> getOptoEmphasis();

    Model<Boolean> getOptoLimit();

    Model<Float> getOptoPeakReduction();

    Model<Float> getOptoGain();

    Model<Float> getSidechainAttack();

    Model<Float> getSidechainRelease();

    Model<Float> getSidechainThreshold();

    /**
     * Declared with the raw wrapper type instead of Model<Float>; LevelSection passes the result
     * to setGain.
     */
    DelegatingBinding.OverrideDescriptorBinding getSidechainGain();

    Model<Float> getSidechainRatio();

    Model<Float> getCsAttack();


    Model<Float> getCsRelease();

    Model<Float> getCsInput();

    Model<Float> getCsOutput();

    Model<Integer> getCsRatio();

    Model<Integer> getCsDetector();

    Model<Integer> getCsDist();
}
