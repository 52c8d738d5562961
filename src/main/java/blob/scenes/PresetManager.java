/*
 * Collects presets into three lists (avantisPresets, dlivePresets and customPresets) and applies a
 * chosen preset either to an effect bank or to a channel's dynamics. Presets arrive as mixer
 * messages at a library-file address; each one is sorted by message type, stored through the cache
 * store, and appended with its list position as its index. slots loads the first two lists from
 * bundled JSON files when the avantis list is empty. setRoute chooses the apply path from the
 * preset's channel value.
 */
package blob.scenes;

import blob.adapter2.EmptyObjectAdapter;
import blob.locator.Singleton;
import blob.app.Route;
import blob.observable.ObservableList;
import blob.dynamics11.ModeControls;
import blob.chain3.AbstractChainEffect;
import blob.tree2.TaggedValue;
import blob.dynamics2.ParamEffectModule;
import blob.show.Slot;
import blob.show.ValueSink;
import blob.mixer37.MixerBase;
import blob.mixer16.MixerMessage;
import blob.mixer18.ChannelFactory;
import blob.param2.ConfigCodes;
import blob.presets7.PresetData;
import blob.presets7.PresetManager.DelegatingPresets;
import blob.effects.Preset;
import blob.cache.CacheStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the preset lists and applies presets to channels and effect modules.
 *
 */
@Singleton("presets")
public class PresetManager implements ValueSink {
    /**
     * These type codes are stored on each preset and compared with Slot.channel() in setRoute.
     * count() returns TYPE_FACTORY (0), and the delegating presets' count() returns TYPE_DLIVE
     * (2).
     */
    private static final int TYPE_FACTORY = 0;
    private static final int TYPE_CUSTOM = 1;
    private static final int TYPE_DLIVE = 2;
    private static final String AVANTIS_DIR = "presets/avantis";
    private static final String FX_FILE_NAME = "fx.json";
    private static final String LOG_TAG = "PresetManager";

    /**
     * Sorts incoming preset messages into the preset lists by message type.
     */
    final class PresetFileLoader extends EmptyObjectAdapter {
        PresetFileLoader(String s) {
            super(s);
        }

        @Override
        public final void onSelected(TaggedValue interfaceProvider) {
            byte[] block = (byte[]) interfaceProvider.value;
            MixerMessage message = new MixerMessage();
            message.parse(block);

            // Message types 1281, 0xE07 and 513 go to the avantis, dlive and custom lists
            // respectively; any other type is dropped.
            if (message.type == 1281) {
                addPreset(message, avantisPresets, TYPE_FACTORY);
            } else if (message.type == 0xE07) {
                addPreset(message, dlivePresets, TYPE_DLIVE);
            } else if (message.type == 513) {
                addPreset(message, customPresets, TYPE_CUSTOM);
            }
        }
    }

    private final List<Preset> avantisPresets = new ArrayList<>();
    private final List<Preset> dlivePresets = new ArrayList<>();
    private final List<Preset> customPresets = new ArrayList<>();
    private final MixerBase<?> app;
    private final CacheStore serializer;

    public PresetManager(ChannelFactory factory, AbstractChainEffect app, CacheStore serializer) {
        this.serializer = serializer;
        this.app = app;

        // The loader listens at label 259 of the library file manager route and is dispatched on
        // the app's controller.
        Route host = factory.createLibraryFileManager();
        String address = host.labelFor(259);
        PresetFileLoader fileLoader = new PresetFileLoader(address);
        app.getController().dispatch(fileLoader, 1);
    }

    public final DelegatingPresets createDlivePresets() {
        return new DelegatingPresets(this) {
            @Override
            public final int count() {
                // The delegating presets report TYPE_DLIVE, which is 2, as their count.
                return TYPE_DLIVE;
            }
        };
    }

    final void addPreset(MixerMessage message, List<Preset> list, int type) {
        // The index is the list size before the add, so presets in each list are numbered 0, 1, 2
        // in arrival order. The message subtype becomes the preset's kind.
        PresetItem preset = new PresetItem(list.size(), message.subtype, message.name, type);
        try {
            // If storing throws, the preset is not added, so the next message reuses the same
            // index.
            serializer.store(message, preset);
            list.add(preset);
        } catch (IOException ex) {
        }
    }

    @Override
    public final ObservableList<Slot> presets() {
        // Each call returns a new empty list.
        return new ObservableList<>();
    }

    @Override
    public final int count() {
        return TYPE_FACTORY;
    }

    @Override
    public final Iterable<? extends Slot> slots(int type) {
        // Loading depends only on the avantis list being empty. If messages have already filled
        // it, the files are never read. A failure while loading the first file also skips the
        // second file, because both loads share one try block.
        if (avantisPresets.isEmpty()) {
            try {
                loadItems(AVANTIS_DIR, FX_FILE_NAME, TYPE_FACTORY, avantisPresets);
                loadItems("presets/dlive", "ufx.json", TYPE_DLIVE, dlivePresets);
            } catch (IOException ignored) {
            }
        }

        // Any type other than custom or dlive, factory included, gets the avantis list.
        if (type == TYPE_CUSTOM) {
            return customPresets;
        } else if (type == TYPE_DLIVE) {
            return dlivePresets;
        }

        return avantisPresets;
    }

    @Override
    public final void setSlot(Slot slot, int channel) {
    }

    @Override
    public final void setValue(int slot, int channel) throws IOException {
        // Sending a preset to the mixer
        for (Slot preset : avantisPresets) {
            if (preset.kind() == channel) {
                setRoute(preset, slot);
                break;
            }
        }
    }

    @Override
    public final void clearSlot(Slot b1) {

    }

    @Override
    public final void setName(int i, int k, String name) {

    }

    public final void moveCustomPreset(int a, int b) {
        // The first custom preset with kind b is written to channel a; if none matches, nothing
        // happens.
        for (Preset preset : customPresets) {
            if (preset.kind() == b) {
                writeAvantisPreset(preset, a);
                break;
            }
        }
    }

    public final void moveDlivePreset(int a, int b) {
        // The first dlive preset with kind b is sent to effect bank a; if none matches, nothing
        // happens.
        for (Preset preset : dlivePresets) {
            if (preset.kind () == b) {
                sendPreset(preset, a);
                break;
            }
        }
    }

    @Override
    public final void setRoute(Slot slot, int index) {
        // Factory and dlive presets go to an effect bank and custom presets go to a channel's
        // dynamics; any other channel value is ignored.
        if (slot.channel() == TYPE_FACTORY || slot.channel() == TYPE_DLIVE) {
            sendPreset(slot, index);
        } else if (slot.channel() == TYPE_CUSTOM) {
            writeAvantisPreset(slot, index);
        }
    }

    private void writeAvantisPreset(Slot slot, int index) {
        byte[] data;
        try {
            data = serializer.load(slot);
        } catch (IOException e) {
            // Unable to load custom preset
            return;
        }

        // index selects the channel. Its rawDynamics must be a ModeControls or the cast throws,
        // and a null value means nothing is sent.
        ModeControls controls = (ModeControls) app.channels[index].rawDynamics;
        if (controls == null) {
            return;
        }
        ConfigCodes model = (ConfigCodes) controls.kind;
        if (app.isReady()) {
            return;
        }

        model.sendData(data, app.getController());
    }

    private void sendPreset(Slot slot, int index) {
        try {
            // index selects the effect bank. A PresetData slot supplies its own bytes through
            // readData, while any other slot's bytes come from the cache store.
            ParamEffectModule effectBus = (ParamEffectModule) app.effects.banks[index];
            byte[] data;
            if (slot instanceof PresetData) {
                data = readData((PresetData) slot);
            } else {
                data = serializer.load(slot);
            }
            // An IOException anywhere in this block ends the call without applying anything.
            effectBus.applyPreset(MixerMessage.parseMessage(data));
        } catch (IOException e) {
            // Unable to load preset
        }
    }
}
