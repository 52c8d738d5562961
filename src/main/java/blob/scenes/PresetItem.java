/*
 * A Preset that reports the subtype it was created with as its kind, while keeping the index, type
 * and name given to the base class.
 */
package blob.scenes;

import blob.effects.Preset;

public final class PresetItem extends Preset {
    public final int subtype;

    public PresetItem(int index, int subtype, String name, int type) {
        super(index, type, name);
        this.subtype = subtype;
    }

    @Override
    public final int kind() {
        return subtype;
    }
}
