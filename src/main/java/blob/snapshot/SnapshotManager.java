/*
 * Exposes the mixer's snapshots as 64 slots and tracks the current snapshot name and index under
 * /-snap. Slot names and scopes are filled by each SnapshotSlot's own handler. The controller
 * methods turn a zero-based slot index into a one-based number and send it as a /-snap/save,
 * /-snap/load or /-snap/delete OSC message through the controller's sndOsc action. The index model
 * is wrapped so callers read and write zero-based values.
 */
package blob.snapshot;

import blob.adapter.DelegatingModel;
import blob.mixer37.MixerBase;
import blob.xair.mixers.MixerCore;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.osc.OscWriter;
import blob.paths.EventRouter;
import blob.payloads.BinaryPayload;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.shows.Selection;

public final class SnapshotManager
        extends SceneNavigator implements SceneController
{
    public final Model<String> name;
    public final ObservableList<SnapshotSlot> slots = new ObservableList<>(64);
    public final Model<Integer> index;
    private final Selection indexHolder;

    private final MixerBase<?> host;

    public SnapshotManager(final MixerCore core)
    {
        host = core;
        final EventRouter r = core.getController();
        final String path = "/-snap";
        this.name = core.adapterFactory.forString(path + "/name", "");
        r.addHandler(name);
        final Model<Integer> iSource = core.adapterFactory.forInt(path + "/index", 0);
        r.addHandler(iSource);
        this.index = new SnapshotIndexAdapter(iSource);
        indexHolder = new Selection(index);
        // The default value, set to 0 here, is what getEndIndexProperty returns.
        indexHolder.defaultValue.setValue(0, null);

        for (int slot = 0; slot < 64; slot++)
        {
            slots.add(new SnapshotSlot(r, core, path, slot));
        }
        // Giving slot 0 a non-empty name makes its isEnabled return true; the other 63 start empty
        // until a name arrives through their handlers.
        slots.get(0).name.setValue("Sample snapshot", null);
    }


    @Override
    public final String getTypeName()
    {
        return "Snapshot";
    }

    @Override
    public final boolean isReadOnly()
    {
        return true;
    }

    /**
     * Sets the current name first, then sends /-snap/save with the one-based number (index 0
     * becomes 1), and finally copies the name into the local slot.
     */
    @Override
    public final void setName(int index, String name)
    {
        this.name.setValue(name, this);
        BinaryPayload payload = new BinaryPayload();
        payload.data = OscWriter.encodeInt("/-snap/save", index + 1);
        host.getController().invokeAction("sndOsc", payload);
        slots.get(index).name.setValue(name, this);
    }

    @Override
    public final void renameSlot(final Slot slot, final String newName)
    {
        slot.getTitleProperty().setValue(newName, this);
    }

    @Override
    public final void addSlot(final Slot slot)
    {
        int index = slot.getIndex();
        // Unlike setName, only the current name is updated; the slot's own name model is not
        // changed here.
        this.name.setValue(slot.getTitleProperty().getValue(), this);
        BinaryPayload payload = new BinaryPayload();
        payload.data = OscWriter.encodeInt("/-snap/save", index + 1);
        host.getController().invokeAction("sndOsc", payload);
    }

    @Override
    public final void removeSlot(final int index)
    {
        // Sends /-snap/load with index + 1; no local model is changed.
        BinaryPayload payload = new BinaryPayload();
        payload.data = OscWriter.encodeInt("/-snap/load", index + 1);
        host.getController().invokeAction("sndOsc", payload);
    }

    @Override
    public final void selectSlot(final int index)
    {
        // Sends /-snap/delete with index + 1 and clears the local slot name, which makes that slot
        // report isEnabled false.
        BinaryPayload payload = new BinaryPayload();
        payload.data = OscWriter.encodeInt("/-snap/delete", index + 1);
        host.getController().invokeAction("sndOsc", payload);
        slots.get(index).name.setValue("", this);
    }

    @Override
    public final <T extends SceneController> T getScene(int mixerIndex)
    {
        // Ignores mixerIndex and returns this; the unchecked cast means a caller expecting another
        // SceneController type gets a ClassCastException at its assignment.
        return (T) this;
    }

    @Override
    public final Model<Integer> getStartIndexProperty()
    {
        return index;
    }

    @Override
    public final Model<Integer> getEndIndexProperty()
    {
        return indexHolder.defaultValue;
    }

    @Override
    public final ObservableList<? extends Slot> getSlots()
    {
        return slots;
    }

    @Override
    public final int getCount()
    {
        return slots.size();
    }

    @Override
    public final Slot getSlot(final int index)
    {
        return slots.get(index);
    }

    @Override
    public final Slot duplicateSlot(final int index)
    {
        return findNext(slots, index);
    }

    @Override
    public final Slot createSlot(final int index)
    {
        return findPrevious(slots, index);
    }

    @Override
    public final int getMaxSlots()
    {
        return 31;
    }


    // exposes the mixer's 1-based snapshot index as a 0-based index
    static final class SnapshotIndexAdapter
            extends DelegatingModel
    {

        public SnapshotIndexAdapter(final Model source)
        {
            super(source);
        }

        private void setIndex(final Integer index, final Object owner)
        {
            source.setValue(index + 1, owner);
        }

        private Integer currentIndex()
        {
            // The mixer value is one-based: 5 reads as 4, and the source default 0 reads as -1
            // until an index is received; setIndex adds the 1 back, so writing 4 stores 5.
            final int sourceValue = (Integer) source.getValue();
            return sourceValue - 1;
        }

        @Override
        public final Object getValue()
        {
            return currentIndex();
        }

        @Override
        public final void setValue(final Object value, final Object owner)
        {
            setIndex((Integer) value, owner);
        }
    }
}
