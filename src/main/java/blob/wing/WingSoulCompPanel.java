/*
 * Builds the Soul compressor panel from nested layouts instead of a background image. A "Bass"
 * label forms the header and a button forms the footer. Between them, a padded row holds a signal
 * view beside a column, which puts a "Comp" toggle above three bar sliders. createScene builds
 * each inner layout before attaching it to its parent and builds the parent last. The root
 * AlignedLayout is then laid over the panel's bounds on every bounds change.
 */
package blob.wing;

import blob.anim.Button;
import blob.aec.BarSlider;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.widget2.Label;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class WingSoulCompPanel extends ClippedGroup {
    public final Button button;
    public final Label bassLabel;
    public final SignalBase signalView;
    public final ToggleButton compToggle;
    public final BarSlider firstBar;
    public final BarSlider secondBar;
    public final BarSlider thirdBar;

    public WingSoulCompPanel(ScreenManager manager) {
        super(manager);
        new AssetRefs(manager);
        Button button = new Button(manager);
        this.button = button;
        addChild(button);
        Label label = new Label(manager, "Bass");
        this.bassLabel = label;
        addChild(label);
        SignalBase signalBase = new SignalBase(manager);
        this.signalView = signalBase;
        // A preferred width of 135 density units, for example 270 at a density of 2, fixes the
        // signal view's share of the row.
        signalBase.setPreferredWidth(Metrics.density * 135.0f);
        addChild(this.signalView);
        ToggleButton toggleButton = new ToggleButton(manager, "Comp");
        this.compToggle = toggleButton;
        addChild(toggleButton);
        BarSlider barSlider = new BarSlider(manager);
        this.firstBar = barSlider;
        addChild(barSlider);
        BarSlider barSlider2 = new BarSlider(manager);
        this.secondBar = barSlider2;
        addChild(barSlider2);
        BarSlider barSlider3 = new BarSlider(manager);
        this.thirdBar = barSlider3;
        addChild(barSlider3);
    }

    @Override
    public final void onBoundsChanged() {
        createScene().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        AlignedLayout alignedLayout = new AlignedLayout();
        HeaderFooterLayout headerFooterLayout = new HeaderFooterLayout();
        // Two of the panel's children fill the footer and header slots, and the padded body added
        // later sits between them.
        headerFooterLayout.footer = this.button;
        headerFooterLayout.header = this.bassLabel;
        PaddedNode paddedNode = new PaddedNode();
        // Margins of 12 density units on every side surround the whole body row.
        paddedNode.setMargins(Metrics.density * 12.0f);
        // Items in the row are 15 density units apart; the first argument here is 0, while the bar
        // row below uses 2.
        HorizontalLayout horizontalLayout = new HorizontalLayout(0, Metrics.density * 15.0f);
        horizontalLayout.addChild(this.signalView);
        ColumnLayout columnLayout = new ColumnLayout(0, Metrics.density * 15.0f);
        columnLayout.crossSizeMode = 1;
        AlignedLayout alignedLayout2 = new AlignedLayout();
        alignedLayout2.child = this.compToggle;
        // The toggle's wrapper is built before it goes into the column, following the inner-first
        // order used throughout createScene.
        alignedLayout2.build();
        columnLayout.addChild(alignedLayout2);
        // The three bar sliders sit side by side, 10 density units apart.
        HorizontalLayout horizontalLayout2 = new HorizontalLayout(2, Metrics.density * 10.0f);
        horizontalLayout2.addChild(this.firstBar);
        horizontalLayout2.addChild(this.secondBar);
        horizontalLayout2.addChild(this.thirdBar);
        horizontalLayout2.build();
        columnLayout.addChild(horizontalLayout2);
        columnLayout.build();
        horizontalLayout.addChild(columnLayout);
        horizontalLayout.build();
        paddedNode.child = horizontalLayout;
        paddedNode.build();
        // The padded row becomes the header-footer layout's body and is built before that layout
        // is.
        headerFooterLayout.addChild(paddedNode);
        headerFooterLayout.build();
        alignedLayout.child = headerFooterLayout;
        alignedLayout.build();
        return alignedLayout;
    }
}
