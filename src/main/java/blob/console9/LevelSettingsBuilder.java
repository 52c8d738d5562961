package blob.console9;

import blob.no.GraphNodeFactory;

/**
 * Module definition that builds a {@link blob.modules.CompressorModule}, used to expose compression parameters for an
 * input channel.
 */
public final class LevelSettingsBuilder
        extends blob.mixer13.AbstractModule<blob.modules.CompressorModule, blob.no.GraphNodeFactory> {
    public LevelSettingsBuilder(final GraphNodeFactory factory) {
        super(factory);
    }

    public blob.modules.CompressorModule build() {
        final blob.modules.CompressorModule settings = new blob.modules.CompressorModule();
        // The compressor type comes from the factory's features, not from a console parameter.
        settings.type = ((blob.no.GraphNodeFactory) this.factory).features.compressorType;

        final blob.values.ValueModel<Boolean> on = this.bindParam(((blob.no.GraphNodeFactory) this.factory).graphLinker.compOn(), false);
        settings.setOn(on);

        final blob.values.ValueModel<Integer> threshold = this.bindParam(((blob.no.GraphNodeFactory) this.factory).graphLinker.compThreshold(), io.compThreshold);
        settings.setThreshold(threshold);

        final blob.values.ValueModel<Integer> ratio = this.bindParam(((blob.no.GraphNodeFactory) this.factory).graphLinker.compRatio(), io.compRatio);
        settings.setRatio(ratio);

        final blob.values.ValueModel<Integer> gain = this.bindParam(((blob.no.GraphNodeFactory) this.factory).graphLinker.compGain(), io.compGain);
        settings.setGain(gain);

        final blob.values.ValueModel<Integer> mix = this.bindParam(((blob.no.GraphNodeFactory) this.factory).graphLinker.compMix(), io.compMix);
        settings.setMix(mix);

        final blob.values.ValueModel<Integer> attack = this.bindParam(((blob.no.GraphNodeFactory) this.factory).graphLinker.compAttack(), io.compAttack);
        settings.setAttack(attack);

        // Knee and mode are choice parameters rather than plain values. Each is registered with
        // the registry after binding. Knee is exposed through a ChoiceBinding, while mode is set
        // directly.
        final blob.values.ValueModel<Integer> knee = this.paramSource.bindChoice(
                ((blob.no.GraphNodeFactory) this.factory).graphLinker.compKnee(),
                0,
                () -> io.compRelease);
        settings.setKnee(new blob.bindings.ChoiceBinding(knee));
        // Registration happens after bindChoice so that the registered model is the bound one.
        this.registry.register(knee);

        final blob.values.ValueModel<Integer> mode = this.paramSource.bindChoice(
                ((blob.no.GraphNodeFactory) this.factory).graphLinker.compMode(),
                0,
                () -> io.getScale("compMode"));
        settings.setMode(mode);
        this.registry.register(mode);

        return settings;
    }
}
