package blob.eqbands;

import blob.equalizer4.Band;
import blob.params.FloatParameter;

/**
 * One band of a channel's parametric EQ as tools set it from outside the views (the theme
 * screenshots).
 */
public final class EqBand {
    private final Band band;

    public EqBand(Band band) {
        this.band = band;
    }

    public FloatParameter getGain() {
        return new FloatParameter(this.band.getGain());
    }

    public FloatParameter getFreq() {
        return new FloatParameter(this.band.getFreq());
    }

    public FloatParameter getQ() {
        return new FloatParameter(this.band.getQ());
    }
}
