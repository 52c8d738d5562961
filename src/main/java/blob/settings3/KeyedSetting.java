/*
 * A Setting over Object identified by a string key and enabled by default. It can carry a
 * BaseScale listener or a BindingArgs validator, plus a persistent flag, and its fluent methods
 * return KeyedSetting so chains keep this type.
 */
package blob.settings3;

import blob.bind.BindingArgs;
import blob.util.ParameterMarker;
import blob.scale.BaseScale;

public final class KeyedSetting extends Setting<Object> {
    public boolean persistent = false;
    public BaseScale listener;
    public BindingArgs validator;


    public KeyedSetting(String key, String title) {
        super(title);
        // Every constructor enables the setting, because the base class leaves enabled false.
        enabled = true;
        this.key = key;
    }

    public KeyedSetting(String key, String title, BaseScale listener) {
        super(title);
        enabled = true;
        this.key = key;
        this.listener = listener;
    }

    /** A setting bound to a property through its getter and setter. */
    public KeyedSetting(String key, String title, BindingArgs validator) {
        super(title);
        enabled = true;
        this.key = key;
        this.validator = validator;
    }

    /**
     * Returns KeyedSetting, unlike setTag's Setting<Object>, so a chain can continue with
     * disable().
     */
    public final KeyedSetting withTag(@ParameterMarker String tag) {
        super.setTag(tag);
        return this;
    }

    public final KeyedSetting disable() {
        enabled = false;
        return this;
    }

    @Override
    public final Setting<Object> setTag(@ParameterMarker String tag) {
        super.setTag(tag);
        return this;
    }
}
