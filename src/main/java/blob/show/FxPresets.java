/*
 * Preset manager for effect presets. When the host is ready, it fills the preset list from the
 * modules of the first effects bank, and routing a preset drives that bank's modulator directly;
 * when the host is not ready, routing sends the same dsp commands as PresetManager.
 */
package blob.show;

import blob.mixer37.MixerBase;
import blob.wingsettings.Config;
import blob.effects.EffectPreset;
import blob.locator.Singleton;
import blob.mixer21.ChannelStrings;
import blob.rack2.ModuleInfo;
import blob.rack2.Rack;

@Singleton(value = "fxPresets")
public class FxPresets extends PresetManager implements ValueSink, PresetLibrary {
    private final Rack<?> effects;

    public FxPresets(MixerBase<?> host, ChannelStrings strings, PresetFlags flags) {
        super(host, strings, flags);
        effects = host.effects;
        if (host.isReady()) {
            // With no effects rack, the inherited empty preset list is kept.
            if (host.effects == null)
                return;

            presets().clear();
            int i = 0;

            // Only bank 0 is read, and the counter i gives the presets indices 0, 1, 2 and so on
            // in module order.
            ModuleInfo[] items = host.effects.banks[0].getChannels();
            int j = 0;

            for (int k = items.length; j < k; ++j) {
                ModuleInfo info = items[j];
                addItem(new EffectPreset(i++, info.index, info.getName()));
            }
        }

    }

    @Override
    public final int count() {
        return 0;
    }

    @Override
    public final void setValue(int bank, int kind) {
        // Routes the first preset whose kind matches; the bank is narrowed to a byte, so values
        // above 127 turn negative.
        for (Slot slot : presets()) {
            if (slot.kind() == kind) {
                routeSlot(slot, (byte) bank);
                return;
            }
        }
    }

    @Override
    public final void routeSlot(Slot slot, byte kind) {
        if (host.isReady()) {
            int sceneIndex = slot.channel();
            // The slot's channel is written into the modulator of bank kind, and then the matching
            // module is applied to this manager.
            effects.banks[kind].modulator.setValue(Integer.valueOf(sceneIndex), null);
            effects.modules.get(kind).applyTo(this);
        } else if (slot.enabled()) {
            Config config = new Config();
            config.key = settings.presetCommand(slot, (int) kind);
            host.getController().invokeAction("dsp", config);
        } else {
            Config config = new Config();
            config.key = settings.defaultPresetCommand(slot, (int) kind);
            host.getController().invokeAction("dsp", config);
        }

    }

    @Override
    public final void setRoute(Slot slot, int index) {
        byte density = (byte) index;
        routeSlot(slot, density);
    }
}
