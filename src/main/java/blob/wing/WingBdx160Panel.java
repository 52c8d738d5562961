/*
 * Shows an effect panel as a background image with two LED widgets, three arc knobs and a needle
 * meter placed over it. The constructor creates each widget once and adds it as a child.
 * createScene positions the widgets over the image in an overlay wrapped in horizontal margins,
 * and onBoundsChanged rebuilds that scene and lays it out over the current bounds.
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
import blob.widget3.ClippedGroup;
import blob.view.ContextHook;

public final class WingBdx160Panel extends ClippedGroup {
   public final Widget fxImage;
   public final Widget ledTop;
   public final Widget ledBottom;
   public final WingSlider knobA;
   public final WingSlider knobB;
   public final WingSlider knobC;
   public final NeedleMeter meter;

   public WingBdx160Panel(ScreenManager symbols) {
      super(symbols);
      // constructed for its side effects only
      new ContextHook(symbols);
      this.fxImage = new Widget(symbols);
      this.fxImage.setLookup("wing_fx_bdx160");
      // maxWidth caps the image at 1000 density units, which is 2000 at density 2.
      this.fxImage.maxWidth = 1000.0F * Metrics.density;
      this.addChild(this.fxImage);
      this.ledTop = new Widget(symbols);
      // Both LEDs pass the same base-scale value and the same lookup name, so they are configured
      // identically.
      this.ledTop.setBaseScale(-4.253659E37F);
      this.ledTop.setLookup("led_base");
      this.addChild(this.ledTop);
      this.ledBottom = new Widget(symbols);
      this.ledBottom.setBaseScale(-4.253659E37F);
      this.ledBottom.setLookup("led_base");
      this.addChild(this.ledBottom);
      // The three knobs differ only in their WingSlider arguments: knobA uses size factor 0.38
      // with angle range 153–228, knobB the same size with 119–297, and knobC size 0.5 with
      // 119–297.
      this.knobA = new WingSlider(symbols, 0.38F, 153.0F, 228.0F);
      this.addChild(this.knobA);
      this.knobB = new WingSlider(symbols, 0.38F, 119.0F, 297.0F);
      this.addChild(this.knobB);
      this.knobC = new WingSlider(symbols, 0.5F, 119.0F, 297.0F);
      this.addChild(this.knobC);
      this.meter = new NeedleMeter(symbols);
      this.meter.setPivotY(1.0F);
      this.meter.needleFactor = -0.11F;
      this.meter.scale = 1.5F;
      // The curve gets two single-bucket arrays, -20 to 10 and 219 to 321, each with a third
      // argument of 1.
      this.meter.curve = new ScaleCurve(new Bucket[]{new Bucket(-20.0F, 10.0F, 1.0F)}, new Bucket[]{new Bucket(219.0F, 321.0F, 1.0F)});
      this.addChild(this.meter);
   }

   @Override
   public final LayoutItem createScene() {
      PaddedNode margin = new PaddedNode();
      margin.setHorizontalMargins(10.0F * Metrics.density);
      OverlayLayout overlay = new OverlayLayout();
      overlay.content = this.fxImage;
      // The two LEDs share every overlay argument except the first, 0.11 and 0.17. knobA and knobB
      // likewise share their last three arguments and differ only in the first, 0.087 and 0.45.
      overlay.addChild(this.ledTop, 0.11F, 0.258F, 0.03F, 0.06F);
      overlay.addChild(this.ledBottom, 0.17F, 0.258F, 0.03F, 0.06F);
      overlay.addChild(this.knobA, 0.087F, 0.3F, 0.138F, 0.43F);
      overlay.addChild(this.knobB, 0.45F, 0.3F, 0.138F, 0.43F);
      overlay.addChild(this.knobC, 0.269F, 0.28F, 0.138F, 0.46F);
      overlay.addChild(this.meter, 0.677F, 0.25F, 0.2F, 0.42F);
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
