/*
 * Creates 32 channel link groups and 32 bus link groups, numbered 1 to 32, and keeps them in sync
 * with each track's link-group selection and with their own entry switches. A selection change on
 * a track re-runs updateGroups, an entry switch change rebuilds its group, and a first connect or
 * reconnect refreshes and reactivates every group. The manager listens on the session event queue
 * until detach is called.
 */
package blob.links;

import blob.connstate.ConnectReason;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.dm7.addr.MixAddresses;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.track.Track;
import blob.track2.MixerChannel;
import blob.trackpanels.ValueBinding;
import blob.strips4.ChannelFilter;
import blob.locator.Singleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Link Manager
 */
@Singleton(value = "links")
public final class LinkManager implements StateListener {
    /**
     * The array element types are ChannelLinkGroup and BusLinkGroup, so only those group classes
     * can be stored here.
     */
    public final ChannelFilter[] muteGroups = new ChannelLinkGroup[32];
    public final ChannelFilter[] dcaGroups = new BusLinkGroup[32];
    private final List<ChannelFilter> allGroups = new ArrayList<>();

    private final MixerBase<?> owner;

    public LinkManager(MixerChannel control,
                       MixAddresses adapter)
    {
        this.owner = control;

        for (int i = 0; i < muteGroups.length; i++) {
            // channel links react to channel objects
            muteGroups[i] = new ChannelLinkGroup(i + 1,
                control,
                new Channel[] { control.model.inputType });
        }
        // allGroups keeps channel groups ahead of bus groups, the order every later loop follows.
        allGroups.addAll(Arrays.asList(muteGroups));

        for (int i = 0; i < dcaGroups.length; i++) {
            // Bus groups receive both the mix and matrix types; BusLinkGroup reads only the first.
            dcaGroups[i] = new BusLinkGroup(i + 1,
                control,
                new Channel[] { control.model.mixType, control.model.matrixType });
        }
        allGroups.addAll(Arrays.asList(dcaGroups));

        // Only tracks present now and carrying a ChannelState with a link model get a selection
        // listener.
        for (Track track : control.channels) {
            ChannelState state = (ChannelState) track.link;
            if (state == null) {
                continue;
            }
            if (state.linkModel != null) {
                // get state update from external source.
                final Track owner = track;
                final ValueBinding target = state.linkModel;
                target.index.addListener((nullable, t1) -> {
                    updateGroups(owner, target);
                });
            }
        }
        for (ChannelFilter group : allGroups) {
            for (ChannelFilter.FilterEntry entry : group.entries) {
                final ChannelFilter ref = group;
                entry.enabled.addListener((nullable, t1) -> {
                    ref.rebuild();
                });
            }
        }
        control.session.getEventQueue().addListener(this);
    }

    public final void detach() {
        owner.session.getEventQueue().removeListener(this);
    }

    /**
     * Updates the link groups corresponding to the given link group
     * selection from the channel.
     *
     * @param track the owner channel
     * @param binding the link group selection of the channel
     */
    private void updateGroups(Track track, ValueBinding binding) {
        int selectedIndex = binding.index.getValue().intValue();

        for (ChannelFilter group : allGroups) {
            if (group.matchesChannel(track)) {
                // selected is read before any change, so a group selected in this pass is not
                // deselected in the same pass; a value of 3 selects channel group 3 and bus group
                // 3 where they match the track and deselects the track from any other group, while
                // 0 matches no index and deselects it everywhere.
                boolean selected = group.isSelected(track);
                if (!selected) {
                    if (group.index == selectedIndex) {
                        group.select(track);
                    }
                }
                if (selected) {
                    if (group.index != selectedIndex) {
                        group.deselect(track);
                    }
                }
            }
        }
    }

    @Override public final void onStateChanged(TransitionPair transition, Object session) {
        ConnectReason reason = transition.resolveEvent();
        // Only first connects and reconnects trigger a refresh; other transitions are ignored.
        if (reason != ConnectReason.FIRST_CONNECT && reason != ConnectReason.RE_CONNECTED) {
            return;
        }
        refreshGroups();
    }

    private void refreshGroups() {
        for (ChannelFilter group : allGroups) {
            group.refresh();
            group.activate();
        }
    }

    private void flushGroups() {
        for (ChannelFilter group : allGroups) {
            group.deactivate();
        }
    }
}
