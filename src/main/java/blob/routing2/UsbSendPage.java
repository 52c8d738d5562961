/*
 * Routing page for the USB sends, tab id 201: rows carry the USB send names, and the routes come
 * from routing.buildChannels for the current source, called with false.
 */
package blob.routing2;

import blob.cardrouting.RoutingGrid;
import blob.routing17.Item;
import blob.routing8.RoutingSource;
import blob.screen.DesktopScreen;

/**
 * Страница выбора маршрута USB send.
 */
public final class UsbSendPage extends RoutingPage {
    public UsbSendPage(DesktopScreen screen) {
        super(screen, 201);
    }

    @Override
    public final void load() {
        layout.showWarning("USB Sends");

        super.load();
    }

    @Override
    protected final RoutingGrid createView() {
        return new RoutingGrid(layout, createMenuItems()) {
            @Override
            public final String[] getLabels() {
                return routing.getUsbSendNames();
            }

            @Override
            public final Item[] getRoutes() {
                return routing.buildChannels(currentSource, false);
            }

            @Override
            public final String[] getNames() {
                return routing.getInsertNames();
            }

            @Override
            public final void onSelect(int id) {
                // Ids at or past usbOutputs.length are ignored; with 3 USB outputs, id 3 returns
                // without changing the selection.
                if (id >= routing.usbOutputs.length) {
                    return;
                }

                RoutingSource source = routing.usbOutputs[id];
                select(source);
                disableControls();
            }
        };
    }
}
