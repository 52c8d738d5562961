/*
 * A band editor driven by a curve function that can also sit in a Propagator list, as PeqPanel
 * uses it.
 */
package blob.cleq;

import blob.equalizer4.BandEditor;
import blob.equalizer4.CurveFunction;
import blob.rack2.Propagator;

public final class EnvelopeGenerator extends BandEditor implements Propagator {
    public EnvelopeGenerator(CurveFunction curve) {
        super(curve);
    }
}
