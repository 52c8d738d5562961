/*
 * Supplies a fixed headamp input for a channel: the one named in its settings, or a new MicInput
 * when none is set. The value never changes, so unbind does nothing.
 */
package blob.routing28;

import blob.mixer13.ParamKeys;
import blob.mixer37.MicInput;
import blob.inputs.ItemSource;
import blob.track.Track;

public final class FixedSource extends ItemSource {

    /**
     * @param channel channel whose settings name the headamp
     */
    public FixedSource(Track channel) {
        MicInput v;
        if ((v = channel.config.lookup(ParamKeys.HeadampParams.headamp)) == null) {
            value = new MicInput();
            return;
        }
        value = v;
    }

    private final MicInput value;

    @Override
    public final MicInput createValue() {
        return value;
    }

    @Override
    public final void unbind() {
    }
}
