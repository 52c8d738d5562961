package blob.headamp3;

import blob.mixer37.MixerBase;
import blob.mixer37.MicInput;
import blob.inputs.ItemSource;
import blob.mixerapp.BaseMixerApp;
import blob.model3.Model;
import blob.channel17.ChannelParams;
import blob.track.Track;

/**
 * Reflects the MicInput of a Channel, based on the Channel's headamp index
 * and the Mixer's Headamps list.
 */
public final class HeadampBinding extends ItemSource {
    private final Model<Integer> gainBinding;
    private final MixerBase<?> channels;
    private final Track channel;

    /**
     * Starts at -2 so the first call never matches an index read from the binding and always takes
     * the lookup path.
     */
    private int lastIndex = -2;

    public HeadampBinding(BaseMixerApp channels, Track channel) {
        this.channels = channels;
        this.channel = channel;
        this.gainBinding = channel.config.getBinding(ChannelParams.hostIdKey);
    }

    /**
     * Creates a new value, either by looking up the Channel's headamp index
     * in the Mixer's Headamps list, or else by instantiating a new MicInput
     * from the Channel's preamp name.
     * 
     * <p>
     * If the gainInd value hasn't changed since the last call, and if we have
     * a cached value, then the cached value is returned.
     * 
     * @return The current MicInput.
     */
    @Override
    public final MicInput createValue() {
        // Without a host-id binding the result depends only on the preamp, so nothing is cached or
        // compared.
        if (gainBinding == null) {
            // fall back to mic name only
            if (channel.preamp == null) {
                return MicInput.DEFAULT;
            } else {
                return new MicInput(channel.preamp.trim, null);
            }
        }

        int gainInd = gainBinding.getValue();
        // Reuses the cached MicInput only while the bound index is unchanged; a new index always
        // recomputes.
        if ((gainInd == lastIndex) && (value != null)) {
            return (MicInput) value;
        } else {
            lastIndex = gainInd;
        }
        // Any index outside the Headamps list, including negative values, falls back to a MicInput
        // built from the preamp name.
        if (gainInd < 0 || gainInd >= channels.headamps.size()) {
            // use mic only
            return channel.preamp == null ? MicInput.DEFAULT : new MicInput(channel.preamp.trim, null);
        } else {
            return channels.headamps.get(gainInd);
        }
    }

    @Override
    public final void unbind() {
        if (gainBinding != null) {
            gainBinding.addListener(this);
        }
    }

    @Override
    public final void clearCache() {
        super.clearCache();
        if (gainBinding != null) {
            gainBinding.removeListener(this);
        }
    }

}
