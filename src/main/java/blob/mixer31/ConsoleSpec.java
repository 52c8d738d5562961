package blob.mixer31;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a console type for a mixer: its channel colors and the keys shared by its channels.
 */
public abstract class ConsoleSpec {
    /**
     * Returns the colors offered for the given color list.
     */
    public abstract List<MixerColor> colorsFor(int index);

    /**
     * Returns the keys shared by every channel; none unless a console names them.
     */
    public List<String> keyNames() {
        return new ArrayList<>();
    }
}
