package blob.channels2;

import blob.effect7.BaseEffect;
import blob.mixer37.MixerBase;
import blob.containers.IntListener;
import blob.track.Track;

/**
 * Send picker callback
 */
public interface SendEventCallbacks extends IntListener {

    /**
     * Binds the picker to the given effect, track and mixer
     *
     * @param model  item
     * @param track  selected track
     * @param screen selected mixer
     */
    void bind(BaseEffect model, Track track, MixerBase<?> screen);
}
