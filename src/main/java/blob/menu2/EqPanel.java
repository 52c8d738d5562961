package blob.menu2;

import blob.registry.ModuleRegistry;
import blob.screen2.ScreenManager;

/**
 * EQ section of the channel overview: it holds the module's EQ card (the view that
 * ModuleRegistry.createKnob builds, as the channel diagram's RouteNode does) and hands it the
 * overview's channel. V is the card's type.
 */
public class EqPanel<V extends BasePanel> extends ModuleCardPanel<V> {

    public EqPanel(ScreenManager screenManager) {
        super(screenManager);
    }

    @Override
    protected BasePanel createCard(ModuleRegistry registry) {
        return registry.createKnob(screenMgr);
    }
}
