/*
 * Preset with extra flags and an active bit. When presetType is 6, kind and describe take flags in
 * place of the type and name it through the effect table.
 */
package blob.effects;

public final class FlaggedPreset extends Preset {
    public int flags;
    public boolean active;

    @Override
    public final String toString() {
        return new StringBuilder().append("Preset: ").append(presetId).append(", Type: ").append(presetType).append(", Flags: ").append(flags).append(", Name: ").append(presetName).toString();
    }

    /**
     * Always true, while the base Preset reports false.
     */
    @Override
    public final boolean enabled() {
        return true;
    }

    @Override
    public final int kind() {
        // For example, type 6 with flags 10 gives kind 10 and describe gives Delay, while type 2
        // goes to Preset and gives Dynamics.
        if (presetType == 6) {
            return flags;
        }
        return super.kind();
    }

    @Override
    public final String describe() {
        if (presetType == 6) {
            return EffectPreset.basicTypeName(flags);
        }
        return super.describe();
    }

    public final void copyFrom(FlaggedPreset other) {
        // The base fields come first through Preset.copyFrom, and then this subclass's two fields
        // are copied.
        super.copyFrom(other);
        flags = other.flags;
        active = other.active;
    }
}
