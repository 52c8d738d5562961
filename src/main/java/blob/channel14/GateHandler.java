/*
 * Handles the "gate" section tagged "gate": loading passes a MixerProcessor built from the track's
 * gate and raw gate instead of NullProcessor, and post-processing uses buildGeneric so the section
 * also records the gate's processing type.
 */
package blob.channel14;

import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixing.MixerProcessor;
import blob.sync5.PresetBase;
import blob.track.Track;
import java.util.concurrent.TimeoutException;

final class GateHandler extends ChannelPresetHandler {
    GateHandler(PresetBase base) {
        super(base, "gate", "gate");
    }

    @Override
    protected final void loadChannel(Track channel) throws DevsonException, TimeoutException {
        applyPresetTo(channel, basePreset(), tag, new MixerProcessor(channel.getGate(), channel.getRawGate()));
    }

    @Override
    public final void postProcess(Track channel) {
        // Null when the track has no gate or nothing was collected; the stored section is then
        // kept.
        JsonObject out = new PresetApplier().buildGeneric(channel, channel.getGate(), tag);
        if (out == null)
            return;

        // write into container section
        settings.putObject(presetKeys[0], out);
    }
}
