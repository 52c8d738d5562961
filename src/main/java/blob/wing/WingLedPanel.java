/*
 * Builds a toggle whose on-state panel holds a single LED with a base scale chosen by the caller.
 * On each bounds change it places the LED with the overlay values 0, 0.4, 1, 0.4, stores the
 * overlay as the panel's content and then calls the superclass handler.
 */
package blob.wing;

import blob.buttons.ToggleSwitch;
import blob.abs.OverlayLayout;
import blob.image.Widget;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class WingLedPanel extends ToggleSwitch {
  public final ConnectionPanel topPanel;

  public final Widget led;

  public WingLedPanel(ScreenManager manager, float scaleX) {
    super(manager);

    new AssetRefs(manager);

    final ConnectionPanel connect = new ConnectionPanel(manager);

    this.setOnState(this.topPanel = connect);

    final Widget ledWidget = new Widget(manager);
    // scaleX goes straight to setBaseScale; the panel has no other widget to configure.
    ledWidget.setBaseScale(scaleX);
    ledWidget.setLookup("led_base");
    connect.addChild(this.led = ledWidget);
  }

  @Override
  public final void onBoundsChanged() {
    final OverlayLayout layout = new OverlayLayout();
    layout.addChild(this.led, 0.0F, 0.4F, 1.0F, 0.4F);
    layout.build();
    this.topPanel.content = layout;
    // Called after the content is set, matching the order in the other toggle panels.
    super.onBoundsChanged();
  }
}
