package blob.channels;

import blob.adapter2.DataAdapter;
import blob.channels2.GroupListPanel;
import blob.devson.JsonObject;
import blob.factory6.BaseComponent;
import blob.member.Member;
import blob.mixer12.ChannelTrack;
import blob.mixer12.TrackManager;
import blob.model3.Model;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup page (screen 22) of one IDCA, the console link's track whose route index is channelId: the
 * console's channels are listed as checks, and checking or clearing one adds or removes that
 * channel as a member of the IDCA.
 */
public final class ChannelSetup extends BaseComponent implements TrackManager.TrackObserver {
    /**
     * Route index of the IDCA shown (TrackManager renumbers the routes to list positions only when
     * a track is removed, not on a reorder); set before the page is shown.
     */
    public int channelId = 0;

    private ChannelTrack track;
    private GroupListPanel members;
    private final List<Track> channels = new ArrayList<>();
    private final List<Model<Boolean>> checks = new ArrayList<>();

    public ChannelSetup(DesktopScreen screen) {
        super(screen, 22);
    }

    @Override
    public final void fillState(JsonObject state) {
        // The IDCA is saved as "chId", so a restored page reopens on the same IDCA.
        state.putInt("chId", channelId);
    }

    @Override
    public final void attach(JsonObject state) {
        // Keeps the current IDCA when the key is absent.
        channelId = state.getInt("chId", channelId);
    }

    @Override
    public final void load() {
        // A load without an unload in between (a reload) drops the earlier list first.
        if (members != null) {
            unload();
        }
        TrackManager link = service.consoleLink;
        layout.showMessage(link.default1D.name + " setup");
        // The route index, not the list position: a reorder keeps the routes as they are.
        track = null;
        for (ChannelTrack t : link.tracks) {
            if (t.route.index == channelId) {
                track = t;
                break;
            }
        }
        // An index that no longer names a track (for example after a delete) leaves the page.
        if (track == null) {
            layout.navigateBack();
            return;
        }
        layout.showWarning(track.config.nameValue.getValue());
        members = new GroupListPanel(layout, mixer, memberChoices(), new CheckFactory(), false);
        members.bindChecks(checks.toArray(new Model[0]));
        link.addObserver(this);
        layout.activate(members);
    }

    @Override
    public final void unload() {
        if (service.consoleLink != null) {
            service.consoleLink.removeObserver(this);
        }
        if (members != null) {
            members.dispose();
            members = null;
        }
        channels.clear();
        checks.clear();
        track = null;
    }

    /**
     * The channels an IDCA can follow: those of the mixer's blocks (the ones a member reference
     * can name), without the routes kept out of the channel pickers.
     */
    private List<Track> memberChoices() {
        List<Track> out = new ArrayList<>();
        for (Track t : mixer.channels) {
            if (t == null || t.route.hidden) {
                continue;
            }
            if (Member.find(mixer.model.channelList, t.route.index) != null) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * A check that shows whether the channel is a member; a change by the user adds or removes the
     * reference, and a value that already matches the IDCA does nothing.
     */
    private Model<Boolean> createCheck(Track channel) {
        Model<Boolean> check = DataAdapter.of(track.hasRef(channel.route.index));
        check.addListener((value, payload) -> {
            boolean member = track != null && track.hasRef(channel.route.index);
            if (track == null || Boolean.TRUE.equals(value) == member) {
                return;
            }
            if (member) {
                track.removeRef(channel.route.index);
            } else {
                track.bindRef(mixer, channel);
            }
        });
        return check;
    }

    /** Refreshes every check from the IDCA's current members. */
    private void refreshChecks() {
        if (track == null) {
            return;
        }
        for (int i = 0; i < checks.size(); i++) {
            if (checks.get(i) != null) {
                checks.get(i).setValue(track.hasRef(channels.get(i).route.index), this);
            }
        }
    }

    @Override
    public final void onChanged() {
        // The track list was reordered or shortened; the page keeps the track it shows.
        refreshChecks();
    }

    @Override
    public final void onRemoved(ChannelTrack changed, int index) {
        // Members may also change elsewhere (the IDCA web routes), so the checks follow them.
        if (changed == track) {
            refreshChecks();
        }
    }

    /**
     * Builds the list items as the default factory does and keeps one member check per item,
     * under the item's list-wide index that bindChecks matches them by.
     */
    private final class CheckFactory extends GroupListPanel.DefaultItemFactory {
        CheckFactory() {
            super(new GroupListPanel.DefaultItemProvider());
        }

        @Override
        public GroupListPanel.Item createItem(ScreenManager screen, Track channel, int index) {
            GroupListPanel.Item item = super.createItem(screen, channel, index);
            while (checks.size() <= index) {
                checks.add(null);
                channels.add(null);
            }
            checks.set(index, createCheck(channel));
            channels.set(index, channel);
            return item;
        }
    }
}
