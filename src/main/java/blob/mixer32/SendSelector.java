/*
 * Maps a track to the two gain properties used by one send choice.
 */
package blob.mixer32;

import blob.binding3.MaxFloatProperty;
import blob.track.Track;

public interface SendSelector {

    MaxFloatProperty getPrimary(Track track);

    MaxFloatProperty getSecondary(Track track);
}
