/*
 * Builds a fixed faceplate over a background widget: the constructor creates six WingPanelSized
 * controls, four WingSwitch bars and a NeedleMeter, and adds each as a child once. On every bounds
 * change, createScene builds a fresh PaddedNode around an OverlayLayout that places those same
 * children with four values between 0 and 1 each. The result is then laid over the group's current
 * origin and bounds. No layout object is kept between calls, so positions exist only in
 * createScene.
 */
package blob.wing;

import blob.meter5.NeedleMeter;
import blob.element.LayoutItem;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.image.Widget;
import blob.ek.BucketedScale;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class CompressorPanel extends ClippedGroup {

    public final Widget fx;
    public final WingPanelSized lowKnob;
    public final WingPanelSized midKnob;
    public final WingPanelSized highKnob;
    public final WingSwitch bar1;
    public final WingSwitch bar2;
    public final WingSwitch bar3;
    public final WingSwitch bar4;
    public final WingPanelSized ratioKnob;
    public final WingPanelSized attackKnob;
    public final WingPanelSized releaseKnob;
    public final NeedleMeter curve;

    public CompressorPanel(ScreenManager screen) {
        super(screen);
        new AssetRefs(screen);

        fx = new Widget(screen);
        fx.setLookup("wing_fx_even_comp");
        // The width limit scales with Metrics.scale: at a scale of 1.5 it becomes 1500.
        fx.maxWidth = 1000.0f * Metrics.scale;
        addChild(fx);

        // Four controls (low, mid, ratio, attack) are built with 200 by 138, and two (high,
        // release) with 128 by 285.
        lowKnob = new WingPanelSized(screen, 200.0f,138.0f);
        addChild(lowKnob);

        midKnob = new WingPanelSized(screen, 200.0f,138.0f);
        addChild(midKnob);

        highKnob = new WingPanelSized(screen, 128,285);
        addChild(highKnob);
        bar1 = new WingSwitch(screen);
        addChild(bar1);
        bar2 = new WingSwitch(screen);
        addChild(bar2);
        bar3 = new WingSwitch(screen);
        addChild(bar3);
        bar4 = new WingSwitch(screen);
        addChild(bar4);

        ratioKnob = new WingPanelSized(screen, 200.0f,138.0f);
        addChild(ratioKnob);

        attackKnob = new WingPanelSized(screen, 200.0f,138.0f);
        addChild(attackKnob);

        releaseKnob = new WingPanelSized(screen, 128,285);
        addChild(releaseKnob);

        curve = new NeedleMeter(screen);
        curve.setColor("255,255,255");
        curve.setPivotY(1);
        curve.needleFactor = -0.256f;
        curve.scale = 1.45f;
        // Each array holds one bucket: the first spans 0 to -20 and the second 221 to 318; every
        // meter in this package passes two arrays of equal length.
        curve.curve = new NeedleMeter.ScaleCurve(new BucketedScale.Bucket[]{
                new BucketedScale.Bucket(0, -20, 1.0f)
        }, new BucketedScale.Bucket[]{
                new BucketedScale.Bucket(221, 318, 1.0f)
        });
        addChild(curve);
    }

    @Override
    public final void onBoundsChanged() {
        // A new scene is built on every call, so a change to createScene takes effect at the next
        // bounds change.
        LayoutItem scene = createScene();
        scene.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        PaddedNode padded = new PaddedNode();
        padded.setHorizontalMargins(10.0f * Metrics.scale);

        OverlayLayout layout = new OverlayLayout();
        layout.content = fx;
        // Knobs sit on three first values (0.085, 0.23, 0.45) and two second values (0.125, 0.55);
        // ratioKnob shares midKnob's first value but sits on the lower row.
        layout.addChild(lowKnob,0.085f,0.125f,0.11f,0.4f);
        layout.addChild(midKnob,0.23f,0.125f,0.11f,0.4f);
        layout.addChild(highKnob,0.085f,0.55f,0.11f,0.4f);
        // The bars form two columns (0.37, 0.587) and two rows (0.24, 0.62).
        layout.addChild(bar1,0.37f,0.24f,0.03f,0.2f);
        layout.addChild(bar2,0.37f,0.62f,0.03f,0.2f);
        layout.addChild(bar3,0.587f,0.24f,0.03f,0.2f);
        layout.addChild(bar4,0.587f,0.62f,0.03f,0.2f);
        layout.addChild(ratioKnob,0.230f,0.55f,0.11f,0.4f);
        layout.addChild(attackKnob,0.450f,0.125f,0.11f,0.4f);
        layout.addChild(releaseKnob,0.450f,0.55f,0.11f,0.4f);
        layout.addChild(curve,0.717f,0.1f,0.2f,0.42f);

        // The inner layout is built before it becomes the padded node's child, and padded.build
        // runs only after child is set.
        layout.build();
        padded.child = layout;
        padded.build();
        return padded;
    }
}
