/*
 * A DelayControl created with the fixed argument 62 that carries the mode, route and flag models
 * PaflModule.build assigns.
 */
package blob.pafl3;

import blob.mixer37.MixerBase;
import blob.latency.DelayControl;
import blob.model3.Model;

public final class PaflState extends DelayControl {
    public Model<Integer> mode;
    public Model<Integer> route;
    public Model<Boolean> enabled16;

    public PaflState(MixerBase<?> device) {
        super(device, 62);
    }
}
