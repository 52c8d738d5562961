package blob.select;

import blob.track.Track;

/**
 * A control that picks one channel. A node cell linked to it shows the picked track and follows
 * every change of the pick.
 */
public interface ChannelSelector {

    /** The picked track, or null when nothing is picked. */
    Track getSelectedState();

    /** The position of the pick, handed on with the track when a view is bound to it. */
    int getSelectedIndex();
}
