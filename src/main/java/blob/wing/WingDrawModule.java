/*
 * Assembles a module from a background sprite, two eight-LED ThresholdPanel strips, five
 * WingSlider2 and two WingSliderLarge sliders, and two WingShadowPanel toggles. The constructor
 * creates every widget once. The LEDs go into their strip as slots, and all other widgets go into
 * this group. On each bounds change createScene builds horizontal padding around an overlay whose
 * content is the sprite, and gives each strip a fresh row of its LEDs. It then boxes the remaining
 * children and lays the tree out over the group's current origin and size.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.HorizontalLayout;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.meter5.ThresholdPanel;
import blob.image.Widget;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class WingDrawModule extends ClippedGroup {
  /**
   * Overlay content in createScene; its width is capped at 1000 times Metrics.scale.
   */
  public final Widget fxSprite;

  /**
   * Holds leftLed1 to leftLed8 as slots; its row layout is assigned anew in each createScene call.
   */
  public final ThresholdPanel stripLeft;

  public final Widget leftLed1;

  public final Widget leftLed2;

  public final Widget leftLed3;

  public final Widget leftLed4;

  public final Widget leftLed5;

  public final Widget leftLed6;

  public final Widget leftLed7;

  public final Widget leftLed8;

  /**
   * Built the same way as stripLeft, with rightLed1 to rightLed8; only its position in createScene
   * differs.
   */
  public final ThresholdPanel stripRight;

  public final Widget rightLed1;

  public final Widget rightLed2;

  public final Widget rightLed3;

  public final Widget rightLed4;

  public final Widget rightLed5;

  public final Widget rightLed6;

  public final Widget rightLed7;

  public final Widget rightLed8;

  /**
   * The five WingSlider2 sliders all get anchorY 0.4F and side 0. The two WingSliderLarge sliders
   * get 0.6F and 1 from their own constructor.
   */
  public final WingSlider2 slider1;

  public final WingSlider2 slider2;

  public final WingSliderLarge sliderLarge1;

  public final WingSliderLarge sliderLarge2;

  public final WingSlider2 slider3;

  public final WingSlider2 slider4;

  public final WingSlider2 slider5;

  public final WingShadowPanel shadowA;

  public final WingShadowPanel shadowB;

  public WingDrawModule(ScreenManager manager) {
    super(manager);

    new AssetRefs(manager);

    final Widget fx = new Widget(manager);
    fx.setLookup("wing_fx_drawd241");
    // At a Metrics.scale of 1.5 the cap is 1500.
    fx.maxWidth = 1000.0F * Metrics.scale;
    this.addChild(this.fxSprite = fx);

    final ThresholdPanel left = new ThresholdPanel(manager);
    left.setLessEqual();
    this.addChild(this.stripLeft = left);

    // All sixteen LEDs in this module share one base-scale value, unlike WingDistModule, where the
    // value changes along the strip.
    final Widget leftWidget1 = new Widget(manager);
    leftWidget1.setBaseScale(-4.253659E37F);
    leftWidget1.setLookup("led_base");
    left.addSlot(this.leftLed1 = leftWidget1);

    final Widget leftWidget2 = new Widget(manager);
    leftWidget2.setBaseScale(-4.253659E37F);
    leftWidget2.setLookup("led_base");
    left.addSlot(this.leftLed2 = leftWidget2);

    final Widget leftWidget3 = new Widget(manager);
    leftWidget3.setBaseScale(-4.253659E37F);
    leftWidget3.setLookup("led_base");
    left.addSlot(this.leftLed3 = leftWidget3);

    final Widget leftWidget4 = new Widget(manager);
    leftWidget4.setBaseScale(-4.253659E37F);
    leftWidget4.setLookup("led_base");
    left.addSlot(this.leftLed4 = leftWidget4);

    final Widget leftWidget5 = new Widget(manager);
    leftWidget5.setBaseScale(-4.253659E37F);
    leftWidget5.setLookup("led_base");
    left.addSlot(this.leftLed5 = leftWidget5);

    final Widget leftWidget6 = new Widget(manager);
    leftWidget6.setBaseScale(-4.253659E37F);
    leftWidget6.setLookup("led_base");
    left.addSlot(this.leftLed6 = leftWidget6);

    final Widget leftWidget7 = new Widget(manager);
    leftWidget7.setBaseScale(-4.253659E37F);
    leftWidget7.setLookup("led_base");
    left.addSlot(this.leftLed7 = leftWidget7);

    final Widget leftWidget8 = new Widget(manager);
    leftWidget8.setBaseScale(-4.253659E37F);
    leftWidget8.setLookup("led_base");
    left.addSlot(this.leftLed8 = leftWidget8);

    final ThresholdPanel right = new ThresholdPanel(manager);
    right.setLessEqual();
    this.addChild(this.stripRight = right);

    final Widget rightWidget1 = new Widget(manager);
    rightWidget1.setBaseScale(-4.253659E37F);
    rightWidget1.setLookup("led_base");
    right.addSlot(this.rightLed1 = rightWidget1);

    final Widget rightWidget2 = new Widget(manager);
    rightWidget2.setBaseScale(-4.253659E37F);
    rightWidget2.setLookup("led_base");
    right.addSlot(this.rightLed2 = rightWidget2);

    final Widget rightWidget3 = new Widget(manager);
    rightWidget3.setBaseScale(-4.253659E37F);
    rightWidget3.setLookup("led_base");
    right.addSlot(this.rightLed3 = rightWidget3);

    final Widget rightWidget4 = new Widget(manager);
    rightWidget4.setBaseScale(-4.253659E37F);
    rightWidget4.setLookup("led_base");
    right.addSlot(this.rightLed4 = rightWidget4);

    final Widget rightWidget5 = new Widget(manager);
    rightWidget5.setBaseScale(-4.253659E37F);
    rightWidget5.setLookup("led_base");
    right.addSlot(this.rightLed5 = rightWidget5);

    final Widget rightWidget6 = new Widget(manager);
    rightWidget6.setBaseScale(-4.253659E37F);
    rightWidget6.setLookup("led_base");
    right.addSlot(this.rightLed6 = rightWidget6);

    final Widget rightWidget7 = new Widget(manager);
    rightWidget7.setBaseScale(-4.253659E37F);
    rightWidget7.setLookup("led_base");
    right.addSlot(this.rightLed7 = rightWidget7);

    final Widget rightWidget8 = new Widget(manager);
    rightWidget8.setBaseScale(-4.253659E37F);
    rightWidget8.setLookup("led_base");
    right.addSlot(this.rightLed8 = rightWidget8);

    // The arguments are anchorY 0.4F and side 0, passed on to the ArcKnob setup in WingSlider2.
    final WingSlider2 firstSlider = new WingSlider2(manager, 0.4F, 0);
    this.addChild(this.slider1 = firstSlider);

    final WingSlider2 secondSlider = new WingSlider2(manager, 0.4F, 0);
    this.addChild(this.slider2 = secondSlider);

    // The large sliders are added between slider2 and slider3, which matches their place in
    // createScene at 0.301 and 0.4315 between 0.17 and 0.562.
    final WingSliderLarge firstLarge = new WingSliderLarge(manager);
    this.addChild(this.sliderLarge1 = firstLarge);

    final WingSliderLarge secondLarge = new WingSliderLarge(manager);
    this.addChild(this.sliderLarge2 = secondLarge);

    final WingSlider2 thirdSlider = new WingSlider2(manager, 0.4F, 0);
    this.addChild(this.slider3 = thirdSlider);

    final WingSlider2 fourthSlider = new WingSlider2(manager, 0.4F, 0);
    this.addChild(this.slider4 = fourthSlider);

    final WingSlider2 fifthSlider = new WingSlider2(manager, 0.4F, 0);
    this.addChild(this.slider5 = fifthSlider);

    // WingShadowPanel passes this value to its LED's setBaseScale. The two panels differ only in
    // this value and in their position.
    final WingShadowPanel firstShadow = new WingShadowPanel(manager,
        -4.2866305E37F);
    this.addChild(this.shadowA = firstShadow);

    final WingShadowPanel secondShadow = new WingShadowPanel(manager,
        -4.253659E37F);
    this.addChild(this.shadowB = secondShadow);
  }

  @Override
  public final void onBoundsChanged() {
    this.createScene().layout(
        this.originX, this.originY, this.boundsWidth, this.boundsHeight);
  }

  @Override
  public final LayoutItem createScene() {
    final PaddedNode pad = new PaddedNode();
    // A margin of 10 times Metrics.scale, e.g. 20 at a scale of 2, set through
    // setHorizontalMargins.
    float margin = 10.0F * Metrics.scale;
    pad.setHorizontalMargins(margin);
    final OverlayLayout overlay = new OverlayLayout();
    overlay.content = this.fxSprite;
    // The first argument is 4 here for both strips, whereas the rows in WingDistModule and
    // WingFxBdxModule pass 2.
    final HorizontalLayout horizontalLayout = new HorizontalLayout(4,
        0.0F * Metrics.scale);
    horizontalLayout.crossSizeMode = 1;
    horizontalLayout.addChild(this.leftLed1);
    horizontalLayout.addChild(this.leftLed2);
    horizontalLayout.addChild(this.leftLed3);
    horizontalLayout.addChild(this.leftLed4);
    horizontalLayout.addChild(this.leftLed5);
    horizontalLayout.addChild(this.leftLed6);
    horizontalLayout.addChild(this.leftLed7);
    horizontalLayout.addChild(this.leftLed8);
    horizontalLayout.build();
    this.stripLeft.layoutItem = horizontalLayout;
    // Both strips share the values 0.21, 0.222 and 0.055; only the first differs, 0.045 on the
    // left and 0.743 on the right.
    overlay.addChild(this.stripLeft, 0.045F, 0.21F, 0.222F, 0.055F);
    final HorizontalLayout rightLayout = new HorizontalLayout(4,
        0.0F * Metrics.scale);
    rightLayout.crossSizeMode = 1;
    rightLayout.addChild(this.rightLed1);
    rightLayout.addChild(this.rightLed2);
    rightLayout.addChild(this.rightLed3);
    rightLayout.addChild(this.rightLed4);
    rightLayout.addChild(this.rightLed5);
    rightLayout.addChild(this.rightLed6);
    rightLayout.addChild(this.rightLed7);
    rightLayout.addChild(this.rightLed8);
    rightLayout.build();
    this.stripRight.layoutItem = rightLayout;
    overlay.addChild(this.stripRight, 0.743F, 0.21F, 0.222F, 0.055F);
    // Small sliders use 0.3 as their second value and the large ones 0.2; all seven use 0.1 and
    // 0.5 for the last two. The first value steps by about 0.13 each time, except the 0.175 jump
    // from 0.562 to 0.737.
    overlay.addChild(this.slider1, 0.04F, 0.3F, 0.1F, 0.5F);
    overlay.addChild(this.slider2, 0.17F, 0.3F, 0.1F, 0.5F);
    overlay.addChild(this.sliderLarge1, 0.301F, 0.2F, 0.1F, 0.5F);
    overlay.addChild(this.sliderLarge2, 0.4315F, 0.2F, 0.1F, 0.5F);
    overlay.addChild(this.slider3, 0.562F, 0.3F, 0.1F, 0.5F);
    overlay.addChild(this.slider4, 0.737F, 0.3F, 0.1F, 0.5F);
    overlay.addChild(this.slider5, 0.87F, 0.3F, 0.1F, 0.5F);
    // The two shadow panels share 0.745, 0.1 and 0.14; their first values are 0.37 and 0.632.
    overlay.addChild(this.shadowA, 0.37F, 0.745F, 0.1F, 0.14F);
    overlay.addChild(this.shadowB, 0.632F, 0.745F, 0.1F, 0.14F);
    // The overlay is built after every child is added, and the padding node is built after it
    // receives the overlay.
    overlay.build();
    pad.child = overlay;
    pad.build();
    return pad;
  }
}
