/*
 * Creates the gain and phantom models of one headamp under /headamp/ plus the formatted index,
 * attaches them to this MicInput and adds them as router handlers. Gain is a float scaled by the
 * meters' headamp scale.
 */
package blob.headamp3;

import blob.mixer37.MicInput;
import blob.format.Formats;
import blob.mixerapp.BaseMixerApp;
import blob.model3.Model;
import blob.paths.EventRouter;

/**
 * Registers the gain and phantom params of one Headamp.
 */
public final class HeadampControls extends MicInput {
    /**
     * Instantiates and registers gain and phantom params.
     */
    public HeadampControls(final BaseMixerApp core, EventRouter router, int index) {
        this(core, router, index, (byte) 0);
    }
    
    private HeadampControls(final BaseMixerApp core, EventRouter router, int index, byte depth) {
        // The index is formatted as given, with no one added, unlike the library entry paths.
        String mic = Formats.threeDigits(index);

        Model<Float> l = core.adapterFactory.forFloat("/headamp/" + mic + "/gain", 0F,
                core.meters.getScale("headamp"));
        setGain(l);
        router.addHandler(l);

        Model<Boolean> p = core.adapterFactory.forBoolean("/headamp/" + mic + "/phantom",
                false);
        setPhantom(p);
        router.addHandler(p);
    }
}
