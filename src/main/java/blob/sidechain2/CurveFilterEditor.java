/*
 * A curve slider bound to a dynamics item whose mode decides how the marker and the second band
 * behave. bindModel moves the inherited listener2 from the previous item's mode to the new one and
 * caches the tone scale; dispose detaches it. Before any model is bound, refresh draws nothing and
 * moves of band 1 are ignored.
 */
package blob.sidechain2;

import blob.dynamics7.DynamicsItemParser;
import blob.effect7.BaseEffect;
import blob.graph.CurveSlider;
import blob.mixer37.MixerBase;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class CurveFilterEditor extends CurveSlider {

    private BaseScale curve;
    private DynamicsItemParser paramState;

    public CurveFilterEditor(ScreenManager screen, boolean selectable) {
        super(screen, selectable);
    }

    @Override
    public final void bindModel(BaseEffect data, Track chan, MixerBase<?> state) {
        super.bindModel(data, chan, state);
        // Casts data to DynamicsItemParser, so any other effect type throws ClassCastException
        // after the base binding has already run.
        final DynamicsItemParser rab = (DynamicsItemParser) data;
        // Detaching from the old mode first means each bound item holds listener2 once, and a
        // rebind does not leave the previous item still redrawing this slider.
        if (paramState != null) {
            paramState.mode.removeListener(listener2);
        }
        paramState = rab;
        rab.mode.addListener(listener2);
        curve = rab.getTone().getInfo();
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (paramState == null) {
            return;
        }
        paramState.mode.removeListener(listener2);
    }

    @Override
    public final void refresh() {
        if (paramState == null) {
            return;
        }
        BaseScale scale = scaleData.getInfo();
        // Maps the value to a fraction of its scale and back to raw units, so f is the raw
        // position of the current value.
        float v = scale.valueToFraction(scaleData.getValue().floatValue());
        float f = scale.fractionToRaw(v);
        float appliedGain = paramState.getAttack().getValue().floatValue();
        // Mode 1 draws a level marker; every other mode draws a gain marker, both using the attack
        // value.
        if (paramState.mode.getValue().intValue() == 1) {
            drawLevelMarker(valueData, f, appliedGain);
        } else {
            drawGainMarker(valueData, f, appliedGain);
        }
    }

    @Override
    public final void onBandMoved(int index, Band band, float freqCenter, float freqLow, float freqHi, float freqHi1) {
        if (index == 1) {
            if (paramState == null) {
                return;
            }
            final Band maxBand = bands[0];
            final Band shelfBand = bands[1];
            float q;
            if (paramState.mode.getValue().intValue() == 1) {
                // In mode 1, q is band 1's y minus band 0's y, divided by band 0's x minus freqHi.
                // Otherwise it is band 0's x minus band 1's x, divided by freqHi1 minus band 0's
                // y. In either mode, q is then applied through the cached tone scale.
                q = (shelfBand.centerY - maxBand.centerY) / (maxBand.centerX - freqHi);
            } else {
                q = (maxBand.centerX - shelfBand.centerX) / (freqHi1 - maxBand.centerY);
            }
            applyValue(q, curve);
        } else {
            super.onBandMoved(index, band, freqCenter, freqLow, freqHi, freqHi1);
        }
    }
}
