/*
 * A CurveBase used for bands without their own frequency: its response is pulled halfway toward 1,
 * and subscribe does nothing.
 */
package blob.equalizer3;

import blob.equalizer4.Band;
import blob.equalizer4.BandState;
import blob.equalizer4.Scales;
import blob.mixer34.ChangeListener;
import blob.model3.Model;

final class SoftCurve extends CurveBase {
    @Override
    public final void subscribe(ChangeListener listener, String property) {
    }

    SoftCurve(BandState state, int i, Model<Float> model, SlopeIconMapper freqModel) {
        super(state, i, model, freqModel);
    }

    @Override
    public final float responseFor(Scales scales, Band band, int i) {
        float y = super.responseFor(scales, band, i);
        // Example: 0.4 becomes 0.4 + 0.6 * 0.5 = 0.7.
        return y + ((1.0f - y) * 0.5f);
    }
}
