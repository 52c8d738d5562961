package blob.settings;

import blob.settings5.SettingBuilder;

/**
 * A setting of a layout node, bound to a key of the node's config; the factories (toggle, dropdown
 * ...) are SettingBuilder's. An option whose view is not a labelled row says so through isCustom.
 */
public abstract class Option<T> extends SettingBuilder<T> {

    /** True when the option shows its own view instead of a labelled setting row. */
    public boolean isCustom() {
        return false;
    }

    @Override
    public boolean isStandalone() {
        return isCustom();
    }
}
