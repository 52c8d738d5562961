/*
 * Single binding call that gives a view its item with the owning track and mixer context.
 */
package blob.plot.view;

import blob.mixer37.MixerBase;
import blob.track.Track;

public interface Binder<T> {

    void bindItem(T item, Track track, MixerBase<?> context);
}
