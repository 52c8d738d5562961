package blob.channel14;

import blob.mixer37.MicInput;
import blob.devson.JsonObject;
import blob.inputs.ItemSource;
import blob.sync5.PresetBase;
import blob.track.Track;
import java.util.ArrayList;
import java.util.List;

/**
 * manages channel input level and phantom power
 *
 * Preset layout: "headamp" key with "gain", "+48v", "pad" keys
 */
public final class HeadampHandler extends ChannelPresetHandler {

    public HeadampHandler(PresetBase preset) {
        super(preset, "headamp", null);
    }

    @Override
    public final void postProcess(Track channel) {
        JsonObject out = new JsonObject();
        ItemSource source = device.createSource(channel, 0);
        for (ParamSpec spec : specsFor(source)) {
            // Index 0 is used for every value.
            applyValue(out, spec.name, spec.type, 0);
        }
        // Replaces the whole "headamp" section, even when the spec list is empty.
        settings.putObject(presetKeys[0], out);
    }

    @Override
    public final void loadIntoChannel(Track channel) {
        JsonObject preset = basePreset();
        // With no headamp section, loadIntoChannel reports no errors and changes nothing.
        if (preset == null)
            return;

        // The pad is set first: the gain's scale follows the pad when the input is read
        // (ConditionalSource), so the gain is applied on the input read again after it.
        applyEntries(specsFor(device.createSource(channel, 0)).subList(2, 3), preset);
        applyEntries(specsFor(device.createSource(channel, 0)), preset);
    }

    private static List<ParamSpec> specsFor(ItemSource source) {
        MicInput input = source.getCurrent();

        List<ParamSpec> out = new ArrayList<>();
        // The keys "gain", "+48v" and "pad" match the layout described for the preset.
        out.add(new ParamSpec("gain", input.gain));
        out.add(new ParamSpec("+48v", input.phantom));
        out.add(new ParamSpec("pad", input.getLabel()));
        return out;
    }
}
