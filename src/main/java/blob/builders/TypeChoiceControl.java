package blob.builders;

import blob.effect7.IntControl;
import blob.mixer34.DataModelNode;
import blob.model3.Model;

/**
 * The type choice of a processor of a numbered-key console strip (its gate or compressor, from
 * {@link EnvelopeFactory} and {@link FilterFactory}); the strip shows the processor whatever type
 * is chosen.
 */
public final class TypeChoiceControl extends DataModelNode implements IntControl {
    private final Runnable show;

    /** A choice over a processor that the host strip holds; show puts the processor on the strip. */
    TypeChoiceControl(Runnable show) {
        this.show = show;
    }

    @Override
    public final Model<Integer> getIntSource() {
        return getBinding(blob.mixer13.ParamKeys.value);
    }

    /** Shows the processor on the host strip again, as after a type change. */
    public final void refresh() {
        show.run();
    }
}
