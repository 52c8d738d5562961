/*
 * Builds a strip whose gain and phantom slots hold adapter models whose ids end with the view's
 * count, each also registered with the view's lookup.
 */
package blob.strips;

import blob.mixer37.MicInput;
import blob.fxrouting.FxRoutingModule;
import blob.model3.Model;
import blob.range.GainRange;
import blob.view2.TableView;

public final class MuteStrip extends MicInput {
    public MuteStrip(TableView view) {
        super();
        String phaseStr = String.valueOf(view.count);
        Model<Float> gain = view.channelSet.adapterFactory.forFloat(
                "6/8/" + phaseStr, 0.0F,
                new GainRange());
        setGain(gain);
        view.lookup.addHandler(gain);
        // The mute flag, starting false, fills the phantom slot.
        Model<Boolean> mute = view.channelSet.adapterFactory.forBoolean(
                "6/14/" + phaseStr, false);
        setPhantom(mute);
        view.lookup.addHandler(mute);
    }
}
