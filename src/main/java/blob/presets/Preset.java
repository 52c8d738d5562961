package blob.presets;

import blob.common.Named;
import blob.cell.Cell;
import blob.text3.TextTriple;

/**
 * Represents a preset item.
 * <p>
 * This is either a {@link PresetEntry control preset} built from a definition
 * or a {@link PresetBase special preset} such as the 'tap delay' button.
 */
public interface Preset extends Named {

    /**
     * Creates a control element based on this preset.
     *
     * @return A new control, or {@code null} if it could not be created
     */
    Cell build ();

    /**
     * The display name shown in the palette.
     */
    String getLabel ();

    @Override
    default String getName () {
        return getLabel();
    }

    /**
     * Wraps one definition triple; building is delegated to the registry, so the kind of control
     * depends only on the triple's first value.
     */
    final class PresetEntry implements Preset {
        private final TextTriple definition;
        private final PresetRegistry registry;

        public PresetEntry (final TextTriple triple, final PresetRegistry presetRegistry) {
            this.definition = triple;
            this.registry = presetRegistry;
        }

        @Override
        public final Cell build () {
            // May return null when the registry has no control for the definition's key.
            return registry.createControl(definition);
        }

        @Override
        public final String getLabel () {
            // The second value of the triple is the display name shown in the palette.
            return definition.second;
        }
    }
}
