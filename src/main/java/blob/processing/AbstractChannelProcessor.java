package blob.processing;

import blob.mixer37.MixerBase;
import blob.sends.SendSlot;

/**
 * A channel processor that follows the visibility of its track and of the mix it sends to: the
 * device refreshes it after it shows or hides channels (mixer38.MixerDevice.reflowChannels).
 */
public abstract class AbstractChannelProcessor extends ChannelProcessor {

    private boolean shown = true;

    protected AbstractChannelProcessor(int trackIndex, SendSlot send) {
        super(trackIndex, send);
    }

    /** Reads again whether both the track and the mix it sends to are shown on the device. */
    public void refresh(MixerBase<?> device) {
        shown = device.channels[trackIndex].isEnabled()
                && (sendIndex < 0 || sendIndex >= device.channels.length || device.channels[sendIndex].isEnabled());
    }

    /** Whether the processor's track and mix were both shown at the last refresh. */
    public final boolean isShown() {
        return shown;
    }
}
