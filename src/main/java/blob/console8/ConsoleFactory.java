/*
 * Wires the console's parts together: an XairModel for the adapter, a ControllerFactory for the
 * desktop's modules and an OpenViewRouter for both navigation hooks.
 */
package blob.console8;

import blob.adapter3.Adapter;
import blob.screen.DesktopScreen;
import blob.xair.strip.XairModel;
import blob.registry.ModuleRegistry;
import blob.nav2.NavMenu;
import blob.registry2.ControlProvider;
import blob.router.OpenViewRouter;
import blob.mixservice.ServiceContext;
import blob.xair.ControllerFactory;

public final class ConsoleFactory extends Adapter {
    public ConsoleFactory() {
        super(new XairModel());
    }

    @Override
    public final NavMenu newFormatter(ServiceContext context) {
        return new OpenViewRouter(context);
    }

    @Override
    public final ModuleRegistry createNode(final DesktopScreen screen) {
        return new ControllerFactory(screen, getMeterConfig());
    }

    @Override
    public final ControlProvider createLayout(ServiceContext context) {
        // Delegates, so both hooks build a new, separate router on each call.
        return newFormatter(context);
    }
}
