/*
 * Derives each track's group-mute flag from the hard-mute and DCA-mute preferences. The
 * constructor registers the lock, hard-mute and DCA-mute models. It then subscribes to each input
 * of that computation: both preferences, every mute group's source, the main-mix mute of each
 * channel in the primary-controller range, and every track's group mute and DCA outputs. Any of
 * these changes calls updateMutes, which recomputes all tracks.
 */
package blob.mixer26;

import blob.mixer33.Conflicts;
import blob.mixerapp.AmixMixerApp;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.paths.EventRouter;
import blob.track.Track;

public class MixerMuteControl
extends MixerConfig
implements DataListener {
    private final MixerBase<?> controlledMixer;
    private final Model[] channelMutes;

    public MixerMuteControl(EventRouter target, AmixMixerApp app) {
        super(target, app);
        this.controlledMixer = app;
        this.lock = app.adapterFactory.forBoolean("/-stat/lock", false);
        target.addHandler(this.lock);
        this.hardMute = app.adapterFactory.forBoolean("/-prefs/hardmute", true);
        this.hardMute.addListener(this);
        target.addHandler(this.hardMute);
        this.dcaMute = app.adapterFactory.forBoolean("/-prefs/dcamute", true);
        this.dcaMute.addListener(this);
        target.addHandler(this.dcaMute);
        for (MuteGroupBase muteGroupBase : app.muteGroups) {
            muteGroupBase.muteSource.addListener(this);
        }
        // channelMutes is filled from index 0 while the channels start at first. For example, with
        // first 8 and count 8, channelMutes[0..7] hold channels 8 to 15.
        int start = app.model.primaryController.first;
        int end = start + app.model.primaryController.count;
        this.channelMutes = new Model[app.model.primaryController.count];
        int z = 0;
        for (int x = start; x < end; ++x) {
            Model<Boolean> m = app.channels[x].mainMix.muteOutput;
            m.addListener(this);
            this.channelMutes[z] = m;
            ++z;
        }
        MuteRefresher muteRefresher = new MuteRefresher();
        for (Track track : app.channels) {
            if (track.groups == null) continue;
            track.groups.muteOutput.addListener((DataListener)muteRefresher);
            track.groups.getDcaOutput().addListener(muteRefresher);
        }
    }

    /**
     * A track is muted when hard mute is on and one of its mute sources meets an enabled mute
     * group. Failing that, it is muted when DCA mute is on and one of its DCA sources meets an
     * enabled channel mute, as judged by Conflicts.anyBothEnabled. Tracks without groups are
     * skipped.
     */
    public final void updateMutes() {
        for (Track track : this.controlledMixer.channels) {
            if (track.groups == null) continue;
            boolean muted = false;
            if (this.hardMute.getValue().booleanValue()) {
                muted = Conflicts.anyBothEnabled(track.groups.getMuteSources(), this.controlledMixer.muteGroups);
            }
            if (!muted && this.dcaMute.getValue().booleanValue()) {
                muted = Conflicts.anyBothEnabled(track.groups.getDcaSources(), this.channelMutes);
            }
            track.groups.enabled.setValue(muted ? Boolean.TRUE : Boolean.FALSE, this);
        }
    }

    @Override
    public void dataChanged(Object hardMute, Object source) {
        this.updateMutes();
    }

    final class MuteRefresher
    implements DataListener {
        private MuteRefresher() {
        }

        @Override
        public final void dataChanged(Object source, Object oldValue) {
            MixerMuteControl.this.updateMutes();
        }
    }

}
