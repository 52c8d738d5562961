/*
 * A placeholder control that shows nothing and does nothing. Its getters return empty text, zero
 * or false; its toggle, step, value and trigger inputs are ignored; and it neither writes nor
 * reads any configuration, so it keeps no state of its own.
 */
package blob.channel3;

import blob.control4.Control;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;

public final class DummyParam extends Control {
    public DummyParam(ServiceContext context) {
        super("dummy", context);
    }

    @Override
    public final String getDefaultLabel() {
        return "";
    }

    @Override
    public final String getValueText() {
        return "";
    }

    @Override
    public final String getVarName() {
        return "";
    }

    @Override
    public final void toggle(Object cookie) {
    }

    @Override
    public final void step(int offset) {
    }

    @Override
    public final boolean applyTrigger(boolean reset, Object cookie) {
        return false;
    }

    @Override
    public final void applyNormalized(float value, Object cookie) {
    }

    @Override
    public final void writeConfig(JsonObject root) {
    }

    @Override
    public final void readConfig(JsonObject root, boolean byNumber) {
    }

    @Override
    public final float getNormalizedValue() {
        return 0;
    }

    @Override
    public final boolean isOn() {
        return false;
    }
}
