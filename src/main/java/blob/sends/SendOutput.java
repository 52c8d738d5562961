package blob.sends;

import blob.model3.Model;

/**
 * Send slot of a named output
 */
public abstract class SendOutput extends SendSlot {
    /**
     * Label is supplied by the subclass, for example "LR" or "M".
     */
    public SendOutput(int index) {
        super(index);
    }

    public SendOutput(Model<Boolean> enabled, Model<Float> level, int index) {
        super(enabled, level, index);
    }

    /**
     * @return label of the output, such as LR or M
     */
    public abstract String getLabel();
}
