package blob.lookup;

import blob.adapter.DelegatingModel;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.track.Track;

/**
 * Maps between mixer channel indices and tracks.
 */
public final class ArrayElementBinding extends DelegatingModel {
    private final MixerBase<?> mixer;

    public ArrayElementBinding(Model<Track> source, MixerBase<?> mixer) {
	super(source);
	this.mixer = mixer;
    }

    private Track elementAt(Integer value) {
	// Indices outside the channel array give no track.
	if (value >= 0 && value < mixer.channels.length) {
	    return mixer.channels[value];
	}
	return null;
    }

    private static Integer onSelected(Track track) {
	if (track == null) {
	    // No track maps to 0.
	    return 0;
	}
        return track.route.index;
    }

    /**
     * Converts a track to its route config value, or 0 for no track.
     */
    @Override
    public final Object fromSource(Object value) {
	return onSelected((Track) value);
    }

    @Override
    public final Object toSource(Object value) {
	return elementAt((Integer) value);
    }
}
