/*
 * Builds the Soul G panel: five WingPanelSized controls in two rows, a NeedleMeter, and an IN
 * toggle, all over the Soul G background image. The toggle owns its own content. Two range widgets
 * serve as its off and on states, and a label is its active child. None of these three is added to
 * the panel directly. createScene places the controls as fractions of the background and rebuilds
 * the overlay on each bounds change.
 */
package blob.wing;

import blob.image.Widget;
import blob.abs.OverlayLayout;
import blob.abs.PaddedNode;
import blob.meter5.NeedleMeter;
import blob.levelwidgets.RangeWidget;
import blob.ek.BucketedScale;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.buttons.ToggleSwitch;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class WingSoulGPanel extends ClippedGroup {
    public final Widget fxSettings;
    public final WingPanelSized topLeftSlider;
    public final WingPanelSized topMiddleSlider;
    public final WingPanelSized topRightSlider;
    public final WingPanelSized bottomLeftSlider;
    public final WingPanelSized bottomMiddleSlider;
    public final NeedleMeter needleMeter;
    public final ToggleSwitch inToggle;
    public final RangeWidget inOffRange;
    public final RangeWidget inOnRange;
    public final Label inLabel;

    public WingSoulGPanel(ScreenManager manager) {
        super(manager);
        new AssetRefs(manager);
        Widget widget = new Widget(manager);
        this.fxSettings = widget;
        widget.setLookup("wing_fx_soul_g");
        this.fxSettings.maxWidth = Metrics.density * 1000.0f;
        addChild(this.fxSettings);
        // The three top controls share the size arguments 200 and 139, and the two bottom controls
        // share 128 and 285.
        WingPanelSized pointSlider = new WingPanelSized(manager, 200.0f, 139.0f);
        this.topLeftSlider = pointSlider;
        addChild(pointSlider);
        WingPanelSized pointSlider2 = new WingPanelSized(manager, 200.0f, 139.0f);
        this.topMiddleSlider = pointSlider2;
        addChild(pointSlider2);
        WingPanelSized pointSlider3 = new WingPanelSized(manager, 200.0f, 139.0f);
        this.topRightSlider = pointSlider3;
        addChild(pointSlider3);
        WingPanelSized pointSlider4 = new WingPanelSized(manager, 128.0f, 285.0f);
        this.bottomLeftSlider = pointSlider4;
        addChild(pointSlider4);
        WingPanelSized pointSlider5 = new WingPanelSized(manager, 128.0f, 285.0f);
        this.bottomMiddleSlider = pointSlider5;
        addChild(pointSlider5);
        NeedleMeter needleMeter = new NeedleMeter(manager);
        this.needleMeter = needleMeter;
        // The color is given as a comma-separated string of three components.
        needleMeter.setColor("255,255,255");
        this.needleMeter.setPivotY(1.0f);
        this.needleMeter.needleFactor = -0.28f;
        this.needleMeter.scale = 1.8f;
        // The curve holds one bucket in each array, with the values 0, -20 and 1 on one side and
        // 221, 318 and 1 on the other.
        NeedleMeter.ScaleCurve scaleCurve = new NeedleMeter.ScaleCurve(
            new BucketedScale.Bucket[]{new BucketedScale.Bucket(0.0f, -20.0f, 1.0f)},
            new BucketedScale.Bucket[]{new BucketedScale.Bucket(221.0f, 318.0f, 1.0f)}
        );
        this.needleMeter.curve = scaleCurve;
        // The meter is registered only after its color, pivot, factor, scale and curve are all
        // set.
        addChild(this.needleMeter);
        ToggleSwitch toggleSwitch = new ToggleSwitch(manager);
        this.inToggle = toggleSwitch;
        addChild(toggleSwitch);
        RangeWidget rangeWidget = new RangeWidget(manager);
        this.inOffRange = rangeWidget;
        rangeWidget.setRangeText("100,100,0", "0,0,0");
        // The off and on range widgets differ only in their first color string, "100,100,0"
        // against "255,255,0". Neither is added to the panel; the toggle holds them.
        this.inToggle.setOffState(this.inOffRange);
        RangeWidget rangeWidget2 = new RangeWidget(manager);
        this.inOnRange = rangeWidget2;
        rangeWidget2.setRangeText("255,255,0", "0,0,0");
        this.inToggle.setOnState(this.inOnRange);
        Label label = new Label(manager, "IN");
        this.inLabel = label;
        label.setColorFromName("0,0,0");
        // The label is attached to the toggle rather than to the panel.
        this.inToggle.setActiveChild(this.inLabel, 0.0f, 1.0f);
    }

    @Override
    public final void onBoundsChanged() {
        createScene().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        PaddedNode paddedNode = new PaddedNode();
        // Horizontal margins of 10 density units sit on each side of the background.
        paddedNode.setHorizontalMargins(Metrics.density * 10.0f);
        OverlayLayout overlayLayout = new OverlayLayout();
        overlayLayout.content = this.fxSettings;
        overlayLayout.addChild(this.topLeftSlider, 0.448f, 0.15f, 0.11f, 0.4f);
        overlayLayout.addChild(this.topMiddleSlider, 0.63f, 0.15f, 0.11f, 0.4f);
        overlayLayout.addChild(this.topRightSlider, 0.812f, 0.15f, 0.11f, 0.4f);
        // The bottom row reuses the first two top positions, 0.448 and 0.63. No control sits below
        // topRightSlider at 0.812; the IN toggle is placed near there, at 0.843.
        overlayLayout.addChild(this.bottomLeftSlider, 0.448f, 0.5245f, 0.11f, 0.4f);
        overlayLayout.addChild(this.bottomMiddleSlider, 0.63f, 0.5245f, 0.11f, 0.4f);
        // The needle meter sits at the left, at 0.18, apart from the slider block, which starts at
        // 0.448.
        overlayLayout.addChild(this.needleMeter, 0.18f, 0.25f, 0.11f, 0.4f);
        overlayLayout.addChild(this.inToggle, 0.843f, 0.64f, 0.049f, 0.09f);
        overlayLayout.build();
        paddedNode.child = overlayLayout;
        paddedNode.build();
        return paddedNode;
    }
}
