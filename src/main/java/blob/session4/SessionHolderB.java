/*
 * Holds a mixer and its selection state in two final fields set by the constructor, with the same
 * layout as SessionHolderA.
 */
package blob.session4;

import blob.mixer37.MixerBase;
import blob.markers.Marker;
import blob.mixservice.SelectionState;

public final class SessionHolderB implements Marker {
    protected final MixerBase<?> source;
    protected final SelectionState settings;
    public SessionHolderB(MixerBase source, SelectionState settings) {
        this.source=source;
        this.settings=settings;
    }
}
