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

    /**
     * Binds the EQ switch and four bands, indices 0 to 3, each with frequency, gain, Q and type.
     */
    @Override
    public BandEditor build() {
        BandEditor editor = new BandEditor(ids.context);
        editor.setEnabled(bindSwitch(factory.access.eqOn(), true));

        BandNode[] bands = new BandNode[4];
        for (int i = 0; i < 4; i++) {
            BandNode band = new BandNode(i, editor);
            band.setFreq(bindValue(factory.access.eqFrequency(i, 0),
                ids.frequencyRange));
            band.setGain(bindValue(factory.access.eqGain(i, 0),
                ids.eqGainRange));
            band.setQ(bindValue(factory.access.eqQ(i, 0),
                ids.qRange));
            band.setType(choiceParam(factory.access.eqType(i, 0),
                0, ids.labels("bt")));
            bands[i] = band;
        }

        editor.setBands(bands);
        return editor;
    }
}
