/*
 * Keeps the list of channel presets and sends a channel parameter command to the device. If the
 * host reports ready at construction, the list is seeded with one preset; otherwise it starts
 * empty. Updates go through Slots.place first, and then the incoming values are copied onto the
 * stored preset with the same id.
 */
package blob.presets4;

import blob.commands2.PathFormatter;
import blob.wingsettings.Config;
import blob.mixer37.MixerBase;
import blob.effects.Preset;
import blob.fxrouting.FxRoutingModule;
import blob.locator.Singleton;
import blob.slots.Indexed;
import blob.slots.Slots;

import java.util.ArrayList;
import java.util.List;

@Singleton(value = "chPrs")
public class ChannelPresetManager implements Slots {

    public final List<Preset> presets;

    private final MixerBase<?> host;
    private static final String logTag = "ChPresetManager";

    public ChannelPresetManager(FxRoutingModule host) {
        this.presets = new ArrayList<Preset>(70);
        this.host = host;
        if (host.isReady()) {
            this.presets.add(new Preset(0, 3, "Dummy Channel"));
        }
    }


    public final void setParam(int ch, int channel) {
        Config req = new Config();
        // ch goes in the third path position and channel in the last, after the fixed 0x11 and 7.
        req.key = PathFormatter.formatAll(0x11, 7, ch, 0, channel);
        this.host.getController().invokeAction("dsp", req);
    }

    private int getCount() {
        return this.presets.size();
    }

    private Preset updatePreset(Preset preset) {
        Slots.place(preset, this, this.presets);
        // After placement, an id outside the list yields null and nothing is copied.
        if (preset.presetId < 0 || preset.presetId >= this.presets.size()) {
            return null;
        }
        Preset existing = this.presets.get(preset.presetId);
        existing.copyFrom(preset);
        // Writes the same object back at its own index, read from existing.presetId after copyFrom
        // has run.
        this.presets.set(existing.presetId, existing);
        return existing;
    }

    private static Preset createPreset() {
        return new Preset();
    }

    @Override
    public final Indexed create() {
        return new Preset();
    }

    @Override
    public final Indexed update(Indexed preset) {
        return updatePreset((Preset) preset);
    }
}
