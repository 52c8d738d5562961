/*
 * Keeps a fixed table of 300 cues; a cue becomes visible once it is bound to a scene slot of the
 * wrapped scene controller. The table is the persisted list, serialized by CueCodec. activeCues is
 * a filtered, sorted view of it that holds only bound cues, ordered by cue number, and getSlots,
 * getCount and getSlot expose that view. The callbacks that change a cue write it back with set.
 * Rename, add and remove requests go to the delegate for the scene a cue is bound to. ShowBuilder
 * assigns the lowerBound and upperBound models after construction.
 */
package blob.show;

import blob.adapter2.DataAdapter;
import blob.devson.annotation.FieldInfo;
import blob.mixer37.MixerBase;
import blob.kt.CueSink;
import blob.devson.Binder;
import blob.devson.DevsonArray;
import blob.devson.DevsonMapper;
import blob.wingsettings.Config;
import blob.format.Formats;
import blob.mixer21.ChannelStrings;
import blob.model3.ListLoader;
import blob.model3.Model;
import blob.observable.FilteredList;
import blob.observable.ObservableList;
import blob.observable.SortedList;
import blob.prefs.IntPref;
import blob.scene2.BoundSlot;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import java.util.Comparator;
import java.util.Iterator;

public final class CueManager implements CueSink {
    public Model<Integer> lowerBound;
    public Model<Integer> upperBound;
    public final ObservableList<Cue> cues;
    private final ObservableList<Cue> activeCues;
    private final MixerBase<?> context;
    private final ChannelStrings settings;
    private final SceneController delegate;

    public CueManager(MixerBase mixer, Show delegate) {
        cues = new ObservableList<>("cues", new CueCodec());
        // Creates cues 0 to 299 in order, so list position i holds the cue whose index is i; every
        // cues.get call relies on this.
        for (int i = 0; i < 300; ++i) {
            cues.add(new Cue(i));
        }

        context = mixer;
        settings = mixer.locator.get(ChannelStrings.class);
        this.delegate = delegate;
        mixer.getController().addTask(cues);
        // Only cues with a target pass the filter, and the view is sorted by getNumber: number 3
        // with step 50 (350) comes before number 4 with step 2 (402). The subtraction orders cues
        // by number and then by step only while step stays within 0 to 99.
        activeCues = new SortedList<>(new FilteredList<>(cues, cue -> {
            return cue.target != null;
        }), (Comparator<Cue>) (c1, c2) -> {
            return c1.getNumber() - c2.getNumber();
        });
    }

    public final void bindRemovals(IntPref clear) {
        // Each new value of the pref is taken as a cue index, and that cue loses its binding,
        // which drops it out of activeCues.
        clear.addListener((newValue, oldValue) -> {
            Cue cue = cues.get(newValue);
            cue.target = null;
            cues.set(newValue, cue);
        });
    }

    @Override
    public final boolean isReadOnly() {
        return delegate.isReadOnly();
    }

    @Override
    public final boolean isDeletable() {
        return delegate.isDeletable();
    }

    @Override
    public final boolean isCreatable() {
        return delegate.isCreatable();
    }

    @Override
    public final void onCueSelected(int slotIndex, int delta) {
    }

    @Override
    public final void onCueChanged(int slotIndex, int delta) {
    }

    @Override
    public final void onCueRangeSet(int cueIndex, int number, int step, int referenceId) {
        Cue cue = cues.get(cueIndex);
        cue.setValues(number, step);
        // Binding a target is what admits the cue into activeCues.
        cue.target = delegate.getSlot(referenceId);
        cues.set(cueIndex, cue);
    }

    @Override
    public final void onCueStepSet(int cueIndex, int number, int step) {
        Cue cue = cues.get(cueIndex);
        cue.setValues(number, step);
        cues.set(cueIndex, cue);
    }

    @Override
    public final Model<Integer> getStartIndexProperty() {
        return upperBound;
    }

    @Override
    public final Model<Integer> getEndIndexProperty() {
        return lowerBound;
    }

    @Override
    public final ObservableList<? extends Slot> getSlots() {
        return activeCues;
    }

    @Override
    public final int getCount() {
        return activeCues.size();
    }

    @Override
    public final Slot getSlot(int index) {
        // Looks a cue up by its index, not by its position in the sorted view; when no bound cue
        // has that index, the first active cue is returned instead.
        for (Object candidate
                : activeCues) {
            Cue cue = (Cue) candidate;
            if (cue.getIndex() == index)
                return cue;
        }

        return activeCues.get(0);
    }

    @Override
    public final void setName(int kind, String value) {
        // The kind argument is used as a cue index, and nothing is forwarded when that cue has no
        // bound scene.
        Slot cue = cueOf(kind);
        if (cue != null)
            delegate.setName(cue.getIndex(), value);
    }

    @Override
    public final void renameSlot(Slot slot, String name) {
        Slot cue = cueOf(slot.getIndex());
        if (cue != null)
            delegate.renameSlot(cue, name);
    }

    @Override
    public final void addSlot(Slot item) {
        if (item == null)
            return;
        Slot cue = cueOf(item.getIndex());
        if (cue != null)
            delegate.addSlot(cue);
    }

    @Override
    public final void removeSlot(int index) {
        Slot cue = cueOf(index);
        if (cue != null)
            delegate.removeSlot(cue.getIndex());
    }

    @Override
    public final void selectSlot(int cueIndex) {
        Config config = new Config();
        // The select command is built from the cue index; once it is sent, the cue's binding is
        // cleared, which removes the cue from activeCues.
        config.key = settings.selectCueCommand(cueIndex);
        context.getController().invokeAction("dsp", config);
        Cue cue = cues.get(cueIndex);
        cue.target = null;
        cues.set(cueIndex, cue);
    }

    @Override
    public final Slot duplicateSlot(int index) {
        return SceneNavigator.findNext(activeCues, index);
    }

    @Override
    public final Slot createSlot(int index) {
        return SceneNavigator.findPrevious(activeCues, index);
    }

    /**
     * Returns the scene a cue is bound to, or null when the cue is unbound; the argument must be a
     * valid table position, 0 to 299.
     */
    private Slot cueOf(int sceneIndex) {
        Cue cue = cues.get(sceneIndex);
        return cue.target;
    }

    public final class CueCodec extends ListLoader {
        private Cue readCue(DevsonArray array, int item, int identity) {
            Cue cue = new CueManager.Cue(identity);
            Binder.bind(cue, array.getObject(item), false);
            return cue;
        }

        @Override
        public final Object createItem(DevsonArray array, int item, int identity) {
            return readCue(array, item, identity);
        }

        @Override
        public final DevsonArray getPage() {
            DevsonArray array = new DevsonArray();

            Object cue;
            // The update clause of the loop does the appending: each pass fetches the next cue in
            // the body and then adds its Devson form, so the page follows table order.
            for (Iterator iterator = cues.iterator(); iterator.hasNext(); array.add(DevsonMapper.toDevsonObject(cue, false))) {
                cue = iterator.next();
            }

            return array;
        }
    }

    public static class Cue implements BoundSlot {
        public int cueIndex;
        @FieldInfo(label = "n")
        public int number;
        @FieldInfo(label = "s")
        public int step;
        public Slot target;

        public Cue(int index) {
            this.cueIndex = index;
        }

        public final void setValues(int arg1, int arg2) {
            number = arg1;
            step = arg2;
        }

        @Override
        public final int getNumber() {
            // Packs number and step into one sort key, number times 100 plus step; number 12 with
            // step 5 gives 1205.
            return number * 100 + step;
        }

        @Override
        public final int getIndex() {
            return cueIndex;
        }

        @Override
        public final Model<String> getTitleProperty() {
            if (target == null)
                return DataAdapter.ofString("");
            return target.getTitleProperty();
        }

        @Override
        public final String getDescription() {
            if (target == null)
                return "";
            return target.getDescription();
        }

        @Override
        public final String getNumberText() {
            if (target == null)
                return "";
            return number + "." + Formats.twoDigits(step);
        }

        @Override
        public final boolean isEnabled() {
            if (target == null)
                return false;
            return target.isEnabled();
        }
    }
}
