/*
 * Builds a faceplate over a background widget from a scaled ToggleButton, four RotaryKnob
 * controls, an inline-configured ArcKnob and a NeedleMeter, each added once in the constructor.
 * Each bounds change calls createScene, which builds a new PaddedNode and OverlayLayout and lays
 * them over the current origin and bounds, so placement is recomputed from scratch every time.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.aec.ArcKnob;
import blob.meter5.NeedleMeter;
import blob.image.Widget;
import blob.ek.BucketedScale;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;
import blob.widgets.ToggleButton;

public final class FairPanel extends ClippedGroup {

    public final Widget fx;
    public final ToggleButton toggle;
    public final RotaryKnob knob1;
    public final RotaryKnob knob2;
    public final RotaryKnob knob3;
    public final RotaryKnob knob4;
    public final ArcKnob fader;
    public final NeedleMeter curve;

    public FairPanel(ScreenManager screen) {
        super(screen);
        new AssetRefs(screen);

        fx = new Widget(screen);
        fx.setLookup("wing_fx_fair");
        fx.maxWidth = 1000.0f * Metrics.scale;
        addChild(fx);

        toggle = new ToggleButton(screen, "wing_la_sw_off", "wing_la_sw_on");
        toggle.setScale(0.4f);
        addChild(toggle);

        // The first three knobs differ only in anchor height (0.41, 0.42, 0.41); knob4 has a
        // higher anchor, and its range's first value, 210, is larger than its second, 115.
        knob1 = new RotaryKnob(screen, 0.41f, 115, 315);
        addChild(knob1);
        knob2 = new RotaryKnob(screen, 0.42f, 115,315);
        addChild(knob2);
        knob3 = new RotaryKnob(screen,0.41f, 115,315);
        addChild(knob3);

        knob4 = new RotaryKnob(screen, 0.544f, 210,115);
        addChild(knob4);

        // Configured inline rather than through a preset class: range 120 to 300, anchor 0.38,
        // 0.43, size factor 0.4 and side -1.
        fader = new ArcKnob(screen);
        fader.setAngleRange(120, 300);
        fader.setAnchor(0.38f, 0.43f);
        fader.sizeFactor = 0.4f;
        fader.side = -1;
        addChild(fader);

        curve = new NeedleMeter(screen);
        curve.setPivotY(1);
        curve.needleFactor = -0.33f;
        curve.scale = 1.45f;
        // Each array holds five buckets, and each bucket starts where the previous one ends: -20
        // up to 0 in the first array and 225 up to 315 in the second. Every meter here keeps the
        // two counts equal.
        curve.curve = new NeedleMeter.ScaleCurve(new BucketedScale.Bucket[]{
                new BucketedScale.Bucket(-20, -10, 1.0f),
                new BucketedScale.Bucket(-10, -7, 1.0f),
                new BucketedScale.Bucket(-7, -5, 1.0f),
                new BucketedScale.Bucket(-5, -3, 1.0f),
                new BucketedScale.Bucket(-3, 0, 1.0f)
        }, new BucketedScale.Bucket[]{
                new BucketedScale.Bucket(225, 238, 1.0f),
                new BucketedScale.Bucket(238, 252, 1.0f),
                new BucketedScale.Bucket(252, 265, 1.0f),
                new BucketedScale.Bucket(265, 278, 1.0f),
                new BucketedScale.Bucket(278, 315, 1.0f)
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
        // Toggle and fader both sit at the left edge (first values 0.02 and 0.005); all four knobs
        // share second value 0.27, and knob4 alone has the smaller 0.10 by 0.42 size.
        layout.addChild(toggle,0.02f,0.11f,0.08f,0.2f);
        layout.addChild(knob1,0.385f,0.27f,0.12f,0.52f);
        layout.addChild(knob2,0.522f,0.27f,0.15f,0.52f);
        layout.addChild(knob3,0.691f,0.27f,0.12f,0.52f);
        layout.addChild(knob4,0.853f,0.27f,0.10f,0.42f);
        layout.addChild(fader,0.005f,0.67f,0.10f,0.25f);
        layout.addChild(curve,0.125f,0.25f,0.2f,0.42f);

        layout.build();
        padded.child = layout;
        padded.build();
        return padded;
    }
}
