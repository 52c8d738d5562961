/*
 * Produces tracks: buildAll returns all of them, and provide returns null unless overridden.
 */
package blob.pipeline;

import blob.mixer14.Channel;
import blob.track.Track;

import java.util.List;

public interface Producer {
	default List<Track> provide(Channel ref, int level, int count) {
		return null;
	}

	Track[] buildAll();
}
