package blob.channels2;

import blob.effect7.Processing;
import blob.mixer37.MixerBase;
import blob.mixer34.Node2;
import blob.containers.IntListener;
import blob.track.Track;

/**
 * Send picker callback
 *
 * @param <T> node type
 */
public interface GenericSendCallbacks<T extends Node2> extends IntListener {

    /**
     * Binds the picker to the given processing, track and mixer
     *
     * @param model  processing
     * @param track  selected track
     * @param screen selected mixer
     */
    void bind(Processing<T> model, Track track, MixerBase<?> screen);
}
