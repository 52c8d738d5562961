package blob.builders;

import blob.binding3.FloatProperty;
import blob.binding3.GatedFloatProperty;
import blob.effect7.IntControl;
import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;
import blob.model3.Model;
import blob.refkey.ArtKeys;
import blob.track.Track;
import blob.tracks.BasePipeline;

/**
 * Builds the compressor of a channel of the numbered-key console (device6.DeviceHandler) from its
 * compressor block, slot by slot as the track pipeline's compressor panel reads it: on,
 * threshold, knee, ratio, attack, release, gain and the type.
 */
public final class FilterFactory extends AbstractModule<IntControl, BasePipeline<ArtKeys, ?>> {

    public FilterFactory(BasePipeline<ArtKeys, ?> pipeline) {
        super(pipeline);
    }

    public final IntControl build() {
        ArtKeys keys = factory.pathBuilder;
        GatedFloatProperty indicator = new GatedFloatProperty();
        DynamicsSettings comp = new DynamicsSettings(indicator);
        comp.state = new FloatProperty();

        // The enable also drives the compressor's indicator.
        Model<Boolean> on = boolParam(keys.getScale(), false);
        comp.setOn(on);
        indicator.bindEnabled(on, 0f);

        // The console's scale table (vk.DynamicsParams) gives one threshold, attack and release
        // scale for both of its processors; its compressor-only threshold, attack and release are null.
        comp.setThreshold(floatParam(keys.getOffsetX(), io.gateThreshold));
        comp.setKnee(floatParam(keys.getSuffix(), io.compKnee));
        comp.setRatio(floatParam(keys.getOffsetY(), io.compRatio));
        comp.setAttack(floatParam(keys.getSeparator(), io.gateAttack));
        comp.setRelease(floatParam(keys.getPrefix(), io.gateRelease));
        comp.setGain(floatParam(keys.getMarker(), io.compGain));

        Track host = factory.output;
        TypeChoiceControl control = new TypeChoiceControl(() -> host.setDynamics(comp));
        control.configureIntSource(choiceParam(keys.getDelimiter(), 0, io.getParam("cm")));
        factory.output.setDynamics(comp);
        return control;
    }
}
