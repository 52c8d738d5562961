/*
 * Send-tap configuration that labels each send slot with the name of the channel it maps to, uses
 * a GroupMuteListener as its mixer-bus visitor, and reports a fixed bounds value of 1.
 */
package blob.sendsource;

import blob.adapter2.DataAdapter;
import blob.mixtools.SendTapConfig;
import blob.mixer37.MixerBase;
import blob.sends.SendSlot;
import blob.sends.SendVisitor;
import blob.channelconfig.GroupMuteListener;
import blob.screen2.ScreenManager;
import blob.track.Track;

public class SourceSelector extends SendTapConfig {

    public SourceSelector(ScreenManager context, Track track, MixerBase<?> mixer) {
        super(context, track, mixer);
    }

    @Override
    public final DataAdapter createSendValue(SendSlot slot) {
        Track track = mix.getChannel(slot);
        // A slot with no channel gets the fixed text "Unknown"; otherwise the label tracks the
        // channel's name value through an adapter.
        return track  == null ? DataAdapter.ofString("Unknown") :
                track.config.nameValue.toAdapter();
    }

    @Override
    public final int computeBounds() {
        return 1;
    }

    @Override
    public SendVisitor createMixerBus() {
        return new GroupMuteListener(mix);
    }
}
