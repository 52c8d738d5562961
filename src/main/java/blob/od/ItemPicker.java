/*
 * Holds an integer choice that follows a ChoiceOption but is committed only once the chosen node
 * is ready. Each option change resolves a node through the callbacks and keeps only the node's
 * bindings whose label matches one of the given factories. It then waits for that many factory
 * changes, for a PressTimer to fire, or for nothing when immediate is set. commitPending then
 * reports the node through onNodeApplied and sets this adapter's value to the option index. Writes
 * to this adapter go straight to the option.
 */
package blob.od;

import blob.util2.SerialExecutor;
import blob.adapter2.DataAdapter;
import blob.mixer34.DataModelNode;
import blob.mixer34.ParamNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.press.PressTimer;
import blob.scale.BaseScale;
import blob.choice.TextChoice;
import blob.util.CollectionUtils;

import java.util.List;

public final class ItemPicker<T extends ParamNode> extends DataAdapter implements DataListener<Object> {
    public interface PickerCallbacks<T extends ParamNode> {
        T findNode(int choiceIndex);

        void onNodeChosen(T node);

        void onNodeApplied(T node);
    }
    private final PickerCallbacks callbacks;

    static final class PendingChoice<T> {
        /**
         * The number of factory changes still awaited; commitPending runs when it reaches 0.
         */
        int count;
        final T value;
        /**
         * The option's own value, not the index resolved through the scale.
         */
        final int index;
        final Object data;

        PendingChoice(DataModelNode node, int index, Object data) {
            this.value = (T) node;
            this.index = index;
            this.data = data;
        }
    }

    private PendingChoice<T> pending;
    private PressTimer timer;
    private final Model<Integer> choice;

    public ItemPicker(ChoiceOption option, OptionFactory[] factories, boolean immediate, SerialExecutor executor, PickerCallbacks callbacks) {
        super((Integer) option.getValue());
        this.choice = option;
        this.callbacks = callbacks;
        OptionFactory[] fs = factories;
        for (int i1 = 0, factoriesLength = fs.length; i1 < factoriesLength; i1++) {
            OptionFactory f = fs[i1];
            f.addListener(this);
        }
        option.addListener((selection, data) -> {
            Integer integer = (Integer) selection;
            BaseScale scale = option.getInfo();
            int intValue = integer;
            // With a scale, such as one from createSelectorWithConverter, the option value is
            // looked up as a TextChoice and its index is used; an unknown value drops the change.
            // Without a scale, the raw value is used.
            if (scale != null) {
                TextChoice textChoice;
                if ((textChoice = option.getInfo().getChoice(integer)) == null) return;
                intValue = textChoice.index;
            }
            DataModelNode node;
            if ((node = (DataModelNode) this.callbacks.findNode(intValue)) == null) {
                // No node means there is nothing to wait for, so the choice commits at once with a
                // null node.
                this.pending = new PendingChoice<>(null, integer, data);
                this.commitPending();
            } else {
                List<Model<?>> list;
                // Removes from the list the node returns each binding whose label no factory has.
                CollectionUtils.removeIf(list = node.getBindings(), binding -> {
                    String s = binding.getLabel();
                    for (OptionFactory fa : factories) {
                        if (fa.getLabel().equals(s)) return Boolean.FALSE;
                    }
                    return Boolean.TRUE;
                });
                this.pending = new PendingChoice<>(node, integer, data);
                if (list.isEmpty()) {
                    this.commitPending();
                } else {
                    this.pending.count = list.size();
                    if (immediate) {
                        this.callbacks.onNodeChosen(node);
                        this.commitPending();
                    } else {
                        // A new choice replaces any earlier pending one and its count, and the
                        // earlier timer is cancelled before a new one starts.
                        if (this.timer != null) this.timer.cancel();
                        this.timer = new PressTimer(10000);
                        this.timer.listener = () -> {
                            if (this.pending == null) return;
                            // The commit is queued on the executor rather than run inside the
                            // timer callback.
                            executor.offerTask(this::commitPending);
                        };
                        this.timer.start();
                    }
                }
            }
        });
    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
        PendingChoice<T> pendingChoice;
        if ((pendingChoice = this.pending) != null) {
            // Any factory change counts, whatever its label; with no pending choice, changes are
            // ignored.
            pendingChoice.count--;
            if (pendingChoice.count == 0) this.commitPending();
        }
    }

    private void commitPending() {
        PendingChoice<T> pending;
        if ((pending = this.pending) == null) return;
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        this.value = pending.index;
        T node = pending.value;
        Object data = pending.data;
        this.callbacks.onNodeApplied((ParamNode) node);
        super.setValue(pending.index, pending.data);
        this.pending = null;
    }

    @Override
    public final BaseScale getInfo() {
        return this.choice.getInfo();
    }

    private void applyValue(Integer value, Object initiator) {
        this.choice.setValue(value, initiator);
    }

    @Override
    public final void commitValue(Object oldValue, Object newValue) {
        Integer integer = (Integer) oldValue;
        Object obj = newValue;
        this.applyValue(integer, newValue);
    }

    @Override
    public final void setValue(Object oldValue, Object newValue) {
        this.applyValue((Integer) oldValue, newValue);
    }


}
