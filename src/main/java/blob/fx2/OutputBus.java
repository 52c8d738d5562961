/*
 * Meter panel labelled "Out": applyOutputs feeds meters 0 and 1 from the slot's two outputs, then
 * shows the panel only if either meter is visible.
 */
package blob.fx2;

import blob.mixer37.MixerBase;
import blob.fx4.ParamSlot;
import blob.screen2.ScreenManager;

public final class OutputBus extends RoutingBus {

    public OutputBus(ScreenManager screenManager, MixerBase<?> track) {
        super(screenManager, "Out", track);
    }

    public final void applyOutputs(ParamSlot params) {
        setMeterSource(0, params.outputA);
        setMeterSource(1, params.outputB);
        setVisible(meters[0].isVisible() || meters[1].isVisible());
    }

}
