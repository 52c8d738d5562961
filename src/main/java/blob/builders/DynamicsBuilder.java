package blob.builders;

import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;
import blob.protocol.ChannelLabels;
import blob.view2.BaseView;

/**
 * Builds a phone-app strip's compressor: the on switch, threshold, ratio, gain, attack, release
 * and knee, bound to the paths of the strip's {@link ChannelLabels}.
 */
public final class DynamicsBuilder extends AbstractModule<DynamicsSettings, BaseView<?, ChannelLabels>> {

    public DynamicsBuilder(BaseView<?, ChannelLabels> view) {
        super(view);
    }

    @Override
    public final DynamicsSettings build() {
        ChannelLabels keys = factory.handler;
        DynamicsSettings settings = new DynamicsSettings();
        settings.setOn(boolParam(keys.compOnKey(), false));
        settings.setThreshold(floatParam(keys.compThresholdKey(), io.compThreshold));
        settings.setRatio(floatParam(keys.compRatioKey(), io.compRatio));
        settings.setGain(floatParam(keys.compGainKey(), io.compGain));
        settings.setAttack(floatParam(keys.compAttackKey(), io.compAttack));
        settings.setRelease(floatParam(keys.compReleaseKey(), io.compRelease));
        settings.setKnee(floatParam(keys.compKneeKey(), io.compKnee));
        return settings;
    }
}
