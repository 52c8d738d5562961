package blob.meters;

import blob.mixer13.AbstractModule;
import blob.mixer13.MeterSection;
import blob.model3.Model;
import blob.params.ParamSet;
import blob.view2.BaseView;

/**
 * Builds a channel view's meter section: the track's meters and the meter point choice, bound to
 * the handler's meter point path.
 *
 * @param <T> type of the view's path handler
 */
public final class MeterSectionBuilder<T extends ParamSet> extends AbstractModule<MeterSection, BaseView<?, T>> {

    public MeterSectionBuilder(BaseView<?, T> view) {
        super(view);
    }

    @Override
    public final MeterSection build() {
        MeterSection meter = new MeterSection(factory.output);
        Model<Integer> point = paramSource.forInt(factory.handler.getMeterPoint(), 0);
        registry.addHandler(point);
        meter.setMeterPoint(point);
        return meter;
    }
}
