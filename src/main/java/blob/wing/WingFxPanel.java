/*
 * Shows an effect panel as a background image with two wide knobs, a mid knob and a low knob, six
 * WingLabeledPlate toggles, one plain toggle switch and a needle meter placed over it. The
 * constructor creates and adds each widget once. createScene positions the widgets over the image
 * through an overlay wrapped in horizontal margins, and onBoundsChanged rebuilds that scene and
 * lays it out over the current bounds.
 */
package blob.wing;

import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.image.Widget;
import blob.element.LayoutItem;
import blob.meter5.NeedleMeter;
import blob.meter5.NeedleMeter.ScaleCurve;
import blob.ui.Metrics;
import blob.ek.BucketedScale.Bucket;
import blob.screen2.ScreenManager;
import blob.buttons.ToggleSwitch;
import blob.widget3.ClippedGroup;
import blob.view.ContextHook;

public final class WingFxPanel extends ClippedGroup {
   public final Widget fxImage;
   public final WingKnobWide knobLeft;
   public final WingKnobWide knobRight;
   public final WingKnobBase midKnob;
   public final WingKnobLow lowKnob;
   public final WingLabeledPlate smallLed1;
   public final WingLabeledPlate smallLed2;
   public final WingLabeledPlate smallLed3;
   public final WingLabeledPlate smallLed4;
   public final ToggleSwitch bar;
   public final WingLabeledPlate onLabel;
   public final WingLabeledPlate linkLabel;
   public final NeedleMeter meter;

   public WingFxPanel(ScreenManager symbols) {
      super(symbols);
      // constructed for its side effects only
      new ContextHook(symbols);
      this.fxImage = new Widget(symbols);
      this.fxImage.setLookup("wing_fx_76la");
      this.fxImage.maxWidth = 1000.0F * Metrics.density;
      this.addChild(this.fxImage);
      this.knobLeft = new WingKnobWide(symbols);
      this.addChild(this.knobLeft);
      this.knobRight = new WingKnobWide(symbols);
      this.addChild(this.knobRight);
      // midKnob is a plain WingKnobBase with anchor y 0.64 and side 1. lowKnob is a WingKnobLow,
      // which fixes anchor y at 0.3 and side at 0.
      this.midKnob = new WingKnobBase(symbols, 0.64F, 1);
      this.addChild(this.midKnob);
      this.lowKnob = new WingKnobLow(symbols);
      this.addChild(this.lowKnob);
      // smallLed1 through smallLed4 are created with the same text and placed in a single column
      // in createScene.
      this.smallLed1 = new WingLabeledPlate(symbols, "");
      this.addChild(this.smallLed1);
      this.smallLed2 = new WingLabeledPlate(symbols, "");
      this.addChild(this.smallLed2);
      this.smallLed3 = new WingLabeledPlate(symbols, "");
      this.addChild(this.smallLed3);
      this.smallLed4 = new WingLabeledPlate(symbols, "");
      this.addChild(this.smallLed4);
      // bar is a plain ToggleSwitch; no on or off widget is set for it in this class, unlike the
      // WingLabeledPlate instances around it.
      this.bar = new ToggleSwitch(symbols);
      this.addChild(this.bar);
      this.onLabel = new WingLabeledPlate(symbols, "On");
      this.addChild(this.onLabel);
      this.linkLabel = new WingLabeledPlate(symbols, "Link");
      this.addChild(this.linkLabel);
      this.meter = new NeedleMeter(symbols);
      this.meter.setPivotY(1.0F);
      this.meter.needleFactor = -0.2F;
      this.meter.scale = 1.45F;
      // Both arrays hold five buckets, and each array is contiguous, with every bucket starting
      // where the previous one ends. The first covers -20 to 0 in steps of 10, 3, 2, 2 and 3. The
      // second covers 223 to 316 in steps of 15, 17, 15, 15 and 31. Every bucket's third argument
      // is 1.
      this.meter.curve = new ScaleCurve(new Bucket[]{
         new Bucket(-20.0F, -10.0F, 1.0F),
         new Bucket(-10.0F, -7.0F, 1.0F),
         new Bucket(-7.0F, -5.0F, 1.0F),
         new Bucket(-5.0F, -3.0F, 1.0F),
         new Bucket(-3.0F, 0.0F, 1.0F)
      }, new Bucket[]{
         new Bucket(223.0F, 238.0F, 1.0F),
         new Bucket(238.0F, 255.0F, 1.0F),
         new Bucket(255.0F, 270.0F, 1.0F),
         new Bucket(270.0F, 285.0F, 1.0F),
         new Bucket(285.0F, 316.0F, 1.0F)
      });
      this.addChild(this.meter);
   }

   @Override
   public final LayoutItem createScene() {
      PaddedNode margin = new PaddedNode();
      margin.setHorizontalMargins(10.0F * Metrics.density);
      OverlayLayout overlay = new OverlayLayout();
      overlay.content = this.fxImage;
      // knobLeft and knobRight share every argument except the first, 0.058 against 0.262.
      overlay.addChild(this.knobLeft, 0.058F, 0.25F, 0.15F, 0.68F);
      overlay.addChild(this.knobRight, 0.262F, 0.25F, 0.15F, 0.68F);
      // midKnob and lowKnob share the first, third and fourth arguments and differ in the second,
      // 0.06 against 0.57. With a fourth argument of 0.4, 0.06 + 0.4 = 0.46, which is still below
      // 0.57.
      overlay.addChild(this.midKnob, 0.475F, 0.06F, 0.1F, 0.4F);
      overlay.addChild(this.lowKnob, 0.475F, 0.57F, 0.1F, 0.4F);
      // The four small plates share the first, third and fourth arguments. Their second argument
      // steps by 0.14 (0.22, 0.36, 0.5, 0.64), just more than their fourth argument of 0.135.
      overlay.addChild(this.smallLed1, 0.648F, 0.22F, 0.019F, 0.135F);
      overlay.addChild(this.smallLed2, 0.648F, 0.36F, 0.019F, 0.135F);
      overlay.addChild(this.smallLed3, 0.648F, 0.5F, 0.019F, 0.135F);
      overlay.addChild(this.smallLed4, 0.648F, 0.64F, 0.019F, 0.135F);
      overlay.addChild(this.bar, 0.635F, 0.8F, 0.05F, 0.1F);
      // onLabel reuses the small plates' third and fourth arguments, while linkLabel widens the
      // third to 0.05.
      overlay.addChild(this.onLabel, 0.955F, 0.65F, 0.019F, 0.135F);
      overlay.addChild(this.linkLabel, 0.21F, 0.84F, 0.05F, 0.135F);
      // The meter's last two arguments, 0.2 and 0.42, match the meter in WingBdx160Panel, but its
      // first two are 0.71 and 0.2.
      overlay.addChild(this.meter, 0.71F, 0.2F, 0.2F, 0.42F);
      overlay.build();
      margin.child = overlay;
      margin.build();
      return margin;
   }

   @Override
   public final void onBoundsChanged() {
      LayoutItem scene = this.createScene();
      scene.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
   }
}
