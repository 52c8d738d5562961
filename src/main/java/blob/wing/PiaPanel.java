/*
 * Builds a panel from two drive knobs, two mix knobs, six switch panels, a two-image toggle and a
 * needle meter over a backdrop widget, and adds each one as a child. After construction, five
 * alias fields point at some of these same controls under role names. Every bounds change calls
 * createScene, which places all the widgets in a padded overlay and lays that overlay out over the
 * current bounds.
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
import blob.widgets.ToggleButton;

/**
 * PIA panel with knobs, switches, a two-image toggle and a needle meter.
 */
public final class PiaPanel extends ClippedGroup {

    public final Widget piaRing;
    public final DriveKnob2 knobLeft;
    public final DriveKnob2 knobRight;
    public final MixKnob smallKnobLeft;
    public final MixKnob smallKnobRight;
    public final SwitchPanel switch1;
    public final SwitchPanel switch2;
    public final SwitchPanel switch3;
    public final SwitchPanel switch4;
    public final SwitchPanel switch5;
    public final SwitchPanel switch6;
    public final ToggleButton switchLight;
    public final NeedleMeter meter;
    /**
     * The controls under the names the limiter card (dynamics.ui.Limiter76) binds them by: the
     * bypass is the sixth switch, the level the right knob, the pan the left knob, the mix the
     * left small knob and the meter selector the right small knob.
     */
    public final SwitchPanel bypassControl;
    public final DriveKnob2 levelControl, panControl;
    public final MixKnob mixControl, meterSelector;

    public PiaPanel(ScreenManager screenManager) {
        super(screenManager);
        new AssetRefs(screenManager);

        piaRing = new Widget(screenManager);
        // The backdrop's width is capped at 1000 scaled units, the same cap the other panels use.
        piaRing.maxWidth = 1000 * Metrics.scale;
        addChild(piaRing);

        knobLeft  = new DriveKnob2(screenManager); addChild(knobLeft);
        knobRight = new DriveKnob2(screenManager); addChild(knobRight);

        smallKnobLeft  = new MixKnob(screenManager); addChild(smallKnobLeft);
        smallKnobRight = new MixKnob(screenManager); addChild(smallKnobRight);

        switch1 = new SwitchPanel(screenManager); addChild(switch1);
        switch2 = new SwitchPanel(screenManager); addChild(switch2);
        switch3 = new SwitchPanel(screenManager); addChild(switch3);
        switch4 = new SwitchPanel(screenManager); addChild(switch4);
        switch5 = new SwitchPanel(screenManager); addChild(switch5);
        switch6 = new SwitchPanel(screenManager); addChild(switch6);

        // This ToggleButton comes from blob.widgets and takes two image names, which differs from
        // the blob.buttons ToggleButton used by the strips. Its scale is then halved.
        switchLight = new ToggleButton(screenManager, "wing_pia_2w_off", "wing_pia_2w_on");
        switchLight.setScale(0.5f);
        addChild(switchLight);

        meter = new NeedleMeter(screenManager);
        meter.setColor("0,0,0");
        // This meter's pivot is 0.8, where BusPanel and VuMeterPanel use 1.
        meter.setPivotY(0.8f);
        meter.needleFactor = -0.2f;
        meter.scale = 1;
        // Both arrays hold six buckets, and each bucket ends where the next one starts. The first
        // array therefore covers -20 to 3 and the second 225 to 313 without gaps; the fourth
        // bucket, for example, spans -5 to -1 and 255 to 280.
        meter.curve =
            new NeedleMeter.ScaleCurve(
                new BucketedScale.Bucket[]{
                    new BucketedScale.Bucket(-20,-10,1),
                    new BucketedScale.Bucket(-10,-7,1),
                    new BucketedScale.Bucket(-7,-5,1),
                    new BucketedScale.Bucket(-5,-1,1),
                    new BucketedScale.Bucket(-1,0,1),
                    new BucketedScale.Bucket(0,3,1)
                },
                new BucketedScale.Bucket[]{
                    new BucketedScale.Bucket(225,237,1),
                    new BucketedScale.Bucket(237,245,1),
                    new BucketedScale.Bucket(245,255,1),
                    new BucketedScale.Bucket(255,280,1),
                    new BucketedScale.Bucket(280,288,1),
                    new BucketedScale.Bucket(288,313,1)
                }
            );
        addChild(meter);
        // The aliases are references to the same widgets as the fields above, so anything done
        // through either name affects one object. Because they are final, each must be assigned
        // exactly once in this constructor, after its target exists.
        bypassControl = switch6;
        levelControl = knobRight;
        panControl = knobLeft;
        mixControl = smallKnobLeft;
        meterSelector = smallKnobRight;
    }

    @Override
    public final void onBoundsChanged() {
        // A new overlay is built on every call, so placements follow the panel's current size.
        createScene().layout(this.originX, this.originY, this.boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        PaddedNode imageBackground = new PaddedNode();
        imageBackground.setHorizontalMargins(10 * Metrics.scale);

        OverlayLayout meterBackground = new OverlayLayout();
        meterBackground.content = piaRing;
        // Both drive knobs share 0.35 as their second value and the same size values; only their
        // first values differ (0.082 and 0.28).
        meterBackground.addChild(knobLeft,0.082f,0.35f,0.142f,0.465f);
        meterBackground.addChild(knobRight,0.28f,0.35f,0.142f,0.465f);
        // The two mix knobs share 0.485 as their first value and differ in second value (0.242 and
        // 0.56).
        meterBackground.addChild(smallKnobLeft,0.485f,0.242f,0.08f,0.3f);
        meterBackground.addChild(smallKnobRight,0.485f,0.56f,0.08f,0.3f);
        // Switches 1 to 4 step by 0.12 in second value with a fourth value of 0.118. Switch 5 is
        // at 0.69 with 0.09, and switch 6 sits apart at 0.234 and 0.805.
        meterBackground.addChild(switch1,0.627f,0.19f,0.03f,0.118f);
        meterBackground.addChild(switch2,0.627f,0.31f,0.03f,0.118f);
        meterBackground.addChild(switch3,0.627f,0.43f,0.03f,0.118f);
        meterBackground.addChild(switch4,0.627f,0.55f,0.03f,0.118f);
        meterBackground.addChild(switch5,0.627f,0.69f,0.03f,0.09f);
        meterBackground.addChild(switch6,0.234f,0.805f,0.03f,0.09f);
        meterBackground.addChild(switchLight,0.775f,0.72f,0.05f,0.17f);
        meterBackground.addChild(meter,0.68f,0.15f,0.25f,0.65f);
        // The overlay is built once every child is added and before the padded node takes it.
        meterBackground.build();
        imageBackground.child = meterBackground;
        imageBackground.build();

        return imageBackground;
    }
}
