package blob.menu2;

import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.screens.OverviewPanel;
import blob.track.Track;

/**
 * EQ section of the channel overview: it holds the module's EQ card (the view that
 * ModuleRegistry.createKnob builds, as the channel diagram's RouteNode does) and hands it the
 * overview's channel. V is the card's type.
 */
public class EqPanel<V extends BasePanel> extends BasePanel {

    protected final V card;

    @SuppressWarnings("unchecked")
    public EqPanel(ScreenManager screenManager) {
        super(screenManager);
        card = (V) resources.atlas.session.createKnob(context8);
        addChild(card);
    }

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
