/*
 * Default preset manager. It keeps preset slots in the inherited list and binds each added slot to
 * itself so the slot can describe itself. Routing, saving and clearing become controller actions
 * named dsp, built from ChannelStrings commands. Scene names instead go out as a server
 * sub-message, and only when the host is not ready. Once bindTo has run, a delete pref removes
 * presets by index, and groups builds the option groups that pair labels with the PresetFlags
 * toggles.
 */
package blob.show;

import blob.mixer37.MixerBase;
import blob.wingsettings.Config;
import blob.locator.Singleton;
import blob.messages.Writable;
import blob.mixer21.ChannelStrings;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.packet2.SceneNameMessage;
import blob.packet2.SubMessageWrapper;
import blob.prefs.IntPref;
import blob.server.Server2;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.validation.Validator;

@Singleton(value = "presets")
public class PresetManager extends PresetCollection implements PresetList, PresetNamer {
    private static final String TAG = "PresetManager";
    public final PresetFlags flags;
    protected final ChannelStrings settings;

    public PresetManager(MixerBase<?> host, ChannelStrings settings, PresetFlags flags) {
        super(host);
        this.settings = settings;
        this.flags = flags;
    }

    public void clearItems() {
        items.clear();
    }

    public void bindTo(MixerBase<?> mixer, ChannelStrings settings) {
        // Each value written to the delete pref is taken as a preset index and handed to
        // removeById.
        Model<Integer> controller = new IntPref(mixer.getController(), settings.presetDeleteKey(), 0, 0);
        mixer.getController().addHandler(controller);
        controller.addListener((DataListener<Integer>) (newValue, oldValue) -> {
            removeById(newValue);
        });
    }

    public final void removeById(int itemId) {
        for (Slot slot0 : items) {
            Slot slot = slot0;
            // Only enabled slots can match, and the loop stops after the first removal, so each
            // call removes at most one slot.
            if (slot.enabled())
                if (slot.index() == itemId) {
                    items.remove(slot);
                    return;
                }
        }

    }

    /** Adds the preset of the index as a plain entry: enabled, with no channel, kind or label. */
    public final void addItem(int index) {
        addItem(new PresetSlot(index, true, (byte) 0, (byte) 0, ""));
    }

    @Override
    public void addItem(Slot preset) {
        // Binding first gives the slot the namer that describe needs.
        preset.bind(this);
        items.add(preset);
    }

    @Override
    public final void setItem(int index, PresetSlot value) {
        value.bind(this);
        items.set(index, value);
    }

    @Override
    public final ObservableList<Slot> presets() {
        return items;
    }

    public ObservableList<Slot> itemList() {
        return items;
    }

    @Override
    public final void setName(int flags, int channelId, String name) {
        // Nothing is sent when the host is ready; otherwise sub-message 21 carries both ints,
        // narrowed to bytes, along with the name.
        if (host.isReady()) return;
        Server2 server2 = (Server2) host.getTransport().getConfig();
        SubMessageWrapper message = server2.messageFactory.dispatcher.createSub(21);
        ((SceneNameMessage) message.payload).flagA = (byte) flags;
        ((SceneNameMessage) message.payload).flagB = (byte) channelId;
        ((SceneNameMessage) message.payload).sceneName = name;
        server2.send((Writable) message);
    }

    @Override
    public int count() {
        return 8;
    }

    @Override
    public void setRoute(Slot slot, int index) {
        byte kind = (byte) index;
        routeSlot(slot, kind);
    }

    public void routeSlot(Slot slot, byte kind) {
        // Enabled slots get the preset command and others the default one; either way the key goes
        // out as a dsp action.
        if (slot.enabled()) {
            Config config = new Config();
            config.key = settings.presetCommand(slot, kind);
            host.getController().invokeAction("dsp", config);
        } else {
            Config config = new Config();
            config.key = settings.defaultPresetCommand(slot, kind);
            host.getController().invokeAction("dsp", config);
        }
    }

    @Override
    public final void clearSlot(Slot slot) {
        Config config = new Config();
        config.key = settings.clearPresetCommand(slot);
        host.getController().invokeAction("dsp", config);
    }

    @Override
    public final void setSlot(Slot slot, int index) {
        Config config = new Config();
        config.key = settings.savePresetCommand(slot, index);
        host.getController().invokeAction("dsp", config);
    }

    public static Validator[] defaultRoutes() {
        // Returns a new pair on each call: a NullOption and a MaxLengthValidator of 16.
        return new Validator[]{new NullOption(), new MaxLengthValidator(16)};
    }

    public PresetGroup[] groups() {
        // Builds six groups with ids 1, 3, 4, 5, 6 and 7, titled through labelFor; ids 8 and 13
        // have labels but no group. When flags are present, the Channel group gets the Preamp,
        // Name and Color options, and position 3 (id 5, titled EQ) gets HPF.
        PresetGroup[] groups = {
                new PresetGroup(labelFor(1, 0), 1),
                new PresetGroup(labelFor(3, 0), 3),
                new PresetGroup(labelFor(4, 0), 4),
                new PresetGroup(labelFor(5, 0), 5),
                new PresetGroup(labelFor(6, 0), 6),
                new PresetGroup(labelFor(7, 0), 7)
        };
        if (flags != null) {
            groups[0].options.add(new PresetGroup.PresetOption("Preamp", flags.preampToggle));
            groups[0].options.add(new PresetGroup.PresetOption("Name", flags.nameToggle));
            groups[0].options.add(new PresetGroup.PresetOption("Color", flags.colorToggle));
            groups[3].options.add(new PresetGroup.PresetOption("HPF", flags.hpfToggle));
        }

        return groups;
    }

    @Override
    public final Iterable<? extends Slot> slots(int mode) {
        // The mode is ignored, and every call returns the same list.
        return items;
    }

    @Override
    public final String nameOf(PresetManager.PresetSlot instance) {
        // The slot's channel picks the label, so channel 4 gives Gate whatever the kind.
        return labelFor(instance.channel(), instance.kind());
    }

    public String labelFor(int type, int lfo1flags) {
        // The second argument is not used, and unlisted types give N/A.
        switch (type) {
            case 1:
                return "Channel";
            case 3:
                return "Preamp";
            case 4:
                return "Gate";
            case 5:
                return "EQ";
            case 6:
                return "GEQ";
            case 7:
                return "Comp";
            case 8:
                return "FX";
            case 13:
                return "Quick";
            default:
                return "N/A";
        }
    }

    /**
     * Preset entry whose fields are final except its namer; describe throws NullPointerException
     * until bind has been called, which addItem and setItem both do.
     */
    public final static class PresetSlot implements Slot {
        public final int index;
        public final String label;
        public final byte channel;
        public final byte kind;
        public final boolean enabled;
        private PresetNamer namer;

        public PresetSlot(int index, boolean enabled, byte channel, byte kind, String label) {
            this.index = index;
            this.enabled = enabled;
            this.channel = channel;
            this.kind = kind;
            this.label = label;
        }

        @Override
        public final void bind(PresetManager presets) {
            namer = presets;
        }

        @Override
        public final int index() {
            return index;
        }

        @Override
        public final String label() {
            return label;
        }

        @Override
        public final boolean enabled() {
            return enabled;
        }

        @Override
        public final int channel() {
            return channel;
        }

        @Override
        public final int kind() {
            return kind;
        }

        @Override
        public final String describe() {
            return namer.nameOf(this);
        }
    }
}
