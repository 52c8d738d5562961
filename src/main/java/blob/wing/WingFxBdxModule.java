/*
 * Assembles a module from a background sprite, two WingBdxButtonPanel toggles, two WingKnob knobs
 * and a ten-LED ThresholdPanel strip. The constructor builds every widget once, adding the LEDs to
 * the strip as slots and everything else to this group. On each bounds change createScene wraps an
 * overlay over the sprite in horizontal padding and gives the strip a fresh row of its LEDs. The
 * resulting tree is laid out over the group's current origin and size.
 */
package blob.wing;

import blob.image.Widget;
import blob.element.LayoutItem;
import blob.abs.HorizontalLayout;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.meter5.ThresholdPanel;
import blob.ui.Metrics;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class WingFxBdxModule extends ClippedGroup {
  public final Widget fxSprite;

  public final WingBdxButtonPanel moduleLeft;

  public final WingBdxButtonPanel moduleRight;

  public final WingKnob knobLeft;

  public final WingKnob knobRight;

  public final ThresholdPanel ledStrip;

  public final Widget led1;

  public final Widget led2;

  public final Widget led3;

  public final Widget led4;

  public final Widget led5;

  public final Widget led6;

  public final Widget led7;

  public final Widget led8;

  public final Widget led9;

  public final Widget led10;

  public WingFxBdxModule(ScreenManager manager) {
    super(manager);

    new AssetRefs(manager);

    final Widget fx = new Widget(manager);
    fx.setLookup("wing_fx_bdx902");
    // Width cap of 1000 times Metrics.scale, so 1000 at a scale of 1.
    fx.maxWidth = 1000.0F * Metrics.scale;
    this.addChild(this.fxSprite = fx);

    // Both button panels are constructed identically; they differ only in the box createScene
    // gives them.
    final WingBdxButtonPanel leftPanel = new WingBdxButtonPanel(manager);
    this.addChild(this.moduleLeft = leftPanel);

    final WingBdxButtonPanel rightPanel = new WingBdxButtonPanel(manager);
    this.addChild(this.moduleRight = rightPanel);

    // The float becomes the knob's strokeColor inside WingKnob. The two knobs differ only in this
    // value and in their position.
    final WingKnob leftKnob = new WingKnob(manager, -4.2535296E37F);
    this.addChild(this.knobLeft = leftKnob);

    final WingKnob rightKnob = new WingKnob(manager, -1.6013287E38F);
    this.addChild(this.knobRight = rightKnob);

    // The strip joins this group; its ten LEDs join the strip through addSlot below.
    final ThresholdPanel strip = new ThresholdPanel(manager);
    strip.setLessEqual();
    this.addChild(this.ledStrip = strip);

    // All ten LEDs share one base-scale value and the led_base lookup, so they differ only in the
    // order in which they were added as slots.
    final Widget ledWidget1 = new Widget(manager);
    ledWidget1.setBaseScale(-4.253659E37F);
    ledWidget1.setLookup("led_base");
    strip.addSlot(this.led1 = ledWidget1);

    final Widget ledWidget2 = new Widget(manager);
    ledWidget2.setBaseScale(-4.253659E37F);
    ledWidget2.setLookup("led_base");
    strip.addSlot(this.led2 = ledWidget2);

    final Widget ledWidget3 = new Widget(manager);
    ledWidget3.setBaseScale(-4.253659E37F);
    ledWidget3.setLookup("led_base");
    strip.addSlot(this.led3 = ledWidget3);

    final Widget ledWidget4 = new Widget(manager);
    ledWidget4.setBaseScale(-4.253659E37F);
    ledWidget4.setLookup("led_base");
    strip.addSlot(this.led4 = ledWidget4);

    final Widget ledWidget5 = new Widget(manager);
    ledWidget5.setBaseScale(-4.253659E37F);
    ledWidget5.setLookup("led_base");
    strip.addSlot(this.led5 = ledWidget5);

    final Widget ledWidget6 = new Widget(manager);
    ledWidget6.setBaseScale(-4.253659E37F);
    ledWidget6.setLookup("led_base");
    strip.addSlot(this.led6 = ledWidget6);

    final Widget ledWidget7 = new Widget(manager);
    ledWidget7.setBaseScale(-4.253659E37F);
    ledWidget7.setLookup("led_base");
    strip.addSlot(this.led7 = ledWidget7);

    final Widget ledWidget8 = new Widget(manager);
    ledWidget8.setBaseScale(-4.253659E37F);
    ledWidget8.setLookup("led_base");
    strip.addSlot(this.led8 = ledWidget8);

    final Widget ledWidget9 = new Widget(manager);
    ledWidget9.setBaseScale(-4.253659E37F);
    ledWidget9.setLookup("led_base");
    strip.addSlot(this.led9 = ledWidget9);

    final Widget ledWidget10 = new Widget(manager);
    ledWidget10.setBaseScale(-4.253659E37F);
    ledWidget10.setLookup("led_base");
    strip.addSlot(this.led10 = ledWidget10);
  }

  @Override
  public final void onBoundsChanged() {
    this.createScene().layout(
        this.originX, this.originY, this.boundsWidth, this.boundsHeight);
  }

  @Override
  public final LayoutItem createScene() {
    final PaddedNode pad = new PaddedNode();
    // A margin of 10 times Metrics.scale, e.g. 5 at a scale of 0.5, applied through
    // setHorizontalMargins.
    float margin = 10.0F * Metrics.scale;
    pad.setHorizontalMargins(margin);
    final OverlayLayout overlay = new OverlayLayout();
    overlay.content = this.fxSprite;
    // The button panels and knobs all use 0.462 as their second value. The button panels are 0.062
    // by 0.3 at 0.094 and 0.342; the knobs are 0.142 by 0.55 at 0.497 and 0.765.
    overlay.addChild(this.moduleLeft, 0.094F, 0.462F, 0.062F, 0.3F);
    overlay.addChild(this.moduleRight, 0.342F, 0.462F, 0.062F, 0.3F);
    overlay.addChild(this.knobLeft, 0.497F, 0.462F, 0.142F, 0.55F);
    overlay.addChild(this.knobRight, 0.765F, 0.462F, 0.142F, 0.55F);
    // A new row on every call: the first argument is 2 and the second is zero at any finite scale.
    final HorizontalLayout horizontalLayout = new HorizontalLayout(2,
        0.0F * Metrics.scale);
    horizontalLayout.crossSizeMode = 1;
    horizontalLayout.addChild(this.led1);
    horizontalLayout.addChild(this.led2);
    horizontalLayout.addChild(this.led3);
    horizontalLayout.addChild(this.led4);
    horizontalLayout.addChild(this.led5);
    horizontalLayout.addChild(this.led6);
    horizontalLayout.addChild(this.led7);
    horizontalLayout.addChild(this.led8);
    horizontalLayout.addChild(this.led9);
    horizontalLayout.addChild(this.led10);
    horizontalLayout.build();
    // The row is built before it is handed over, so the strip receives a finished layout.
    this.ledStrip.layoutItem = horizontalLayout;
    // The strip sits at 0.292, 0.26 with size values 0.294 and 0.05.
    overlay.addChild(this.ledStrip, 0.292F, 0.26F, 0.294F, 0.05F);
    overlay.build();
    pad.child = overlay;
    pad.build();
    return pad;
  }
}
