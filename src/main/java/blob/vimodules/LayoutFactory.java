/*
 * Layout provider that returns a new GeneralPanel for any module; only the screen manager is
 * passed on, and the module is not consulted.
 */
package blob.vimodules;

import blob.vilayout.GeneralPanel;
import blob.registry.LayoutProvider;
import blob.mixer10.ContentLayout;
import blob.rack2.Module;
import blob.screen2.ScreenManager;

public final class LayoutFactory implements LayoutProvider {

    @Override
    public final ContentLayout createLayout(Module<?> module, ScreenManager screenManager) {

        return new GeneralPanel(screenManager);
    }
}
