/*
 * Presents a string model as an integer through two parallel arrays, labels and values; in both
 * directions the first matching index wins.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.model3.Model;
import blob.scale.BaseScale;

public final class StringIntMapper extends DelegatingModel {
    private BaseScale descriptor;
    private final String[] labels;
    private final int[] values;

    public StringIntMapper(Model<String> source, String[] labels, int[] values) {
        super(source);
        this.values = values;
        this.labels = labels;
    }

    public StringIntMapper(Model<String> source, String[] labels, int[] values, BaseScale descriptor) {
        this(source, labels, values);
        this.descriptor = descriptor;
    }

    @Override
    public final BaseScale getInfo() {
        return this.descriptor;
    }

    /**
     * Example with labels low, high and values 10, 20: "high" gives 20 and an unknown label gives
     * 0. The values array must be at least as long as labels.
     */
    private Integer valueForLabel(String label) {
        for (int i = 0; i < this.labels.length; i++) {
            if (this.labels[i].equals(label)) {
                return Integer.valueOf(this.values[i]);
            }
        }
        return 0;
    }

    private String labelForValue(Integer index) {
        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i] == index.intValue()) {
                return this.labels[i];
            }
        }
        // A value with no match, such as 15, gives the empty string.
        return "";
    }

    @Override
    public final Object fromSource(Object value) {
        return valueForLabel((String) value);
    }

    @Override
    public final Object toSource(Object value) {
        return labelForValue((Integer) value);
    }
}
