/*
 * A SourceSelector built for a MixerDevice that adds nothing of its own to its parent.
 */
package blob.pafl3;

import blob.mixer38.MixerDevice;
import blob.sourceselect.SourceSelector;

public final class PaflBase extends SourceSelector {
    public PaflBase(MixerDevice device) {
        super(device);
    }
}
