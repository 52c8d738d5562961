/*
 * Shows a waiting view while the connection is re-established. load sets the "Reconnecting..."
 * message, passes null as the warning, and installs a view whose single label fills its bounds;
 * unload disposes that view. The overrides report the page as active, modal and not attaching,
 * whatever the state.
 */
package blob.connect2;

import blob.screen.DesktopScreen;
import blob.widget2.Label;
import blob.factory6.BaseComponent;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;

/**
 * Screen shown while reconnecting; displays a "Please wait..." label.
 */
public final class ReconnectScreen extends BaseComponent {

    private ReconnectView reconnectView;

    public ReconnectScreen(DesktopScreen desktopScreen) {
        super(desktopScreen, 4);
        this.flags = 17;
    }

    @Override
    public final boolean isActive() { return true; }

    @Override
    public final boolean shouldAttach() { return false; }

    @Override
    public final boolean isModal() { return true; }

    @Override
    public final void load() {
        layout.showMessage("Reconnecting...");
        // Passes null rather than a mixer name, unlike the other connection pages.
        layout.showWarning((String) null);
        reconnectView = new ReconnectView(layout);
        layout.handleSelectionOf(reconnectView);
    }

    @Override
    public final void unload() {
        if (reconnectView != null) {
            reconnectView.dispose();
        }
    }

    /** Holds a single "Please wait..." label filling the view's bounds. */
    static final class ReconnectView extends ActorPanel {

        private final Label waitLabel;

        public ReconnectView(ScreenManager screenManager) {
            super(screenManager);
            this.waitLabel = new Label(screenMgr, "Please wait...");
            addChild(waitLabel);
        }

        @Override
        public final void onBoundsChanged() {
            // Gives the label the view's full bounds each time they change, so the text follows
            // resizes.
            waitLabel.layout(originX, originY, boundsWidth, boundsHeight);
        }
    }
}
