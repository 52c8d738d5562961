/*
 * Models 500 scene slots and the show-mode switch between scenes and cues. It keeps the scene
 * index, the selection and the cue index in step with byte blocks exchanged over the bus's event
 * router. The constructor creates the slots, sets up one store per address, and builds the
 * CueListModel last, passing itself so the cue view shares sceneIndex, cueIndex and scenes.
 * Outgoing scene edits go to separate stores as two-byte big-endian indices. Incoming blocks
 * update the index models through CueStore and SceneStore, and ResetHandler fills scene names slot
 * by slot.
 */
package blob.scenes;

import blob.adapter2.DataAdapter;
import blob.adapter2.EmptyObjectAdapter;
import blob.app.RouteInfo;
import blob.addresses.StringTable;
import blob.timing3.BindingHelper;
import blob.data.ByteBuffer2.BigEndian;
import blob.showfile.ByteStream;
import blob.observable.ObservableList;
import blob.params7.IntegerParam;
import blob.converters.ObjectToBytesConverter;
import blob.chain3.ChainEffect;
import blob.tree2.TaggedValue;
import blob.mixer16.MixerBuilder;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.scene2.BasicSlot;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.scene2.SlotListCodec;
import blob.kt.CueSink;
import blob.ui.ClickListener;
import blob.util.StringUtils;

import java.nio.charset.StandardCharsets;

/**
 * Mixer model handling the "Scenes" show mode
 */
public final class SceneController extends SceneNavigator implements DataListener, Resettable, blob.scene2.SceneController {
    /**
     * In getScene, 0 selects the cue list and any other value selects this controller.
     */
    private final Model<Integer> showMode;
    /**
     * The recalled scene. Every change is written to SceneStore's peer, and CueListModel also uses
     * this model as its start index.
     */
    public final Model<Integer> sceneIndex = DataAdapter.of(0);
    /**
     * Selection read from the scene store. Only changes with a non-null origin are copied into
     * sceneIndex.
     */
    private final Model<Integer> sceneSelection = DataAdapter.of(0);
    /**
     * Set from the first two bytes that CueStore receives; CueListModel maps it to a cue list
     * position.
     */
    final Model<Integer> cueIndex = DataAdapter.of(0);
    final ObservableList<BasicSlot> scenes = new ObservableList<>("scenes", new SlotListCodec());
    final DataAdapter<byte[]> sceneStore;
    final DataAdapter<byte[]> sceneNameStore;
    final DataAdapter<byte[]> cueStore;
    final DataAdapter<byte[]> sceneRecallStore;
    /**
     * These three fields are set only when the router is inactive during construction; otherwise
     * they stay null, although resetAll and setCurrentScene use them.
     */
    DataAdapter<byte[]> showResetStore;
    Model<Integer> resetSettingsSource;
    ResetHandler resetHandler;
    private final CueSink cueList;

    /**
     * Reads the cue index from the first two bytes of the received block.
     */
    final class CueStore extends DataAdapter<byte[]> {

        public CueStore(EventRouter eventRouter, String address) {
            super(eventRouter, address, new byte[8], new ObjectToBytesConverter());
        }

        private void applyValue(byte[] value, Model<byte[]> sender) {
            // The block is stored first, and then bytes 0 and 1 are read big-endian as the cue
            // index, so 0x00 0x07 gives 7. The block must be at least two bytes long.
            super.setValueFrom(value, null, sender);
            int cueIndex = BigEndian.readUInt16(value, 0);
            SceneController.this.cueIndex.setValue(cueIndex, null);
        }

        @Override
        public final void setValueFrom(byte[] value, Object newSender, Model<byte[]> sender) {
            applyValue(value, sender);
        }
    }

    /**
     * Reads the recalled scene and the scene selection, and writes scene index changes to the peer.
     */
    final class SceneStore extends DataAdapter<byte[]> {

        public SceneStore(EventRouter eventRouter, String address, final Model<byte[]> peer) {
            super(eventRouter, address, new byte[8], new ObjectToBytesConverter());
            // Each change to sceneIndex writes four bytes to the peer, the index twice as shorts,
            // and passes on the origin of the change.
            sceneIndex.addListener((integer, origin) -> {
                ByteStream buf = new ByteStream(4);
                buf.writeShort(sceneIndex.getValue());
                buf.writeShort(sceneIndex.getValue());
                peer.setValue(buf.getData(), origin);
            });
        }

        private void applyValue(byte[] value, Model<byte[]> sender) {
            byte[] buf = value;
            int ind = 0;
            // Bytes 4-5 hold the recalled scene and bytes 6-7 the selection, so the block needs at
            // least eight bytes. Both are applied with a null origin, and the selection listener
            // ignores null origins, so the selection does not overwrite the recalled index here.
            int recalledIndex = BigEndian.readUInt16(buf, ind + 4);
            int sceneSelection = BigEndian.readUInt16(buf, ind + 6);
            BindingHelper.setIfChanged(SceneController.this.sceneSelection, sceneSelection, null);
            BindingHelper.setIfChanged(sceneIndex, recalledIndex, null);
            // The raw block is stored only after both models have been updated.
            super.setValueFrom(buf, null, sender);
        }

        @Override
        public final void setValueFrom(byte[] value, Object newSender, Model<byte[]> sender) {
            applyValue(value, sender);
        }
    }

    public SceneController(MixerBuilder factory, ChainEffect bus) {
        EventRouter router = bus.getController();

        RouteInfo binding = factory.createSceneManager();

        StringTable stringTable = factory.createStageBoxSceneManager();

        // Exactly 500 slots, numbered 0 to 499, each with a name model that starts as null.
        for (int i = 0; i < 500; i++) {
            BasicSlot scene = new BasicSlot(i, DataAdapter.ofString(null));
            scenes.add(scene);
        }
        router.addTask(scenes);

        {
            // The peer at 0x109 receives the scene index writes made by the SceneStore listening
            // at 0x1001.
            Model<byte[]> peer = DataAdapter.ofStore(router, binding.labelFor(0x109), new byte[0], null);
            router.dispatch(peer, 1);
            router.addHandler(new SceneStore(router, binding.labelFor(0x1001), peer));
        }

        {
            // CueStore is dispatched with 2, whereas the other stores in this constructor use 1 or
            // are added as handlers.
            Model<byte[]> destination = new CueStore(router, binding.labelFor(0x1000));
            router.dispatch(destination, 2);
        }

        {
            ChoiceScale showModeChoiceScale = new ChoiceScale("Show Mode",
                    new TextChoice[] {
                            new TextChoice("Scenes", 1, 0),
                            new TextChoice("Cues", 0, 1)
                    });
            // Show mode starts at 0, which getScene maps to the cue list.
            Model<Integer> destination = new IntegerParam(router, binding.labelFor(0x1002), 0, showModeChoiceScale);
            showMode = destination;
            router.addHandler(destination);
        }

        // Reset handling is built only when the router is not active at this point.
        if (!router.isActive()) {
            {
                // The reset handler shares this controller's scene list, so the names it receives
                // land directly in these slots.
                resetHandler = new ResetHandler(stringTable.labelFor(2), scenes);
                router.dispatch(resetHandler, 1);
            }
            {
                DataAdapter<byte[]> destination = DataAdapter.ofStore(router, stringTable.getPath(), null, null);
                showResetStore = destination;
            }
            {
                Model<Integer> source = bus.adapterFactory.forInt(stringTable.getTitle(), 0);
                resetSettingsSource = source;
                // This controller listens to the reset-settings source, so each value it reports
                // is recalled as a scene through dataChanged.
                source.addListener(this);
                router.dispatch(source, 2);
            }
        }

        {
            DataAdapter<byte[]> destination = DataAdapter.ofStore(router, stringTable.getLabel(), null, null);
            sceneRecallStore = destination;
            router.dispatch(destination, 1);
        }

        {
            DataAdapter<byte[]> destination = DataAdapter.ofStore(router, binding.labelFor(0x103), null, null);
            sceneStore = destination;
            router.dispatch(destination, 1);
        }

        {
            DataAdapter<byte[]> destination = DataAdapter.ofStore(router, binding.labelFor(0x105), null, null);
            sceneNameStore = destination;
            router.dispatch(destination, 1);
        }

        {
            DataAdapter<byte[]> destination = DataAdapter.ofStore(router, stringTable.labelFor(0x10B), null, null);
            cueStore = destination;
            router.dispatch(destination, 1);
        }

        // Built after every store exists, with this controller passed in for shared models and
        // scene slots.
        cueList = new CueListModel(bus, binding, this);

        // Changes with a non-null origin (from removeSlot or other callers) drive sceneIndex,
        // while changes that SceneStore applies carry a null origin and are skipped.
        sceneSelection.addListener((integer, origin) -> {
            if (origin == null) {
                return;
            }
            sceneIndex.setValue(integer, origin);
        });
    }

    @Override
    public final Model<Integer> getIndexValue() {
        return showMode;
    }

    @Override
    public final blob.scene2.SceneController getCurrentScene() {
        // Reads showMode as an int and returns the cue list for 0 and this controller for any
        // other value.
        return getScene(BindingHelper.readInt(showMode));
    }

    @SuppressWarnings("unchecked")
    @Override
    public final <T extends blob.scene2.SceneController> T getScene(int type) {
        if (type == 0) {
            return (T) cueList;
        }
        return (T) this;
    }

    @Override
    public final CueSink getDefaults() {
        return cueList;
    }

    @Override
    public final Model<Integer> getEndIndexProperty() {
        return cueIndex;
    }

    @Override
    public final Model<Integer> getStartIndexProperty() {
        return sceneSelection;
    }

    @Override
    public final ObservableList<? extends Slot> getSlots() {
        return scenes;
    }

    @Override
    public final int getCount() {
        return scenes.size();
    }

    @Override
    public final Slot getSlot(int index) {
        return scenes.get(index);
    }

    @Override
    public final boolean isReadOnly() {
        return true;
    }

    @Override
    public final void setName(int index, String newName) {
    }

    @Override
    public final void renameSlot(Slot slot, String name) {
        // The block holds the slot index as two bytes, then the UTF-8 name, and is sized one byte
        // longer than those two parts together. It is sent through cueStore.
        ByteStream buf = new ByteStream(2 + name.getBytes(StandardCharsets.UTF_8).length + 1);
        buf.writeShort(slot.getIndex());
        buf.writeBytes(name.getBytes(StandardCharsets.UTF_8));
        cueStore.setValue(buf.getData(), this);
    }

    @Override
    public final void addSlot(Slot slot) {
        byte[] buf = new byte[2];
        // The slot index is sent as a big-endian 16-bit value to the scene name store.
        BigEndian.writeInt16(buf, 0, slot.getIndex());
        sceneNameStore.setValue(buf, this);
    }

    @Override
    public final void removeSlot(int index) {
        byte[] buf = new byte[2];
        // The index is sent to the recall store. Selecting index + 1 with this object as origin
        // then passes the selection listener, so sceneIndex also becomes index + 1.
        BigEndian.writeInt16(buf, 0, index);
        sceneRecallStore.setValue(buf, this);

        // update the scene selection
        sceneSelection.setValue(index + 1, this);
    }

    @Override
    public final void selectSlot(int index) {
        byte[] buf = new byte[2];
        // The index is sent as a big-endian 16-bit value to the scene store.
        BigEndian.writeInt16(buf, 0, index);
        sceneStore.setValue(buf, this);
    }

    @Override
    public final Slot duplicateSlot(int index) {
        return findNext(scenes, index);
    }

    @Override
    public final Slot createSlot(int index) {
        return findPrevious(scenes, index);
    }

    @Override
    public final void resetAll() {

        // ResetHandler writes names starting from currentIndex, so moving it back to 0 lines the
        // next incoming names up with slot 0 onward.
        resetHandler.currentIndex = 0;

        // initiate resets
        for (int i = 0; i < 500; i++) {
            // Every index from 0 to 499 is sent to the reset store in ascending order, each as its
            // own two-byte block.
            byte[] buf = new byte[2];
            BigEndian.writeInt16(buf, 0, i);
            showResetStore.setValue(buf, this);
        }
    }

    private void recallScene(Integer position) {
        // Slots only run from 0 to 499.
        if (position >= 0 && position <= 499) {
            setCurrentScene(position);
        }
    }

    private void setCurrentScene(final int position) {
        // currentIndex is set before sending, so the next name block ResetHandler receives is
        // written to this scene.
        resetHandler.currentIndex = position;
        byte[] buf = new byte[2];
        BigEndian.writeInt16(buf, 0, position);
        showResetStore.setValue(buf, this);
    }

    @Override
    public final void dataChanged(Object o, Object sender) {
        // The reset-settings source's new value is taken as the scene position to recall.
        recallScene((Integer) o);
    }

    /**
     * Receives scene names and assigns them to consecutive scene slots.
     */
    public static final class ResetHandler extends EmptyObjectAdapter {
        /**
         * The slot that the next accepted name block is written to.
         */
        public int currentIndex = 0;
        private final ObservableList<BasicSlot> scenes;
        private ClickListener pendingCallback;

        public ResetHandler(String name, ObservableList<BasicSlot> scenes) {
            super(name);
            this.scenes = scenes;
        }

        @Override
        public final void onSelected(TaggedValue interfaceProvider) {
            byte[] buf = (byte[]) interfaceProvider.value;
            // Blocks shorter than 328 bytes are ignored. The name is taken from up to 300 bytes
            // starting at offset 21 and cut at the first null byte, and bytes 324 and 325 are two
            // flags.
            if (buf.length < 328) {
                return;
            }
            String name = StringUtils.truncateAtNull(new String(buf, 21, 300, StandardCharsets.UTF_8));
            boolean freeze = buf[324] != 0;
            boolean effect = buf[325] != 0;
            // A block named "Reset Settings FOH" with both flags set restarts filling at slot 0
            // and is itself written to slot 0.
            if (name.equals("Reset Settings FOH")) {
                if (freeze && effect) {
                    this.currentIndex = 0;
                }
            }
            // When the second flag is clear, the slot's name is set to null instead.
            if (!effect) {
                name = null;
            }
            // Once past the last slot (currentIndex 500), names are dropped and currentIndex stops
            // advancing.
            if (currentIndex >= scenes.size()) {
                return;
            }

            // set scene name regardless
            BasicSlot slot = scenes.get(currentIndex);
            // The name is set with a null sender.
            slot.nameProperty.setValue(name, null);

            if (pendingCallback != null) {
                pendingCallback.onClick(currentIndex);
                pendingCallback = null;
            }
            // Consecutive blocks fill consecutive slots: starting from 0, three accepted blocks
            // name slots 0, 1 and 2.
            currentIndex++;
        }
    }
}
