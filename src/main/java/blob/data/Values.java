package blob.data;

import blob.adapter2.DataAdapter;
import blob.model3.Model;

/**
 * Makes plain value models and reads them back.
 */
public final class Values {

    private Values() {
    }

    /** A model holding value, with no store, scale or converter behind it. */
    public static <T> Model<T> create(T value) {
        return DataAdapter.of(value);
    }

    /** The model's value as an int; a missing model or value reads as 0. */
    public static int readInt(Model<? extends Number> model) {
        if (model == null) return 0;
        Number value = model.getValue();
        return value == null ? 0 : value.intValue();
    }
}
