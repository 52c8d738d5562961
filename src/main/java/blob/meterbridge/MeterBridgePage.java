/*
 * Shows an empty MeterBridgeView. It is created on the first load and reused until unload disposes
 * it and clears the field, so the next load builds a new one.
 */
package blob.meterbridge;

import blob.screen.DesktopScreen;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;

/**
 * Meter-bridge page. It shows an empty {@link ActorPanel}.
 */
public final class MeterBridgePage extends BaseComponent {
    private MeterBridgeView view;

    public MeterBridgePage(DesktopScreen desktop) {
        super(desktop, 0x7F);
    }

    @Override
    public void load() {
        if (view == null) {
            view = new MeterBridgeView(layout);
        }
        layout.handleSelectionOf(view);
    }

    @Override
    public void unload() {
        if (view != null) {
            view.dispose();
            view = null;
        }
    }

    /** Empty panel shown by the page. */
    static final class MeterBridgeView extends ActorPanel {
        public MeterBridgeView(ScreenManager screenManager) {
            super(screenManager);
        }
    }
}
