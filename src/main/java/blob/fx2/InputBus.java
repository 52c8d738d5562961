/*
 * Meter panel labelled "In": applyInputs feeds meters 0 and 1 from the slot's two inputs, then
 * shows the panel only if either meter is visible.
 */
package blob.fx2;

import blob.mixer37.MixerBase;
import blob.fx4.ParamSlot;
import blob.screen2.ScreenManager;

public final class InputBus extends RoutingBus {

    public InputBus(ScreenManager sm, MixerBase<?> track) {
        super(sm, "In", track);
    }

    public final void applyInputs(ParamSlot params) {
        setMeterSource(0, params.inputA);
        setMeterSource(1, params.inputB);
        setVisible(meters[0].isVisible() || meters[1].isVisible());
    }

}
