/*
 * Builds an FX card: a background image with four knobs, a sixteen-segment meter, a six-LED group,
 * two small LED panels, three switches and six indicators. The constructor creates every widget
 * once and adds it in a set child order; createScene builds only a layout tree, placing each
 * widget over the background at four fractional values. onBoundsChanged calls createScene on every
 * bounds change and lays the new tree out in the current origin and bounds. The segment and LED
 * group layouts are built and handed to their containers before those containers are placed in the
 * overlay.
 */
package blob.wing;

import blob.image.Widget;
import blob.abs.HorizontalLayout;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.meter5.ThresholdPanel;
import blob.connect.ConnectionPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class FxUnitPanel extends ClippedGroup {
    /**
     * Background image; createScene makes it the overlay's content, and the other children are
     * placed over it.
     */
    public final Widget compressionParam;
    public final DistortionKnob thresholdKnob;
    public final DistortionKnob ratioKnob;
    public final DistortionKnob attackKnob;
    public final DistortionKnob releaseKnob;
    /**
     * Holds the sixteen ledSegment widgets as slots in constructor order, the same order
     * createScene adds them to its horizontal layout.
     */
    public final ThresholdPanel gainMeter;
    /**
     * All sixteen segments use the "led_base" lookup and differ only in the base scale value
     * passed to each.
     */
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
    /**
     * Container for groupLed1 to groupLed6; its content is the horizontal layout built in
     * createScene.
     */
    public final ConnectionPanel meterLedGroup;
    public final WingLedPanel groupLed1;
    public final WingLedPanel groupLed2;
    public final WingLedPanel groupLed3;
    public final WingLedPanel groupLed4;
    public final WingLedPanel groupLed5;
    public final WingLedPanel groupLed6;
    /**
     * Placed in createScene at the same second value (0.79) and height (0.12) as meterLedGroup.
     */
    public final WingLedPanel smallKnobA;
    public final WingLedPanel smallKnobB;
    /**
     * All three switches get the same size in createScene (0.043 by 0.076); centerSwitch and
     * rightSwitch share the second value 0.77, while leftSwitch has 0.524.
     */
    public final DisplayPreset centerSwitch;
    public final DisplayPreset leftSwitch;
    public final DisplayPreset rightSwitch;
    /**
     * Six indicators, each given its own float at construction; createScene puts 1 and 2 in a
     * column and 3 to 6 in a row.
     */
    public final LedPanel indicator1;
    public final LedPanel indicator2;
    public final LedPanel indicator3;
    public final LedPanel indicator4;
    public final LedPanel indicator5;
    public final LedPanel indicator6;
    /**
     * The controls under the names the compressor card (dynamics.ui.CompressorSection) binds them
     * by: the bypass is the centre switch, the mix the ratio knob and the level the attack knob.
     */
    public final DisplayPreset bypassControl;
    public final DistortionKnob mixControl;
    public final DistortionKnob levelControl;
    /** The captions of the card's three detector groups: mode flags, style and level. */
    public final ValueCaption flagGroup = new ValueCaption(), styleGroup = new ValueCaption(),
            levelGroup = new ValueCaption();

    /**
     * Children are added in the order marked child[n], and createScene follows the same numbering,
     * so a new widget needs both an addChild here and a placement there.
     */
    public FxUnitPanel(ScreenManager manager) {
        super(manager);
        final AssetRefs refs = new AssetRefs(manager);
        // child[0]
        compressionParam = new Widget(manager);
        compressionParam.setLookup("ah_fx_ah_comp_stortion");
        // Caps the background width at 1000 units scaled by Metrics.scale.
        compressionParam.maxWidth = 1000 * Metrics.scale;
        addChild(compressionParam);
        // child[1]
        thresholdKnob = new DistortionKnob(manager);
        addChild(thresholdKnob);
        // child[2]
        ratioKnob = new DistortionKnob(manager);
        addChild(ratioKnob);
        // child[3]
        attackKnob = new DistortionKnob(manager);
        addChild(attackKnob);
        // child[4]
        releaseKnob = new DistortionKnob(manager);
        addChild(releaseKnob);
        // child[5]
        gainMeter = new ThresholdPanel(manager);
        gainMeter.setLessEqual();
        addChild(gainMeter);
        // child[5][0]
        ledSegment1 = new Widget(manager);
        // Segment base scales are passed as given; the values repeat in runs: segments 1-2, 3-6,
        // 7-10 and 11-16 each share one value.
        ledSegment1.setBaseScale(-4.253659E37f);
        ledSegment1.setLookup("led_base");
        // Segments go into gainMeter as slots, not as children of this panel, so the panel's own
        // child list stays at eighteen entries.
        gainMeter.addSlot(ledSegment1);
        // child[5][1]
        ledSegment2 = new Widget(manager);
        ledSegment2.setBaseScale(-4.253659E37f);
        ledSegment2.setLookup("led_base");
        gainMeter.addSlot(ledSegment2);
        // child[5][2]
        ledSegment3 = new Widget(manager);
        ledSegment3.setBaseScale(-4.275726E37f);
        ledSegment3.setLookup("led_base");
        gainMeter.addSlot(ledSegment3);
        // child[5][3]
        ledSegment4 = new Widget(manager);
        ledSegment4.setBaseScale(-4.275726E37f);
        ledSegment4.setLookup("led_base");
        gainMeter.addSlot(ledSegment4);
        // child[5][4]
        ledSegment5 = new Widget(manager);
        ledSegment5.setBaseScale(-4.275726E37f);
        ledSegment5.setLookup("led_base");
        gainMeter.addSlot(ledSegment5);
        // child[5][5]
        ledSegment6 = new Widget(manager);
        ledSegment6.setBaseScale(-4.275726E37f);
        ledSegment6.setLookup("led_base");
        gainMeter.addSlot(ledSegment6);
        // child[5][6]
        ledSegment7 = new Widget(manager);
        ledSegment7.setBaseScale(-4.28676E37f);
        ledSegment7.setLookup("led_base");
        gainMeter.addSlot(ledSegment7);
        // child[5][7]
        ledSegment8 = new Widget(manager);
        ledSegment8.setBaseScale(-4.28676E37f);
        ledSegment8.setLookup("led_base");
        gainMeter.addSlot(ledSegment8);
        // child[5][8]
        ledSegment9 = new Widget(manager);
        ledSegment9.setBaseScale(-4.28676E37f);
        ledSegment9.setLookup("led_base");
        gainMeter.addSlot(ledSegment9);
        // child[5][9]
        ledSegment10 = new Widget(manager);
        ledSegment10.setBaseScale(-4.28676E37f);
        ledSegment10.setLookup("led_base");
        gainMeter.addSlot(ledSegment10);
        // child[5][10]
        ledSegment11 = new Widget(manager);
        ledSegment11.setBaseScale(-4.2866305E37f);
        ledSegment11.setLookup("led_base");
        gainMeter.addSlot(ledSegment11);
        // child[5][11]
        ledSegment12 = new Widget(manager);
        ledSegment12.setBaseScale(-4.2866305E37f);
        ledSegment12.setLookup("led_base");
        gainMeter.addSlot(ledSegment12);
        // child[5][12]
        ledSegment13 = new Widget(manager);
        ledSegment13.setBaseScale(-4.2866305E37f);
        ledSegment13.setLookup("led_base");
        gainMeter.addSlot(ledSegment13);
        // child[5][13]
        ledSegment14 = new Widget(manager);
        ledSegment14.setBaseScale(-4.2866305E37f);
        ledSegment14.setLookup("led_base");
        gainMeter.addSlot(ledSegment14);
        // child[5][14]
        ledSegment15 = new Widget(manager);
        ledSegment15.setBaseScale(-4.2866305E37f);
        ledSegment15.setLookup("led_base");
        gainMeter.addSlot(ledSegment15);
        // child[5][15]
        ledSegment16 = new Widget(manager);
        ledSegment16.setBaseScale(-4.2866305E37f);
        ledSegment16.setLookup("led_base");
        gainMeter.addSlot(ledSegment16);
        // child[6]
        meterLedGroup = new ConnectionPanel(manager);
        addChild(meterLedGroup);
        // child[6][0]
        groupLed1 = new WingLedPanel(manager, -4.2866305E37f);
        // Group LEDs are children of meterLedGroup, not of the panel.
        meterLedGroup.addChild(groupLed1);
        // child[6][1]
        groupLed2 = new WingLedPanel(manager, -4.2866305E37f);
        meterLedGroup.addChild(groupLed2);
        // child[6][2]
        groupLed3 = new WingLedPanel(manager, -4.2866305E37f);
        meterLedGroup.addChild(groupLed3);
        // child[6][3]
        groupLed4 = new WingLedPanel(manager, -4.28676E37f);
        meterLedGroup.addChild(groupLed4);
        // child[6][4]
        groupLed5 = new WingLedPanel(manager, -4.28676E37f);
        meterLedGroup.addChild(groupLed5);
        // child[6][5]
        groupLed6 = new WingLedPanel(manager, -4.253659E37f);
        meterLedGroup.addChild(groupLed6);
        // child[7]
        smallKnobA = new WingLedPanel(manager, -1.6973618E38f);
        addChild(smallKnobA);
        // child[8]
        smallKnobB = new WingLedPanel(manager, -4.253659E37f);
        addChild(smallKnobB);
        // child[9]
        centerSwitch = new DisplayPreset(manager);
        addChild(centerSwitch);
        // child[10]
        leftSwitch = new DisplayPreset(manager);
        addChild(leftSwitch);
        // child[11]
        rightSwitch = new DisplayPreset(manager);
        addChild(rightSwitch);
        // child[12]
        indicator1 = new LedPanel(manager, -4.2866305E37f);
        addChild(indicator1);
        // child[13]
        indicator2 = new LedPanel(manager, -4.28676E37f);
        addChild(indicator2);
        // child[14]
        indicator3 = new LedPanel(manager, -4.2866305E37f);
        addChild(indicator3);
        // child[15]
        indicator4 = new LedPanel(manager, -4.28676E37f);
        addChild(indicator4);
        // child[16]
        indicator5 = new LedPanel(manager, -4.275726E37f);
        addChild(indicator5);
        // child[17]
        indicator6 = new LedPanel(manager, -4.253659E37f);
        addChild(indicator6);
        // These reuse objects already added above, so they add no children, and createScene places
        // them only under their first field names.
        bypassControl = centerSwitch;
        mixControl = ratioKnob;
        levelControl = attackKnob;
    }

    @Override
    public void onBoundsChanged() {
        // A new layout tree is made on every bounds change; the widgets themselves are kept.
        final LayoutItem scene = createScene();
        scene.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public LayoutItem createScene() {
        final PaddedNode padding = new PaddedNode();
        // 10 scaled units of margin on the left and right of the overlay.
        padding.setHorizontalMargins(10f * Metrics.scale);
        // child[0]
        final OverlayLayout overlay = new OverlayLayout();
        padding.child = overlay;
        // Each addChild below takes four fractions of the overlay. The four knobs share their last
        // two values (0.187 and 0.112 by 0.35) and step the first by about 0.125: 0.486, 0.61,
        // 0.735, 0.86.
        overlay.content = compressionParam;
        // child[1]
        overlay.addChild(thresholdKnob, 0.486f, 0.187f, 0.112f, 0.35f);
        // child[2]
        overlay.addChild(ratioKnob, 0.61f, 0.187f, 0.112f, 0.35f);
        // child[3]
        overlay.addChild(attackKnob, 0.735f, 0.187f, 0.112f, 0.35f);
        // child[4]
        overlay.addChild(releaseKnob, 0.86f, 0.187f, 0.112f, 0.35f);
        // child[5]
        final HorizontalLayout segmentLayout = new HorizontalLayout(2, 0f * Metrics.scale);
        // Both LED layouts use the same constructor arguments and crossSizeMode, so segments and
        // group LEDs are arranged the same way.
        segmentLayout.crossSizeMode = 1;
        // child[5][0]
        segmentLayout.addChild(ledSegment1);
        // child[5][1]
        segmentLayout.addChild(ledSegment2);
        // child[5][2]
        segmentLayout.addChild(ledSegment3);
        // child[5][3]
        segmentLayout.addChild(ledSegment4);
        // child[5][4]
        segmentLayout.addChild(ledSegment5);
        // child[5][5]
        segmentLayout.addChild(ledSegment6);
        // child[5][6]
        segmentLayout.addChild(ledSegment7);
        // child[5][7]
        segmentLayout.addChild(ledSegment8);
        // child[5][8]
        segmentLayout.addChild(ledSegment9);
        // child[5][9]
        segmentLayout.addChild(ledSegment10);
        // child[5][10]
        segmentLayout.addChild(ledSegment11);
        // child[5][11]
        segmentLayout.addChild(ledSegment12);
        // child[5][12]
        segmentLayout.addChild(ledSegment13);
        // child[5][13]
        segmentLayout.addChild(ledSegment14);
        // child[5][14]
        segmentLayout.addChild(ledSegment15);
        // child[5][15]
        segmentLayout.addChild(ledSegment16);
        // Built before it is assigned to gainMeter.layoutItem and before gainMeter is placed, so
        // the meter always receives a finished layout.
        segmentLayout.build();
        gainMeter.layoutItem = segmentLayout;
        // A wide, thin band: its size fractions are 0.35 by 0.05.
        overlay.addChild(gainMeter, 0.075f, 0.106f, 0.35f, 0.05f);
        // child[6]
        final HorizontalLayout meterLayout = new HorizontalLayout(2, 0f * Metrics.scale);
        meterLayout.crossSizeMode = 1;
        // child[6][0]
        meterLayout.addChild(groupLed1);
        // child[6][1]
        meterLayout.addChild(groupLed2);
        // child[6][2]
        meterLayout.addChild(groupLed3);
        // child[6][3]
        meterLayout.addChild(groupLed4);
        // child[6][4]
        meterLayout.addChild(groupLed5);
        // child[6][5]
        meterLayout.addChild(groupLed6);
        meterLayout.build();
        // Unlike gainMeter, whose layout goes into layoutItem, the LED group takes its layout as
        // content.
        meterLedGroup.content = meterLayout;
        // The group is 0.232 by 0.12 at second value 0.79, which smallKnobA and smallKnobB repeat
        // so the three line up.
        overlay.addChild(meterLedGroup, 0.0788f, 0.79f, 0.232f, 0.12f);
        // child[7]
        overlay.addChild(smallKnobA, 0.326f, 0.79f, 0.03f, 0.12f);
        // child[8]
        overlay.addChild(smallKnobB, 0.372f, 0.79f, 0.03f, 0.12f);
        // child[9]
        overlay.addChild(centerSwitch, 0.42f, 0.77f, 0.043f, 0.076f);
        // child[10]
        overlay.addChild(leftSwitch, 0.086f, 0.524f, 0.043f, 0.076f);
        // child[11]
        overlay.addChild(rightSwitch, 0.779f, 0.77f, 0.043f, 0.076f);
        // child[12]
        overlay.addChild(indicator1, 0.112f, 0.38f, 0.02f, 0.05f);
        // child[13]
        overlay.addChild(indicator2, 0.112f, 0.445f, 0.02f, 0.05f);
        // child[14]
        overlay.addChild(indicator3, 0.667f, 0.836f, 0.02f, 0.05f);
        // child[15]
        overlay.addChild(indicator4, 0.692f, 0.836f, 0.02f, 0.05f);
        // child[16]
        overlay.addChild(indicator5, 0.718f, 0.836f, 0.02f, 0.05f);
        // child[17]
        overlay.addChild(indicator6, 0.745f, 0.836f, 0.02f, 0.05f);
        // Indicators 1 and 2 share the first value 0.112 and differ in the second (0.38, 0.445); 3
        // to 6 share 0.836 and step the first by about 0.025. The overlay is built before the
        // padding that wraps it, and the returned padding is laid out by onBoundsChanged.
        overlay.build();
        padding.build();
        return padding;
    }
}
