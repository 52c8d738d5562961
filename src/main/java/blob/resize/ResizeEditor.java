/*
 * Rack page for a GraphicEqPreset. Action 17 asks to confirm a reset, and action 39 toggles
 * bypass. load records whether the rack is a GraphicEqPreset, and handleMenu adds the "Resize"
 * entry only in that case.
 */
package blob.resize;

import blob.scene5.Actor;
import blob.effects4.GraphicEqPreset;
import blob.menu3.MenuItem;
import blob.rack.RackPage;
import blob.screen.DesktopScreen;

/**
 * Rack page that handles actions 17 and 39 and offers a "Resize"
 * menu entry (action 39) when the rack is a {@link GraphicEqPreset}.
 */
public final class ResizeEditor extends RackPage {
    private boolean resizeEnabled;

    public ResizeEditor(DesktopScreen desktopScreen) {
        super(desktopScreen);
    }

    @Override public final void load() {
        super.load();
        // Checked after super.load, so getRack returns the rack that was just loaded.
        resizeEnabled = super.getRack() instanceof GraphicEqPreset;
    }

    /**
     * Actions 17 and 39 are consumed here and return true. Any other action goes to the base page.
     */
    @Override public final boolean handleAction(final int n, final Actor actor) {
        switch (n) {
            default: {
                return super.handleAction(n, actor);
            }
            case 17: {
                this.confirmReset();
                return true;
            }
            case 39: {
                this.toggleBypass();
                return true;
            }
        }
    }

    /**
     * The entry sends action 39, which handleAction routes to toggleBypass. It is added after the
     * base page's own menu entries.
     */
    @Override public final void handleMenu(final MenuItem menuItem) {
        super.handleMenu(menuItem);
        if (this.resizeEnabled) {
            menuItem.addItem(39, "Resize", "resize", 0);
            return;
        }
    }
}
