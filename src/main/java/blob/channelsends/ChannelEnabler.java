/*
 * Keeps a send channel's enabled state in step with two boolean models: the channel's own pan
 * binding and, when the channel's track has a "busCfg" child, that child's mono flag. The
 * constructor registers this listener on each model it finds. Every change re-runs refreshEnabled,
 * which disables the channel when pan is false or the bus flag is true, and enables it otherwise.
 */
package blob.channelsends;

import blob.model3.Model;
import blob.model3.DataListener;
import blob.dynamics5.BusConfigSection;
import blob.mixer34.Node2;
import blob.sends.LevelSend;
import blob.track.Track;

/**
 * Enables the channel only while its independent pan switch is on
 * and the flag of its track's bus configuration is off.
 */
public final class ChannelEnabler implements DataListener {

    private final LevelSend channel;
    private Model<Boolean>
            busFlag;
    private final Model<Boolean>
            panValue;

    public ChannelEnabler(
            LevelSend channel, Track[] tracks) {
        this.channel = channel;

        panValue = channel.getBinding(ChannelPanState.panParam);
        // Without a pan binding the enabler does nothing: it adds no listener and never looks up
        // the bus flag.
        if (panValue == null) {
            return;
        }
        panValue.addListener(this);
        Node2 busCfg;
        // The send index selects the track, so it must lie within the tracks array.
        if ((busCfg = tracks[channel.sendIndex]
                .host.findChild("busCfg")) != null) {
            busFlag = busCfg
                    .getBinding(BusConfigSection.monoParam);
            busFlag.addListener(this);
        }
    }

    private void refreshEnabled() {
        // A missing model never blocks. For example, pan true with no bus flag enables the
        // channel.
        if (panValue != null) {
            boolean b = panValue.getValue();
            if (!b) {
                applyEnabled(false);
                return;
            }
        }
        if (busFlag != null) {
            boolean b = busFlag.getValue();
            if (b) {
                applyEnabled(false);
                return;
            }
        }
        applyEnabled(true);
    }

    private void applyEnabled(boolean b) {
        channel.setEnabled(b);
    }

    @Override
    public final void dataChanged(
            Object old, Object old1) {
        // Both arguments are ignored apart from this cast, which throws if old is neither a
        // Boolean nor null. Current values are read again instead.
        Boolean b = (Boolean) old;
        refreshEnabled();
    }

}
