package blob.meters;

import blob.ek.LinearScale;

/**
 * Base for level scales whose raw value is a level in dB, linear from -90 dB to +10 dB; subclasses
 * put their own fader curve between that level and the fader position.
 */
public abstract class AudioMeterScale extends LinearScale {

    public AudioMeterScale() {
        super(-90f, 10f, 0.1f);
        this.unit = "Level";
    }

    @Override
    public String formatValue(float fraction) {
        return formatNumber(fraction) + " dB";
    }
}
