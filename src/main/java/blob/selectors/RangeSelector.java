/*
 * Numeric selector that creates one item per integer from min to max and shows the model's raw
 * value as text, not an item label.
 */
package blob.selectors;

import blob.buttons.ToggleButton;
import blob.model3.Model;
import blob.screen2.ScreenManager;

/**
 * List selector that shows numeric values from min to max.
 */
public final class RangeSelector extends SignalBase
{
    private final int minValue;
    private int maxValue;

    /**
     * The items are built at construction time from the given bounds.
     */
    public RangeSelector(ScreenManager c1, String title, int min, int max)
    {
        super(c1);

        this.title = title;
        this.minValue = min;
        this.maxValue = max;

        buildRange();
    }

    /**
     * Shows the raw number instead of an item label.
     */
    @Override
    public void setValue(Integer value, Object sender) {
        // Bypasses item lookup, so values outside the range are shown as well.
        wrapped.setText(String.valueOf(value));
    }

    /**
     * Bind using a direct integer value source.
     */
    @Override
    public void setSource(Model<Integer> intRange) {
        // There is no null branch, so the source must be non-null.
        if (selectionSource != null)
            selectionSource.removeListener(this);

        selectionSource = intRange;
        intRange.addListener(this);
        setValue(intRange.getValue(), null);
    }

    /**
     * @see #setSource(Model)
     */
    @Override
    public void bindSource(Model<Integer> range, String[] ignored) {
        setSource(range);
    }

    /**
     * One holder per integer. For example, min 1 and max 4 give 4 items labelled "1" to "4", each
     * carrying its number.
     */
    private void buildRange() {
        int count = maxValue - minValue + 1;
        blob.choice.Holder<String>[] array = new blob.choice.Holder[count];

        int idx = 0;
        for (int i = minValue; i <= maxValue; i++) {
            array[idx++] = blob.choice.Holder.of(String.valueOf(i), i);
        }

        setItems(array);
    }

    @Override
    public void dataChanged(Object d, Object source) {
        setValue((Integer) d, source);
    }
}
