/*
 * Builds DynamicsSettings backed by a new FloatProperty and binds its on state, threshold, ratio,
 * gain, attack, release and knee to keyed parameters with the compressor scales from io.
 */
package blob.chain5;

import blob.base2.NotBinding;
import blob.binding3.FloatProperty;
import blob.mixer13.AbstractModule;
import blob.mixer13.DynamicsSettings;

/**
 * Class for setting the dynamics parameters
 */
public final class DynamicsBuilder extends AbstractModule<DynamicsSettings, ChainProcessor> {
    public DynamicsBuilder(ChainProcessor factory) {
        super(factory);
    }

    public final DynamicsSettings build() {
        DynamicsSettings settings = new DynamicsSettings();
        settings = new DynamicsSettings(new FloatProperty());
        // The stored flag defaults to true and is inverted, so dynamics start off.
        settings.setOn(new NotBinding(boolParam(factory.keys.getScale(), true)));
        settings.setThreshold(floatParam(factory.keys.getOffsetX(), io.compThreshold));
        settings.setRatio(floatParam(factory.keys.getOffsetY(), io.compRatio));
        settings.setGain(floatParam(factory.keys.getMarker(), io.compGain));
        settings.setAttack(floatParam(factory.keys.getSeparator(), io.compAttack));
        settings.setRelease(floatParam(factory.keys.getPrefix(), io.compRelease));
        settings.setKnee(floatParam(factory.keys.getSuffix(), io.compKnee));
        return settings;
    }
}
