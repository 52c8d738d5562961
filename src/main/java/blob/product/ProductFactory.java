/*
 * Adapter that gives its base class a CqEffect, and supplies a SqueezeSwitch as the access mode
 * panel and a RoutingFactory as the module registry, both built from the object passed in.
 */
package blob.product;

import blob.registry.ModuleRegistry;
import blob.pages4.AccessModePanel;
import blob.effects2.CqEffect;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session.SqueezeSwitch;

/** Creates the access panel and the module registry. */
public final class ProductFactory extends blob.adapter3.Adapter {
    public ProductFactory() {
        super(new CqEffect());
    }

    @Override
    public final AccessModePanel createLayout(final ScreenManager factory) {
        return new SqueezeSwitch(factory);
    }

    @Override
    public final ModuleRegistry createNode(final DesktopScreen context) {
        return new blob.routing21.RoutingFactory(context);
    }
}
