/*
 * Builds an equalizer editor with four bands. Each band is bound to its own frequency, gain, Q and
 * type parameters, and the editor has a shared enable switch that defaults to on.
 */
package blob.widget4;

import blob.mixaccess.MixAccessNode;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.mixer13.AbstractModule;

/**
 * Creates the ringstack for a track.
 *
 * Builds a BandEditor with four bands bound to the track's
 * parameters.
 */
public final class RingFactory
    extends AbstractModule<BandEditor, MixAccessNode> {

    public RingFactory(MixAccessNode host) {
        super(host);
    }

    @Override
    public BandEditor build() {
        BandEditor editor = new BandEditor(io.curve);
        editor.setEnabled(boolParam(factory.access.getNumberFormat(), true));

        BandNode[] bands = new BandNode[4];
        for (int i = 0; i < 4; i++) {
            // Each band gets its loop index as its number. The access paths use the same index
            // with a second argument of 0, so band 2 reads the paths formatted for (2, 0).
            BandNode band = new BandNode(i, editor);
            band.setFreq(floatParam(factory.access.formatCoordinate(i, 0),
                io.freqScale));
            band.setGain(floatParam(factory.access.formatPair(i, 0),
                io.eqGain));
            band.setQ(floatParam(factory.access.formatRange(i, 0),
                io.qValue));
            band.setType(choiceParam(factory.access.formatOffset(i, 0),
                0, io.getParam("bt")));
            bands[i] = band;
        }

        editor.setBands(bands);
        return editor;
    }
}
