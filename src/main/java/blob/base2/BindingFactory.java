/*
 * A DataAdapter holding one untyped value, plus factory methods that build typed DelegatingModel
 * views over it. Each view reads this adapter's value, through a converter or a type check, and
 * carries the scale object it was given, which it returns from getInfo. Most helpers are presets
 * that end in sliderBindingFull, which builds a linear or logarithmic scale. The choice and switch
 * helpers build integer and boolean views instead. Every view made here uses this same adapter as
 * its source, so all of them see the one stored value.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.convert.Converter;
import blob.convert.Converters;
import blob.paths.EventRouter;
import blob.model3.Model;
import blob.ek.LogNamedScale;
import blob.ek.NumericScale;
import blob.params.OptionScale;
import blob.scale.BaseScale;
import blob.scale.LabeledScale;

public class BindingFactory extends blob.adapter2.DataAdapter<Object> {

    public BindingFactory(final EventRouter eventRouter, final String host, final Object initialValue){
        super(eventRouter, host, initialValue, Converters.IDENTITY_CONVERTER);
    }

    public BindingFactory(final EventRouter eventRouter, final String host, final Object initialValue, final Converter<?, ?> converter){
        // The converter is cast unchecked to Converter<Object, Object>. A converter written for
        // other types fails only when it is applied to a value it cannot handle.
        super(eventRouter, host, initialValue, (Converter<Object, Object>) converter);
    }

    public Model<Float> floatBinding(final BaseScale floatSource){
        return new FloatBinding(this, floatSource);
    }

    public Model<Float> sliderBinding(final String unit, final float min, final float max, final float defaultValue, final boolean logarithmic, final String name, final int iconId, final float initial){
        // Sets the precision to 0 digits.
        return sliderBindingFull(unit, min, max, defaultValue, logarithmic, name, iconId, initial, 0);
    }

    public Model<Float> createNumber(final String name, final float min, final float max, final float step, final boolean logarithmic, final String unit, final int digits, final float initial){
        return sliderBinding(name, min, max, step, logarithmic, unit, digits, initial);
    }

    public Model<Float> sliderBindingFull(final String unit, final float min, final float max, final float defaultValue, final boolean logarithmic, final String name, final int iconId, final float initial, final int precision){
        final LabeledScale nodeSource;
        // The logarithmic flag alone picks the scale class. Both classes get the same min, max,
        // default, name and icon, and initial is written straight into the new scale's value
        // field.
        if(logarithmic){
            (nodeSource = new LogNamedScale(min, max, defaultValue, name, iconId)).value = initial;
        }else{
            (nodeSource = new NumericScale(min, max, defaultValue, name, iconId)).value = initial;
        }
        // Precision and unit are set after construction, on whichever scale was built.
        nodeSource.digits = precision;
        nodeSource.unit = unit;
        // The view reads its number from this adapter. The scale is used by the view only as the
        // object getInfo returns.
        return new FloatBinding(this, nodeSource);
    }

    public Model<Integer> integerBinding(final BaseScale scale){
        return new IntegerBinding(this, scale);
    }

    /** The binding names the effect modules use: a choice scale gives an integer binding. */
    public Model<Integer> choiceBinding(final BaseScale scale){
        return integerBinding(scale);
    }

    /** An integer binding over the given labels; the position of a label is its stored value. */
    public Model<Integer> choiceBinding(final String label, final String[] choices){
        // TextChoice.fromStrings turns the plain labels into the choices of a ChoiceScale that
        // this view returns from getInfo.
        return integerBinding(new ChoiceScale(label, TextChoice.fromStrings(choices)));
    }

    /** A plain 0 to 100 slider, as {@link #simpleSliderBinding}. */
    public Model<Float> sliderBinding(final String label, final float step){
        return simpleSliderBinding(label, step);
    }

    /** With a trailing precision: {@link #sliderBindingFull}. */
    public Model<Float> sliderBinding(final String unit, final float min, final float max, final float defaultValue, final boolean logarithmic, final String name, final int iconId, final float initial, final int precision){
        return sliderBindingFull(unit, min, max, defaultValue, logarithmic, name, iconId, initial, precision);
    }

    /** A plain 0 to 100 slider moving in the given step. */
    public Model<Float> simpleSliderBinding(final String label, final float step){
        // Trace: min 0, max 100, linear, iconId 0, initial 0, and precision 0 from the
        // eight-argument overload.
        return sliderBinding(label, 0, 100, step, false, "", 0, 0);
    }

    /** A 0 to 100 % knob. */
    public Model<Float> knobBinding(final String label){
        // Trace: min 0, max 100, default 1, linear, iconId 0, initial 0, precision 0.
        return sliderBinding(label, 0, 100, 1, false, " %", 0, 0);
    }

    /** A slider centred on 0, from -100 to 100 in the given step. */
    public Model<Float> centeredBinding(final String label, final float step){
        // Initial is 0.5, written into the scale before any edit, over a linear range from -100 to
        // 100.
        return sliderBinding(label, -100, 100, step, false, "", 0, 0.5f);
    }

    /** An effect level, -12 to +12 dB in half-dB steps. */
    public Model<Float> levelBinding(final String label){
        // Passes iconId 1 and initial 0.5. Precision stays 0 because this goes through the
        // eight-argument overload.
        return sliderBinding(label, -12, 12, 0.5f, false, " dB", 1, 0.5f);
    }

    /** A pre-delay, 0 to 200 ms in whole milliseconds. */
    public Model<Float> preDelayBinding(final String label){
        return sliderBinding(label, 0, 200, 1, false, " ms", 0, 0);
    }

    /** A low cut filter frequency, 10 to 500 Hz on a log scale. */
    public Model<Float> lowCutBinding(final String label){
        // Default 50 and initial 0 are passed unchanged to LogNamedScale.
        return sliderBinding(label, 10, 500, 50, true, " Hz", 0, 0);
    }

    /** A high cut filter frequency, 200 Hz to 20 kHz on a log scale. */
    public Model<Float> highCutBinding(final String label){
        // Initial 1 and default 50 are passed to the logarithmic scale.
        return sliderBinding(label, 200, 20000, 50, true, " Hz", 0, 1);
    }

    public Model<Float> intBinding(final BaseScale scale){
        // Returns a Float view through floatBinding, the same as createScaled.
        return floatBinding(scale);
    }

    public Model<Float> createScaled(final BaseScale scale){
        return floatBinding(scale);
    }

    public Model<Integer> createChoice(final BaseScale scale){
        return integerBinding(scale);
    }

    public final Model<Boolean> toggleBinding(final String name, final int onValue){
        // The OptionScale subclass rebuilds its two choices on each getChoices call: Off holds 0
        // and On holds onValue. The switch view is created with offValue 0 to match.
        return switchBinding(new OptionScale(name){

            @Override
            public final TextChoice[] getChoices(){
                return new TextChoice[]{
                    new TextChoice("Off", 0, 0),
                    new TextChoice("On", 1, onValue)
                };
            }

        }, 0, onValue);
    }

    public Model<Boolean> switchBinding(final BaseScale scale, final int offValue, final int onValue){
        return new SwitchBinding(this, scale, offValue, onValue);
    }

    public static final class SwitchBinding extends DelegatingModel<Object, Boolean> {

        private final BaseScale source3;
        private final int offValue;
        private final int onValue;

        public SwitchBinding(final BindingFactory source, final BaseScale baseScale, final int offValue, final int onValue){
            super(source);
            this.source3 = baseScale;
            this.offValue = offValue;
            this.onValue = onValue;
        }

        @Override
        public final BaseScale getInfo(){
            return source3;
        }

        /**
         * Writes store the int codes boxed as Integer: true stores onValue and false stores
         * offValue.
         */
        private Object toSwitchValue(final Boolean onOffValue){
            return onOffValue.booleanValue() ? onValue : offValue;
        }

        private Boolean isActive(){
            Object s = source.getValue();
            if(s == null){
                return Boolean.FALSE;
            }

            // Anything other than the exact off code reads as on. With offValue 0 and onValue 127,
            // stored values 127 and 5 both read true, while 0 and 0.0f read false. A String or any
            // other type reads false, as does null.
            if(s instanceof Integer){
                return ((Integer) s).intValue() != offValue;
            }else if(s instanceof Float){
                return ((Float) s).floatValue() != offValue;
            }

            return Boolean.FALSE;
        }

        @Override
        public final Boolean fromSource(final Object value){
            // The value passed in is ignored, and the adapter's current value is read again.
            return isActive();
        }

        @Override
        public final Object toSource(final Boolean value){
            return toSwitchValue(value);
        }

    }

    public static final class FloatBinding extends DelegatingModel<Object, Float> {

        private final BaseScale floatSource;

        public FloatBinding(final BindingFactory source, final BaseScale floatSource){
            super(source);
            this.floatSource = floatSource;
        }

        @Override
        public final BaseScale getInfo(){
            return floatSource;
        }

        private Float readFloat(){
            // Ignores the value handed to fromSource and converts the adapter's current value with
            // the float converter. A null result reads as 0f instead of null.
            final Float s = Converters.FLOAT_CONVERTER.convert(source.getValue());
            return s == null ? 0 : s.floatValue();
        }

        @Override
        public final Float fromSource(final Object value){
            return readFloat();
        }

        @Override
        public final Float toSource(final Float value){
            // Writes pass through unconverted; the converter is used on reads only.
            return value;
        }

    }

    protected static final class IntegerBinding extends DelegatingModel<Object, Integer> {

        private final BaseScale integerSource;

        IntegerBinding(final BindingFactory source, final BaseScale baseScale){
            super(source);
            this.integerSource = baseScale;
        }

        @Override
        public final BaseScale getInfo(){
            return integerSource;
        }

        private Integer readInteger(){
            // Uses the same pattern as FloatBinding but with the integer converter, so a null
            // conversion reads as 0.
            final Integer val = Converters.INTEGER_CONVERTER.convert(source.getValue());
            return val == null ? 0 : val.intValue();
        }

        @Override
        public final Integer fromSource(final Object value){
            return readInteger();
        }

        @Override
        public final Integer toSource(final Integer value){
            return value;
        }

    }

}
