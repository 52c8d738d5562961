/*
 * Recomputes group state whenever a watched track value changes. register subscribes to the main
 * on flag, mute output and DCA output of each track that has groups, and every change reruns two
 * passes. The first sets each mute group's muteSource to whether all member tracks are off. The
 * second sets each DCA track's main on flag to whether any member track is on, or to true when the
 * DCA has no members.
 */
package blob.strip4;

import blob.mixer37.MixerBase;
import blob.slmixer.MixerDevice;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

public final class ButtonStateUpdater implements DataListener {
    private final MixerBase<?> host;

    public ButtonStateUpdater(MixerDevice device) {
        this.host = device;
    }

    public final void register() {
        for (Track track : this.host.channels) {
            if (track.groups != null) {
                // Tracks without groups are skipped here and in collectChannels.
                track.mainMix.on.addListener(this);
                track.groups.muteOutput.addListener(this);
                track.groups.getDcaOutput().addListener(this);
            }
        }
    }

    @Override
    public final void dataChanged(Object obj, Object obj2) {
        for (int i = 0; i < this.host.muteGroups.length; i++) {
            updateFader(i);
        }
        // dcaType.length is the number of DCA tracks; pass i writes channels[dcaType.start + i].
        for (int i2 = 0; i2 < this.host.model.dcaType.length; i2++) {
            updateMuteStatus(i2);
        }
    }

    private void updateFader(int i) {
        List<Track> collectChannels = this.collectChannels(i, track -> track.groups.getMuteSources());
        // An empty member list gives false, so a mute group with no members never reports its
        // source as muted.
        this.host.muteGroups[i].muteSource.setValue(allDisabled(collectChannels), null);
    }

    private void updateMuteStatus(int i) {
        List<Track> collectChannels = this.collectChannels(i, track -> track.groups.getDcaSources());
        // For example, with dcaType.start 40 and i 2, channels[42] is written; if no track has DCA
        // source 2 set, the list is empty and the track is switched on.
        this.host.channels[this.host.model.dcaType.start + i].mainMix.on.setValue(!allDisabled(collectChannels), null);
    }

    private List<Track> collectChannels(int i, Supplier.Function2<Model<Boolean>[], Track> function2) {
        ArrayList arrayList = new ArrayList();
        for (Track track : this.host.channels) {
            // The function picks the mute or DCA source array, and a track is kept when element i
            // of that array is true.
            if (track.groups != null && function2.get(track)[i].getValue()) {
                arrayList.add(track);
            }
        }
        return arrayList;
    }

    // True only when the list is non-empty and none of its tracks is switched on
    private static boolean allDisabled(List<Track> list) {
        if (list.isEmpty()) {
            return false;
        }
        for (Track track : list) {
            if (track.mainMix.on.getValue().booleanValue()) {
                return false;
            }
        }
        return true;
    }
}
