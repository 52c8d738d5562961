/*
 * Presents a fixed list of 500 unnamed, non-renamable scene slots and drives scene recall over the
 * controller's event router. When the router is inactive at construction it also creates a reset
 * handler, a scene store and a cue index model whose changes recall the matching scene; the scene
 * bytes and start index models are always created. Scene indices travel as two-byte big-endian
 * values written to these byte-array stores.
 */
package blob.presets7;

import blob.adapter2.DataAdapter;
import blob.data.ByteBuffer2;
import blob.scenes.Resettable;
import blob.label.LabelResources;
import blob.device9.MixerDevice;
import blob.mixers.MixerManager;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.paths.EventRouter;
import blob.scene2.BasicSlot;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.scene2.SlotListCodec;

/**
 * A fixed list of 500 rack scenes; scene indices are sent as two-byte values.
 */
public final class RackScene extends SceneNavigator implements DataListener, Resettable, SceneController {
    final DataAdapter<byte[]> sceneBytes;
    Model<Integer> cueIndex;
    private final Model<Integer> startIndex;
    DataAdapter<byte[]> sceneStore;
    private final Model<Integer> endIndex = DataAdapter.of(0);
    private final ObservableList<BasicSlot> slots = new ObservableList<>("scenes", new SlotListCodec());
    blob.scenes.SceneController.ResetHandler resetHandler;

    public RackScene(MixerManager host, MixerDevice mixer) {
        for (int i = 0; i < 500; i++) {
            // Slots are numbered 0 to 499 and start with a null name.
            slots.add(new BasicSlot(i, DataAdapter.ofString((String) null)));
        }
        EventRouter bus = mixer.getController();
        bus.addTask(slots);
        LabelResources node = (LabelResources) host.createStageBoxSceneManager();
        // cueIndex, sceneStore and resetHandler exist only when this branch runs; applyScene and
        // resetAll depend on them.
        if (!bus.isActive()) {
            resetHandler = new blob.scenes.SceneController.ResetHandler(node.labelFor(2), slots);
            bus.dispatch(resetHandler, 1);
            sceneStore = DataAdapter.ofStore(bus, node.labelFor(260), null, null);
            cueIndex = mixer.adapterFactory.forInt(node.labelFor(4108), 0);
            // Registering this listener makes each cue index change reach dataChanged and, if in
            // range, applyScene.
            cueIndex.addListener(this);
            bus.dispatch(cueIndex, 2);
        }
        sceneBytes = DataAdapter.ofStore(bus, node.labelFor(4096), null, null);
        bus.dispatch(sceneBytes, 1);
        startIndex = mixer.adapterFactory.forInt(node.labelFor(4107), 0);
        bus.dispatch(startIndex, 2);
    }

    @Override
    public final void dataChanged(Object data, Object origin) {
        // The value must be a non-null Integer; null fails when unboxed for the range check.
        handleIndex((Integer) data);
    }

    private void handleIndex(Integer newIndex) {
        // Slots only run from 0 to 499.
        if (newIndex < 0 || newIndex > 499) {
            return;
        }
        applyScene(newIndex);
    }

    @Override
    public final boolean isRenamable() {
        return false;
    }

    @Override
    public final boolean isDeletable() {
        return false;
    }

    @Override
    public final Model<Integer> getStartIndexProperty() {
        return startIndex;
    }

    @Override
    public final Model<Integer> getEndIndexProperty() {
        return endIndex;
    }

    @Override
    public final ObservableList<? extends Slot> getSlots() {
        return slots;
    }

    @Override
    public final int getCount() {
        return slots.size();
    }

    @Override
    public final Slot getSlot(int index) {
        return slots.get(index);
    }

    @Override
    public final String getTypeName() {
        return "Rack Scene";
    }

    @Override
    public final void setName(int index, String label) {

    }

    @Override
    public final void renameSlot(Slot src, String label) {

    }

    @Override
    public final void addSlot(Slot src) {

    }

    @Override
    public final void removeSlot(int index) {
        byte[] params;
        // The index is written big-endian into two bytes and sent to sceneBytes, not sceneStore.
        ByteBuffer2.BigEndian.writeInt16(params = new byte[2], 0, index);
        sceneBytes.setValue(params, this);
    }

    @Override
    public final void selectSlot(int index) {

    }

    @Override
    public final Slot duplicateSlot(int index) {
        return SceneNavigator.findNext(slots, index);
    }

    @Override
    public final Slot createSlot(int index) {
        return SceneNavigator.findPrevious(slots, index);
    }

    @Override
    public final <T extends SceneController> T getScene(int index) {
        // Unchecked cast: the caller's T must be a type this object implements.
        return (T) this;
    }

    @Override
    public final void resetAll() {
        // The current index returns to 0, then every index from 0 to 499 is written to sceneStore
        // in ascending order, 500 writes in all.
        resetHandler.currentIndex = 0;
        for (int i = 0; i < 500; i++) {
            byte[] cmd;
            ByteBuffer2.BigEndian.writeInt16(cmd = new byte[2], 0, i);
            sceneStore.setValue(cmd, this);
        }
    }

    private void applyScene(int index) {
        // The handler's current index is updated before the command is sent; index 300, for
        // example, becomes bytes 0x01, 0x2C.
        resetHandler.currentIndex = index;
        byte[] cmd;
        ByteBuffer2.BigEndian.writeInt16(cmd = new byte[2], 0, index);
        sceneStore.setValue(cmd, this);
    }

}
