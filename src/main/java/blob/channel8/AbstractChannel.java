/*
 * Base for a rack strip that registers a type value and 64 float parameters with the mixer's event
 * router, and creates a left and a right meter endpoint. Every address sits under the prefix plus
 * the strip's one-based number. The constructor adds each value to the same router, so each is
 * reached by its own address. Ports are allocated twice: first two, then the rack's channel count.
 */
package blob.channel8;

import blob.routing17.Endpoint;
import blob.routing17.Item;

public abstract class AbstractChannel extends blob.rack2.ModuleBank {
    public final blob.base2.BindingFactory[] eqBands;
    public final Endpoint leftMeter;
    public final Endpoint rightMeter;

    public AbstractChannel(blob.rack2.Rack<?> rack, int index, String prefix, blob.mixer37.MixerBase<?> mixerBase) {
        super(rack, index);
        allocatePorts(2);
        // Numbers are one-based: prefix "/fx/" with index 0 gives "/fx/1", so the type value lives
        // at "/fx/1/type".
        String str = prefix + (index + 1);
        blob.paths.EventRouter eventRouter = mixerBase.getController();
        this.modulator = mixerBase.adapterFactory.forInt(str + "/type", 0);
        // The strip listens to its own type value, so a change of effect type reaches it as a data
        // event.
        this.modulator.addListener((blob.model3.DataListener) this);
        eventRouter.addHandler(this.modulator);
        this.eqBands = new blob.base2.BindingFactory[64];
        for (int i = 0; i < this.eqBands.length; i++) {
            // Each parameter sits under "/par/" with its one-based number formatted by twoDigits,
            // and starts at 0.0.
            blob.base2.BindingFactory eqBand = new blob.base2.BindingFactory(eventRouter, str + "/par/" + blob.format.Formats.twoDigits(i + 1), 0.0f);
            this.eqBands[i] = eqBand;
            eventRouter.addHandler(eqBand);
        }
        // Sized from the rack's channel count (ports of one module instance).
        allocatePorts(this.rack.getChannelCount());
        // Meter ids pair up per strip: index 3 gives 6 for L and 7 for R, so strips never share an
        // id.
        this.leftMeter = Endpoint.create(index << 1, "L", 0, 0);
        Endpoint endpoint = this.leftMeter;
        endpoint.kind = new Item.Level2(index, 0);
        this.rightMeter = Endpoint.create((index << 1) + 1, "R", 0, 0);
        Endpoint endpoint2 = this.rightMeter;
        endpoint2.kind = new Item.Level2(index, 1);
    }
}
