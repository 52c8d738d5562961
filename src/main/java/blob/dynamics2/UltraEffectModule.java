/*
 * Specialises the parameter effect module for ultra effects. It uses 65 binders, stride 1, no
 * shared global model, and a default model id of 28. A selection is reported straight to
 * PresetManager's `moveDlivePreset` instead of a ValueSink. `findModule` and `getChannels` cover a
 * separate id range from 28 to 43.
 */
package blob.dynamics2;

import blob.mixer17.MixerBase;
import blob.scenes.PresetManager;
import blob.presets3.AmpCabDistortion;
import blob.presets3.DualHarmoniser;
import blob.presets3.MidiHarmoniser;
import blob.presets3.PlateReverb;
import blob.presets3.QuadHarmoniser;
import blob.presets3.Saturator;
import blob.presets3.SpacesReverb;
import blob.presets3.VocalGridder;
import blob.presets3.VocalShifter;
import blob.presets3.VocalTuner;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.text.SendText;

import java.io.IOException;

public class UltraEffectModule extends ParamEffectModule {

    public UltraEffectModule(final EffectRack rack,
                             final int moduleIndex,
                             final int order,
                             final SendText sendText,
                             final MixerBase host) {
        // Passes null for the global level model, so `level` stays null for ultra modules.
        super(rack,
                moduleIndex,
                order,
                sendText,
                host,
                65,
                null);
        this.stride = 1;
        // Overrides the parent's default id 3 with 28, which `findModule` maps to SpacesReverb.
        modulator.setValue(28, null);
    }


    @Override
    protected void notifyChange(final int modelIndex) {
        // Unlike the parent, there is no fallback to a local value when the lookup finds nothing.
        final PresetManager listener = processor
                .locator
                .get(PresetManager.class);
        try {
            // the call below may throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            listener.moveDlivePreset(this.moduleIndex, modelIndex);
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Module<?> findModule(final int moduleId) {
        return switch (moduleId) {
            case 28 -> new SpacesReverb(this);
            case 29 -> new PlateReverb(this);
            case 30 -> new VocalTuner(this);
            case 34 -> new VocalGridder(this);
            case 35 -> new VocalShifter(this);
            case 36 -> new MidiHarmoniser(this);
            case 37 -> new DualHarmoniser(this);
            case 40 -> new QuadHarmoniser(this);
            case 42 -> new AmpCabDistortion(this);
            case 43 -> new Saturator(this);
            default -> new EmptyRack(this);
        };
    }

    @Override
    public final ModuleInfo[] getChannels() {
        // Menu order begins with 0, the empty choice.
        return buildChannels(new int[]{
                0,
                28,
                29,
                36,
                30,
                40,
                43,
                42,
                35,
                34,
                37
        });
    }
}
