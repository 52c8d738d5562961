package blob.channelconfig;

import blob.mixer37.MixerBase;
import blob.sends.SendSlot;
import blob.sends.SendVisitor;
import blob.sync7.Syncable;
import blob.track.Track;

/**
 * Copies a send's tap choice to the matching send of every track in the channel set. It uses a
 * Syncable taken from createMeterView, which is prepared before the stores.
 */
public final class GroupMuteListener implements SendVisitor {

    private final MixerBase<?> channelSource;
    private final Syncable lastCommand;

    public GroupMuteListener(MixerBase<?> ch) {
        this.channelSource = ch;
        this.lastCommand = ch.createMeterView();
    }

    @Override
    public final void visit(SendSlot source, int nv) {
        final Syncable a = this.lastCommand;
        {
            a.prepare();
            // the group tap switches the matching sends off
            boolean maybeMute = nv == 5;
            for (Track ch: this.channelSource.channels) {
                for (SendSlot o : ch.mainMix.sends) {
                    if (o.sendIndex == source.sendIndex) {
                        if (maybeMute) {
                            a.store(o.on, false);
                        }
                        a.store(o.tap, nv);
                    }
                }
            }
        }
    }

}
