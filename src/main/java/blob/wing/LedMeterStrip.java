/*
 * Builds an effects panel in which three knobs and a Wing button sit over a backdrop image, next
 * to two rows of LED segments. The constructor makes every widget once. Knobs, button, backdrop
 * and the two threshold groups become children of the strip, while each segment is only slotted
 * into its group. Each bounds change calls createScene, which arranges the segments of each group
 * in a horizontal row, sets that row as the group's layout item and places the groups and knobs in
 * an overlay that is laid out over the current bounds.
 */
package blob.wing;

import blob.image.Widget;
import blob.abs.HorizontalLayout;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.meter5.ThresholdPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

/**
 * Panel with three knobs, a Wing button and two rows of LED segments.
 */
public final class LedMeterStrip extends ClippedGroup {

    /**
     * The backdrop that the overlay uses as its content; its width is capped at 1000 scaled units.
     */
    public final Widget fx16tLed;
    public final Knob2  lowKnob;
    public final Knob2  midKnob;
    public final Knob2  highKnob;
    /**
     * A two-view toggle switch that the overlay places like the knobs.
     */
    public final WingButtonPanel wingButton;
    /**
     * Group A receives segments 1 to 20 through addSlot, so those widgets belong to the group and
     * not directly to the strip.
     */
    public final ThresholdPanel ledGroupA;
    public final Widget ledSegment1;
    public final Widget ledSegment2;
    public final Widget ledSegment3;
    public final Widget ledSegment4;
    public final Widget ledSegment5;
    public final Widget ledSegment6;
    public final Widget ledSegment7;
    public final Widget ledSegment8;
    public final Widget ledSegment9;
    public final Widget ledSegment10;
    public final Widget ledSegment11;
    public final Widget ledSegment12;
    public final Widget ledSegment13;
    public final Widget ledSegment14;
    public final Widget ledSegment15;
    public final Widget ledSegment16;
    public final Widget ledSegment17;
    public final Widget ledSegment18;
    public final Widget ledSegment19;
    public final Widget ledSegment20;
    /**
     * Group B receives segments B1 to B13 in the same way.
     */
    public final ThresholdPanel ledGroupB;
    public final Widget ledSegmentB1;
    public final Widget ledSegmentB2;
    public final Widget ledSegmentB3;
    public final Widget ledSegmentB4;
    public final Widget ledSegmentB5;
    public final Widget ledSegmentB6;
    public final Widget ledSegmentB7;
    public final Widget ledSegmentB8;
    public final Widget ledSegmentB9;
    public final Widget ledSegmentB10;
    public final Widget ledSegmentB11;
    public final Widget ledSegmentB12;
    public final Widget ledSegmentB13;

    /**
     * createScene only arranges the instances made here, so a new widget must be created and added
     * in this constructor before it can be placed.
     */
    public LedMeterStrip(ScreenManager screenManager) {
        super(screenManager);
        new AssetRefs(screenManager);

        fx16tLed = new Widget(screenManager);
        fx16tLed.setLookup("ah_fx_16t");
        fx16tLed.maxWidth = 1000 * Metrics.scale;
        addChild(fx16tLed);

        lowKnob  = new Knob2(screenManager); addChild(lowKnob);
        midKnob  = new Knob2(screenManager); addChild(midKnob);
        highKnob = new Knob2(screenManager); addChild(highKnob);
        wingButton = new WingButtonPanel(screenManager); addChild(wingButton);

        // The group is added to the strip first and then filled with slots.
        ledGroupA = new ThresholdPanel(screenManager);
        addChild(ledGroupA);
        // Every segment goes through the same four steps: create, set base scale, set the led_base
        // lookup, and slot into its group.
        ledSegment1 = new Widget(screenManager); ledSegment1.setBaseScale(-4.28676E37F); ledSegment1.setLookup("led_base"); ledGroupA.addSlot(ledSegment1);
        ledSegment2 = new Widget(screenManager); ledSegment2.setBaseScale(-4.28676E37F); ledSegment2.setLookup("led_base"); ledGroupA.addSlot(ledSegment2);
        ledSegment3 = new Widget(screenManager); ledSegment3.setBaseScale(-4.28676E37F); ledSegment3.setLookup("led_base"); ledGroupA.addSlot(ledSegment3);
        ledSegment4 = new Widget(screenManager); ledSegment4.setBaseScale(-4.28676E37F); ledSegment4.setLookup("led_base"); ledGroupA.addSlot(ledSegment4);
        ledSegment5 = new Widget(screenManager); ledSegment5.setBaseScale(-4.28676E37F); ledSegment5.setLookup("led_base"); ledGroupA.addSlot(ledSegment5);
        ledSegment6 = new Widget(screenManager); ledSegment6.setBaseScale(-4.28676E37F); ledSegment6.setLookup("led_base"); ledGroupA.addSlot(ledSegment6);
        ledSegment7 = new Widget(screenManager); ledSegment7.setBaseScale(-4.28676E37F); ledSegment7.setLookup("led_base"); ledGroupA.addSlot(ledSegment7);
        ledSegment8 = new Widget(screenManager); ledSegment8.setBaseScale(-4.28676E37F); ledSegment8.setLookup("led_base"); ledGroupA.addSlot(ledSegment8);
        ledSegment9 = new Widget(screenManager); ledSegment9.setBaseScale(-4.28676E37F); ledSegment9.setLookup("led_base"); ledGroupA.addSlot(ledSegment9);
        ledSegment10 = new Widget(screenManager); ledSegment10.setBaseScale(-4.28676E37F); ledSegment10.setLookup("led_base"); ledGroupA.addSlot(ledSegment10);
        ledSegment11 = new Widget(screenManager); ledSegment11.setBaseScale(-4.28676E37F); ledSegment11.setLookup("led_base"); ledGroupA.addSlot(ledSegment11);
        ledSegment12 = new Widget(screenManager); ledSegment12.setBaseScale(-4.28676E37F); ledSegment12.setLookup("led_base"); ledGroupA.addSlot(ledSegment12);
        // Segments 13 to 20 use a different base scale value from segments 1 to 12, and all
        // thirteen segments of group B use the same value as 13 to 20.
        ledSegment13 = new Widget(screenManager); ledSegment13.setBaseScale(-4.253659E37F); ledSegment13.setLookup("led_base"); ledGroupA.addSlot(ledSegment13);
        ledSegment14 = new Widget(screenManager); ledSegment14.setBaseScale(-4.253659E37F); ledSegment14.setLookup("led_base"); ledGroupA.addSlot(ledSegment14);
        ledSegment15 = new Widget(screenManager); ledSegment15.setBaseScale(-4.253659E37F); ledSegment15.setLookup("led_base"); ledGroupA.addSlot(ledSegment15);
        ledSegment16 = new Widget(screenManager); ledSegment16.setBaseScale(-4.253659E37F); ledSegment16.setLookup("led_base"); ledGroupA.addSlot(ledSegment16);
        ledSegment17 = new Widget(screenManager); ledSegment17.setBaseScale(-4.253659E37F); ledSegment17.setLookup("led_base"); ledGroupA.addSlot(ledSegment17);
        ledSegment18 = new Widget(screenManager); ledSegment18.setBaseScale(-4.253659E37F); ledSegment18.setLookup("led_base"); ledGroupA.addSlot(ledSegment18);
        ledSegment19 = new Widget(screenManager); ledSegment19.setBaseScale(-4.253659E37F); ledSegment19.setLookup("led_base"); ledGroupA.addSlot(ledSegment19);
        ledSegment20 = new Widget(screenManager); ledSegment20.setBaseScale(-4.253659E37F); ledSegment20.setLookup("led_base"); ledGroupA.addSlot(ledSegment20);

        // Only group B has setLessEqual called on it; group A keeps whatever mode ThresholdPanel
        // starts with.
        ledGroupB = new ThresholdPanel(screenManager); ledGroupB.setLessEqual();
        addChild(ledGroupB);
        ledSegmentB1 = new Widget(screenManager); ledSegmentB1.setBaseScale(-4.253659E37F); ledSegmentB1.setLookup("led_base"); ledGroupB.addSlot(ledSegmentB1);
        ledSegmentB2 = new Widget(screenManager); ledSegmentB2.setBaseScale(-4.253659E37F); ledSegmentB2.setLookup("led_base"); ledGroupB.addSlot(ledSegmentB2);
        ledSegmentB3 = new Widget(screenManager); ledSegmentB3.setBaseScale(-4.253659E37F); ledSegmentB3.setLookup("led_base"); ledGroupB.addSlot(ledSegmentB3);
        ledSegmentB4 = new Widget(screenManager); ledSegmentB4.setBaseScale(-4.253659E37F); ledSegmentB4.setLookup("led_base"); ledGroupB.addSlot(ledSegmentB4);
        ledSegmentB5 = new Widget(screenManager); ledSegmentB5.setBaseScale(-4.253659E37F); ledSegmentB5.setLookup("led_base"); ledGroupB.addSlot(ledSegmentB5);
        ledSegmentB6 = new Widget(screenManager); ledSegmentB6.setBaseScale(-4.253659E37F); ledSegmentB6.setLookup("led_base"); ledGroupB.addSlot(ledSegmentB6);
        ledSegmentB7 = new Widget(screenManager); ledSegmentB7.setBaseScale(-4.253659E37F); ledSegmentB7.setLookup("led_base"); ledGroupB.addSlot(ledSegmentB7);
        ledSegmentB8 = new Widget(screenManager); ledSegmentB8.setBaseScale(-4.253659E37F); ledSegmentB8.setLookup("led_base"); ledGroupB.addSlot(ledSegmentB8);
        ledSegmentB9 = new Widget(screenManager); ledSegmentB9.setBaseScale(-4.253659E37F); ledSegmentB9.setLookup("led_base"); ledGroupB.addSlot(ledSegmentB9);
        ledSegmentB10 = new Widget(screenManager); ledSegmentB10.setBaseScale(-4.253659E37F); ledSegmentB10.setLookup("led_base"); ledGroupB.addSlot(ledSegmentB10);
        ledSegmentB11 = new Widget(screenManager); ledSegmentB11.setBaseScale(-4.253659E37F); ledSegmentB11.setLookup("led_base"); ledGroupB.addSlot(ledSegmentB11);
        ledSegmentB12 = new Widget(screenManager); ledSegmentB12.setBaseScale(-4.253659E37F); ledSegmentB12.setLookup("led_base"); ledGroupB.addSlot(ledSegmentB12);
        ledSegmentB13 = new Widget(screenManager); ledSegmentB13.setBaseScale(-4.253659E37F); ledSegmentB13.setLookup("led_base"); ledGroupB.addSlot(ledSegmentB13);
    }

    @Override
    public final void onBoundsChanged() {
        // The scene is rebuilt on every call, so the layout always matches the current bounds.
        createScene().layout(this.originX, this.originY, this.boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        PaddedNode padded = new PaddedNode();
        padded.setHorizontalMargins(10 * Metrics.scale);

        OverlayLayout meter = new OverlayLayout();
        meter.content = fx16tLed;
        // The three knobs share 0.42 as their second value and the same size values, and their
        // first values step by about 0.28 (0.155, 0.435, 0.717).
        meter.addChild(lowKnob,0.155f,0.42f,0.142f,0.465f);
        meter.addChild(midKnob,0.435f,0.42f,0.142f,0.465f);
        meter.addChild(highKnob,0.717f,0.42f,0.142f,0.465f);
        // The Wing button gets its own smaller placement between the knobs' first values.
        meter.addChild(wingButton,0.338f,0.66f,0.062f,0.3f);

        // The second argument is zero at any scale, so the row adds no scaled spacing between
        // segments.
        HorizontalLayout la = new HorizontalLayout(2, 0 * Metrics.scale);
        la.crossSizeMode = 1;
        // The twenty segments are listed in the same order in which they were slotted into group
        // A.
        la.addChild(ledSegment1); la.addChild(ledSegment2); la.addChild(ledSegment3); la.addChild(ledSegment4); la.addChild(ledSegment5); la.addChild(ledSegment6); la.addChild(ledSegment7); la.addChild(ledSegment8); la.addChild(ledSegment9); la.addChild(ledSegment10);
        la.addChild(ledSegment11); la.addChild(ledSegment12); la.addChild(ledSegment13); la.addChild(ledSegment14); la.addChild(ledSegment15); la.addChild(ledSegment16); la.addChild(ledSegment17); la.addChild(ledSegment18); la.addChild(ledSegment19); la.addChild(ledSegment20);
        la.build();
        // The row is not added to the overlay. It becomes the group's layout item, and the overlay
        // places the group.
        ledGroupA.layoutItem = la;
        // The third value is 0.529 for twenty segments here and 0.344 for thirteen in group B.
        // That is about 0.0265 per segment in both rows (0.529 / 20 ≈ 0.344 / 13).
        meter.addChild(ledGroupA,0.402f,0.078f,0.529f,0.05f);

        HorizontalLayout lb = new HorizontalLayout(2, 0 * Metrics.scale);
        lb.crossSizeMode = 1;
        lb.addChild(ledSegmentB1); lb.addChild(ledSegmentB2); lb.addChild(ledSegmentB3); lb.addChild(ledSegmentB4); lb.addChild(ledSegmentB5); lb.addChild(ledSegmentB6); lb.addChild(ledSegmentB7); lb.addChild(ledSegmentB8); lb.addChild(ledSegmentB9); lb.addChild(ledSegmentB10);
        lb.addChild(ledSegmentB11); lb.addChild(ledSegmentB12); lb.addChild(ledSegmentB13);
        lb.build();
        ledGroupB.layoutItem = lb;
        // Both groups share 0.402 as their first value, so the two rows line up at the same start;
        // they differ only in second value (0.078 against 0.228) and third value.
        meter.addChild(ledGroupB,0.402f,0.228f,0.344f,0.05f);
        // The overlay is built once both groups and all knobs are added and before the padded node
        // takes it.
        meter.build();
        padded.child = meter;
        padded.build();

        return padded;
    }
}
