package blob.editors;

import blob.menu2.ItemListPanel;
import blob.scene5.Actor;
import blob.screens.OverviewPanel;
import blob.screen2.ScreenManager;

/**
 * The registries' default scene: an item list panel that adds no sections of its own and shows
 * only the base panel's counter and bar.
 */
public final class DefaultScene extends ItemListPanel {

    public DefaultScene(ScreenManager c) {
        super(c);
    }

    @Override
    public final void attach(OverviewPanel panel) {
    }

    @Override
    protected final Actor[] collectBars() {
        return new Actor[]{this.counter, this.bar};
    }
}
