/*
 * Preset list that can also be driven by a pair of ints, as FxPresets is by bank and kind.
 */
package blob.show;

import java.io.IOException;

public interface ValueSink extends PresetList {
    void setValue(int presetIndex, int flags) throws IOException;
}
