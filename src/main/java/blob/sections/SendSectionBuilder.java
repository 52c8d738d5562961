package blob.sections;

import blob.mixer13.AbstractModule;
import blob.params.ParamSet;
import blob.routing.SendSection;
import blob.view2.BaseView;

/**
 * Builds a channel view's send section: the send level and switch to each of the mixer's mixes,
 * bound to the handler's send paths.
 */
public final class SendSectionBuilder extends AbstractModule<SendSection, BaseView<?, ParamSet>> {

    public SendSectionBuilder(BaseView<?, ParamSet> view) {
        super(view);
    }

    @Override
    public final SendSection build() {
        int mixes = context.model.mixType.length;
        SendSection sends = new SendSection(mixes);
        for (int i = 0; i < mixes; i++) {
            sends.setSend(i, floatParam(factory.handler.getSendLevel(i), io.levelScale),
                    boolParam(factory.handler.getSendOn(i), false));
        }
        return sends;
    }
}
