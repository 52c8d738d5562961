/*
 * Builds the same LED-and-button toggle as WingBdxButtonPanel, but the caller chooses the LED's
 * base scale and one of its layout values. The constructor stores yPos. Each onBoundsChanged call
 * reads it again while rebuilding the on-state overlay, then rebuilds the off-state overlay, then
 * calls the superclass handler. The button and button2 keep fixed values.
 */
package blob.wing;

import blob.connect.ConnectionPanel;
import blob.buttons.ToggleSwitch;
import blob.image.Widget;
import blob.abs.OverlayLayout;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class WingBdxPanel extends ToggleSwitch {
  public final ConnectionPanel topPanel;

  public final Widget led;

  public final Widget button;

  public final ConnectionPanel bottomPanel;

  public final Widget button2;

  /**
   * Layout value for the LED, fixed at construction and read again by every onBoundsChanged call.
   */
  private final float yPosition;

  public WingBdxPanel(ScreenManager manager, float scaleY, float yPos) {
    super(manager);

    new AssetRefs(manager);

    {
      final ConnectionPanel connect = new ConnectionPanel(manager);

      this.setOnState(this.topPanel = connect);

      final Widget ledWidget = new Widget(manager);
      // Only the LED takes the caller's value. The button below keeps a fixed base scale.
      ledWidget.setBaseScale(scaleY);
      ledWidget.setLookup("led_base");
      connect.addChild(this.led = ledWidget);

      // A final field must be assigned exactly once in the constructor; assigning it here also
      // means onBoundsChanged never sees it unset.
      this.yPosition = yPos;

      final Widget buttonWidget = new Widget(manager);
      buttonWidget.setBaseScale(-8.673864E37F);
      buttonWidget.setLookup("wing_bdx_btn");
      connect.addChild(this.button = buttonWidget);
    }
    {
      final ConnectionPanel lower = new ConnectionPanel(manager);

      this.setOffState(this.bottomPanel = lower);

      final Widget lowerButton = new Widget(manager);
      lowerButton.setLookup("wing_bdx_btn");
      lower.addChild(this.button2 = lowerButton);
    }
  }

  @Override
  public final void onBoundsChanged() {
    final OverlayLayout topLayout = new OverlayLayout();
    // The second value comes from the constructor. With yPos = 0.1F the LED row matches
    // WingBdxButtonPanel except the first value, which is 0.38F here and 0.39F there.
    topLayout.addChild(this.led, 0.38F, this.yPosition, 0.22F, 0.35F);
    topLayout.addChild(this.button, 0.25F, 0.5F, 0.45F, 0.5F);
    topLayout.build();
    this.topPanel.content = topLayout;
    final OverlayLayout bottomLayout = new OverlayLayout();
    bottomLayout.addChild(this.button2, 0.25F, 0.5F, 0.45F, 0.5F);
    bottomLayout.build();
    this.bottomPanel.content = bottomLayout;
    super.onBoundsChanged();
  }
}
