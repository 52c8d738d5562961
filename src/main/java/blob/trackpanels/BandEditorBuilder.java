package blob.trackpanels;

import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.mixer13.AbstractModule;
import blob.paths.PathBuilder;
import blob.tracks.BasePipeline;

/**
 * Builds a track's parametric EQ: the EQ switch and the given number of bands, each with the
 * frequency, gain and Q at the pipeline's band paths (the band count is part of each band path).
 */
public final class BandEditorBuilder extends AbstractModule<BandEditor, BasePipeline<?, ?>> {

    private final int bandCount;

    public BandEditorBuilder(BasePipeline<?, ?> node, int bandCount) {
        super(node);

        this.bandCount= bandCount;
    }

    @Override
    public final BandEditor build() {
        PathBuilder paths= factory.pathBuilder;
        BandEditor editor= new BandEditor(io.curve);
        editor.setEnabled(boolParam(paths.getNumberFormat(), true));

        BandNode[] bands= new BandNode[bandCount];
        for (int i= 0; i < bandCount; i++) {
            BandNode band= new BandNode(i, editor);
            band.setFreq(floatParam(paths.formatCoordinate(i, bandCount), io.freqScale));
            band.setGain(floatParam(paths.formatPair(i, bandCount), io.eqGain));
            band.setQ(floatParam(paths.formatRange(i, bandCount), io.qValue));
            bands[i]= band;
        }

        editor.setBands(bands);
        // Applied once all bands are set, so the editor starts from the bound values.
        editor.applyTo((Object) null);
        return editor;
    }
}
