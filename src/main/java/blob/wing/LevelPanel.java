/*
 * Builds a faceplate over a background widget from five SmallKnob2 controls, a ToggleButton lamp
 * and a NeedleMeter, each added once by the constructor. On each bounds change, createScene builds
 * a new PaddedNode around an OverlayLayout that places those children, and the result is laid over
 * the current origin and bounds.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.image.Widget;
import blob.meter5.NeedleMeter;
import blob.ek.BucketedScale;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;
import blob.widgets.ToggleButton;

public final class LevelPanel extends ClippedGroup {

    public final Widget fx;
    public final SmallKnob2 knob1;
    public final SmallKnob2 knob2;
    public final SmallKnob2 knob3;
    public final SmallKnob2 knob4;
    public final SmallKnob2 knob5;
    public final ToggleButton lamp;
    public final NeedleMeter curve;

    public LevelPanel(ScreenManager screen) {
        super(screen);
        new AssetRefs(screen);

        fx = new Widget(screen);
        fx.setLookup("wing_fx_l100");
        fx.maxWidth = 1000.0f * Metrics.scale;
        addChild(fx);

        // knob1 and knob2 use size factor 0.68 with range 118 to 300. knob3 and knob4 use 0.6 with
        // a range whose first value, 210, is above its second, 120. knob5 combines 0.6 with 118 to
        // 300.
        knob1 = new SmallKnob2(screen,0.68f,118,300);
        addChild(knob1);
        knob2 = new SmallKnob2(screen,0.68f,118,300);
        addChild(knob2);

        knob3 = new SmallKnob2(screen,0.6f, 210,120);
        addChild(knob3);

        knob4 = new SmallKnob2(screen, 0.6f,210,120);
        addChild(knob4);
        knob5 = new SmallKnob2(screen,0.6f,118,300);
        addChild(knob5);

        // Both states use led_base, and the off and on values are set directly on the button
        // rather than through LedLamp2. Unlike LedLamp2, the off value here is nonzero.
        lamp = new ToggleButton(screen,"led_base","led_base");
        lamp.offColor = -4.2535803E37f;
        lamp.onColor = -4.253659E37f;
        addChild(lamp);

        curve = new NeedleMeter(screen);
        curve.setPivotY(1);
        curve.needleFactor = -0.34f;
        curve.scale = 1.7f;
        // Six paired buckets: the first array runs contiguously from -20 to 0 and the second from
        // 228 to 296. This meter also uses a larger scale, 1.7, than the 1.45 of the other two
        // meters.
        curve.curve = new NeedleMeter.ScaleCurve(new BucketedScale.Bucket[]{
                new BucketedScale.Bucket(-20, -10, 1.0f),
                new BucketedScale.Bucket(-10, -7, 1.0f),
                new BucketedScale.Bucket(-7, -5, 1.0f),
                new BucketedScale.Bucket(-5, -3, 1.0f),
                new BucketedScale.Bucket(-3, -1, 1.0f),
                new BucketedScale.Bucket(-1, 0, 1.0f)
        }, new BucketedScale.Bucket[]{
                new BucketedScale.Bucket(228, 240, 1.0f),
                new BucketedScale.Bucket(240, 250, 1.0f),
                new BucketedScale.Bucket(250, 261, 1.0f),
                new BucketedScale.Bucket(261, 273, 1.0f),
                new BucketedScale.Bucket(273, 288, 1.0f),
                new BucketedScale.Bucket(288, 296, 1.0f)
        });
        addChild(curve);
    }

    @Override
    public final void onBoundsChanged() {
        LayoutItem scene = createScene();
        scene.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        PaddedNode padded = new PaddedNode();
        padded.setHorizontalMargins(10.0f * Metrics.scale);

        OverlayLayout layout = new OverlayLayout();
        layout.content = fx;

        // knob1 and knob2 share a size and second value 0.29, one on each side of the curve, which
        // spans first values 0.397 to 0.657. knob3 and knob4 stack at first value 0.053.
        layout.addChild(knob1, 0.238f, 0.29f, 0.12f, 0.5f);
        layout.addChild(knob2, 0.698f, 0.29f, 0.12f, 0.5f);
        layout.addChild(knob3, 0.053f, 0.11f, 0.13f, 0.34f);
        layout.addChild(knob4, 0.053f, 0.540f, 0.13f, 0.34f);
        layout.addChild(knob5, 0.845f, 0.540f, 0.13f, 0.34f);

        layout.addChild(lamp, 0.891f, 0.176f, 0.04f, 0.1f);
        layout.addChild(curve, 0.397f, 0.2f, 0.26f, 0.5f);
        layout.build();
        padded.child = layout;
        padded.build();
        return padded;
    }
}
