/*
 * Builds parameter models that use this factory as their source. These are float bindings over a
 * linear, labeled or table scale, and SelectorOption models that map a string payload to a choice
 * index. Payloads reach the registered raw listener, if any, before the base class handles them.
 * Choice models get a ChoiceScale wrapped in a ConverterHolder, unless the caller supplies a
 * provider or asks for none.
 */
package blob.od;

import blob.base2.BindingFactory;
import blob.base2.FloatIntConverter2;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ek.ConverterProvider;
import blob.ek.LabeledAxis;
import blob.ek.LinearAxis;
import blob.ek.TableScale;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scale.BaseScale;

import java.util.function.BiConsumer;

public final class OptionFactory extends BindingFactory {
    /**
     * Told of each raw payload before it is decoded; null for none.
     */
    private BiConsumer<OptionFactory, Object> rawListener;

    public OptionFactory(EventRouter pc, String str, Object obj) {
        super(pc, str, obj);
    }

    public final void setListener(BiConsumer<OptionFactory, Object> rawListener) {
        this.rawListener = rawListener;
    }

    @Override
    public void setPayload(Object payload) {
        // The raw listener sees the payload before super.setPayload does.
        if (rawListener != null) {
            rawListener.accept(this, payload);
        }
        super.setPayload(payload);
    }

    @Override
    public final Model<Float> sliderBinding(String label, float defaultValue, float max, float min, boolean isInteger, String textToDisplay, int unit, float factor) {
        // Same as the full form with digits set to 0.
        return sliderBindingFull(label, defaultValue, max, min, isInteger, textToDisplay, unit, factor, 0);
    }

    @Override
    public final Model<Float> sliderBindingFull(String label,
                                                float defaultValue,
                                                float max, float min,
                                                boolean isInteger,
                                                String textToDisplay,
                                                int unit,
                                                float factor,
                                                int digits) {
        // isInteger picks a LabeledAxis, and otherwise a LinearAxis; both get the same arguments
        // and the same digits value.
        if (isInteger) {
            LabeledAxis n = new LabeledAxis(defaultValue, max, min, textToDisplay, unit, label, factor);
            n.digits = digits;
            return new FloatBinding(this, n);
        } else {
            LinearAxis axis = new LinearAxis(defaultValue, max, min, textToDisplay, unit, label, factor);
            axis.digits = digits;
            return new FloatBinding(this, axis);
        }
    }

    public final FloatIntConverter2 createConvertedChoice(String[] choices, String label, float defaultValue) {
        ChoiceScale c = new ChoiceScale(label, TextChoice.fromStrings(choices));
        // The scale's value is set to the default as given, and the SelectorOption is then wrapped
        // in FloatIntConverter2.
        c.value = defaultValue;
        return new FloatIntConverter2(new SelectorOption(this, choices, new ConverterHolder(c)));
    }

    /**
     * A plain 0 to 100 % parameter.
     */
    public final FloatBinding createFloat(String label) {
        return new FloatBinding(this, new LinearAxis(0, 100, 1, " %", 0, label, 0));
    }

    /**
     * A plain 0 to 1 parameter.
     */
    public final FloatBinding createUnitFloat(String label) {
        return new FloatBinding(this, new LinearAxis(0, 1, 0.01f, "", 2, label, 0));
    }

    public final FloatBinding knobBinding(String label) {
        // Identical to createFloat.
        return createFloat(label);
    }

    /** A 0 to 100 % knob shown with its label (the de-esser's response); same as createFloat. */
    public final FloatBinding stringBinding(String label) {
        return createFloat(label);
    }

    public final SelectorOption bindEnum(String label, String[] values, int defaultIndex) {
        // The int default is widened to float and becomes the ChoiceScale value.
        return createSelectorWithConverter(values, label, defaultIndex);
    }

    /**
     * A linear slider, as the 8-argument sliderBinding with a non-integer scale.
     */
    public final Model<Float> sliderBinding(String label, float min, float max, float step, String unit, int digits, float initial) {
        // The arguments pass in order to the 8-argument overload, with isInteger false inserted
        // after the fourth. So label, min, max and step fill its first four slots, and unit,
        // digits and initial fill its last three.
        return sliderBinding(label, min, max, step, false, unit, digits, initial);
    }

    public final FloatBinding createFloatChoice(float[] list, String label) {
        TableScale c = new TableScale(list, "", label);
        return new FloatBinding(this, c);
    }

    public final SelectorOption createSelectorWithConverter(String[] values, String label, float defaultIndex) {
        ChoiceScale c = new ChoiceScale(label, TextChoice.fromStrings(values));
        // The ChoiceScale takes its texts from the same values array the option matches against,
        // so their positions agree.
        c.value = defaultIndex;
        return new SelectorOption(this, values, new ConverterHolder(c));
    }

    public final SelectorOption createSelector(String[] values) {
        // With no provider, getInfo returns null and ItemPicker uses the raw index.
        return new SelectorOption(this, values, null);
    }

    public final SelectorOption createCustomSelector(String[] values, ConverterProvider converter) {
        return new SelectorOption(this, values, converter);
    }


    static final class ConverterHolder implements ConverterProvider {
        private final BaseScale converter;

        /**
         * Holds one fixed scale for the life of the option.
         */
        private ConverterHolder(ChoiceScale c) {
            this.converter = c;
        }

        @Override
        public final BaseScale getConverter() {
            return this.converter;
        }
    }

    public static final class SelectorOption extends ChoiceOption {
        SelectorOption(OptionFactory o, String[] values, ConverterProvider c) {
            // The factory itself is the parent model that the option reads and writes.
            super((Model) o, values, c);
        }

        @Override
        public final Integer currentIndex() {
            // Unlike ChoiceOption, a non-string, null or unmatched payload reads as 0 rather than
            // defaultIndex, and matching ignores case. With choices Off and On, a payload of on
            // gives 1.
            Object obj = source.getValue();
            if (!(obj instanceof String)) {
                return 0;
            }
            String str = (String) obj;
            if (str == null) {
                return 0;
            }
            for (int i = 0; i < choices.length; i++) {
                if (str.equalsIgnoreCase(choices[i])) return i;
            }
            return 0;
        }

        @Override
        public final Object getValue() {
            return currentIndex();
        }
    }


}
