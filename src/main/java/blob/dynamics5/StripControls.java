package blob.dynamics5;

import blob.model3.Model;
import blob.od.OptionFactory;

/**
 * Controls exposed by a strip: a bypass switch, two float controls and the
 * band parameters.
 */
public interface StripControls extends blob.effect7.IntControl {

    /**
     * Used by AbstractStrip as the on control, and the next two as mix and gain.
     */
    Model<Boolean> bypassControl();

    Model<Float> frequencyControl();

    Model<Float> qControl();

    /**
     * Band parameters, as built in FilterSectionBuilder.bandParams.
     */
    OptionFactory[] bandControls();

}
