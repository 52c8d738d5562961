/*
 * Places three WingSoulButton controls, three WingPanelTop controls and a five-LED ThresholdPanel
 * meter over the Soul 9k background image. The panel registers the meter as a child, but not the
 * LEDs. The LEDs reach the meter in two ways: as slots, added in the constructor, and as a column,
 * which createScene builds and assigns as the meter's layoutItem. Every bounds change rebuilds the
 * whole scene and lays it over the panel's current bounds.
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

public final class WingSoul9kPanel extends ClippedGroup {
    public final Widget fxSettings;
    public final WingSoulButton inSlider;
    public final WingSoulButton fastSlider;
    public final WingSoulButton peakSlider;
    public final WingPanelTop firstSlider;
    public final WingPanelTop secondSlider;
    public final WingPanelTop thirdSlider;
    public final ThresholdPanel ledMeter;
    public final Widget firstLed;
    public final Widget secondLed;
    public final Widget thirdLed;
    public final Widget fourthLed;
    public final Widget fifthLed;

    public WingSoul9kPanel(ScreenManager manager) {
        super(manager);
        new AssetRefs(manager);
        Widget widget = new Widget(manager);
        this.fxSettings = widget;
        widget.setLookup("wing_fx_soul_9k");
        // At a density of 1.5, for example, the background may be at most 1500 wide.
        this.fxSettings.maxWidth = Metrics.density * 1000.0f;
        addChild(this.fxSettings);
        // IN and FAST pass the same scale argument, while PEAK passes a different one.
        WingSoulButton labelledSlider = new WingSoulButton(manager, -4.28676E37f, "IN");
        this.inSlider = labelledSlider;
        addChild(labelledSlider);
        WingSoulButton labelledSlider2 = new WingSoulButton(manager, -4.28676E37f, "FAST");
        this.fastSlider = labelledSlider2;
        addChild(labelledSlider2);
        WingSoulButton labelledSlider3 = new WingSoulButton(manager, -4.253659E37f, "PEAK");
        this.peakSlider = labelledSlider3;
        addChild(labelledSlider3);
        // All three pass 1 as the second argument, whereas WingSoulEqPanel passes -1 to the same
        // constructor.
        WingPanelTop intSlider = new WingPanelTop(manager, 1);
        this.firstSlider = intSlider;
        addChild(intSlider);
        WingPanelTop intSlider2 = new WingPanelTop(manager, 1);
        this.secondSlider = intSlider2;
        addChild(intSlider2);
        WingPanelTop intSlider3 = new WingPanelTop(manager, 1);
        this.thirdSlider = intSlider3;
        addChild(intSlider3);
        ThresholdPanel thresholdPanel = new ThresholdPanel(manager);
        this.ledMeter = thresholdPanel;
        thresholdPanel.setLessEqual();
        // Only the meter is added to the panel; its five LEDs reach the screen through addSlot and
        // the meter's layoutItem.
        addChild(this.ledMeter);
        Widget widget2 = new Widget(manager);
        this.firstLed = widget2;
        // The first two LEDs share one base scale and the other three share another, so the
        // meter's LEDs fall into two groups of 2 and 3.
        widget2.setBaseScale(-1.1921291E-7f);
        this.firstLed.setLookup("led_base");
        // The slots are added first to fifth, the same order createScene uses for the column, so
        // add or remove an LED in both places together.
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
        // The margins scale with density, so at a density of 2 each side gets 20.
        paddedNode.setHorizontalMargins(Metrics.density * 10.0f);
        OverlayLayout overlayLayout = new OverlayLayout();
        overlayLayout.content = this.fxSettings;
        overlayLayout.addChild(this.inSlider, 0.1505f, 0.207f, 0.08f, 0.15f);
        // FAST sits lower, at 0.631, than IN and PEAK, which share 0.207.
        overlayLayout.addChild(this.fastSlider, 0.587f, 0.631f, 0.08f, 0.15f);
        overlayLayout.addChild(this.peakSlider, 0.8055f, 0.207f, 0.08f, 0.15f);
        // The middle control is raised to 0.08, while the outer two sit at 0.36.
        overlayLayout.addChild(this.firstSlider, 0.345f, 0.36f, 0.1f, 0.5f);
        overlayLayout.addChild(this.secondSlider, 0.563f, 0.08f, 0.1f, 0.5f);
        overlayLayout.addChild(this.thirdSlider, 0.78f, 0.36f, 0.1f, 0.5f);
        // Density times zero is zero at any density, so the LEDs are stacked with no gap between
        // them.
        ColumnLayout columnLayout = new ColumnLayout(2, Metrics.density * 0.0f);
        columnLayout.addChild(this.firstLed);
        columnLayout.addChild(this.secondLed);
        columnLayout.addChild(this.thirdLed);
        columnLayout.addChild(this.fourthLed);
        columnLayout.addChild(this.fifthLed);
        columnLayout.build();
        // Each rebuild gives the meter a new column, and the column from the previous bounds
        // change is dropped.
        this.ledMeter.layoutItem = columnLayout;
        // The meter gets a narrow, tall slot, 0.015 by 0.464, which holds the single column of
        // five LEDs.
        overlayLayout.addChild(this.ledMeter, 0.17f, 0.408f, 0.015f, 0.464f);
        overlayLayout.build();
        paddedNode.child = overlayLayout;
        paddedNode.build();
        return paddedNode;
    }
}
