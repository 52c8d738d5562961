/*
 * Builds a toggle whose only view, set through setOffState, is a panel holding an LED and a
 * RangeWidget label. The constructor creates both widgets once. On every bounds change,
 * onBoundsChanged rebuilds the panel's overlay and then calls the superclass handler.
 */
package blob.wing;

import blob.buttons.ToggleSwitch;
import blob.abs.OverlayLayout;
import blob.levelwidgets.RangeWidget;
import blob.image.Widget;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

public final class WingLabelPanel extends ToggleSwitch {
  public final ConnectionPanel panel;

  public final Widget led;

  public final RangeWidget label;

  public WingLabelPanel(ScreenManager manager) {
    super(manager);

    new AssetRefs(manager);

    final ConnectionPanel connect = new ConnectionPanel(manager);

    // Only setOffState is called in this constructor; WingBdxButtonPanel and WingShadowPanel also
    // call setOnState.
    this.setOffState(this.panel = connect);

    final Widget ledWidget = new Widget(manager);
    ledWidget.setBaseScale(-4.253659E37F);
    ledWidget.setLookup("led_base");
    connect.addChild(this.led = ledWidget);

    final RangeWidget labelWidget = new RangeWidget(manager);
    labelWidget.setRangeText("0,0,0,50", "0,0,0");
    connect.addChild(this.label = labelWidget);
  }

  @Override
  public final void onBoundsChanged() {
    final OverlayLayout layout = new OverlayLayout();
    // The LED and the label get separate boxes, with first values of 0.775 and 0.03.
    layout.addChild(this.led, 0.775F, 0.3F, 0.2F, 0.4F);
    layout.addChild(this.label, 0.03F, 0.25F, 0.34F, 0.46F);
    layout.build();
    this.panel.content = layout;
    // Runs after the panel content is replaced, so the base handler sees the new layout.
    super.onBoundsChanged();
  }
}
