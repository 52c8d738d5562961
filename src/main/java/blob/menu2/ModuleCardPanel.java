package blob.menu2;

import blob.mixer37.MixerBase;
import blob.registry.ModuleRegistry;
import blob.screen2.ScreenManager;
import blob.screens.OverviewPanel;
import blob.track.Track;

/**
 * Section of the channel overview that holds one card the module registry builds (as the channel
 * diagram's nodes do) and hands it the overview and the overview's channel. V is the card's type.
 */
public abstract class ModuleCardPanel<V extends BasePanel> extends BasePanel {

    private final V card;

    @SuppressWarnings("unchecked")
    protected ModuleCardPanel(ScreenManager screenManager) {
        super(screenManager);
        // createCard runs in this constructor, before subclass fields are set.
        card = (V) createCard(resources.atlas.session);
        addChild(card);
    }

    /** Builds this section's card with the console's module registry. */
    protected abstract BasePanel createCard(ModuleRegistry registry);

    @Override
    public void attach(OverviewPanel overviewPanel) {
        card.attach(overviewPanel);
    }

    @Override
    public void update(Track track, MixerBase<?> mixerViewState) {
        card.update(track, mixerViewState);
    }

    @Override
    public void onBoundsChanged() {
        card.layout(originX, originY, boundsWidth, boundsHeight);
    }
}
