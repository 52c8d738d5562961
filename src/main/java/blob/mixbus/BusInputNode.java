/*
 * A gate view of two whose current item and processing object are both the track host's ducker
 * parameter, fetched again on each call.
 */
package blob.mixbus;

import blob.effect7.BaseEffect;
import blob.mixer13.ParamKeys;
import blob.plot.view.GateView;
import blob.screen2.ScreenManager;

public final class BusInputNode extends GateView {
    public BusInputNode(ScreenManager screen) {
        super(screen, 2);
    }

    @Override
    public final BaseEffect currentItem() {
        return this.track.host.getParam(ParamKeys.ducker);
    }

    @Override
    public final Object getProcessing() {
        return currentItem();
    }
}
