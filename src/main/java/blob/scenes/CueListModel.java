/*
 * Presents an ordered list of cues as a CueSink, where each cue points at a scene slot owned by
 * SceneController. The list is rebuilt from a stored block of up to 500 two-byte scene ids in
 * CueDataStorage. Local inserts, moves and removals renumber the cues after the change and write
 * the whole list back through CueIndexStorage. The scene controller's cue index is mapped to a
 * list position in currentCue. Name, add and remove requests resolve the cue's target first and
 * then forward to the scene controller.
 */
package blob.scenes;

import blob.adapter2.DataAdapter;
import blob.app.RouteInfo;
import blob.showfile.ByteStream;
import blob.observable.ObservableList;
import blob.converters.ObjectToBytesConverter;
import blob.chain3.ChainEffect;
import blob.show.Cue;
import blob.show.CueCodec;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.kt.CueSink;
import blob.util.CollectionUtils;

import java.util.Arrays;

/**
 * Mixer model for "Cues" show mode
 */
public final class CueListModel implements CueSink {
    final SceneController sceneController;
    final ObservableList<Cue> cues = new ObservableList<>("cues", new CueCodec());
    private final MixerBase<?> context;
    private final CueIndexStorage cueIndexStore;
    /**
     * The list position of the cue whose target matches the scene controller's cue index; it is
     * exposed as the end index.
     */
    private final Model<Integer> currentCue = DataAdapter.of(0);
    private final Model<Integer> cueCount;
    private final CueDataStorage cueDataStore;

    public CueListModel(ChainEffect chainEffect, RouteInfo config, SceneController sceneController) {
        this.context = chainEffect;
        this.sceneController = sceneController;

        // This is the same model object as the scene controller's sceneIndex, so the write in
        // removeSlot changes the scene index directly.
        cueCount = this.sceneController.sceneIndex;

        EventRouter eventRouter = chainEffect.getController();

        // custom storage used for cues
        cueDataStore = new CueDataStorage(eventRouter, config.labelFor(0x1003));
        // The data store is added as a handler, while the index store below is dispatched instead.
        eventRouter.addHandler(cueDataStore);

        cueIndexStore = new CueIndexStorage(eventRouter, config.labelFor(0x10A));
        eventRouter.dispatch(cueIndexStore, 1);

        // current cue change reporter
        this.sceneController.cueIndex.addListener((integer, origin) -> {
            // The scan runs from the front and stops at the first match, so when two cues target
            // the same scene the earlier one wins. If nothing matches, currentCue keeps its
            // previous value.
            for (int i = 0; i < cues.size(); i++) {
                Slot cue = cues.get(i).target;

                // cues can be empty
                if (cue == null || cue.getIndex() != integer) {
                    continue;
                }

                // The origin of the cue index change is passed on unchanged.
                currentCue.setValue(i, origin);
                break;
            }
        });
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isReadOnly() {
        return sceneController.isReadOnly();
    }

    @Override
    public final boolean isDeletable() {
        return sceneController.isDeletable();
    }

    @Override
    public final boolean isCreatable() {
        return sceneController.isCreatable();
    }

    @Override
    public final Model<Integer> getEndIndexProperty() {
        return currentCue;
    }

    @Override
    public final Model<Integer> getStartIndexProperty() {
        // The start index is the scene controller's sceneIndex, reached through cueCount.
        return cueCount;
    }

    @Override
    public final ObservableList<? extends Slot> getSlots() {
        return cues;
    }

    @Override
    public final int getCount() {
        return cues.size();
    }

    @Override
    public final Slot getSlot(int index) {
        return cues.get(index);
    }

    @Override
    public final void setName(int index, String value) {

        // getCueAt calls cues.get(index), so an out-of-range index throws before the null check; a
        // null result means the cue has no target.
        Slot slot = getCueAt(index);
        if (slot != null) {
            sceneController.setName(slot.getIndex(), value);
        }
    }

    @Override
    public final void renameSlot(Slot cue, String name) {
        // The cue is looked up again by its own index, and the target of that list entry is
        // forwarded rather than the argument itself.
        Slot slot = getCueAt(cue.getIndex());
        if (slot != null) {
            sceneController.renameSlot(slot, name);
        }
    }

    @Override
    public final void addSlot(Slot cue) {

        if (cue == null) {
            return;
        }

        Slot slot = getCueAt(cue.getIndex());
        if (slot != null) {
            sceneController.addSlot(slot);
        }
    }

    @Override
    public final void removeSlot(int index) {
        Slot slot = getCueAt(index);
        if (slot != null) {
            sceneController.removeSlot(slot.getIndex());
            // After the forward, sceneIndex moves to the next position only when one exists:
            // removing index 2 of 5 cues sets it to 3, while removing the last cue sets nothing.
            // The cue list itself is left unchanged here.
            if (index + 1 < cues.size()) {
                cueCount.setValue(index + 1, this);
            }
        }
    }

    @Override
    public final void selectSlot(int index) {
        // Indices at or past the end of the list are ignored.
        if (index >= cues.size()) {
            return;
        }

        // The cue is removed, the following cues are renumbered from the same position to close
        // the gap, and then the list is saved.
        cues.remove(index);
        refreshCueIndices(index);
        cueIndexStore.saveCues();
        // sync deletion to data store
    }

    @Override
    public final Slot duplicateSlot(int index) {
        return SceneNavigator.findNext(cues, index);
    }

    @Override
    public final Slot createSlot(int index) {
        return SceneNavigator.findPrevious(cues, index);
    }

    @Override
    public final void onCueStepSet(int i, int nextCueLane, int step) {

    }

    @Override
    public final void onCueRangeSet(int min, int max, int start, int end) {

    }

    @Override
    public final void onCueChanged(int oldIndex, int newIndex) {
        // Only the positions from the smaller index onward change, so renumbering starts there.
        CollectionUtils.moveItem(cues, oldIndex, newIndex);
        refreshCueIndices(Math.min(oldIndex, newIndex));
        cueIndexStore.saveCues();
    }

    @Override
    public final void onCueSelected(int i, int j) {

        // The list holds at most 500 cues, the same count as the two-byte entries applyCues reads.
        if (cues.size() >= 500) {
            return;
        }

        // The new cue is placed right after j, clamped to the end of the list: with 3 cues, j = 1
        // inserts at 2 and j = 5 appends at 3.
        int index = j + 1;
        if (index >= cues.size()) {
            index = cues.size();
        }

        Cue cue = new Cue(index);
        cue.setValues(cue.getIndex() + 1, 0);
        // The new cue targets scene slot i of the scene controller.
        cue.target = sceneController.getSlot(i);

        // Appending needs no renumbering because no cues follow the new one.
        if (index >= cues.size()) {
            cues.add(cue);
            cueIndexStore.saveCues();
            return;
        }

        // Inserting shifts every later cue, so their stored positions must be refreshed.
        cues.add(index, cue);
        // need to refresh indices
        refreshCueIndices(index);
        cueIndexStore.saveCues();
    }

    private void refreshCueIndices(int start) {
        // Each cue from start onward gets a cueIndex equal to its list position and its values
        // recomputed from getIndex() + 1, and is then stored back into the list with set.
        for (int j = start; j < cues.size(); j++) {
            Cue cue = cues.get(j);
            cue.cueIndex = j;

            cue.setValues(cue.getIndex() + 1, 0);
            cues.set(j, cue);
        }
    }

    private Slot getCueAt(int index) {
        // Returns the cue's scene target, which may be null.
        return cues.get(index).target;
    }

    final class CueDataStorage extends DataAdapter<byte[]> {

        public CueDataStorage(EventRouter eventRouter, String address) {
            super(eventRouter, address, new byte[0], new ObjectToBytesConverter());
        }

        private void applyCues(byte[] value, Object newSender, Model<byte[]> sender) {

            // A value with a non-null sender is passed to the superclass as is. Only a sender-less
            // value is parsed into the cue list, and that value is not passed to the superclass.
            if (newSender != null) {
                super.setValueFrom(value, newSender, sender);
                return;
            }

            ByteStream stream = new ByteStream(value);

            // 500 cue slots of two bytes each
            if (value.length < 500 * 2) {
                return;
            }

            for (int i = 0; i < 500; i++) {
                // Ids are read as unsigned 16-bit values. The 0xFF fill that saveCues writes after
                // the last cue therefore reads as 65535, which fails the scene-count check below
                // and ends the list.
                int id = stream.readUnsignedShort();

                // The first id at or past the scene count marks the end, and every cue from
                // position i onward is removed: with 5 cues and the end marker at i = 3, two cues
                // are removed.
                if (id >= sceneController.scenes.size()) {
                    int removeSize = cues.size() - i;
                    for (int j = 0; j < removeSize; j++) {
                        cues.remove(i);
                    }
                    break;
                }

                // Positions beyond the current list get a new cue; positions that already exist
                // keep their cue object and only change its target.
                if (i >= cues.size()) {
                    Cue cue = new Cue(i);

                    cue.setValues(cue.getIndex() + 1, 0);
                    cue.target = sceneController.getSlot(id);
                    cues.add(cue);
                } else {
                    Cue cue = cues.get(i);
                    cue.target = sceneController.getSlot(id);
                    cues.set(i, cue);
                }
            }
        }

        @Override
        public final void setValueFrom(byte[] value, Object newSender, Model<byte[]> sender) {
            applyCues(value, newSender, sender);
        }
    }

    final class CueIndexStorage extends DataAdapter<byte[]> {

        public CueIndexStorage(EventRouter eventRouter, String address) {
            super(eventRouter, address, new byte[0], new ObjectToBytesConverter());
        }

        public final void saveCues() {
            // The buffer is 1000 bytes and is filled with 0xFF first, so the slots after the last
            // cue read back as the end marker that applyCues stops at.
            ByteStream buffer = new ByteStream(1000);
            Arrays.fill(buffer.getData(), (byte) 0xFF);

            for (Cue cue : cues) {
                // The target indices are written in list order, one two-byte value per cue.
                buffer.writeShort(cue.target.getIndex());
            }

            // The full block is published with this object as sender, and the value is then
            // cleared to an empty array with a null sender.
            setValue(buffer.getData(), this);
            setValue(new byte[0], null);
        }
    }
}
