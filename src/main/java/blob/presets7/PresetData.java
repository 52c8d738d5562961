package blob.presets7;

import blob.effects.Preset;

/**
 * kind() returns the slot number, which is what preset lookup matches on.
 */
public final class PresetData extends Preset {
    public int slot;
    public String name;
    public int variant;
    /** Asset path of the preset's data. */
    public String path;

    @Override
    public final int kind() {
        return slot;
    }
}
