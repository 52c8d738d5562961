/*
 * A CurveBase used for the first band: its response is halved, so position 0.8 is drawn at 0.4,
 * and subscribe does nothing.
 */
package blob.equalizer3;

import blob.equalizer4.Band;
import blob.equalizer4.BandState;
import blob.equalizer4.Scales;
import blob.mixer34.ChangeListener;
import blob.model3.Model;

final class HalfGainCurve extends CurveBase {
    @Override
    public final void subscribe(ChangeListener listener, String property) {
    }

    HalfGainCurve(BandState state, int i, Model<Float> model, SlopeIconMapper freqModel) {
        super(state, i, model, freqModel);
    }

    @Override
    public final float responseFor(Scales scales, Band band, int i) {
        return super.responseFor(scales, band, i) * 0.5f;
    }
}
