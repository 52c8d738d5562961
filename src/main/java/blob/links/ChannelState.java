/*
 * Holds a track's link-group selection and channel mode, derives the link's enabled state from
 * whichever of their boolean models are present, and exposes the neighbouring tracks as send
 * targets.
 */
package blob.links;

import blob.common.Pair;
import blob.base2.BooleanCombinators;
import blob.link3.AbstractSendToggle;
import blob.model3.Model;
import blob.track.Track;
import blob.util.Supplier;
import blob.trackpanels.ValueBinding;
import blob.stereolink.ChannelMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-channel {@link AbstractSendToggle} used to control track
 * source links and link group operations.
 */
public final class ChannelState extends AbstractSendToggle {
    /**
     * Shared getter that maps a track to the channel mode of its ChannelState link, or to null
     * when the track has no link.
     */
    public static final ChannelModelGetter valueGetter = new ChannelModelGetter();

    /** Link group selection of the channel */
    public ValueBinding linkModel;

    /** The mixer channel model */
    public ChannelMode channelSource;

    @Override
    public final void setActive(boolean active) {
        // empty
    }

    @Override
    public final Pair<Track, Track> createSendTargets() {
        if (channelSource == null) {
            return null;
        }
        return channelSource.getNeighbors();
    }

    /**
     * Call after assigning either field, since setting them does not update the enabled state; a
     * single present model is used directly, while two or none are combined through AnyOfBinding
     * with false as its second argument.
     */
    public final void notifyChanged() {
        List<Model<Boolean>> state = new ArrayList<>();
        if (channelSource != null) {
            state.add(channelSource.model);
        }
        if (linkModel != null) {
            state.add(linkModel.model);
        }
        if (state.size() == 1) {
            setEnabled(state.get(0));
        } else {
            setEnabled(new BooleanCombinators.AnyOfBinding(state, false));
        }
    }

    public static final class ChannelModelGetter implements Supplier.Function2 {
        private static ChannelMode channelSourceOf(Track track) {
            ChannelState c = (ChannelState) track.link;
            if (c == null) {
                return null;
            }
            return c.channelSource;
        }

        @Override public final Object get(Object o) {
            return channelSourceOf((Track) o);
        }
    }
}
