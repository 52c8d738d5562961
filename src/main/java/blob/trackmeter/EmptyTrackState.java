package blob.trackmeter;

import blob.ep.DecibelAxis;
import blob.ek.ChartScales;
import blob.ek.NumericScale;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;
import blob.trackcontrol.TrackController;

/**
 * Meter scales for the track mixer: only the decibel scale is provided.
 */
public final class EmptyTrackState extends ChartScales {
    public EmptyTrackState(TrackController controller) {
        super(controller);
    }

    /**
     * A null scale means that meter has no scale; callers of these getters must allow null.
     */
    @Override
    public final BaseScale getFirstScale() {
        return null;
    }

    @Override
    public final BaseScale getSecondScale() {
        return null;
    }

    @Override
    public final BaseScale getThirdScale() {
        return null;
    }

    @Override
    public final BaseScale getFourthScale() {
        return null;
    }

    @Override
    public final BaseScale getFifthScale() {
        return null;
    }

    @Override
    public final LabeledScale getLabelScale() {
        return null;
    }

    @Override
    public final BaseScale getSixthScale() {
        return null;
    }

    @Override
    public final BaseScale getSeventhScale() {
        return null;
    }

    @Override
    public final BaseScale getEighthScale() {
        return null;
    }

    @Override
    public final BaseScale getNinthScale() {
        return null;
    }

    @Override
    public final BaseScale getTenthScale() {
        return null;
    }

    @Override
    public final NumericScale getNumericScale() {
        return null;
    }

    @Override
    public final BaseScale getEleventhScale() {
        return null;
    }

    @Override
    public final BaseScale getTwelfthScale() {
        return null;
    }

    @Override
    public final BaseScale getThirteenthScale() {
        return null;
    }

    @Override
    public final BaseScale getFourteenthScale() {
        return null;
    }

    @Override
    public final BaseScale getFifteenthScale() {
        return null;
    }

    @Override
    public final BaseScale getSixteenthScale() {
        return null;
    }

    @Override
    public final BaseScale getSeventeenthScale() {
        return null;
    }

    /**
     * The decibel ruler is the only scale this meter set returns.
     */
    @Override
    public final BaseScale getDecibelScale() {
        return new DecibelAxis.DecibelRuler();
    }

    @Override
    public final BaseScale getEighteenthScale() {
        return null;
    }

    @Override
    public final BaseScale getNineteenthScale() {
        return null;
    }

    @Override
    public final BaseScale getTwentiethScale() {
        return null;
    }

    @Override
    public final BaseScale getTwentyFirstScale() {
        return null;
    }

    @Override
    public final BaseScale getTwentySecondScale() {
        return null;
    }
}
