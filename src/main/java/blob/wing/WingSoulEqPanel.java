/*
 * Lays eleven WingPanelTop controls in two rows, plus three LabelledEqSection toggles, over the
 * Soul EQ background image. The constructor creates and registers each control once. createScene
 * then builds a new overlay at every bounds change, and the stored fields are reused each time.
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

public final class WingSoulEqPanel extends ClippedGroup {
    public final Widget fxSettings;
    public final WingPanelTop topFirstSlider;
    public final WingPanelTop topSecondSlider;
    public final WingPanelTop topThirdSlider;
    public final WingPanelTop topFourthSlider;
    public final WingPanelTop topFifthSlider;
    public final WingPanelTop bottomFirstSlider;
    public final WingPanelTop bottomSecondSlider;
    public final WingPanelTop bottomThirdSlider;
    public final WingPanelTop bottomFourthSlider;
    public final WingPanelTop bottomFifthSlider;
    public final WingPanelTop bottomSixthSlider;
    public final LabelledEqSection frequencyDivSection;
    public final LabelledEqSection frequencyMulSection;
    public final LabelledEqSection eqInSection;

    public WingSoulEqPanel(ScreenManager manager) {
        super(manager);
        new AssetRefs(manager);
        Widget widget = new Widget(manager);
        this.fxSettings = widget;
        widget.setLookup("wing_fx_soul_eq");
        // The width cap is 1000 density units, for example 2000 at a density of 2.
        this.fxSettings.maxWidth = Metrics.density * 1000.0f;
        addChild(this.fxSettings);
        // All eleven controls pass -1 as their second argument, where the other Soul panels pass 1
        // to this constructor.
        WingPanelTop intSlider = new WingPanelTop(manager, -1);
        this.topFirstSlider = intSlider;
        addChild(intSlider);
        WingPanelTop intSlider2 = new WingPanelTop(manager, -1);
        this.topSecondSlider = intSlider2;
        addChild(intSlider2);
        WingPanelTop intSlider3 = new WingPanelTop(manager, -1);
        this.topThirdSlider = intSlider3;
        addChild(intSlider3);
        WingPanelTop intSlider4 = new WingPanelTop(manager, -1);
        this.topFourthSlider = intSlider4;
        addChild(intSlider4);
        WingPanelTop intSlider5 = new WingPanelTop(manager, -1);
        this.topFifthSlider = intSlider5;
        addChild(intSlider5);
        WingPanelTop intSlider6 = new WingPanelTop(manager, -1);
        this.bottomFirstSlider = intSlider6;
        addChild(intSlider6);
        WingPanelTop intSlider7 = new WingPanelTop(manager, -1);
        this.bottomSecondSlider = intSlider7;
        addChild(intSlider7);
        WingPanelTop intSlider8 = new WingPanelTop(manager, -1);
        this.bottomThirdSlider = intSlider8;
        addChild(intSlider8);
        WingPanelTop intSlider9 = new WingPanelTop(manager, -1);
        this.bottomFourthSlider = intSlider9;
        addChild(intSlider9);
        WingPanelTop intSlider10 = new WingPanelTop(manager, -1);
        this.bottomFifthSlider = intSlider10;
        addChild(intSlider10);
        WingPanelTop intSlider11 = new WingPanelTop(manager, -1);
        this.bottomSixthSlider = intSlider11;
        addChild(intSlider11);
        // The section labels are f/3, fx3 and EQ\nIN; the last contains a newline, so its label
        // text runs over two lines.
        LabelledEqSection labelledEqSection = new LabelledEqSection(manager, "f/3");
        this.frequencyDivSection = labelledEqSection;
        addChild(labelledEqSection);
        LabelledEqSection labelledEqSection2 = new LabelledEqSection(manager, "fx3");
        this.frequencyMulSection = labelledEqSection2;
        addChild(labelledEqSection2);
        LabelledEqSection labelledEqSection3 = new LabelledEqSection(manager, "EQ\nIN");
        this.eqInSection = labelledEqSection3;
        addChild(labelledEqSection3);
    }

    @Override
    public final void onBoundsChanged() {
        createScene().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        PaddedNode paddedNode = new PaddedNode();
        // Horizontal margins of 10 density units sit on each side, for example 30 at a density of
        // 3.
        paddedNode.setHorizontalMargins(Metrics.density * 10.0f);
        OverlayLayout overlayLayout = new OverlayLayout();
        overlayLayout.content = this.fxSettings;
        // The top row holds five controls at 0.07, and the bottom row holds six at 0.49; all
        // eleven share the size values 0.1 and 0.4.
        overlayLayout.addChild(this.topFirstSlider, 0.025f, 0.07f, 0.1f, 0.4f);
        overlayLayout.addChild(this.topSecondSlider, 0.171f, 0.07f, 0.1f, 0.4f);
        overlayLayout.addChild(this.topThirdSlider, 0.316f, 0.07f, 0.1f, 0.4f);
        // The gap in the top row between 0.316 and 0.592 is where the f/3 and fx3 sections sit, at
        // 0.435 and 0.521.
        overlayLayout.addChild(this.topFourthSlider, 0.592f, 0.07f, 0.1f, 0.4f);
        overlayLayout.addChild(this.topFifthSlider, 0.738f, 0.07f, 0.1f, 0.4f);
        overlayLayout.addChild(this.bottomFirstSlider, 0.105f, 0.49f, 0.1f, 0.4f);
        overlayLayout.addChild(this.bottomSecondSlider, 0.25f, 0.49f, 0.1f, 0.4f);
        overlayLayout.addChild(this.bottomThirdSlider, 0.382f, 0.49f, 0.1f, 0.4f);
        overlayLayout.addChild(this.bottomFourthSlider, 0.526f, 0.49f, 0.1f, 0.4f);
        overlayLayout.addChild(this.bottomFifthSlider, 0.657f, 0.49f, 0.1f, 0.4f);
        overlayLayout.addChild(this.bottomSixthSlider, 0.804f, 0.49f, 0.1f, 0.4f);
        // All three sections share the values 0.18, 0.05 and 0.22; the EQ IN section, at 0.878,
        // sits to the right of the top row's last control at 0.738.
        overlayLayout.addChild(this.frequencyDivSection, 0.435f, 0.18f, 0.05f, 0.22f);
        overlayLayout.addChild(this.frequencyMulSection, 0.521f, 0.18f, 0.05f, 0.22f);
        overlayLayout.addChild(this.eqInSection, 0.878f, 0.18f, 0.05f, 0.22f);
        overlayLayout.build();
        paddedNode.child = overlayLayout;
        paddedNode.build();
        return paddedNode;
    }
}
