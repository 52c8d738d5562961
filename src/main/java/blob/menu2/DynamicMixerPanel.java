package blob.menu2;

import blob.registry.ModuleRegistry;
import blob.screen2.ScreenManager;

/**
 * Dynamics section of the channel overview: it holds the module's dynamics card (the view that
 * ModuleRegistry.createButton builds, as the channel diagram's SourceNode does) and hands it the
 * overview's channel. V is the card's type.
 */
public class DynamicMixerPanel<V extends BasePanel> extends ModuleCardPanel<V> {

    public DynamicMixerPanel(ScreenManager screenManager) {
        super(screenManager);
    }

    @Override
    protected BasePanel createCard(ModuleRegistry registry) {
        return registry.createButton(screenMgr);
    }
}
