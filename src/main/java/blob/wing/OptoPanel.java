/*
 * Lays out an opto FX card: a background image with three OptoKnobs, six OptoLedLeft and two
 * OptoLedRight switches, and two TransferCurve needle meters. The constructor adds each widget
 * once in child order. createScene builds a padded overlay with the image as content and places
 * every other child at four fractions of it. onBoundsChanged rebuilds and lays out that tree on
 * every bounds change.
 */
package blob.wing;

import blob.image.Widget;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class OptoPanel extends ClippedGroup {
    /**
     * Background image, used as the overlay content in createScene.
     */
    public final Widget optoName;
    public final OptoKnob knobGain;
    public final OptoKnob knobPeak;
    public final OptoKnob knobOutput;
    /**
     * The six left-type strips form two columns of three in createScene; ledStrip7 and ledStrip8
     * are right-type and get twice the height (0.1 against 0.05).
     */
    public final OptoLedLeft ledStrip1;
    public final OptoLedLeft ledStrip2;
    public final OptoLedLeft ledStrip3;
    public final OptoLedLeft ledStrip4;
    public final OptoLedLeft ledStrip5;
    public final OptoLedLeft ledStrip6;
    public final OptoLedRight ledStrip7;
    public final OptoLedRight ledStrip8;
    /**
     * Two needle meters of equal size (0.33 by 0.28), sharing the second value 0.09 and placed at
     * first values 0.07 and 0.61.
     */
    public final TransferCurve transferCurveLeft;
    public final TransferCurve transferCurveRight;

    public OptoPanel(ScreenManager manager) {
        super(manager);
        final AssetRefs refs = new AssetRefs(manager);
        // child[0]
        optoName = new Widget(manager);
        optoName.setLookup("ah_fx_opto");
        // Caps the background width at 1000 units scaled by Metrics.scale.
        optoName.maxWidth = 1000 * Metrics.scale;
        addChild(optoName);
        // child[1]
        knobGain = new OptoKnob(manager);
        addChild(knobGain);
        // child[2]
        knobPeak = new OptoKnob(manager);
        addChild(knobPeak);
        // child[3]
        knobOutput = new OptoKnob(manager);
        addChild(knobOutput);
        // child[4]
        ledStrip1 = new OptoLedLeft(manager);
        addChild(ledStrip1);
        // child[5]
        ledStrip2 = new OptoLedLeft(manager);
        addChild(ledStrip2);
        // child[6]
        ledStrip3 = new OptoLedLeft(manager);
        addChild(ledStrip3);
        // child[7]
        ledStrip4 = new OptoLedLeft(manager);
        addChild(ledStrip4);
        // child[8]
        ledStrip5 = new OptoLedLeft(manager);
        addChild(ledStrip5);
        // child[9]
        ledStrip6 = new OptoLedLeft(manager);
        addChild(ledStrip6);
        // child[10]
        ledStrip7 = new OptoLedRight(manager);
        addChild(ledStrip7);
        // child[11]
        ledStrip8 = new OptoLedRight(manager);
        addChild(ledStrip8);
        // child[12]
        transferCurveLeft = new TransferCurve(manager);
        addChild(transferCurveLeft);
        // child[13]
        transferCurveRight = new TransferCurve(manager);
        addChild(transferCurveRight);
    }

    @Override
    public void onBoundsChanged() {
        // A fresh layout tree per bounds change; the widgets built in the constructor are reused.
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
        // Knobs share second value 0.69 and size 0.18 by 0.25, with first values 0.1, 0.412 and
        // 0.729. Strips 1-3 and 4-6 sit at first values 0.155 and 0.532, each column with second
        // values 0.425, 0.475 and 0.53.
        overlay.content = optoName;
        // child[1]
        overlay.addChild(knobGain, 0.1f, 0.69f, 0.18f, 0.25f);
        // child[2]
        overlay.addChild(knobPeak, 0.412f, 0.69f, 0.18f, 0.25f);
        // child[3]
        overlay.addChild(knobOutput, 0.729f, 0.69f, 0.18f, 0.25f);
        // child[4]
        overlay.addChild(ledStrip1, 0.155f, 0.425f, 0.12f, 0.05f);
        // child[5]
        overlay.addChild(ledStrip2, 0.155f, 0.475f, 0.12f, 0.05f);
        // child[6]
        overlay.addChild(ledStrip3, 0.155f, 0.53f, 0.12f, 0.05f);
        // child[7]
        overlay.addChild(ledStrip4, 0.532f, 0.425f, 0.12f, 0.05f);
        // child[8]
        overlay.addChild(ledStrip5, 0.532f, 0.475f, 0.12f, 0.05f);
        // child[9]
        overlay.addChild(ledStrip6, 0.532f, 0.53f, 0.12f, 0.05f);
        // child[10]
        overlay.addChild(ledStrip7, 0.762f, 0.39f, 0.12f, 0.1f);
        // child[11]
        overlay.addChild(ledStrip8, 0.762f, 0.51f, 0.12f, 0.1f);
        // child[12]
        overlay.addChild(transferCurveLeft, 0.07f, 0.09f, 0.33f, 0.28f);
        // child[13]
        overlay.addChild(transferCurveRight, 0.61f, 0.09f, 0.33f, 0.28f);
        // The overlay is built before the padding that wraps it; the returned padding is laid out
        // by onBoundsChanged.
        overlay.build();
        padding.build();
        return padding;
    }
}
