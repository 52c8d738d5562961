package blob.builders;

import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.mixer13.AbstractModule;
import blob.protocol.ChannelLabels;
import blob.view2.BaseView;

/**
 * Builds a phone-app strip's parametric EQ: the EQ switch and the channel's bands, each with the
 * frequency, gain and Q at the paths of the strip's {@link ChannelLabels}.
 */
public final class EqBuilder extends AbstractModule<BandEditor, BaseView<?, ChannelLabels>> {

    public EqBuilder(BaseView<?, ChannelLabels> view) {
        super(view);
    }

    @Override
    public final BandEditor build() {
        ChannelLabels keys = factory.handler;
        BandEditor editor = new BandEditor(io.curve);
        editor.setEnabled(boolParam(keys.eqOnKey(), true));

        BandNode[] bands = new BandNode[keys.eqBandCount()];
        for (int i = 0; i < bands.length; i++) {
            BandNode band = new BandNode(i, editor);
            band.setFreq(floatParam(keys.eqFreqKey(i), io.freqScale));
            band.setGain(floatParam(keys.eqGainKey(i), io.eqGain));
            band.setQ(floatParam(keys.eqQKey(i), io.qValue));
            bands[i] = band;
        }

        editor.setBands(bands);
        // Applied once all bands are set, so the editor starts from the bound values.
        editor.applyTo(null);
        return editor;
    }
}
