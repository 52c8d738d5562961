/*
 * Builds a bus control panel. The constructor creates a backdrop image, five arc knobs, a needle
 * meter and a dial meter that is given the console mixer, and adds each one as a child. Every
 * bounds change then calls createScene, which wraps these same widgets in a new padded overlay
 * tree and lays that tree out over the panel's current origin and size.
 */
package blob.wing;

import blob.image.Widget;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.meter5.DialMeter;
import blob.meter5.NeedleMeter;
import blob.mixer37.MixerBase;
import blob.ek.BucketedScale;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

/**
 * Bus panel with five knobs, a needle meter and a dial meter fed by the mixer.
 */
public final class BusPanel extends ClippedGroup {

    public final Widget busLed;
    public final SmallKnob3 knob1;
    public final SmallKnob3 knob2;
    public final SmallKnob3 knob3;
    public final SmallKnob3 knob4;
    public final SmallKnob3 knob5;
    public final NeedleMeter busMeter;
    public final DialMeter busDisplay;

    public BusPanel(ScreenManager screenManager) {
        super(screenManager);
        AssetRefs ar = new AssetRefs(screenManager);
        // The mixer is read from the sound references only so it can be passed to the dial meter
        // created below.
        MixerBase mixer = ar.sounds.console;

        busLed = new Widget(screenManager);
        busLed.setLookup("ah_fx_bus");
        // The backdrop width is capped at 1000 scaled units, for example 2000 when Metrics.scale
        // is 2.
        busLed.maxWidth = 1000 * Metrics.scale;
        addChild(busLed);

        // Each knob gets its own pair of angle values; knob3 and knob5 share 115 and 305.
        knob1 = new SmallKnob3(screenManager, 185, 170); addChild(knob1);
        knob2 = new SmallKnob3(screenManager, 200, 140); addChild(knob2);
        knob3 = new SmallKnob3(screenManager, 115, 305); addChild(knob3);
        knob4 = new SmallKnob3(screenManager, 225,  90); addChild(knob4);
        knob5 = new SmallKnob3(screenManager, 115, 305); addChild(knob5);

        busMeter = new NeedleMeter(screenManager);
        busMeter.setColor("200,200,200");
        busMeter.setPivotY(1);
        busMeter.needleFactor = -0.35f;
        busMeter.scale = 1.6f;
        // The first array holds one bucket that goes from 0 down to -20. The second array holds
        // one bucket from 229 to 309.
        busMeter.curve =
            new NeedleMeter.ScaleCurve(
                    new BucketedScale.Bucket[]{new BucketedScale.Bucket(0,-20,1)},
                    new BucketedScale.Bucket[]{new BucketedScale.Bucket(229,309,1)}
            );
        addChild(busMeter);
        busDisplay = new DialMeter(screenManager, mixer);
        addChild(busDisplay);
    }

    @Override
    public final void onBoundsChanged() {
        // A new layout tree is built on every call, so placement always follows the current
        // bounds, while the widgets themselves are reused.
        createScene().layout(this.originX, this.originY, this.boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        PaddedNode padded = new PaddedNode();
        padded.setHorizontalMargins(10 * Metrics.scale);

        OverlayLayout meter = new OverlayLayout();
        meter.content = busLed;
        // knob1 and knob3 share 0.133 as their first value and knob2 and knob4 share 0.430. They
        // pair with second values 0.488 and 0.768, and knob5 appears only at 0.768.
        meter.addChild(knob1,0.133f,0.488f,0.14f,0.18f);
        meter.addChild(knob2,0.430f,0.488f,0.14f,0.18f);
        meter.addChild(knob3,0.133f,0.768f,0.14f,0.18f);
        meter.addChild(knob4,0.430f,0.768f,0.14f,0.18f);
        meter.addChild(knob5,0.729f,0.768f,0.14f,0.18f);
        meter.addChild(busMeter,0.18f,0.05f,0.35f,0.35f);
        meter.addChild(busDisplay,0.747f,0.278f,0.016f,0.36f);

        // The overlay is built after all its children are added and before the padded node takes
        // it.
        meter.build();
        padded.child = meter;
        padded.build();

        return padded;
    }
}
