/*
 * Places four WingPanelTop controls, three WingSoulButton controls and a five-LED ThresholdPanel
 * meter over the Soul 9kg background image. The structure matches WingSoul9kPanel. The LEDs are
 * slots of the meter and are never added to the panel itself. createScene stacks the LEDs in a
 * zero-gap column, hands that column to the meter, and rebuilds the whole overlay on every bounds
 * change.
 */
package blob.wing;

import blob.image.Widget;
import blob.abs.ColumnLayout;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.meter5.ThresholdPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class WingSoul9kgPanel extends ClippedGroup {
    public final Widget fxSettings;
    public final WingPanelTop firstSlider;
    public final WingPanelTop secondSlider;
    public final WingPanelTop thirdSlider;
    public final WingPanelTop fourthSlider;
    public final WingSoulButton onSlider;
    public final WingSoulButton ratioSlider;
    public final WingSoulButton fastSlider;
    public final ThresholdPanel ledMeter;
    public final Widget firstLed;
    public final Widget secondLed;
    public final Widget thirdLed;
    public final Widget fourthLed;
    public final Widget fifthLed;

    public WingSoul9kgPanel(ScreenManager manager) {
        super(manager);
        new AssetRefs(manager);
        Widget widget = new Widget(manager);
        this.fxSettings = widget;
        widget.setLookup("wing_fx_soul_9kg");
        // The width cap is 1000 density units, for example 3000 at a density of 3.
        this.fxSettings.maxWidth = Metrics.density * 1000.0f;
        addChild(this.fxSettings);
        // All four controls pass 1 as their second argument, the same value WingSoul9kPanel uses.
        WingPanelTop intSlider = new WingPanelTop(manager, 1);
        this.firstSlider = intSlider;
        addChild(intSlider);
        WingPanelTop intSlider2 = new WingPanelTop(manager, 1);
        this.secondSlider = intSlider2;
        addChild(intSlider2);
        WingPanelTop intSlider3 = new WingPanelTop(manager, 1);
        this.thirdSlider = intSlider3;
        addChild(intSlider3);
        WingPanelTop intSlider4 = new WingPanelTop(manager, 1);
        this.fourthSlider = intSlider4;
        addChild(intSlider4);
        // All three buttons pass the same scale argument, unlike WingSoul9kPanel, where the third
        // button differs.
        WingSoulButton labelledSlider = new WingSoulButton(manager, -4.28676E37f, "ON");
        this.onSlider = labelledSlider;
        addChild(labelledSlider);
        WingSoulButton labelledSlider2 = new WingSoulButton(manager, -4.28676E37f, "2:1");
        this.ratioSlider = labelledSlider2;
        addChild(labelledSlider2);
        WingSoulButton labelledSlider3 = new WingSoulButton(manager, -4.28676E37f, "FAST");
        this.fastSlider = labelledSlider3;
        addChild(labelledSlider3);
        ThresholdPanel thresholdPanel = new ThresholdPanel(manager);
        this.ledMeter = thresholdPanel;
        thresholdPanel.setLessEqual();
        // The meter is the only one of these widgets the panel registers; its LEDs are attached
        // below through addSlot.
        addChild(this.ledMeter);
        Widget widget2 = new Widget(manager);
        this.firstLed = widget2;
        // The first two LEDs share one base scale and the last three share another.
        widget2.setBaseScale(-1.1921291E-7f);
        this.firstLed.setLookup("led_base");
        // The slots are added first to fifth; the column in createScene must list the LEDs in the
        // same order.
        this.ledMeter.addSlot(this.firstLed);
        Widget widget3 = new Widget(manager);
        this.secondLed = widget3;
        widget3.setBaseScale(-1.1921291E-7f);
        this.secondLed.setLookup("led_base");
        this.ledMeter.addSlot(this.secondLed);
        Widget widget4 = new Widget(manager);
        this.thirdLed = widget4;
        widget4.setBaseScale(-4.28676E37f);
        this.thirdLed.setLookup("led_base");
        this.ledMeter.addSlot(this.thirdLed);
        Widget widget5 = new Widget(manager);
        this.fourthLed = widget5;
        widget5.setBaseScale(-4.28676E37f);
        this.fourthLed.setLookup("led_base");
        this.ledMeter.addSlot(this.fourthLed);
        Widget widget6 = new Widget(manager);
        this.fifthLed = widget6;
        widget6.setBaseScale(-4.28676E37f);
        this.fifthLed.setLookup("led_base");
        this.ledMeter.addSlot(this.fifthLed);
    }

    @Override
    public final void onBoundsChanged() {
        createScene().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        PaddedNode paddedNode = new PaddedNode();
        // Horizontal margins of 10 density units keep the background off the panel's side edges.
        paddedNode.setHorizontalMargins(Metrics.density * 10.0f);
        OverlayLayout overlayLayout = new OverlayLayout();
        overlayLayout.content = this.fxSettings;
        // The four controls alternate between 0.36 and 0.08 in their second value, which gives a
        // staggered row.
        overlayLayout.addChild(this.firstSlider, 0.272f, 0.36f, 0.1f, 0.5f);
        overlayLayout.addChild(this.secondSlider, 0.455f, 0.08f, 0.1f, 0.5f);
        overlayLayout.addChild(this.thirdSlider, 0.635f, 0.36f, 0.1f, 0.5f);
        overlayLayout.addChild(this.fourthSlider, 0.818f, 0.08f, 0.1f, 0.5f);
        // ON sits high, at 0.205, while 2:1 and FAST share the lower 0.629.
        overlayLayout.addChild(this.onSlider, 0.118f, 0.205f, 0.08f, 0.15f);
        overlayLayout.addChild(this.ratioSlider, 0.477f, 0.629f, 0.08f, 0.15f);
        overlayLayout.addChild(this.fastSlider, 0.84f, 0.629f, 0.08f, 0.15f);
        // A spacing of density times zero is zero, so the five LEDs touch.
        ColumnLayout columnLayout = new ColumnLayout(2, Metrics.density * 0.0f);
        columnLayout.addChild(this.firstLed);
        columnLayout.addChild(this.secondLed);
        columnLayout.addChild(this.thirdLed);
        columnLayout.addChild(this.fourthLed);
        columnLayout.addChild(this.fifthLed);
        columnLayout.build();
        // The meter's layoutItem is replaced on each rebuild, so it always holds the column for
        // the current call.
        this.ledMeter.layoutItem = columnLayout;
        // These are the same placement values that WingSoul9kPanel uses for its meter.
        overlayLayout.addChild(this.ledMeter, 0.17f, 0.408f, 0.015f, 0.464f);
        overlayLayout.build();
        paddedNode.child = overlayLayout;
        paddedNode.build();
        return paddedNode;
    }
}
