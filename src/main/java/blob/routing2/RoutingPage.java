/*
 * Base for routing pages that show a RoutingGrid over the document's "outRouting" node. load looks
 * that node up once and leaves the page if it is absent. Otherwise it creates the grid through the
 * subclass's createView and binds it to the mixer. unload disposes the grid so the next load
 * builds a new one. createMenuItems gives every subclass the same tabs, whose ids 105, 106, 201
 * and 110 match the four pages' constructor ids.
 */
package blob.routing2;

import blob.factory6.BaseComponent;
import blob.cardrouting.RoutingGrid;
import blob.routing8.Routing;
import blob.screen.DesktopScreen;
import blob.ui.tabs.TabItem;

/**
 * Базовый класс страниц маршрутизации, использующий {@link RoutingGrid}.
 */

public abstract class RoutingPage extends BaseComponent {
    private RoutingGrid view;
    protected Routing routing;

    // ---------------------------------
    // BaseComponent
    // ---------------------------------

    public RoutingPage(DesktopScreen screen, int id) {
        super(screen, id);
    }

    @Override
    public void load() {
        layout.showMessage("Routing");

        if (routing == null) {
            // Cached after the first successful lookup, so later loads skip it.
            routing = (Routing) mixer.document.getChild("outRouting");
        }
        // Leaves the page when the document has no routing at "outRouting", as the output delay
        // page does (a session limited to some mixes builds none).
        if (routing == null) {
            // Returning here also keeps createView and createMenuItems from reading a null
            // routing.
            layout.navigateBack();
            return;
        }

        if (view == null) {
            view = createView();
        }

        view.bind(mixer);
        layout.handleSelectionOf(view);
    }

    @Override
    public final void unload() {
        if (view != null) {
            view.dispose();
            view = null;
        }
    }

    // ---------------------------------
    // protected
    // ---------------------------------

    protected abstract RoutingGrid createView();

    protected final TabItem[] createMenuItems() {
        TabItem[] items;

        // With any USB outputs all four tabs show; with none, only Outputs and Aux Out remain,
        // dropping both USB Sends and Ultranet.
        if (routing.usbOutputs.length > 0) {
            items = new TabItem[] {
                new TabItem(105, "Outputs"),
                new TabItem(106, "Aux Out"),
                new TabItem(201, "USB Sends"),
                new TabItem(110, "Ultranet")
            };

        } else {
            items = new TabItem[] {
                new TabItem(105, "Outputs"),
                new TabItem(106, "Aux Out")
            };
        }

        return items;
    }

}
