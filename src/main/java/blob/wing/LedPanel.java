/*
 * Builds a toggle whose on state is a ConnectionPanel showing a single LED image. The caller
 * chooses the LED scale, where LabelledEqSection fixes it. Like that class, it rebuilds its
 * overlay on each bounds change and installs it before the superclass handles the change.
 */
package blob.wing;

import blob.connect.ConnectionPanel;
import blob.image.Widget;
import blob.abs.OverlayLayout;
import blob.screen2.ScreenManager;
import blob.buttons.ToggleSwitch;
import blob.widget3.AssetRefs;

public final class LedPanel extends ToggleSwitch {
    public final ConnectionPanel connectionPanel;
    public final Widget led;

    public LedPanel(ScreenManager manager, float ledScale) {
        super(manager);
        new AssetRefs(manager);
        ConnectionPanel connectionPanel = new ConnectionPanel(manager);
        this.connectionPanel = connectionPanel;
        setOnState(connectionPanel);
        Widget widget = new Widget(manager);
        this.led = widget;
        widget.setBaseScale(ledScale);
        this.led.setLookup("led_base");
        this.connectionPanel.addChild(this.led);
    }

    @Override
    public final void onBoundsChanged() {
        OverlayLayout overlayLayout = new OverlayLayout();
        // The placement values 0, 0, 1, 1 give the LED the whole overlay, while LabelledEqSection
        // offsets and shrinks its LED.
        overlayLayout.addChild(this.led, 0.0f, 0.0f, 1.0f, 1.0f);
        overlayLayout.build();
        this.connectionPanel.content = overlayLayout;
        super.onBoundsChanged();
    }
}
