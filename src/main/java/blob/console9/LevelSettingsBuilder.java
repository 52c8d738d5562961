/*
 * Builds the compressor settings of a channel from graph linker parameters. The compressor type is
 * copied from the factory's features, the on switch defaults to off, and five float parameters
 * each get their own io scale. Knee and style are integer parameters made through paramSource with
 * default 0 and added to the registry by hand.
 */
package blob.console9;

import blob.no.GraphNodeFactory;

/**
 * Module definition that builds a {@link blob.modules.CompressorModule}, used to expose compression parameters for an
 * input channel.
 */
public final class LevelSettingsBuilder
        extends blob.mixer13.AbstractModule<blob.mixer13.DynamicsSettings, blob.no.GraphNodeFactory> {
    public LevelSettingsBuilder(final GraphNodeFactory factory) {
        super(factory);
    }

    public blob.mixer13.DynamicsSettings build() {
        final blob.mixer13.DynamicsSettings settings = new blob.mixer13.DynamicsSettings();
        settings.type = this.factory.features.compressorType;

        final blob.model3.Model<Boolean> on = this.boolParam(this.factory.graphLinker.compLimIn(), false);
        settings.setOn(on);

        final blob.model3.Model<Float> threshold = this.floatParam(this.factory.graphLinker.compLimThreshold(), io.compThreshold);
        settings.setThreshold(threshold);

        final blob.model3.Model<Float> ratio = this.floatParam(this.factory.graphLinker.compLimRatio(), io.compRatio);
        settings.setRatio(ratio);

        final blob.model3.Model<Float> gain = this.floatParam(this.factory.graphLinker.dynamicsMakeUpGain(), io.compGain);
        settings.setGain(gain);

        final blob.model3.Model<Float> mix = this.floatParam(this.factory.graphLinker.compMix(), io.compMix);
        settings.setMix(mix);

        final blob.model3.Model<Float> attack = this.floatParam(this.factory.graphLinker.compLimAttackTime(), io.compAttack);
        settings.setAttack(attack);

        // Knee is read as an integer and wrapped in FloatIntConverter2 before being stored, while
        // the style model below is stored as an integer directly.
        final blob.model3.Model<Integer> knee = this.paramSource.forIntConverter(
                this.factory.graphLinker.compLimKneeCycle(),
                0,
                () -> io.compKnee);
        settings.setKnee(new blob.base2.FloatIntConverter2(knee));
        this.registry.addHandler(knee);

        // The style scale is looked up by the name compMode and passed as a supplier rather than
        // as a value.
        final blob.model3.Model<Integer> mode = this.paramSource.forIntConverter(
                this.factory.graphLinker.compStyle(),
                0,
                () -> io.getScale("compMode"));
        settings.setMode(mode);
        this.registry.addHandler(mode);

        return settings;
    }
}
