/*
 * Float model binding whose stored value is the model's own float.
 */
package blob.binding4;

import blob.channel3.DelegatingControl;
import blob.format.Formats;
import blob.rhythm.TempoMath;

public class FloatControl extends NumericControl<Float> {

    public FloatControl(DelegatingControl c) {super(c);}

    /**
     * Placeholders from the superclass are expanded first. [bpm] is replaced only while a scale is
     * bound: the display value and 4 go to TempoMath.noteDurationMs, and Formats.formatDecimal
     * formats the result.
     */
    @Override public final String formatText(String format) {
        format = super.formatText(format);
        var mapping = this.mapping;
        if (format.contains("[bpm]") && mapping != null) {
            format = format.replace("[bpm]", Formats.formatDecimal(TempoMath.noteDurationMs(mapping.toDisplay(observable.getValue()), 4.f), 0, false));
        }
        return format;
    }

    @Override protected final float getStoredValue() {
        return observable.getValue();
    }

    @Override protected final void setStoredValue(float value, Object src) {
        observable.setValue(value, src);
    }
}
