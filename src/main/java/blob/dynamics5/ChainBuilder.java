/*
 * Assembles a PreFilter chain for an effect host. It adds one filter section if the host has
 * channel 2 and a second, built disabled, if it has channel 19. It then sets invert, trim and
 * balance from the controller's paths.
 */
package blob.dynamics5;

import blob.effectbuild.EffectInstance;
import blob.mixer13.AbstractModule;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.model3.Model;

public final class ChainBuilder extends AbstractModule<PreFilter, EffectInstance> {

    public ChainBuilder(EffectInstance host) {
        super(host);
    }

    @Override
    public final PreFilter build() {
        PreFilter chain = new PreFilter();

        if (factory.hasChannel(2)) {
            new FilterSectionBuilder(factory, chain).build();
        }

        if (factory.hasChannel(19)) {
            FilterSectionBuilder builder = new FilterSectionBuilder(factory, chain);
            builder.disabled = true;
            builder.build();
        }

        chain.setInvert(boolParam(factory.controller.getDelimiter(), false));

        chain.setTrim(floatParam(factory.controller.getOffsetY(), io.trim));

        // Balance defaults to 0 and uses the host's "bal" scale. It is registered with the
        // registry by hand after being built directly from paramSource.
        Model bal = paramSource.forFloat(factory.controller.balancePath(), 0, io.getScale("bal"));
        chain.setParam(ParamKeys.InputParams.bal, bal);
        registry.addHandler(bal);
        return chain;
    }

}
