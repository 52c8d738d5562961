/*
 * Lays four WingPanelMid controls and an IN button over the Soul Warm background image. The
 * constructor creates and registers the controls. Each bounds change builds a new padded overlay
 * through createScene and lays it over the panel's current bounds.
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

public final class WingSoulWarmPanel extends ClippedGroup {
    public final Widget fxSettings;
    public final WingPanelMid firstSlider;
    public final WingPanelMid secondSlider;
    public final WingPanelMid thirdSlider;
    public final WingPanelMid fourthSlider;
    public final WingSoulButton inSlider;

    public WingSoulWarmPanel(ScreenManager manager) {
        super(manager);
        new AssetRefs(manager);
        Widget widget = new Widget(manager);
        this.fxSettings = widget;
        widget.setLookup("wing_fx_soul_warm");
        // The cap is 1000 density units, for example 1500 at a density of 1.5.
        this.fxSettings.maxWidth = Metrics.density * 1000.0f;
        addChild(this.fxSettings);
        // The first, second and fourth controls pass the same value; the third passes a different
        // one.
        WingPanelMid rangeSlider = new WingPanelMid(manager, -1.7014117E38f);
        this.firstSlider = rangeSlider;
        addChild(rangeSlider);
        WingPanelMid rangeSlider2 = new WingPanelMid(manager, -1.7014117E38f);
        this.secondSlider = rangeSlider2;
        addChild(rangeSlider2);
        WingPanelMid rangeSlider3 = new WingPanelMid(manager, -4.2535296E37f);
        this.thirdSlider = rangeSlider3;
        addChild(rangeSlider3);
        WingPanelMid rangeSlider4 = new WingPanelMid(manager, -1.7014117E38f);
        this.fourthSlider = rangeSlider4;
        addChild(rangeSlider4);
        WingSoulButton labelledSlider = new WingSoulButton(manager, -4.28676E37f, "IN");
        this.inSlider = labelledSlider;
        addChild(labelledSlider);
    }

    @Override
    public final void onBoundsChanged() {
        createScene().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        PaddedNode paddedNode = new PaddedNode();
        paddedNode.setHorizontalMargins(Metrics.density * 10.0f);
        OverlayLayout overlayLayout = new OverlayLayout();
        overlayLayout.content = this.fxSettings;
        // The four controls alternate between 0.48 and 0.195 in their second value, so neighbors
        // are staggered.
        overlayLayout.addChild(this.firstSlider, 0.124f, 0.48f, 0.1f, 0.5f);
        overlayLayout.addChild(this.secondSlider, 0.343f, 0.195f, 0.1f, 0.5f);
        overlayLayout.addChild(this.thirdSlider, 0.562f, 0.48f, 0.1f, 0.5f);
        overlayLayout.addChild(this.fourthSlider, 0.78f, 0.195f, 0.1f, 0.5f);
        // The IN button sits high, at 0.21, near the first control's column, while that control
        // sits lower, at 0.48.
        overlayLayout.addChild(this.inSlider, 0.148f, 0.21f, 0.08f, 0.15f);
        overlayLayout.build();
        paddedNode.child = overlayLayout;
        paddedNode.build();
        return paddedNode;
    }
}
