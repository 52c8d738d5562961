/*
 * Routing page for the Ultranet outputs, tab id 110, offered only when the routing has USB
 * outputs. It lists insert points and insert names like the aux page does, but its row labels come
 * from a static OutputRouter list rather than from routing.
 */
package blob.routing2;

import blob.cardrouting.RoutingGrid;
import blob.output2.OutputRouter;
import blob.routing17.Item;
import blob.routing8.RoutingSource;
import blob.screen.DesktopScreen;

/**
 * Страница выбора маршрута Ultranet.
 */
public final class UltranetPage extends RoutingPage {
    public UltranetPage(DesktopScreen screen) {
        super(screen, 110);
    }

    @Override
    public final void load() {
        layout.showWarning("Ultranet");

        super.load();
    }

    @Override
    protected final RoutingGrid createView() {
        return new RoutingGrid(layout, createMenuItems()) {
            @Override
            public final String[] getLabels() {
                return OutputRouter.getP16Names();
            }

            @Override
            public final Item[] getRoutes() {
                return routing.getInsertPoints(currentSource);
            }

            @Override
            public final String[] getNames() {
                return routing.getInsertNames();
            }

            @Override
            public final void onSelect(int id) {
                // Row id indexes routing.ultranetOutputs to pick the source to select.
                RoutingSource source = routing.ultranetOutputs[id];
                select(source);
                disableControls();
            }
        };
    }
}
