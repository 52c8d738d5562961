/*
 * Holds groups of colour names, each with an optional label, in a mutable list that
 * AbstractMixer.getColorSet returns.
 */
package blob.mixer31;

import java.util.ArrayList;
import java.util.List;

public final class MixerColorSet {
    public final List<ColorSetEntry> colors = new ArrayList<>();

    public static final class ColorSetEntry {
        public final List<String> names = new ArrayList<>();

        public String label;
    }
}
