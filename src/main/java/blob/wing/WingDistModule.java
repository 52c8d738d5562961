/*
 * Assembles a module from a background sprite, four WingDistKnob knobs, a WingLabelPanel, a plain
 * ToggleSwitch, a sixteen-LED ThresholdPanel strip and an eight-LED side panel. The constructor
 * creates every widget once. The strip LEDs go into the strip as slots, the side LEDs into the
 * side panel, and everything else into this group. On each bounds change createScene builds a new
 * tree: a padding node around an overlay whose content is the sprite. That tree is laid out over
 * the group's current origin and size. The widget objects persist across rebuilds; only the layout
 * objects are new each time.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.HorizontalLayout;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.buttons.ToggleSwitch;
import blob.meter5.ThresholdPanel;
import blob.image.Widget;
import blob.connect.ConnectionPanel;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class WingDistModule extends ClippedGroup {
  /**
   * Becomes the overlay's content in createScene, and every other child is given a box in that
   * overlay.
   */
  public final Widget fxSprite;

  public final WingDistKnob knob1;

  public final WingDistKnob knob2;

  public final WingDistKnob knob3;

  public final WingDistKnob knob4;

  public final WingLabelPanel label;

  public final ToggleSwitch baseGroup;

  /**
   * Receives led1 through led16 through addSlot, and gets its row layout from createScene through
   * layoutItem.
   */
  public final ThresholdPanel mainStrip;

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

  public final Widget led11;

  public final Widget led12;

  public final Widget led13;

  public final Widget led14;

  public final Widget led15;

  public final Widget led16;

  /**
   * A ConnectionPanel rather than a ThresholdPanel: sideLed1 to sideLed8 join it through addChild,
   * and its row goes into content.
   */
  public final ConnectionPanel sidePanel;

  public final Widget sideLed1;

  public final Widget sideLed2;

  public final Widget sideLed3;

  public final Widget sideLed4;

  public final Widget sideLed5;

  public final Widget sideLed6;

  public final Widget sideLed7;

  public final Widget sideLed8;

  public WingDistModule(ScreenManager manager) {
    super(manager);

    new AssetRefs(manager);

    {
      final Widget fx = new Widget(manager);
      fx.setLookup("wing_fx_dist");
      // The cap is 1000 times Metrics.scale, so a scale of 2 gives 2000.
      fx.maxWidth = 1000.0F * Metrics.scale;
      this.addChild(this.fxSprite = fx);
    }
    {
      final WingDistKnob firstKnob = new WingDistKnob(manager);
      this.addChild(this.knob1 = firstKnob);

      final WingDistKnob secondKnob = new WingDistKnob(manager);
      this.addChild(this.knob2 = secondKnob);

      final WingDistKnob thirdKnob = new WingDistKnob(manager);
      this.addChild(this.knob3 = thirdKnob);

      final WingDistKnob fourthKnob = new WingDistKnob(manager);
      this.addChild(this.knob4 = fourthKnob);
    }
    {
      final WingLabelPanel labelPanel = new WingLabelPanel(manager);
      this.addChild(this.label = labelPanel);

      final ToggleSwitch group = new ToggleSwitch(manager);
      this.addChild(this.baseGroup = group);
    }
    {
      // The strip is added to this group first; its LEDs are then attached to the strip, not to
      // the group.
      final ThresholdPanel strip = new ThresholdPanel(manager);
      strip.setLessEqual();
      this.addChild(this.mainStrip = strip);

      // The sixteen strip LEDs use three base-scale values in blocks: led1 to led6 share one, led7
      // to led10 a second, and led11 to led16 a third.
      final Widget stripLed1 = new Widget(manager);
      stripLed1.setBaseScale(-4.253659E37F);
      stripLed1.setLookup("led_base");
      // addSlot rather than addChild, so each LED belongs to the strip; the strip is what this
      // group holds.
      strip.addSlot(this.led1 = stripLed1);

      final Widget stripLed2 = new Widget(manager);
      stripLed2.setBaseScale(-4.253659E37F);
      stripLed2.setLookup("led_base");
      strip.addSlot(this.led2 = stripLed2);

      final Widget stripLed3 = new Widget(manager);
      stripLed3.setBaseScale(-4.253659E37F);
      stripLed3.setLookup("led_base");
      strip.addSlot(this.led3 = stripLed3);

      final Widget stripLed4 = new Widget(manager);
      stripLed4.setBaseScale(-4.253659E37F);
      stripLed4.setLookup("led_base");
      strip.addSlot(this.led4 = stripLed4);

      final Widget stripLed5 = new Widget(manager);
      stripLed5.setBaseScale(-4.253659E37F);
      stripLed5.setLookup("led_base");
      strip.addSlot(this.led5 = stripLed5);

      final Widget stripLed6 = new Widget(manager);
      stripLed6.setBaseScale(-4.253659E37F);
      stripLed6.setLookup("led_base");
      strip.addSlot(this.led6 = stripLed6);

      final Widget stripLed7 = new Widget(manager);
      stripLed7.setBaseScale(-4.28676E37F);
      stripLed7.setLookup("led_base");
      strip.addSlot(this.led7 = stripLed7);

      final Widget stripLed8 = new Widget(manager);
      stripLed8.setBaseScale(-4.28676E37F);
      stripLed8.setLookup("led_base");
      strip.addSlot(this.led8 = stripLed8);

      final Widget stripLed9 = new Widget(manager);
      stripLed9.setBaseScale(-4.28676E37F);
      stripLed9.setLookup("led_base");
      strip.addSlot(this.led9 = stripLed9);

      final Widget stripLed10 = new Widget(manager);
      stripLed10.setBaseScale(-4.28676E37F);
      stripLed10.setLookup("led_base");
      strip.addSlot(this.led10 = stripLed10);

      final Widget stripLed11 = new Widget(manager);
      stripLed11.setBaseScale(-4.2866305E37F);
      stripLed11.setLookup("led_base");
      strip.addSlot(this.led11 = stripLed11);

      final Widget stripLed12 = new Widget(manager);
      stripLed12.setBaseScale(-4.2866305E37F);
      stripLed12.setLookup("led_base");
      strip.addSlot(this.led12 = stripLed12);

      final Widget stripLed13 = new Widget(manager);
      stripLed13.setBaseScale(-4.2866305E37F);
      stripLed13.setLookup("led_base");
      strip.addSlot(this.led13 = stripLed13);

      final Widget stripLed14 = new Widget(manager);
      stripLed14.setBaseScale(-4.2866305E37F);
      stripLed14.setLookup("led_base");
      strip.addSlot(this.led14 = stripLed14);

      final Widget stripLed15 = new Widget(manager);
      stripLed15.setBaseScale(-4.2866305E37F);
      stripLed15.setLookup("led_base");
      strip.addSlot(this.led15 = stripLed15);

      final Widget stripLed16 = new Widget(manager);
      stripLed16.setBaseScale(-4.2866305E37F);
      stripLed16.setLookup("led_base");
      strip.addSlot(this.led16 = stripLed16);
    }
    {
      final ConnectionPanel side = new ConnectionPanel(manager);
      this.addChild(this.sidePanel = side);

      // The side LEDs mix the strip's values in a different order: sideLed1 and sideLed7 use the
      // strip's first value, sideLed2 to sideLed4 the third, and sideLed5 and sideLed6 the second.
      // sideLed8 has a value of its own.
      final Widget sideWidget1 = new Widget(manager);
      sideWidget1.setBaseScale(-4.253659E37F);
      sideWidget1.setLookup("led_base");
      side.addChild(this.sideLed1 = sideWidget1);

      final Widget sideWidget2 = new Widget(manager);
      sideWidget2.setBaseScale(-4.2866305E37F);
      sideWidget2.setLookup("led_base");
      side.addChild(this.sideLed2 = sideWidget2);

      final Widget sideWidget3 = new Widget(manager);
      sideWidget3.setBaseScale(-4.2866305E37F);
      sideWidget3.setLookup("led_base");
      side.addChild(this.sideLed3 = sideWidget3);

      final Widget sideWidget4 = new Widget(manager);
      sideWidget4.setBaseScale(-4.2866305E37F);
      sideWidget4.setLookup("led_base");
      side.addChild(this.sideLed4 = sideWidget4);

      final Widget sideWidget5 = new Widget(manager);
      sideWidget5.setBaseScale(-4.28676E37F);
      sideWidget5.setLookup("led_base");
      side.addChild(this.sideLed5 = sideWidget5);

      final Widget sideWidget6 = new Widget(manager);
      sideWidget6.setBaseScale(-4.28676E37F);
      sideWidget6.setLookup("led_base");
      side.addChild(this.sideLed6 = sideWidget6);

      final Widget sideWidget7 = new Widget(manager);
      sideWidget7.setBaseScale(-4.253659E37F);
      sideWidget7.setLookup("led_base");
      side.addChild(this.sideLed7 = sideWidget7);

      final Widget sideWidget8 = new Widget(manager);
      sideWidget8.setBaseScale(-1.6973618E38F);
      sideWidget8.setLookup("led_base");
      side.addChild(this.sideLed8 = sideWidget8);
    }
  }

  @Override
  public final void onBoundsChanged() {
    // Builds a whole new layout tree on every bounds change instead of keeping one. The same
    // widget objects are placed again each time.
    this.createScene().layout(
        this.originX, this.originY, this.boundsWidth, this.boundsHeight);
  }

  @Override
  public final LayoutItem createScene() {
    final PaddedNode pad = new PaddedNode();
    // Margin is 10 times Metrics.scale, e.g. 15 at a scale of 1.5, and is applied through
    // setHorizontalMargins only.
    float margin = 10.0F * Metrics.scale;
    pad.setHorizontalMargins(margin);
    final OverlayLayout overlay = new OverlayLayout();
    overlay.content = this.fxSprite;
    // The four knobs share their second, third and fourth values and step by 0.115 in the first:
    // 0.51, 0.625, 0.74, 0.855.
    overlay.addChild(this.knob1, 0.51F, 0.32F, 0.12F, 0.33F);
    overlay.addChild(this.knob2, 0.625F, 0.32F, 0.12F, 0.33F);
    overlay.addChild(this.knob3, 0.74F, 0.32F, 0.12F, 0.33F);
    overlay.addChild(this.knob4, 0.855F, 0.32F, 0.12F, 0.33F);
    overlay.addChild(this.label, 0.2F, 0.425F, 0.13F, 0.14F);
    overlay.addChild(this.baseGroup, 0.425F, 0.54F, 0.07F, 0.14F);
    // The second argument, 0.0F times Metrics.scale, is zero for any finite scale. WingDrawModule
    // passes 4 as the first argument where this passes 2.
    final HorizontalLayout horizontalLayout = new HorizontalLayout(2,
        0.0F * Metrics.scale);
    // Set before any child is added or the layout is built.
    horizontalLayout.crossSizeMode = 1;
    // The LEDs are added in field order, led1 first, the same order in which they were given to
    // the strip as slots.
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
    horizontalLayout.addChild(this.led11);
    horizontalLayout.addChild(this.led12);
    horizontalLayout.addChild(this.led13);
    horizontalLayout.addChild(this.led14);
    horizontalLayout.addChild(this.led15);
    horizontalLayout.addChild(this.led16);
    horizontalLayout.build();
    // The finished row becomes the strip's layoutItem, and the strip itself is then boxed in the
    // overlay like any other child.
    this.mainStrip.layoutItem = horizontalLayout;
    overlay.addChild(this.mainStrip, 0.038F, 0.143F, 0.465F, 0.06F);
    final HorizontalLayout sideLayout = new HorizontalLayout(2,
        0.0F * Metrics.scale);
    sideLayout.crossSizeMode = 1;
    sideLayout.addChild(this.sideLed1);
    sideLayout.addChild(this.sideLed2);
    sideLayout.addChild(this.sideLed3);
    sideLayout.addChild(this.sideLed4);
    sideLayout.addChild(this.sideLed5);
    sideLayout.addChild(this.sideLed6);
    sideLayout.addChild(this.sideLed7);
    sideLayout.addChild(this.sideLed8);
    sideLayout.build();
    // The side row goes into content rather than layoutItem, because sidePanel is a
    // ConnectionPanel.
    this.sidePanel.content = sideLayout;
    overlay.addChild(this.sidePanel, 0.075F, 0.66F, 0.348F, 0.06F);
    // Built after all children are added. The padding node wraps the finished overlay and is built
    // last, so building runs from inner to outer.
    overlay.build();
    pad.child = overlay;
    pad.build();
    return pad;
  }
}
