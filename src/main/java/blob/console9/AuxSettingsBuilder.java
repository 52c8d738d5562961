package blob.console9;

import blob.no.GraphNodeFactory;

/** Module definition that builds a {@link blob.modules.DelayModule}, holding a channel's delay settings. */
public final class AuxSettingsBuilder
        extends blob.mixer13.AbstractModule<blob.modules.DelayModule, blob.no.GraphNodeFactory> {
    public AuxSettingsBuilder(final GraphNodeFactory factory) {
        super(factory);
    }

    public blob.modules.DelayModule build() {
        final blob.modules.DelayModule settings = new blob.modules.DelayModule();

        final blob.values.ValueModel<Boolean> on = this.bindParam(
                ((blob.no.GraphNodeFactory) this.factory).graphLinker.delayOn(), false);
        settings.setDelayOn(on);

        blob.valueinfo.ValueInfo maxLength = io.delayTime;
        // Config mode 0 swaps in a different range for the delay time.
        if (((blob.no.GraphNodeFactory) this.factory).config.mode == 0) {
            maxLength = io.longDelayScale;
        }

        final blob.values.ValueModel<Float> time = this.bindParam(
                ((blob.no.GraphNodeFactory) this.factory).graphLinker.delayTime(),
                maxLength);
        settings.setDelayTime(time);

        return settings;
    }
}
