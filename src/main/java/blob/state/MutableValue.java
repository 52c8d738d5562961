package blob.state;

import blob.adapter2.DataAdapter;

/**
 * A value held in memory by a tool (a selection, a flag): set and read locally, with listeners
 * told of each change, and bound to nothing on the console.
 */
public class MutableValue<T> extends DataAdapter<T> {

    public MutableValue(T value) {
        super(value);
    }

    public static <T> MutableValue<T> of(T value) {
        return new MutableValue<>(value);
    }
}
