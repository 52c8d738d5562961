package blob.fx2;

import blob.meter5.MeterPanel;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;

/**
 * Base class for the input and output meter panels.
 */
abstract class RoutingBus extends MeterPanel {

    /**
     * The label ("In" or "Out") is passed on to MeterPanel after the track, in MeterPanel's
     * argument order.
     */
    public RoutingBus(ScreenManager screenManager, String label, MixerBase<?> track) {
        super(screenManager, track, label);
    }

}
