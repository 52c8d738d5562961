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
        // The stored parameter is a bypass flag with default true, so it is inverted to give "on";
        // by default the module starts off.
        settings.setOn(new NotBinding(bindParam(factory.keys.dynamicsBypassKey(), true)));
        settings.setThreshold(bindParam(factory.keys.offsetX(), io.compThreshold));
        settings.setRatio(bindParam(factory.keys.offsetY(), io.compRatio));
        settings.setGain(bindParam(factory.keys.marker(), io.gain));
        settings.setAttack(bindParam(factory.keys.separator(), io.compAttack));
        settings.setRelease(bindParam(factory.keys.getPrefix(), io.compRelease));
        settings.setKnee(bindParam(factory.keys.suffix(), io.compKnee));
        return settings;
    }
}
