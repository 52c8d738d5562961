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
     * Returns the keys shared by every channel: the style classes of the EQ band colours, in band
     * order. The common ones, "common-peq-1" to "common-peq-8", unless a console names its own.
     */
    public List<String> keyNames() {
        List<String> keys = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            keys.add("common-peq-" + i);
        }
        return keys;
    }
}
