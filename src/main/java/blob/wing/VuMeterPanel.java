/*
 * Builds a VU panel: three arc knobs, three lamp switches and a needle meter over a backdrop
 * image, each added as a child in the constructor. Every bounds change calls createScene, which
 * places them in a padded overlay and lays it out over the panel's current bounds.
 */
package blob.wing;

import blob.image.Widget;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.meter5.NeedleMeter;
import blob.ek.BucketedScale;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

/**
 * VU meter panel with three knobs, three lamp buttons and a needle meter.
 */
public final class VuMeterPanel extends ClippedGroup {

    public final Widget vuLed;
    public final VuKnob knobLeft;
    public final VuKnob knobCenter;
    public final VuKnob knobRight;
    public final VuLampButton vuButton1;
    public final VuLampButton vuButton2;
    public final VuLampButton vuButton3;
    public final NeedleMeter vuMeter;

    public VuMeterPanel(ScreenManager screenManager) {
        super(screenManager);
        new AssetRefs(screenManager);

        vuLed = new Widget(screenManager);
        vuLed.setLookup("ah_fx_16vu");
        vuLed.maxWidth = 1000 * Metrics.scale;
        addChild(vuLed);

        // The centre knob gets size factor 0.68, and the two outer knobs share 0.475.
        knobLeft   = new VuKnob(screenManager, 0.475f);
        addChild(knobLeft);
        knobCenter = new VuKnob(screenManager, 0.68f);
        addChild(knobCenter);
        knobRight  = new VuKnob(screenManager, 0.475f);
        addChild(knobRight);

        vuButton1 = new VuLampButton(screenManager); addChild(vuButton1);
        vuButton2 = new VuLampButton(screenManager); addChild(vuButton2);
        vuButton3 = new VuLampButton(screenManager); addChild(vuButton3);

        vuMeter = new NeedleMeter(screenManager);
        vuMeter.setPivotY(1);
        vuMeter.needleFactor = -0.402f;
        vuMeter.scale = 1.6f;
        // The single value bucket spans -40 to 20, a width of 60, against one 229 to 309 bucket, a
        // width of 80. BusPanel uses the same second bucket.
        vuMeter.curve =
            new NeedleMeter.ScaleCurve(
                    new BucketedScale.Bucket[]{new BucketedScale.Bucket(-40,20,1)},
                    new BucketedScale.Bucket[]{new BucketedScale.Bucket(229,309,1)}
            );
        addChild(vuMeter);
    }

    @Override
    public final void onBoundsChanged() {
        // A fresh scene is built on every call, so placement follows the current bounds.
        createScene().layout(this.originX, this.originY, this.boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        PaddedNode padded = new PaddedNode();
        padded.setHorizontalMargins(10 * Metrics.scale);

        OverlayLayout meter = new OverlayLayout();
        meter.content = vuLed;
        // The three knobs share 0.29 as their second value and the same size values. Their first
        // values step by about 0.2 (0.042, 0.246, 0.448).
        meter.addChild(knobLeft,0.042f,0.29f,0.142f,0.465f);
        meter.addChild(knobCenter,0.246f,0.29f,0.142f,0.465f);
        meter.addChild(knobRight,0.448f,0.29f,0.142f,0.465f);
        // The buttons' first values advance by 0.08 and then 0.079, close to their shared third
        // value of 0.08.
        meter.addChild(vuButton1,0.69f,0.815f,0.08f,0.15f);
        meter.addChild(vuButton2,0.77f,0.815f,0.08f,0.15f);
        meter.addChild(vuButton3,0.849f,0.815f,0.08f,0.15f);
        meter.addChild(vuMeter,0.68f,0.25f,0.25f,0.65f);
        // The overlay is built once every child is added and before the padded node takes it.
        meter.build();
        padded.child = meter;
        padded.build();

        return padded;
    }
}
