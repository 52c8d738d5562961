/*
 * Adds an auto-time switch to the mix dynamics build: a boolean model at <strip path>/dyn/auto,
 * default false, is stored under the autoTime key and dispatched.
 */
package blob.dynamics7;

import blob.channel6.BaseStrip;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.ParamKeys;
import blob.model3.Model;

public class AutoDynamicsBuilder extends MixDynamicsBuilder {
    public AutoDynamicsBuilder(BaseStrip<?, ?> factory) {
        super(factory);
    }

    @Override
    public final DynamicsSettings build() {
        final DynamicsSettings settings = super.build();
        final String basePath = factory.stripParams.getPath();

        final Model<Boolean> model = paramSource.forBoolean(basePath + "/dyn/auto", false);

        settings.setParam(ParamKeys.DynamicsParams.autoTime, model);
        // Dispatched with 1 rather than the strip's stereo value, as MixDynamicsBuilder does for
        // its mix model.
        registry.dispatch(model, 1);

        return settings;
    }
}
