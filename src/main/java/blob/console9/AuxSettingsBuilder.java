/*
 * Builds the delay settings of a channel: an on switch bound to the user delay enable parameter
 * with default off, and a delay time parameter whose scale depends on the channel number.
 */
package blob.console9;

import blob.no.GraphNodeFactory;

/** Module definition that builds a {@link blob.modules.DelayModule}, holding a channel's delay settings. */
public final class AuxSettingsBuilder
        extends blob.mixer13.AbstractModule<blob.mixer13.DelaySettings, blob.no.GraphNodeFactory> {
    public AuxSettingsBuilder(final GraphNodeFactory factory) {
        super(factory);
    }

    public blob.mixer13.DelaySettings build() {
        final blob.mixer13.DelaySettings settings = new blob.mixer13.DelaySettings();

        final blob.model3.Model<Boolean> on = this.boolParam(
                this.factory.graphLinker.userDelayEnable(), false);
        settings.setOn(on);

        blob.scale.BaseScale maxLength = io.delayTime;
        // Channel number 0 is the only case that gets io.longDelayScale; every other channel keeps
        // io.delayTime.
        if (this.factory.channel.number == 0) {
            maxLength = io.longDelayScale;
        }

        final blob.model3.Model<Float> time = this.floatParam(
                this.factory.graphLinker.delay(),
                maxLength);
        settings.setTime(time);

        return settings;
    }
}
