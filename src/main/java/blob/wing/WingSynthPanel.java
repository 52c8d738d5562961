/*
 * Builds a faceplate over a background widget from four Fader knobs, two SoulButton2 switches, a
 * GradientPanel and a ThresholdPanel meter made of nine RangeWidget slots. The constructor creates
 * every control once; it adds the knobs and switches to this group and the nine slots only to the
 * meter. On each bounds change, createScene first builds the meter's own slot layout and assigns
 * it to meter.layoutItem. It then builds the outer layout that places the meter and the other
 * controls, wraps it in padding and lays it over the current origin and bounds.
 */
package blob.wing;

import blob.element.LayoutItem;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.levelwidgets.RangeWidget;
import blob.meter5.ThresholdPanel;
import blob.image.Widget;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class WingSynthPanel extends ClippedGroup {

    public final Widget fx;
    public final Fader attackKnob;
    public final Fader releaseKnob;
    public final Fader ratioKnob;
    public final Fader gainKnob;
    public final SoulButton2 powerSwitch;
    public final SoulButton2 modeSwitch;
    public final GradientPanel bypassSwitch;
    public final ThresholdPanel meter;

    public final RangeWidget led1;
    public final RangeWidget led2;
    public final RangeWidget led3;
    public final RangeWidget led4;
    public final RangeWidget led5;
    public final RangeWidget led6;
    public final RangeWidget led7;
    public final RangeWidget led8;
    public final RangeWidget led9;

    public WingSynthPanel(ScreenManager screen) {
        super(screen);
        new AssetRefs(screen);

        fx = new Widget(screen);
        fx.setLookup("wing_fx_even88g");
        fx.maxWidth = 1000.0f * Metrics.scale;
        addChild(fx);

        attackKnob = new Fader(screen);
        addChild(attackKnob);

        releaseKnob = new Fader(screen);
        addChild(releaseKnob);

        ratioKnob = new Fader(screen);
        addChild(ratioKnob);

        gainKnob = new Fader(screen);
        addChild(gainKnob);

        // The constructor text becomes each switch's label: FAST and -40.
        powerSwitch = new SoulButton2(screen, "FAST");
        addChild(powerSwitch);

        modeSwitch = new SoulButton2(screen, "-40");
        addChild(modeSwitch);

        bypassSwitch = new GradientPanel(screen, "0,255,0", "ON");
        addChild(bypassSwitch);

        // setLessEqual is called before any slot exists; the slots are then added in order from
        // led1 to led9.
        meter = new ThresholdPanel(screen);
        meter.setLessEqual();
        addChild(meter);

        // All nine slots get the same two range strings, so they differ only in their addSlot
        // order and their place in meterlayout.
        led1 = new RangeWidget(screen);
        led1.setRangeText("0,255,0", "0,0,0");
        meter.addSlot(led1);

        led2 = new RangeWidget(screen);
        led2.setRangeText("0,255,0", "0,0,0");
        meter.addSlot(led2);

        led3 = new RangeWidget(screen);
        led3.setRangeText("0,255,0", "0,0,0");
        meter.addSlot(led3);

        led4 = new RangeWidget(screen);
        led4.setRangeText("0,255,0", "0,0,0");
        meter.addSlot(led4);

        led5 = new RangeWidget(screen);
        led5.setRangeText("0,255,0", "0,0,0");
        meter.addSlot(led5);

        led6 = new RangeWidget(screen);
        led6.setRangeText("0,255,0", "0,0,0");
        meter.addSlot(led6);

        led7 = new RangeWidget(screen);
        led7.setRangeText("0,255,0", "0,0,0");
        meter.addSlot(led7);

        led8 = new RangeWidget(screen);
        led8.setRangeText("0,255,0", "0,0,0");
        meter.addSlot(led8);

        led9 = new RangeWidget(screen);
        led9.setRangeText("0,255,0", "0,0,0");
        meter.addSlot(led9);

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

        // The four faders share second value 0.16 and size 0.105 by 0.5, spaced about 0.183 apart
        // in first value (0.272, 0.455, 0.638, 0.82).
        layout.addChild(attackKnob, 0.272f, 0.16f, 0.105f, 0.5f);
        layout.addChild(releaseKnob, 0.455f, 0.16f, 0.105f, 0.5f);
        layout.addChild(ratioKnob, 0.638f, 0.16f, 0.105f, 0.5f);
        layout.addChild(gainKnob, 0.82f, 0.16f, 0.105f, 0.5f);
        layout.addChild(powerSwitch,0.172f,0.654f,0.08f,0.15f);
        layout.addChild(modeSwitch,0.421f,0.654f,0.08f,0.15f);
        layout.addChild(bypassSwitch,0.09f,0.194f,0.05f,0.088f);
        // Slots span the meter's full width with height 0.05. Their second values rise from 0 for
        // led1 to 0.96 for led9 in steps of about 0.12.
        OverlayLayout meterlayout = new OverlayLayout();
        meterlayout.addChild(led1,0f,0f,1f,0.05f);
        meterlayout.addChild(led2,0f,0.12f,1f,0.05f);
        meterlayout.addChild(led3,0f,0.235f,1f,0.05f);
        meterlayout.addChild(led4,0f,0.355f,1f,0.05f);
        meterlayout.addChild(led5,0f,0.475f,1f,0.05f);
        meterlayout.addChild(led6,0f,0.594f,1f,0.05f);
        meterlayout.addChild(led7,0f,0.72f,1f,0.05f);
        meterlayout.addChild(led8,0f,0.84f,1f,0.05f);
        meterlayout.addChild(led9,0f,0.96f,1f,0.05f);
        meterlayout.build();
        // The slot layout is built and assigned before the meter is placed in the outer layout,
        // and it is replaced on every call.
        meter.layoutItem = meterlayout;
        layout.addChild(meter, 0.103f, 0.4f, 0.027f, 0.39f);

        layout.build();
        padded.child = layout;
        padded.build();
        return padded;
    }
}
