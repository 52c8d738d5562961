/*
 * Loads factory, compressor and user preset lists from three JSON assets on first access and
 * applies a chosen preset to a destination bank or channel. A lookup picks, among presets whose
 * slot matches the requested ID, the one whose variant equals the "pv" setting, falling back to
 * the first match. Factory and user presets are parsed into mixer messages and applied to an
 * effects bank, while compressor presets are sent as raw bytes through a channel's dynamics config
 * codes.
 */
package blob.presets7;

import blob.mixer37.MixerBase;
import blob.dynamics2.ParamEffectModule;
import blob.dynamics11.ModeControls;
import blob.mixer16.MixerMessage;
import blob.device9.MixerDevice;
import blob.locator.Singleton;
import blob.observable.ObservableList;
import blob.param2.ConfigCodes;
import blob.show.Slot;
import blob.show.ValueSink;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Singleton(value = "presets")
public class PresetManager implements ValueSink {
    public static final String PRESET_DIR = "presets/dlive";
    public static final String FX_FILE = "fx.json";
    public static final String UFX_FILE = "ufx.json";
    public static final String COMP_FILE = "comp.json";

    private final List<PresetData> factoryPresets = new ArrayList<>();
    private final List<PresetData> userPresets = new ArrayList<>();
    private final List<PresetData> compPresets = new ArrayList<>();
    private final MixerBase<?> host;

    // preset list kinds
    private static final int TYPE_FACTORY = 0;
    private static final int TYPE_COMP = 1;
    private static final int TYPE_USER = 2;

    private final int pvIndex;  // preferred preset variant

    private static final String TAG = "PresetManager";

    public PresetManager(MixerDevice host) {
        this.host = host;
        // Read once at construction into a final field, so later changes to the setting do not
        // affect lookups.
        pvIndex = host.getContext().getSettings().getInt("pv", 0);
    }

    /**
     * The returned view delegates everything to this manager except count, which it reports as 2
     * instead of 0.
     */
    public final DelegatingPresets createUserView() {
        return new DelegatingPresets(this) {
            @Override
            public final int count() {
                return 2;
            }
        };
    }

    @Override
    public final int count() {
        return 0;
    }

    @Override
    public final void setValue(int type, int presetID) throws IOException {
        PresetData preset;
        // A request with no matching factory preset is ignored without error; the user and
        // compressor loaders below behave the same.
        if ((preset = findPreset(TYPE_FACTORY, presetID)) != null) {
            setRoute(preset, type);
        }
    }

    public final void loadUserPreset(int type, int presetID) throws IOException {
        PresetData preset;
        if ((preset = findPreset(TYPE_USER, presetID)) != null) {
            setRoute(preset, type);
        }
    }

    public final void loadCompPreset(int type, int presetID) throws IOException {
        PresetData preset;
        if ((preset = findPreset(TYPE_COMP, presetID)) != null) {
            setRoute(preset, type);
        }
    }

    /**
     * Scans in list order: the first preset with the matching slot is kept as fallback, and a
     * later match whose variant equals pvIndex is returned at once. With variants 0, 1, 2 under
     * one slot and pvIndex 2 the third is returned; with pvIndex 0 or 5 the first is.
     */
    private PresetData findPreset(int kind, int presetID) {
        PresetData button = null;
        for (PresetData preset : slots(kind)) {
            if (preset.kind() == presetID) {
                if (button == null) {
                    button = preset;
                } else if (preset.variant == pvIndex) {
                    return preset;
                }
            }
        }
        return button;
    }

    @Override
    public final ObservableList<Slot> presets() {
        // A new empty list is returned on every call.
        return new ObservableList<>();
    }

    @Override
    public final Iterable<PresetData> slots(int kind) {
        // Loading runs whenever the factory list is empty, so an empty or failed fx file leads to
        // another attempt on the next call; a swallowed IOException can leave the lists partly or
        // wholly empty.
        if (factoryPresets.isEmpty()) {
            try {
                // The kinds 0, 1 and 2 passed here match TYPE_FACTORY, TYPE_COMP and TYPE_USER.
                loadItems(PRESET_DIR, FX_FILE, 0, (List) factoryPresets);
                loadItems(PRESET_DIR, COMP_FILE, 1, (List) compPresets);
                loadItems(PRESET_DIR, UFX_FILE, 2, (List) userPresets);
            } catch (IOException ignored) {
            }
        }
        // Any kind other than TYPE_USER or TYPE_COMP, including unknown values, gets the factory
        // list.
        return kind == TYPE_USER ? userPresets : kind == TYPE_COMP ? compPresets : factoryPresets;
    }

    @Override
    public final void setName(int index, int type, String name) {
    }

    @Override
    public final void setSlot(Slot slot, int id) {
    }

    @Override
    public final void clearSlot(Slot slot) {
    }

    @Override
    public final void setRoute(Slot item, int destType) throws IOException {
        // apply according to the preset's type
        PresetData data = (PresetData) item;
        byte[] content = readData(data);
        if (data.presetType == TYPE_FACTORY || data.presetType == TYPE_USER) {
            // destType selects an effects bank for factory and user presets but a channel for
            // compressor presets.
            applyPresetData(MixerMessage.parseMessage(content), destType);
        } else if (data.presetType == TYPE_COMP) {
            applyPresetBytes(content, destType);
        } else {
            throw new IOException("Unknown preset type: " + data.presetType);
        }
    }

    /**
     * Forwards every call to the wrapped sink; count is the only method left overridable, which
     * createUserView uses.
     */
    public static class DelegatingPresets implements ValueSink {
        private final ValueSink delegate;

        public DelegatingPresets(ValueSink delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void setValue(int type, int presetID) throws IOException {
            delegate.setValue(type, presetID);
        }

        @Override
        public final ObservableList<Slot> presets() {
            return delegate.presets();
        }

        @Override
        public final void setName(int index, int type, String name) {
            delegate.setName(index, type, name);
        }

        @Override
        public final void setSlot(Slot slot, int id) {
            delegate.setSlot(slot, id);
        }

        @Override
        public final void clearSlot(Slot slot) {
            delegate.clearSlot(slot);
        }

        @Override
        public int count() {
            return delegate.count();
        }

        @Override
        public final void setRoute(Slot slot, int param) throws IOException {
            delegate.setRoute(slot, param);
        }

        @Override
        public final Iterable<? extends Slot> slots(int type) {
            return delegate.slots(type);
        }
    }

    private void applyPresetBytes(byte[] presetData, int destType) {
        // Channel destType's raw dynamics must be ModeControls whose kind is ConfigCodes,
        // otherwise these casts throw ClassCastException.
        ConfigCodes str = (ConfigCodes) ((ModeControls) host.channels[destType].rawDynamics).kind;
        if (host.isReady()) return;
        str.sendData(presetData, host.getController());
    }

    private void applyPresetData(MixerMessage.MessageData preset, int destType) {
        // Bank destType must be a ParamEffectModule.
        ParamEffectModule fx = (ParamEffectModule) host.effects.banks[destType];
        fx.applyPreset(preset);
    }

}
