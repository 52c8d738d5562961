/*
 * Pairs a ShadowedArcKnob with a shadow image in one panel. Both are added in the constructor. On
 * each bounds change, createScene builds a new overlay, which is laid out over the panel's current
 * origin and size.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.OverlayLayout;
import blob.aec.ShadowedArcKnob;
import blob.image.Widget;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

public final class WingDistKnob extends ActorPanel {
  public final ShadowedArcKnob knob;

  public final Widget shadow;

  public WingDistKnob(ScreenManager manager) {
    super(manager);

    new AssetRefs(manager);

    final ShadowedArcKnob knobArc = new ShadowedArcKnob(manager,
        "wing_dist_knob");
    // Angle range, anchor and side are set before the knob joins the panel. side is -1 here,
    // whereas WingSlider2 receives 0 or 1.
    knobArc.setAngleRange(-54.0F, 292.0F);
    knobArc.setAnchor(0.5F, 0.5F);
    knobArc.side = -1;
    this.addChild(this.knob = knobArc);

    final Widget shadowWidget = new Widget(manager);
    shadowWidget.setLookup("wing_dist_shad");
    this.addChild(this.shadow = shadowWidget);
  }

  @Override
  public final void onBoundsChanged() {
    this.createScene().layout(
        this.originX, this.originY, this.boundsWidth, this.boundsHeight);
  }

  @Override
  public final LayoutItem createScene() {
    final OverlayLayout layout = new OverlayLayout();
    // The knob takes the whole overlay (0, 0, 1, 1), while the shadow below gets a smaller box
    // offset from the origin.
    layout.addChild(this.knob, 0.0F, 0.0F, 1.0F, 1.0F);
    layout.addChild(this.shadow, 0.26F, 0.28F, 0.805F, 0.805F);
    layout.build();
    return layout;
  }
}
