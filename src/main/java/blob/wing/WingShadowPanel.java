/*
 * Builds a two-state toggle. The on-state panel shows an LED and a RangeWidget label, and the
 * off-state panel shows a second RangeWidget label and a blended shadow image. The caller's
 * baseWidth sets only the LED's base scale. onBoundsChanged rebuilds both overlays, giving the two
 * labels identical values, and then calls the superclass handler.
 */
package blob.wing;

import blob.buttons.ToggleSwitch;
import blob.abs.OverlayLayout;
import blob.levelwidgets.RangeWidget;
import blob.image.Widget;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class WingShadowPanel extends ToggleSwitch {
  public final ConnectionPanel topPanel;

  public final Widget led;

  public final RangeWidget label;

  public final ConnectionPanel bottomPanel;

  public final RangeWidget label2;

  public final Widget shadowSprite;

  public WingShadowPanel(ScreenManager manager, float baseWidth) {
    super(manager);

    new AssetRefs(manager);

    final ConnectionPanel connect = new ConnectionPanel(manager);

    this.setOnState(this.topPanel = connect);

    final Widget ledWidget = new Widget(manager);
    // baseWidth is used only here, as the LED's base scale.
    ledWidget.setBaseScale(baseWidth);
    ledWidget.setLookup("led_base");
    connect.addChild(this.led = ledWidget);

    final RangeWidget labelWidget = new RangeWidget(manager);
    labelWidget.setRangeText("120,120,120", "0,0,0");
    connect.addChild(this.label = labelWidget);

    final ConnectionPanel lower = new ConnectionPanel(manager);

    this.setOffState(this.bottomPanel = lower);

    final RangeWidget lowerLabel = new RangeWidget(manager);
    lowerLabel.setRangeText("200,200,200", "0,0,0");
    lower.addChild(this.label2 = lowerLabel);

    final Widget shadowWidget = new Widget(manager);
    // blended is set before the lookup. It is the only widget in this package given this flag.
    shadowWidget.blended = true;
    shadowWidget.setLookup("wing_shadow_b");
    lower.addChild(this.shadowSprite = shadowWidget);
  }

  @Override
  public final void onBoundsChanged() {
    final OverlayLayout topLayout = new OverlayLayout();
    // The LED's first two values, -0.025 and -0.6, are the only negative values in this package's
    // layouts.
    topLayout.addChild(this.led, -0.025F, -0.6F, 1.0F, 0.35F);
    topLayout.addChild(this.label, 0.36F, 0.3F, 0.215F, 0.5F);
    topLayout.build();
    this.topPanel.content = topLayout;
    final OverlayLayout bottomLayout = new OverlayLayout();
    // The same four values as label, so the label box is identical in both states.
    bottomLayout.addChild(this.label2, 0.36F, 0.3F, 0.215F, 0.5F);
    bottomLayout.addChild(this.shadowSprite, 0.37F, 0.78F, 0.215F, 0.2F);
    bottomLayout.build();
    this.bottomPanel.content = bottomLayout;
    // Runs last, after both panels hold their new content.
    super.onBoundsChanged();
  }
}
