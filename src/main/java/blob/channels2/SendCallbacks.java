package blob.channels2;

import blob.mixer37.MixerBase;
import blob.containers.IntListener;
import blob.track.Track;
import blob.ui.ClickListener;

/**
 * Callbacks for binding a send picker
 */
public interface SendCallbacks extends IntListener {

    /**
     * Receives clicks from the picker's list.
     */
    void setClickListener(ClickListener listener);

    /**
     * Binds the picker to the given track and mixer
     *
     * @param track track record
     * @param mixer mixer
     */
    void bind(Track track, MixerBase<?> mixer);
}
