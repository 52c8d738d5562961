package blob.props;

import blob.adapter2.DataAdapter;

/**
 * A value held in memory that listeners can follow, with no store behind it.
 */
public final class SimpleProperty<T> extends DataAdapter<T> {

    public SimpleProperty(T value) {
        super(value);
    }

    public static <T> SimpleProperty<T> create(T value) {
        return new SimpleProperty<>(value);
    }
}
