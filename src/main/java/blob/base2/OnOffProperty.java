/*
 * Presents a boolean model as a float: true reads as onValue and false as 0. A float written back
 * counts as true only if it equals onValue exactly. getInfo builds a two-choice scale that matches
 * these values, labelled from the source's scale when there is one.
 */
package blob.base2;

import blob.adapter.DelegatingModel;

public final class OnOffProperty extends DelegatingModel<Boolean, Float> {

    private final float onValue;
    private final float offValue;
    private String label = "On/Off";

    public OnOffProperty(blob.model3.Model<Boolean> source){
        // onValue defaults to 1.0f.
        this(source, 1.0f);
    }

    public OnOffProperty(blob.model3.Model<Boolean> source, final float onValue){
        super(source);
        this.onValue = onValue;
        offValue = 0.0f;
    }

    @Override
    public final blob.scale.BaseScale getInfo(){
        blob.scale.BaseScale scale;
        String text = label;
        scale = source.getInfo();
        if(scale != null){
            text = scale.getLabel();
        }
        // A new OnOffOptions is built on every call, so its label follows the source scale's
        // current label.
        return new OnOffOptions(text, onValue, offValue);
    }

    private Boolean toSwitchState(Float onOffValue){
        // Compares floats exactly, so with onValue 1.0 a write of 0.999 stores false.
        return onOffValue.floatValue() == onValue;
    }

    private Float toFloatValue(Boolean value){
        return value.booleanValue() ? onValue : offValue;
    }

    @Override
    public final Float fromSource(Boolean value){
        return toFloatValue(value);
    }

    @Override
    public final Boolean toSource(Float fvalue){
        return toSwitchState(fvalue);
    }

    static final class OnOffOptions extends blob.choice.ChoiceScale{

        private final float offValue;
        private final float onValue;

        public OnOffOptions(final String name, final float onValue, final float offValue){
            // Choice codes are int casts of the floats. A fractional onValue such as 2.5 gets code
            // 2, while the scale methods below still compare against 2.5.
            super(name, new blob.choice.TextChoice[]{
                new blob.choice.TextChoice("Off", (int) offValue, (int) offValue),
                new blob.choice.TextChoice("On", (int) onValue, (int) onValue)});
            this.offValue = offValue;
            this.onValue = onValue;
        }

        @Override
        public final float valueToFraction(final float value){
        	return valueToPosition(value);
        }

        @Override
        public final float valueToPosition(final float value){
            // Positions are all or nothing: only the exact on value maps to 1. Only a fraction of
            // exactly 1.0 maps back to on, so 0.9 gives the off value.
            return value == onValue ? 1.0f : 0.0f;
        }

        @Override
        public final float fractionToRaw(final float f){
            return f == 1.0f ? onValue : offValue;
        }

        @Override
        public final float fractionToValue(final float f){
        	return fractionToRaw(f);
        }
    }

}
