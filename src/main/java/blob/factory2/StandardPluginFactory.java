/*
 * Adapter for one desk that supplies its navigation menu, connection section and setup module. The
 * two createLayout overloads differ by argument. The ScreenManager version returns the connection
 * section, and the ServiceContext version returns whatever newFormatter gives, which is a fresh
 * OpenViewFactory on each call.
 */
package blob.factory2;

import blob.mixservice.ServiceContext;
import blob.screen.DesktopScreen;
import blob.nav2.NavMenu;
import blob.adapter3.Adapter;
import blob.setup.SetupModule;
import blob.view.OpenViewFactory;
import blob.sidechain.QuConnectionSection;
import blob.registry.ModuleRegistry;
import blob.pages4.AccessModePanel;
import blob.screen2.ScreenManager;
import blob.registry2.ControlProvider;
import blob.ahdesk.AllenHeathDesk;

public final class StandardPluginFactory extends Adapter {
    public StandardPluginFactory() {
        super(new AllenHeathDesk());
    }

    @Override
    public final NavMenu newFormatter(ServiceContext ch) {
        return new OpenViewFactory(ch);
    }

    @Override
    public final AccessModePanel createLayout(ScreenManager screenManager) {
        return new QuConnectionSection(screenManager);
    }

    @Override
    public final ModuleRegistry createNode(DesktopScreen sys) {
        return new SetupModule(sys);
    }

    @Override
    public final ControlProvider createLayout(ServiceContext ch) {
        return newFormatter(ch);
    }
}
