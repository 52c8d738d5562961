/*
 * Stereo effect bank built by TfMixerDevice.createEffects, which passes in the device itself and
 * the path scheme picked in its onPrepare.
 */
package blob.fx7;

import blob.mixer37.MixerBase;
import blob.effects9.EffectProgram;
import blob.effects9.StereoEffectBank;
import blob.mixaddress.OscPaths;
import blob.paths2.TfPortPaths;
import blob.tfdevice.TfMixerDevice;

/**
 * TF-specific effect context; each channel is an {@link EffectFactory}.
 */
public final class TfEffectContext extends StereoEffectBank {

    public TfEffectContext(TfMixerDevice tfMixerDevice, TfPortPaths tfPortPaths) {
        super(tfMixerDevice, tfPortPaths);
    }

    @Override
    public final EffectProgram createChannel(int index, MixerBase mixer, OscPaths paths) {
        return new EffectFactory(this, index, mixer, paths);
    }
}
