/*
 * Builds DelaySettings with a keyed delay time and an on flag.
 */
package blob.chain5;

import blob.mixer13.AbstractModule;
import blob.mixer13.DelaySettings;

/**
 * Class for setting the delay
 */
public final class ExpanderBuilder extends AbstractModule<DelaySettings, ChainProcessor> {
    public ExpanderBuilder(ChainProcessor factory) {
        super(factory);
    }

    public final DelaySettings build() {
        DelaySettings ds = new DelaySettings();

        ds.setTime(floatParam(factory.keys.toPathString(), io.delayTime));
        // The on flag is bound directly with default false, without the NotBinding the other
        // modules use.
        ds.setOn(boolParam(factory.keys.getStartPoint(), false));
        return ds;
    }
}
