package blob.strips;

import blob.controls3.ChannelBase;
import blob.model3.Model;
import blob.sends.SendSlot;
import blob.track.Indexed;

/**
 * The state of one channel strip in one mix, as mixer38.MixerDevice gives it for a track and a mix
 * slot (its createSlot): the strip's fader and mute, and the solo switch to compare against while
 * the strip's track is hidden (null otherwise).
 */
public class StripInfo extends ChannelBase {

    public final Model<Boolean> solo;

    public StripInfo(Indexed parent, Model<Float> fader, Model<Boolean> mute, Model<Boolean> solo, SendSlot channel) {
        super(parent, fader, mute, null, channel);
        this.solo = solo;
    }

    /** A strip with no state: empty, as ChannelBase.createEmpty is. */
    public static StripInfo empty() {
        return new StripInfo(null, null, null, null, null);
    }
}
