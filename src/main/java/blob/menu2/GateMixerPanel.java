package blob.menu2;

import blob.registry.ModuleRegistry;
import blob.screen2.ScreenManager;

/**
 * Gate section of the channel overview: it holds the module's gate card (the view that
 * ModuleRegistry.createSlider builds, as the channel diagram's MeterNode does) and hands it the
 * overview's channel. V is the card's type.
 */
public class GateMixerPanel<V extends BasePanel> extends ModuleCardPanel<V> {

    public GateMixerPanel(ScreenManager screenManager) {
        super(screenManager);
    }

    @Override
    protected BasePanel createCard(ModuleRegistry registry) {
        return registry.createSlider(screenMgr);
    }
}
