package blob.mixmeters;

import blob.meters.MeterConfig;

/**
 * The meters of the mixer38 consoles: -90 dB to +10 dB, the range of the tree's level scales
 * (meters.AudioMeterScale), with a peak held for two seconds.
 */
public final class MixerMeterConfig implements MeterConfig {

    @Override
    public float getFloorDb() {
        return -90f;
    }

    @Override
    public float getCeilingDb() {
        return 10f;
    }

    @Override
    public int getPeakHoldMillis() {
        return 2000;
    }
}
