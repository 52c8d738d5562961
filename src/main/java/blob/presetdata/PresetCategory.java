package blob.presetdata;

import blob.model3.Model;

import java.util.List;

/**
 * A category of the preset library, with the scopes a preset of this category can be loaded with.
 */
public final class PresetCategory {
    public final int id;
    public final String label;
    public final List<Scope> scopes;

    public PresetCategory(int id, String label, List<Scope> scopes) {
        this.id = id;
        this.label = label;
        this.scopes = scopes;
    }

    /**
     * One part of a preset that can be switched on or off for loading; state holds the switch.
     */
    public static final class Scope {
        public final String label;
        public final Model<Boolean> state;

        public Scope(String label, Model<Boolean> state) {
            this.label = label;
            this.state = state;
        }
    }
}
