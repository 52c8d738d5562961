/*
 * Keeps the low-cut band's enable and frequency bindings in fields stored under the pre.hp keys,
 * recording each one before passing it to the base band's setter.
 */
package blob.equalizer4;

import blob.model3.Model;
import blob.scene3.Stored;

@Deprecated
public class HighPassParams extends BandNode.LowCutBand {
    @Stored(key = "pre.hp.on")
    private Model<Boolean> hpOn;
    @Stored(key = "pre.hp.freq")
    private Model<Float> hpFreq;

    @Override
    public final void setEnabled(Model<Boolean> enabled) {
        hpOn = enabled;
        super.setEnabled(enabled);
    }

    @Override
    public final void setFreq(Model<Float> freq) {
        hpFreq = freq;
        super.setFreq(freq);
    }
}
