package blob.mixer13;

import blob.model3.Model;
import blob.routing17.Port;

/**
 * A channel's panner patch as a stored scene sets it: an on switch, the ports that feed the panner
 * and the port it feeds, each port holding its target and source index.
 */
public final class Panner {
    public final Model<Boolean> enabled;
    public final Port output;
    private final Port[] inputs;

    public Panner(Model<Boolean> enabled, Port[] inputs, Port output) {
        this.enabled = enabled;
        this.inputs = inputs;
        this.output = output;
    }

    /** The ports that feed the panner, first the main one; a scene sets one or two of them. */
    public Port[] getInputs() {
        return inputs;
    }
}
