package blob.sections;

import blob.mixer13.AbstractModule;
import blob.params.ParamSet;
import blob.routing.SendSection;
import blob.sends.SendSlot;
import blob.view2.BaseView;

/**
 * Builds a channel view's send section: the send level and switch to each channel along the
 * channel's routes, the models of the track's main mix sends (view2.BaseView.MainMix).
 */
public final class SendSectionBuilder extends AbstractModule<SendSection, BaseView<?, ParamSet>> {

    public SendSectionBuilder(BaseView<?, ParamSet> view) {
        super(view);
    }

    @Override
    public final SendSection build() {
        SendSlot[] slots = factory.output.mainMix.sends;
        SendSection sends = new SendSection(slots.length);
        for (int i = 0; i < slots.length; i++) {
            sends.setSend(i, slots[i].level, slots[i].on);
        }
        return sends;
    }
}
