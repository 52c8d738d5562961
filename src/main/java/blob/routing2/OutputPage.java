/*
 * Routing page for the main outputs, tab id 105: rows are labelled with the output names, and the
 * routes are the inputs returned for the current source.
 */
package blob.routing2;

import blob.cardrouting.RoutingGrid;
import blob.routing17.Item;
import blob.routing8.RoutingSource;
import blob.screen.DesktopScreen;

/**
 * Страница маршрутизации основных выходов.
 */
public final class OutputPage extends RoutingPage {
    public OutputPage(DesktopScreen screen) {
        super(screen, 105);
    }

    @Override
    public final void load() {
        layout.showWarning("Outputs");

        super.load();
    }

    @Override
    protected final RoutingGrid createView() {
        return new RoutingGrid(layout, createMenuItems()) {
            @Override
            public final String[] getLabels() {
                return routing.getOutputNames();
            }

            @Override
            public final Item[] getRoutes() {
                return routing.getInputs(currentSource);
            }

            @Override
            public final String[] getNames() {
                // Unlike the other routing pages, this one supplies no names array.
                return null;
            }

            @Override
            public final void onSelect(int id) {
                // Selecting row id makes routing.mainOutputs[id] current; this page alone also
                // calls refreshControls after disabling controls.
                RoutingSource source = routing.mainOutputs[id];
                select(source);
                disableControls();
                refreshControls();
            }
        };
    }
}
