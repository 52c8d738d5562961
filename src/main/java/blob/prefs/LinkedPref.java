package blob.prefs;

import blob.adapter2.DataAdapter;
import blob.convert.Converters;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.tree2.TaggedValue;

/**
 * Two integer models that the console keeps at one path as a pair. A change of either is sent
 * through the router with the given wire flag; a received pair updates both.
 */
public final class LinkedPref extends DataAdapter<int[]> implements DataListener<Integer> {
    private final Model<Integer> first;
    private final Model<Integer> second;
    private final int flag;

    public LinkedPref(EventRouter router, String path, Model<Integer> first, Model<Integer> second, int flag) {
        super(router, path, new int[]{intOf(first), intOf(second)}, null);
        this.first = first;
        this.second = second;
        this.flag = flag;
        first.addListener(this);
        second.addListener(this);
    }

    private static int intOf(Model<Integer> model) {
        Integer v = model.getValue();
        return v == null ? 0 : v;
    }

    /**
     * Sets both models from the pair; with a sender the pair is also sent to the console.
     */
    @Override
    public final void setValue(int[] pair, Object sender) {
        first.setValue(pair[0], null);
        second.setValue(pair[1], null);
        this.value = pair;
        notifyChanged(sender);
        if (sender != null && store != null)
            store.processWithPriority(this, flag);
    }

    /**
     * Takes a pair from an int array or from two values, directly or as a tagged value's value or
     * children. Anything shorter is ignored.
     */
    @Override
    public final void setPayload(Object payload) {
        Object v = payload;
        if (v instanceof TaggedValue) {
            TaggedValue tagged = (TaggedValue) v;
            v = tagged.value != null ? tagged.value : tagged.children;
        }
        int[] pair;
        if (v instanceof int[] && ((int[]) v).length >= 2) {
            pair = new int[]{((int[]) v)[0], ((int[]) v)[1]};
        } else if (v instanceof Object[] && ((Object[]) v).length >= 2) {
            Object[] values = (Object[]) v;
            pair = new int[]{Converters.INTEGER_CONVERTER.convert(values[0]),
                    Converters.INTEGER_CONVERTER.convert(values[1])};
        } else {
            return;
        }
        setValue(pair, null);
    }

    @Override
    public final void dataChanged(Integer value, Object source) {
        this.value = new int[]{intOf(first), intOf(second)};
        if (source != null && store != null)
            store.processWithPriority(this, flag);
    }
}
