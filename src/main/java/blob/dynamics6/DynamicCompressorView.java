package blob.dynamics6;

import blob.effect7.BaseEffect;
import blob.mixer13.SourceRouting;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

/**
 * The dynamics model that a {@link DynamicCompressor} shows on its track while its one model
 * ("PSE / LA") is selected: the compressor's own values seen as an effect. Threshold, depth and
 * input gain are the effect's threshold, decay and gain; the peak reduction stands in for its
 * ratio and the mode for its parallel group.
 */
public final class DynamicCompressorView extends BaseEffect {
    private final DynamicCompressor compressor;

    public DynamicCompressorView(DynamicCompressor compressor) {
        super(compressor.getEventBus());
        this.compressor = compressor;
    }

    @Override
    public final Model<Boolean> getEnabled() {
        return compressor.bypassControl();
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(getThreshold(), getDecay(), getGain());
    }

    @Override
    public final int getChannelCount() {
        return compressor.getChannelCount();
    }

    @Override
    public final boolean isChannelEnabled(int channelIndex) {
        return compressor.isChannelEnabled(channelIndex);
    }

    @Override
    public final void selectChannel(int channelIndex) {
        compressor.selectChannel(channelIndex);
    }

    @Override
    public final Model<Float> getGain() {
        return compressor.inputGainParam;
    }

    @Override
    public final Model<Float> getMix() {
        return null;
    }

    @Override
    public final Model<Float> getPan() {
        return null;
    }

    @Override
    public final Model<Float> getTone() {
        return null;
    }

    @Override
    public final Model<Float> getDecay() {
        return compressor.depthParam;
    }

    @Override
    public final Model<Float> getAttack() {
        return null;
    }

    @Override
    public final Model<Float> getRelease() {
        return null;
    }

    @Override
    public final Model<Float> getThreshold() {
        return compressor.thresholdParam;
    }

    @Override
    public final Model<Float> getRatio() {
        return compressor.peakReductionParam;
    }

    @Override
    public final Model<Integer> getParallelGroup() {
        return compressor.modeParam;
    }

    @Override
    public final SourceRouting getSidechainSource() {
        return null;
    }
}
