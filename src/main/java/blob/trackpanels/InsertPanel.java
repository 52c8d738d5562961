package blob.trackpanels;

import blob.mixer13.AbstractModule;
import blob.mixer13.PreFilter;
import blob.tracks.TrackPipeline;

/**
 * Builds a track's input stage (feature 4): the input gain and the phase (polarity) switch at
 * the path builder's input paths.
 */
public final class InsertPanel extends AbstractModule<PreFilter, TrackPipeline> {

    public InsertPanel(TrackPipeline node) {
        super(node);
    }

    @Override
    public final PreFilter build() {
        PreFilter input= new PreFilter();
        input.setTrim(floatParam(factory.pathBuilder.arcTo(), io.trim));
        input.setInvert(boolParam(factory.pathBuilder.smoothCurveTo(), false));
        return input;
    }
}
