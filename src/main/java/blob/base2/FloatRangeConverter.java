/*
 * Maps a float model onto integer steps out of maxValue: a source float f reads as round(f *
 * maxValue), and an integer i writes back as i / maxValue. The maximum is either fixed, read once
 * from a descriptor's largest choice value, or re-read from a range source on each conversion.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.ek.ConverterProvider;
import blob.model3.Model;
import blob.panels3.OptionListProvider;
import blob.scale.BaseScale;
import blob.choice.TextChoice;

public class FloatRangeConverter extends DelegatingModel {
    private BaseScale descriptor;
    private boolean hasFixedMax = false;
    private int maxValue = -1;
    private ConverterProvider rangeSource;

    public FloatRangeConverter(Model<Float> source, int maxValue) {
        super(source);
        this.maxValue = maxValue;
        this.hasFixedMax = true;
    }

    public FloatRangeConverter(Model<Float> source, ConverterProvider rangeSource) {
        super(source);
        this.rangeSource = rangeSource;
    }

    public FloatRangeConverter(Model<Float> source, BaseScale descriptor) {
        super(source);
        this.descriptor = descriptor;
        readMaxFromDescriptor(descriptor);
    }

    /**
     * maxValue stays fixed here; the range source only supplies the descriptor that getInfo
     * returns.
     */
    public FloatRangeConverter(Model source, int max, OptionListProvider rangeSource) {
        this(source, max);
        this.rangeSource = rangeSource;
    }

    @Override
    public final BaseScale getInfo() {
        if (this.rangeSource != null) {
            return this.rangeSource.getConverter();
        }
        return this.descriptor;
    }

    public Float scaleToFloat(Integer intValue) {
        updateMaxFromSource();
        // With maxValue 10 the integer 3 writes 0.3; with maxValue 0 the float division gives
        // Infinity for positive integers and NaN for 0 instead of throwing.
        return Float.valueOf((float) intValue.intValue() / this.maxValue);
    }

    public Integer scaleToInt(Float floatValue) {
        updateMaxFromSource();
        // With maxValue 10 a source of 0.34 reads round(3.4) = 3 and 0.36 reads 4.
        return Integer.valueOf(Math.round(floatValue.floatValue() * this.maxValue));
    }

    private void updateMaxFromSource() {
        // Without a fixed maximum the range source is re-read on each call, so changes to its
        // choices take effect; otherwise the descriptor is read only while maxValue is still -1.
        if (!this.hasFixedMax && this.rangeSource != null) {
            readMaxFromDescriptor(this.rangeSource.getConverter());
            return;
        }
        if (this.maxValue == -1) {
            readMaxFromDescriptor(this.descriptor);
        }
    }

    private void readMaxFromDescriptor(BaseScale descriptor) {
        int maxFound = 0;
        // maxFound starts at 0, so a descriptor with no choices, or only negative ones, gives a
        // maximum of 0; the descriptor must not be null.
        for (TextChoice choice : descriptor.getChoices()) {
            maxFound = Math.max(choice.choiceValue, maxFound);
        }
        this.maxValue = maxFound;
    }

    @Override
    public Object fromSource(Object floatValue) {
        return scaleToInt((Float) floatValue);
    }

    @Override
    public Object toSource(Object intValue) {
        return scaleToFloat((Integer) intValue);
    }
}
