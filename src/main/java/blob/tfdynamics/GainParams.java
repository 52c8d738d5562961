/*
 * Supplies the TF gain scale: a LinearAxis over -6 to 66 with unit " dB" and label Gain, wrapped
 * in a DecadeScaledConverter with 2.
 */
package blob.tfdynamics;

import blob.ek.LinearAxis;
import blob.eo.DecadeScaledConverter;
import blob.dynamics13.DynamicsDevice;
import blob.scale.BaseScale;
import blob.tfdevice.TfMixerDevice;

public final class GainParams extends DynamicsDevice {

    public GainParams(TfMixerDevice device) {
        super(device);
    }

    @Override public final BaseScale createGain() {
        return new DecadeScaledConverter(new LinearAxis(-6.0F, 66.0F, 1.0F, " dB", "Gain", 0.0F), 2);
    }
}
