package blob.sources;

import blob.mixer37.MicInput;
import blob.device4.CfgPathResolver;
import blob.model3.Model;
import blob.node.BaseNode;
import blob.paths.EventRouter;

/**
 * Input whose gain and phantom-power models are created from the resolver's parameter ids
 * and registered with the node's {@link EventRouter}.
 */
public final class SourceRoutingControl extends MicInput {

    public SourceRoutingControl(final BaseNode p, final CfgPathResolver pd) {
        final EventRouter router = p.getController();
        // The gain id is the resolver's dataOffset5 value written as decimal text. The model
        // starts at 0.0f within the node's gain range.
        final Model gain = p.adapterFactory.forFloat(String.valueOf(pd.dataOffset5()), 0.0f, p.meters.gain);
        router.addHandler(gain);
        this.setGain(gain);
        // Phantom uses dataOffsetNext as its id and is a boolean that starts off.
        final Model phantom = p.adapterFactory.forBoolean(String.valueOf(pd.dataOffsetNext()), false);
        router.addHandler(phantom);
        this.setPhantom(phantom);
    }
}
