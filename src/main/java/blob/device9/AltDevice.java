/*
 * Device for GtgModelInfo firmware that keeps all ExtDevice behaviour and changes only channel
 * filtering, which now builds an InputMixerManager over the model's channel layout.
 */
package blob.device9;

import blob.layout3.ChannelLayout;
import blob.mixers.InputMixerManager;
import blob.mixer16.MixerBuilder;
import blob.models.GtgModelInfo;
import blob.mixer18.ChannelRegistry;

public final class AltDevice
        extends ExtDevice {
    public AltDevice(GtgModelInfo info) {
        super(info);
    }

    @Override
    public final MixerBuilder filterChannels(ChannelRegistry mixer) {
        return new InputMixerManager(mixer, (ChannelLayout) this.model);
    }
}
