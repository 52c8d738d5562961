/*
 * Builds a two-state toggle whose on-state panel holds an LED and a button image and whose
 * off-state panel holds only a second button image. The constructor creates the widget tree once.
 * On every bounds change, onBoundsChanged builds fresh overlay layouts for both panels and stores
 * them as panel content. It calls the superclass handler only after that, so both panels already
 * carry their new content when the base toggle's handler runs.
 */
package blob.wing;

import blob.buttons.ToggleSwitch;
import blob.abs.OverlayLayout;
import blob.image.Widget;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class WingBdxButtonPanel extends ToggleSwitch {
  public final ConnectionPanel topPanel;

  public final Widget led;

  public final Widget button;

  public final ConnectionPanel bottomPanel;

  public final Widget button2;

  public WingBdxButtonPanel(ScreenManager manager) {
    super(manager);

    new AssetRefs(manager);

    final ConnectionPanel connect = new ConnectionPanel(manager);

    // The field is assigned inside the call, so topPanel is the same object the toggle registers
    // as its on-state view.
    this.setOnState(this.topPanel = connect);

    final Widget ledWidget = new Widget(manager);
    ledWidget.setBaseScale(-4.253659E37F);
    ledWidget.setLookup("led_base");
    connect.addChild(this.led = ledWidget);

    final Widget buttonWidget = new Widget(manager);
    buttonWidget.setBaseScale(-8.673864E37F);
    buttonWidget.setLookup("wing_bdx_btn");
    connect.addChild(this.button = buttonWidget);

    final ConnectionPanel lower = new ConnectionPanel(manager);

    this.setOffState(this.bottomPanel = lower);

    final Widget lowerButton = new Widget(manager);
    lowerButton.setLookup("wing_bdx_btn");
    lower.addChild(this.button2 = lowerButton);
  }

  @Override
  public final void onBoundsChanged() {
    final OverlayLayout topLayout = new OverlayLayout();
    topLayout.addChild(this.led, 0.39F, 0.1F, 0.22F, 0.35F);
    // The button gets exactly the values button2 gets below, so the button image sits in the same
    // box in either state.
    topLayout.addChild(this.button, 0.25F, 0.5F, 0.45F, 0.5F);
    topLayout.build();
    this.topPanel.content = topLayout;
    final OverlayLayout bottomLayout = new OverlayLayout();
    bottomLayout.addChild(this.button2, 0.25F, 0.5F, 0.45F, 0.5F);
    bottomLayout.build();
    this.bottomPanel.content = bottomLayout;
    // Called last so that both panels hold their new layouts before the base handler runs.
    super.onBoundsChanged();
  }
}
