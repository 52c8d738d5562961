/*
 * Strip base that adds left and right endpoints tagged with the strip index and side 0 or 1. For
 * strips 0-3 it also adds two stored source values, registered with the router at
 * "<prefix><n>/source/l" and ".../r". They are exposed as srcL and srcR, hidden, read-only and
 * pinned. On strips 4 and up, both source fields stay null.
 */
package blob.channel8;

import blob.routing17.Endpoint;
import blob.routing17.Item;

public abstract class InputStrip extends AbstractChannel {
    @blob.scene3.Stored
    public blob.model3.Model<Integer> sourceLeft;
    @blob.scene3.Stored
    public blob.model3.Model<Integer> sourceRight;
    public final Endpoint leftEndpoint;
    public final Endpoint rightEndpoint;

    public InputStrip(EffectBank bank, int index, String prefix, blob.mixer37.MixerBase<?> mixerBase) {
        super(bank, index, prefix, mixerBase);
        String str = prefix + (index + 1);
        // Both endpoints start from two adapters holding 0, and carry the same index and side
        // tagging as the meter endpoints.
        this.leftEndpoint = new Endpoint(blob.adapter2.DataAdapter.of((Integer) 0), blob.adapter2.DataAdapter.of((Integer) 0), "L");
        Endpoint endpoint = this.leftEndpoint;
        endpoint.kind = new Item.Level2(index, 0);
        this.rightEndpoint = new Endpoint(blob.adapter2.DataAdapter.of((Integer) 0), blob.adapter2.DataAdapter.of((Integer) 0), "R");
        Endpoint endpoint2 = this.rightEndpoint;
        endpoint2.kind = new Item.Level2(index, 1);
        // only the first four racks have a selectable source
        if (index < 4) {
            blob.paths.EventRouter eventRouter = mixerBase.getController();
            this.sourceLeft = mixerBase.adapterFactory.forInt(str + "/source/l", 0);
            eventRouter.addHandler(this.sourceLeft);
            setParam("srcL", this.sourceLeft).clearVisible().readOnly().setPinned();
            this.sourceRight = mixerBase.adapterFactory.forInt(str + "/source/r", 0);
            eventRouter.addHandler(this.sourceRight);
            setParam("srcR", this.sourceRight).clearVisible().readOnly().setPinned();
        }
    }
}
