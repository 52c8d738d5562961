/*
 * Presents a Boolean model as an integer choice. fromSource maps the source's true/false to
 * onValue or offValue, and toSource maps an integer back, giving true only on an exact onValue
 * match. getInfo supplies a two-entry Off/On choice scale unless a descriptor was given.
 */
package blob.base2;

import blob.adapter.DelegatingModel;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.model3.Model;
import blob.scale.BaseScale;

public final class BoolIntConverter extends DelegatingModel {
    private final BaseScale descriptor;
    private final int offValue;
    private final int onValue;

    public BoolIntConverter(Model source) {
        // The one-argument form uses 1 for on and 0 for off, and has no fixed descriptor.
        this(source, 1, 0, null);
    }

    public BoolIntConverter(Model<Boolean> source, int onValue, int offValue) {
        this(source, onValue, offValue, null);
    }

    public BoolIntConverter(Model<Boolean> source, int onValue, int offValue, BaseScale descriptor) {
        super(source);
        this.onValue = onValue;
        this.offValue = offValue;
        this.descriptor = descriptor;
    }

    @Override
    public final BaseScale getInfo() {
        if (this.descriptor != null) {
            return this.descriptor;
        }
        String unit = "On/Off";
        // The unit comes from the source's scale when it has one; only a source with no scale
        // keeps the On/Off default.
        BaseScale baseScale = this.source.getInfo();
        if (baseScale != null) {
            unit = baseScale.getUnit();
        }
        return new ChoiceScale(unit, new TextChoice[]{new TextChoice("Off", this.offValue, this.offValue), new TextChoice("On", this.onValue, this.onValue)});
    }

    private Boolean toBoolean(Integer num) {
        // Any value other than onValue reads as false, so with on 1 and off 0 the value 2 gives
        // false; a null number fails when unboxed.
        return Boolean.valueOf(num.intValue() == this.onValue);
    }

    private Integer toInt(Boolean bool) {
        return bool.booleanValue() ? Integer.valueOf(this.onValue) : Integer.valueOf(this.offValue);
    }

    @Override
    public final Object fromSource(Object bool) {
        return toInt((Boolean) bool);
    }

    @Override
    public final Object toSource(Object num) {
        return toBoolean((Integer) num);
    }
}
