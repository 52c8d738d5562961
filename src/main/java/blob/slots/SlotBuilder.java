package blob.slots;

import blob.mixer13.AbstractModule;
import blob.model3.Model;
import blob.nodes.ProcessorNode;
import blob.params.ParamSet;
import blob.view2.BaseView;

/**
 * Builds the processor slot of a channel view's track: the choice of the processor in the slot,
 * bound to the path handler's processor path.
 */
public final class SlotBuilder extends AbstractModule<ProcessorNode.Entry, BaseView<?, ParamSet>> {
    private final ParamSet paths;

    public SlotBuilder(BaseView<?, ParamSet> view, ParamSet paths) {
        super(view);
        this.paths = paths;
    }

    @Override
    public final ProcessorNode.Entry build() {
        ProcessorNode.Entry slot = new ProcessorNode.Entry();
        slot.getProperties().name = "Processor";
        Model<Integer> processor = paramSource.forInt(paths.getProcessor(), 0);
        registry.addHandler(processor);
        slot.setParam("proc", processor);
        return slot;
    }
}
