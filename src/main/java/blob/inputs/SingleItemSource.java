/*
 * Supplies one fixed input built from a track's preamp trim, or null when the track has no preamp.
 * It needs no subscriptions.
 */
package blob.inputs;

import blob.mixer37.MicInput;
import blob.track.Track;

public final class SingleItemSource extends ItemSource {
    private final MicInput item;

    public SingleItemSource(Track track) {
        if (track.hasPreamp()) {
            item = new MicInput(track.preamp.trim, null);
        } else {
            item = null;
        }
    }

    @Override
    protected final MicInput createValue() {
        return item;
    }

    @Override
    protected final void unbind() {}
}
