/*
 * Adapts a choice option whose source stores a coarse code, 0, 1, 2, or 3 and up, into one integer
 * value for display, using a second integer model for the route group detail. fromSource rebuilds
 * the value from both models through computeValue. toSource reduces a value to its code with
 * encode, and setValue also writes the combined group number into the second model. attachSource
 * and detachSource add and remove this binding as a listener on that model.
 */
package blob.optionbinding;

import blob.adapter.DelegatingModel;
import blob.od.ChoiceOption;
import blob.io.IoRouting;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.sections.MixerSourceBuilder;
import blob.ek.ConverterProvider;

/**
 * Wraps a choice option so that selecting a source also updates the route group model.
 */
public final class OptionBinding extends DelegatingModel {

    private final Model<Integer> model;
    private final ConverterProvider converterProvider;

    public OptionBinding(ChoiceOption base, Model model, MixerSourceBuilder.SourceOptions converterProvider) {
        super(base);
        this.model = model;
        this.converterProvider = converterProvider;
    }

    @Override
    public final BaseScale getInfo() {
        return converterProvider.getConverter();
    }

    @Override
    public final void attachSource() {
        super.attachSource();
        model.addListener(this);
    }

    @Override
    public final void detachSource() {
        super.detachSource();
        model.removeListener(this);
    }

    private void setValue(Integer value, Object extra) {
        super.setValue(value, extra);

        // values 1..199 address the first route group, 200..299 the second one
        if (value > 0 && value < 200) {
            // Example: value 5 gives index 4, combined with the first group constant.
            int index = value - 1;
            int group = IoRouting.channelConverter.combine(246144, index);
            model.setValue(group, extra);
        }

        if (value >= 200 && value < 300) {
            // Example: value 203 gives index 3, combined with the second group constant.
            int index = value - 200;
            int group = IoRouting.channelConverter.combine(253952, index);
            model.setValue(group, extra);
        }
    }

    private static Integer encode(Integer value) {
        // Example: 0 maps to 0, 150 to 1, 250 to 2, and 300 to 3, while 305 maps to 8.
        if (value == 0) {
            return 0;
        }
        if (value > 0 && value < 200) {
            return 1;
        }
        if (value >= 200 && value < 300) {
            return 2;
        }
        return 3 + value - 300;
    }

    private Integer computeValue() {
        // Inverse of encode; for codes 1 and 2 the position inside the group is the second half of
        // splitting the model's value.
        int encoded = ((Integer) source.getValue()).intValue();
        int index = model.getValue().intValue();
        if (encoded == 0) {
            return 0;
        }
        if (encoded == 1) {
            return 1 + IoRouting.channelConverter.splitIndex(index).second.intValue();
        }
        if (encoded == 2) {
            return 200 + IoRouting.channelConverter.splitIndex(index).second.intValue();
        }
        if (encoded >= 3) {
            // Example: code 8 gives 305, undoing encode.
            return encoded + 300 - 3;
        }
        // Reached only for negative codes.
        return 0;
    }

    @Override
    public final Object fromSource(Object raw) {
        // The raw value is ignored; the result is recomputed from both models.
        return computeValue();
    }

    @Override
    public final Object toSource(Object encoded) {
        return encode((Integer) encoded);
    }

    @Override
    public final void setValue(Object value, Object extra) {
        setValue((Integer) value, extra);
    }

}
