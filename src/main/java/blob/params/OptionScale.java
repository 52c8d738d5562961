package blob.params;

import blob.choice.TextChoice;
import blob.scale.LabeledScale;

/**
 * Scale over the text choices a subclass gives in getChoices(): each choice takes an equal part of
 * the range and stands for its stored value (index2).
 */
public abstract class OptionScale extends LabeledScale {

    public OptionScale(String label) {
        super(1f);
        this.unit = label;
    }

    @Override
    public abstract TextChoice[] getChoices();

    private int slotAt(float fraction) {
        final int last = getChoices().length - 1;
        return Math.max(0, Math.min(last, Math.round(fraction * last)));
    }

    @Override
    public final boolean isDiscrete() {
        return true;
    }

    @Override
    public final float snap(float fraction) {
        final int last = getChoices().length - 1;
        return last <= 0 ? 0f : (float) slotAt(fraction) / last;
    }

    @Override
    public final float fractionToValue(float fraction) {
        return getChoices()[slotAt(fraction)].choiceValue;
    }

    @Override
    public final float valueToFraction(float value) {
        final TextChoice[] choices = getChoices();
        for (int i = 0; i < choices.length; ++i) {
            if (choices[i].choiceValue == value) {
                return choices.length == 1 ? 0f : (float) i / (choices.length - 1);
            }
        }
        // A value that is no choice sits at the start.
        return 0f;
    }

    @Override
    public final float valueToPosition(float value) {
        return valueToFraction(value);
    }

    @Override
    public final float fractionToRaw(float fraction) {
        return fractionToValue(fraction);
    }

    @Override
    public final String formatValue(float fraction) {
        return getChoices()[slotAt(fraction)].get();
    }

    @Override
    public final String formatNumber(float fraction) {
        return String.valueOf((int) fractionToValue(fraction));
    }
}
