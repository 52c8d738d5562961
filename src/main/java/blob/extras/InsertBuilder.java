package blob.extras;

import blob.mixer13.AbstractModule;
import blob.mixer13.InsertSlot;
import blob.model3.Model;
import blob.params.ParamSet;
import blob.routing17.Endpoint;
import blob.view2.BaseView;

/**
 * Builds a channel view's insert slot: the insert on switch and the selection of the processor
 * the insert returns from, bound to the handler's insert paths.
 */
public final class InsertBuilder extends AbstractModule<InsertSlot, BaseView<?, ParamSet>> {

    public InsertBuilder(BaseView<?, ParamSet> view) {
        super(view);
    }

    @Override
    public final InsertSlot build() {
        Insert insert = new Insert(factory);
        insert.setInsertOn(boolParam(factory.handler.getInsertOn(), false));
        Model<Integer> selection = paramSource.forInt(factory.handler.getInsertSource(), 0);
        registry.addHandler(selection);
        insert.setProcessor(new Endpoint(selection, null, ""));
        return insert;
    }

    /**
     * The insert slot of the view's track.
     */
    static final class Insert extends InsertSlot {
        Insert(BaseView<?, ParamSet> view) {
            super(view.output, view.channelSet);
        }

        @Override
        public final void handleEvent(Object event) {
            // An event resets the processor selection to 0, with the event as the change source.
            this.processor.getPrimaryIndex().setValue(0, event);
        }
    }
}
