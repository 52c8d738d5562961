/*
 * A toggle switch whose on-state is a frame holding a single LED bar. Each bounds change gives the
 * frame a new overlay placing the bar, then runs the switch's own handling.
 */
package blob.wing;

import blob.image.Widget;
import blob.abs.OverlayLayout;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.buttons.ToggleSwitch;
import blob.widget3.AssetRefs;

public final class OptoLedRight extends ToggleSwitch {
    public final ConnectionPanel ledFrame;
    public final Widget ledBar;

    public OptoLedRight(ScreenManager manager) {
        super(manager);
        final AssetRefs refs = new AssetRefs(manager);
        // child[0]
        ledFrame = new ConnectionPanel(manager);
        // The frame is shown as the switch's on-state.
        setOnState(ledFrame);
        // child[0][0]
        ledBar = new Widget(manager);
        ledBar.fixedBounds = true;
        ledBar.setBaseScale(-4.513965E37f);
        ledBar.setLookup("led_base");
        ledFrame.addChild(ledBar);
    }

    @Override
    public void onBoundsChanged() {
        // child[0]
        final OverlayLayout overlay = new OverlayLayout();
        ledFrame.content = overlay;
        // child[0][0]
        overlay.addChild(ledBar, 0.26f, 0.42f, 0.4f, 0.4f);
        overlay.build();
        // Called after the frame gets its new content, so the switch's handling sees the updated
        // overlay.
        super.onBoundsChanged();
    }
}
