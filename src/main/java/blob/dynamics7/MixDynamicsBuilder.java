/*
 * Adds a mix model after the base dynamics build: a float at <strip path>/dyn/mix with default 1
 * is set through setMix and dispatched with 1 rather than the strip's stereo value.
 */
package blob.dynamics7;

import blob.channel6.BaseStrip;
import blob.ek.LinearAxis;
import blob.mixer13.DynamicsSettings;
import blob.model3.Model;

public class MixDynamicsBuilder extends DynamicsBuilder {
    public MixDynamicsBuilder(BaseStrip<?, ?> factory) {
        super(factory);
    }

    @Override
    public DynamicsSettings build() {
        final DynamicsSettings settings = super.build();
        final String basePath = factory.stripParams.getPath();
        Model model;

        // Scale sets without a mix scale of their own (createCompMix null) get 0 to 100 %.
        model = paramSource.forFloat(basePath + "/dyn/mix", 1f,
            io.compMix != null ? io.compMix : new LinearAxis(0, 100, 1, " %", 0, "Mix", 1.0f));
        settings.setMix(model);
        registry.dispatch(model, 1);

        return settings;
    }
}
