/*
 * Adapts one BandState into a Band that is also its own CurveFunction, so the curve math reads the
 * band's shape from that state. The frequency it reports and places horizontally is the level
 * model given to it, which may belong to another band. Enablement, gain, names and updates all go
 * to the wrapped state. processBand applies the band through BandMath and then reports whether the
 * state is enabled.
 */
package blob.equalizer3;

import blob.equalizer4.Band;
import blob.equalizer4.BandMath;
import blob.equalizer4.BandState;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Scales;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.eqcurve.FilterResponse;
import blob.scale.BaseScale;

class CurveBase extends DataModelNode implements Band, CurveFunction {
    private final BandState source;
    private final int index;
    /**
     * Returned as the band's frequency and used for horizontal placement; it need not belong to
     * source.
     */
    private final Model<Float> levelBinding;
    /**
     * Returned as the band's type model.
     */
    private final Model<Integer> freqBinding;

    CurveBase(BandState state, int i, Model<Float> model, SlopeIconMapper freqModel) {
        this.source = state;
        this.levelBinding = model;
        this.freqBinding = freqModel;
        this.index = i;
    }

    @Override
    public final CurveFunction getCurve() {
        return this;
    }

    @Override
    public final boolean processBand(FilterResponse response, float[] bufferL, Band band1, int bandIndex, boolean bandEnabled) {
        BandMath.applyBand(this, response, bufferL, bandIndex, this);
        Model<Boolean> enabledModel = this.source.getEnabled();
        // A missing enabled model counts as enabled.
        if (enabledModel == null || enabledModel.getValue().booleanValue()) {
            return true;
        }
        return false;
    }

    @Override
    public float responseFor(Scales scales, Band band, int bandIndex) {
        Model<Float> binding = this.levelBinding;
        BaseScale info = binding.getInfo();
        // The level goes through its own scale to a raw value, then to a 0-to-1 position on the
        // secondary scale.
        return scales.getSecondaryScale().valueToPosition(info.fractionToRaw(info.valueToFraction(binding.getValue().floatValue())));
    }

    @Override
    public final float attenuationFor(Scales scales, Band band, int bandIndex) {
        Model<Float> binding = this.source.getGain();
        BaseScale info = binding.getInfo();
        // Gain position on the primary scale, inverted so a higher gain gives a smaller number:
        // position 0.75 yields 0.25.
        return 1.0f - scales.getPrimaryScale().valueToPosition(info.fractionToRaw(info.valueToFraction(binding.getValue().floatValue())));
    }

    @Override
    public final int getIndex() {
        return this.index;
    }

    @Override
    public final Model<Boolean> getEnabled() {
        return this.source.getEnabled();
    }

    @Override
    public final Model<Float> getFreq() {
        return this.levelBinding;
    }

    @Override
    public final Model<Float> getGain() {
        return this.source.getGain();
    }

    @Override
    public final Model<Float> getQ() {
        // There is no Q model, so callers get null.
        return null;
    }

    @Override
    public final String getLongName() {
        return this.source.getLongName();
    }

    @Override
    public final String getShortName() {
        return this.source.getShortName();
    }

    @Override
    public final void update(Object object) {
        this.source.update(object);
    }

    @Override
    public final void updateBand(Band band, int bandIndex, Object object) {
        // Band and index are ignored; the object goes to the wrapped state.
        update(object);
    }

    @Override
    public final Model<Integer> getType() {
        return this.freqBinding;
    }

    @Override
    public final int getOrder(Band band, int bandIndex) {
        // Order 0 whatever the arguments.
        return 0;
    }
}
