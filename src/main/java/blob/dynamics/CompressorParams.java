package blob.dynamics;

import blob.base2.DelegatingBinding;
import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;
import blob.effect7.IntControl;
import blob.mixer13.SourceChannel;
import blob.mixer34.DataModelNode;
import blob.model3.Model;

/**
 * Parameter surface of the mode-switched channel compressor (dynamics11.ModeControls): one getter
 * per control of every compressor mode. Like compressor4.CompressorParams it is an IntControl; its
 * mode model is the int source, bound with bindMode and read back with getModeBinding.
 */
public interface CompressorParams extends IntControl {
    Model<Integer> getModeBinding();

    /** Publishes the mode model as the node's int source (see IntControl.configureIntSource). */
    default void bindMode(Model<Integer> model) {
        configureIntSource(model);
    }

    /** Same as getModeBinding: the mode model is this control's int source. */
    @Override
    default Model<Integer> getIntSource() {
        return getModeBinding();
    }

    FloatProperty getFloatProperty();

    Model<Boolean> getEnabled();

    Model<Float> getDrive();

    Model<Float> getRatio();

    Model<Float> getThreshold();

    Model<Float> getSidechainThreshold();

    Model<Float> getGainValue();

    Model<Float> getRatioValue();

    Model<Integer> getModeSelector();

    GatedFloatProperty getGatedEnable();

    DataModelNode getLinked();

    SourceChannel getSlopeFilter();

    Model<Float> getMakeup();

    Model<Float> getHold();

    Model<Float> getKnee();

    Model<Float> getMixLevel();

    Model<Float> getOutputDrive();

    Model<Float> getDetector();

    Model<Float> getLowerThreshold();

    Model<Boolean> getSidechainOn();

    Model<Float> getReleaseTime();

    Model<Float> getAttackTime();

    Model<Boolean> getBypass();

    Model<Boolean> getSolo();

    Model<Float> getHighFreq();

    Model<Float> getLowFreq();

    Model<Float> getSidechainGain();

    Model<Boolean> getMute();

    Model<Float> getAttackA();

    Model<Float> getReleaseA();

    Model<Float> getHoldA();

    Model<Float> getRangeA();

    Model<Float> getBusLevel();

    DelegatingBinding.OverrideDescriptorBinding getSectionGain();

    Model<Float> getBusGain();

    Model<Boolean> getListen();

    Model<Boolean> getAutoMode();

    Model<Boolean> getSidechainListen();

    Model<Float> getCompLevel();

    Model<Float> getStortion();

    Model<Float> getOutLevel();

    Model<Float> getOutputLevel();

    Model<Float> getAttackB();

    Model<Float> getReleaseB();

    Model<Integer> getIdxA();

    Model<Integer> getIdxB();

    Model<Integer> getIdxC();
}
