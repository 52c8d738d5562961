/*
 * Routing page for the aux outputs, tab id 106. The grid labels rows with the aux names and lists
 * the current source's insert points, with insert names, as routes. Selecting row id makes
 * routing.auxOutputs[id] the current source.
 */
package blob.routing2;

import blob.cardrouting.RoutingGrid;
import blob.routing17.Item;
import blob.routing8.RoutingSource;
import blob.screen.DesktopScreen;

/**
 * Страница маршрутизации вспомогательных выходов.
 */
public final class AuxOutPage extends RoutingPage {
    public AuxOutPage(DesktopScreen screen) {
        super(screen, 106);
    }

    @Override
    public final void load() {
        // The warning is set before super.load, which then shows the "Routing" message and may
        // navigate back.
        layout.showWarning("Aux Outs");

        super.load();
    }

    @Override
    protected final RoutingGrid createView() {
        return new RoutingGrid(layout, createMenuItems()) {
            @Override
            public final String[] getLabels() {
                return routing.getAuxNames();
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
                RoutingSource source = routing.auxOutputs[id];
                select(source);
                disableControls();
            }
        };
    }
}
