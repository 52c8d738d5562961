package blob.builders;

import blob.mixer13.AbstractModule;
import blob.mixer13.PreFilter;
import blob.protocol.ChannelLabels;
import blob.view2.BaseView;

/**
 * Builds a phone-app strip's preamp: the trim and the polarity switch, bound to the paths of the
 * strip's {@link ChannelLabels}.
 */
public final class PreampBuilder extends AbstractModule<PreFilter, BaseView<?, ChannelLabels>> {

    public PreampBuilder(BaseView<?, ChannelLabels> view) {
        super(view);
    }

    @Override
    public final PreFilter build() {
        ChannelLabels keys = factory.handler;
        PreFilter preamp = new PreFilter();
        preamp.setTrim(floatParam(keys.trimKey(), io.trim));
        preamp.setInvert(boolParam(keys.invertKey(), false));
        return preamp;
    }
}
