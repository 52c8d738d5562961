/*
 * Keeps the library of effect presets and routes a chosen preset to a channel. If the host is
 * ready at construction, it seeds eleven presets with ids 0 to 10, each carrying its own type.
 * When the host is ready, routing writes the preset's type into the channel's rack bank modulator;
 * otherwise routing sends a "dsp" command to the host's controller. update merges a placed preset
 * onto the stored one with the same id.
 */
package blob.presets4;

import blob.commands2.PathFormatter;
import blob.wingsettings.Config;
import blob.mixer37.MixerBase;
import blob.effects.EffectPreset;
import blob.fxrouting.FxRoutingModule;
import blob.locator.Singleton;
import blob.observable.ObservableList;
import blob.rack2.Rack;
import blob.show.PresetLibrary;
import blob.show.Slot;
import blob.slots.Indexed;
import blob.slots.Slots;

@Singleton(value = "fxPrs")
public class FxPresetManager implements Slots, PresetLibrary {

    public final ObservableList<EffectPreset> presets;

    private final MixerBase<?> host;
    private final Rack<?> rack;
    private static final String logTag = "FXPresetManager";

    public FxPresetManager(FxRoutingModule host, Rack rack) {
        this.presets = new ObservableList<EffectPreset>(70);
        this.host = host;
        this.rack = rack;
        if (host.isReady()) {
            this.presets.add(new EffectPreset(0, 3, "SMR Hall"));
            this.presets.add(new EffectPreset(1, 4, "SMR Emt250"));
            this.presets.add(new EffectPreset(2, 2, "SMR Classic"));
            this.presets.add(new EffectPreset(3, 5, "SMR Room"));
            this.presets.add(new EffectPreset(4, 9, "ADT Doubler"));
            this.presets.add(new EffectPreset(5, 10, "Delay Two Tap"));
            this.presets.add(new EffectPreset(6, 8, "Chorus"));
            this.presets.add(new EffectPreset(7, 7, "Flanger"));
            this.presets.add(new EffectPreset(8, 16, "Phaser"));
            this.presets.add(new EffectPreset(9, 12, "Symph Chorus"));
            this.presets.add(new EffectPreset(10, 14, "Gated Reverb"));
        }
    }

    /**
     * Routes the first preset whose type equals preset to channel i. If no preset has that type,
     * nothing happens.
     */
    public final void setPresetFor(int i, int preset) {
        for (EffectPreset ep : this.presets) {
            // Matching is on presetType, not presetId. With the seeded list, type 9 picks the
            // preset with id 4.
            if (ep.presetType == preset) {
                setRoute(ep, i);
                return;
            }
        }
    }

    private int getCount() {
        return this.presets.size();
    }

    private EffectPreset updatePreset(EffectPreset preset) {
        Slots.place(preset, this, this.presets);
        if (preset.presetId < 0 || preset.presetId >= this.presets.size()) {
            return null;
        }
        EffectPreset existing = this.presets.get(preset.presetId);
        existing.copyFrom(preset);
        this.presets.set(existing.presetId, existing);
        return existing;
    }

    private static EffectPreset createPreset() {
        return new EffectPreset();
    }

    @Override
    public final int count() {
        return 0;
    }

    @Override
    public final void setRoute(Slot slot, int channel) {
        // The slot's index selects a preset by list position, so it must be below presets.size()
        // when the host is ready.
        int ch = slot.index();
        if (this.host.isReady()) {
            int n2 = this.presets.get(ch).presetType;
            // channel must be a valid index into rack.banks.
            this.rack.banks[channel].modulator.setValue(n2, null);
        } else {
            Config req = new Config();
            // The path is built from 0x11, 9, the channel, 0 and the slot index.
            req.key = PathFormatter.formatAll(0x11, 9, channel, 0, ch);
            this.host.getController().invokeAction("dsp", req);
        }
    }

    @Override
    public final Iterable<? extends Slot> slots(int channels) {
        // Returns the live list for any value of channels.
        return this.presets;
    }

    @Override
    public final Indexed create() {
        return new EffectPreset();
    }

    @Override
    public final Indexed update(Indexed preset) {
        return updatePreset((EffectPreset) preset);
    }
}
