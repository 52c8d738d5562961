/*
 * Converts input gain between control fractions and dB, with a range derived from the two
 * reference levels. The constructor builds the first range with enabled false. setEnabled stores
 * the flag and swaps in a rebuilt range through setBase. The fraction mapping stays fixed at
 * 12..66 whatever the range.
 */
package blob.dynamics.params;

import blob.ek.DelegatingConverter;
import blob.ek.LinearAxis;
import blob.en.Switchable;
import blob.referencelevel.ReferenceLevels;

public final class GainParam extends DelegatingConverter implements Switchable {

    private boolean enabled;
    private final ReferenceLevels source;

    public GainParam(ReferenceLevels source) {
        super(makeGainRange(source, false));
        this.source = source;
    }

    // The gain range follows the distance between the two reference levels; enabling shifts it down by 20 dB.
    private static LinearAxis makeGainRange(ReferenceLevels source, boolean enabled) {

        // Example: a digital level of 18 and an analog level of 4 give 14 - 22 = -8, so the range
        // is 2..56 dB, or -18..36 dB when enabled.
        final int linearBase = Math.abs(source.digitalLevel.getValue().intValue() - source.analogLevel.getValue().intValue()) - 22;

        int min = linearBase + 10;
        int max = linearBase + 64;

        if (enabled) {
            min -= 20;
            max -= 20;
        }

        return new LinearAxis(min, max, 1f, " dB", 1,"Gain", 0.2f);
    }

    @Override
    public final float fractionToValue(float fraction) {
        return 12f + (54f * fraction);
    }

    @Override
    public final float valueToFraction(float value) {
        return (value - 12f) / 54f;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.setBase(makeGainRange(this.source, enabled));
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }
}
