/*
 * Holds an id, a type and a name and exposes them through Indexed and Slot. getIndex and index
 * both return the id, channel and kind return the type, and label returns the name. describe names
 * types 1 to 5 from a private table and gives a dash for anything else. The base class reports
 * enabled as false, and bind does nothing.
 */
package blob.effects;

import blob.show.PresetManager;
import blob.show.Slot;
import blob.slots.Indexed;

public class Preset implements Indexed, Slot {
    public int presetId;
    public int presetType;
    public String presetName;

    public Preset() {
    }

    public Preset(int presetId, int presetType, String presetName) {
        this.presetId = presetId;
        this.presetType = presetType;
        this.presetName = presetName;
    }

    @Override
    public final int getIndex() {
        return presetId;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("Preset ").append(this.presetId).append(", Type: ")
                .append(this.presetType).append(", Name: ").append(this.presetName).toString();
    }

    /**
     * Copies only the three base fields, so a subclass must copy its own fields after calling
     * this.
     */
    public final void copyFrom(Preset other) {
        presetId = other.presetId;
        presetType = other.presetType;
        presetName = other.presetName;
    }

    @Override
    public final int index() {
        return presetId;
    }

    @Override
    public final String label() {
        return presetName;
    }

    @Override
    public boolean enabled() {
        // Overridable: FlaggedPreset returns true.
        return false;
    }

    @Override
    public final int channel() {
        return presetType;
    }

    @Override
    public int kind() {
        // Non-final so a subclass can report a different kind, as FlaggedPreset does for type 6.
        return presetType;
    }

    @Override
    public String describe() {
        return basicTypeName(presetType);
    }

    @Override
    public final void bind(PresetManager manager) {
    }

    /**
     * Private, so describe in this class always uses this table even when a subclass has a static
     * method with the same name.
     */
    private static String basicTypeName(int type) {
        switch (type) {
            case 1:
                return "PEQ";
            case 2:
                return "Dynamics";
            case 3:
                return "Gate";
            case 4:
                return "GEQ";
            case 5:
                return "Channel";
            default:
                return "-";
        }
    }
}
