package blob.patch;

import blob.model3.Model;

/**
 * One output of a session's patch: whether it is active and the name shown for it. A stored
 * session's output records set both models (preset2/PresetWriter.writeRoutes).
 */
public final class NamedOutput {
    /** Whether the output is active. */
    public final Model<Boolean> active;
    /** The name shown for the output. */
    public final Model<String> label;

    public NamedOutput(Model<Boolean> active, Model<String> label) {
        this.active = active;
        this.label = label;
    }
}
