/*
 * Handles the "dyn" section tagged "dyn": loading passes a MixerProcessor built from the track's
 * dynamics and raw dynamics instead of NullProcessor, and post-processing uses buildGeneric so the
 * section also records the dynamics processing type.
 */
package blob.channel14;

import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixing.MixerProcessor;
import blob.sync5.PresetBase;
import blob.track.Track;
import java.util.concurrent.TimeoutException;

final class DynHandler extends ChannelPresetHandler {
    DynHandler(PresetBase base) {
        super(base, "dyn", "dyn");
    }

    @Override
    protected final void loadChannel(Track channel) throws DevsonException, TimeoutException {
        applyPresetTo(channel, basePreset(), tag, new MixerProcessor(channel.getDynamics(), channel.rawDynamics));
    }

    @Override
    public final void postProcess(Track channel) {
        // Null when the track has no dynamics or nothing was collected; the stored section is then
        // kept.
        JsonObject out = new PresetApplier().buildGeneric(channel, channel.getDynamics(), tag);
        if (out == null)
            return;

        // write into preset
        settings.putObject(presetKeys[0], out);
    }
}
