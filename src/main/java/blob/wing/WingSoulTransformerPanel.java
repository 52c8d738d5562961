/*
 * Builds the Soul transformer panel from nested layouts instead of a background image. A row holds
 * seven FixedSplitSlider controls, split by spacers into groups of 2, 2, 2 and 1, followed by a
 * column. That column holds the Front and Back toggles, an Output label, a text toggle and a
 * Transformer label. The padded row and the panel's button form a PairLayout inside the root
 * AlignedLayout. The whole tree is rebuilt on each bounds change.
 */
package blob.wing;

import blob.anim.Button;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.slider.FixedSplitSlider;
import blob.ui.tabs.Spacer;
import blob.widget2.Label;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class WingSoulTransformerPanel extends ClippedGroup {
    /**
     * The button is not in the slider row; createScene uses it as the pair's second part.
     */
    public final Button button;
    public final FixedSplitSlider firstSlider;
    public final FixedSplitSlider secondSlider;
    public final FixedSplitSlider thirdSlider;
    public final FixedSplitSlider fourthSlider;
    public final FixedSplitSlider fifthSlider;
    public final FixedSplitSlider sixthSlider;
    public final FixedSplitSlider seventhSlider;
    public final ToggleButton frontToggle;
    public final ToggleButton backToggle;
    public final Label outputLabel;
    public final ToggleButton.TextToggle outputToggle;
    public final Label transformerLabel;

    public WingSoulTransformerPanel(ScreenManager manager) {
        super(manager);
        new AssetRefs(manager);
        Button button = new Button(manager);
        this.button = button;
        addChild(button);
        FixedSplitSlider fixedSplitSlider = new FixedSplitSlider(manager);
        this.firstSlider = fixedSplitSlider;
        addChild(fixedSplitSlider);
        FixedSplitSlider fixedSplitSlider2 = new FixedSplitSlider(manager);
        this.secondSlider = fixedSplitSlider2;
        addChild(fixedSplitSlider2);
        FixedSplitSlider fixedSplitSlider3 = new FixedSplitSlider(manager);
        this.thirdSlider = fixedSplitSlider3;
        addChild(fixedSplitSlider3);
        FixedSplitSlider fixedSplitSlider4 = new FixedSplitSlider(manager);
        this.fourthSlider = fixedSplitSlider4;
        addChild(fixedSplitSlider4);
        FixedSplitSlider fixedSplitSlider5 = new FixedSplitSlider(manager);
        this.fifthSlider = fixedSplitSlider5;
        addChild(fixedSplitSlider5);
        FixedSplitSlider fixedSplitSlider6 = new FixedSplitSlider(manager);
        this.sixthSlider = fixedSplitSlider6;
        addChild(fixedSplitSlider6);
        FixedSplitSlider fixedSplitSlider7 = new FixedSplitSlider(manager);
        this.seventhSlider = fixedSplitSlider7;
        addChild(fixedSplitSlider7);
        ToggleButton toggleButton = new ToggleButton(manager, "Front");
        this.frontToggle = toggleButton;
        addChild(toggleButton);
        ToggleButton toggleButton2 = new ToggleButton(manager, "Back");
        this.backToggle = toggleButton2;
        addChild(toggleButton2);
        Label label = new Label(manager, "Output");
        this.outputLabel = label;
        addChild(label);
        ToggleButton.TextToggle textToggle = new ToggleButton.TextToggle(manager);
        this.outputToggle = textToggle;
        addChild(textToggle);
        Label label2 = new Label(manager, "Transformer");
        this.transformerLabel = label2;
        addChild(label2);
    }

    @Override
    public final void onBoundsChanged() {
        createScene().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        // The tree is assembled from the inside out, and each layout is built only after all its
        // children are added.
        AlignedLayout alignedLayout = new AlignedLayout();
        PairLayout pairLayout = new PairLayout();
        pairLayout.second = this.button;
        PaddedNode paddedNode = new PaddedNode();
        // Items in the row are 1 density unit apart, so the 10-unit spacers are what visibly
        // separate the slider groups.
        HorizontalLayout horizontalLayout = new HorizontalLayout(0, Metrics.density * 1.0f);
        horizontalLayout.addChild(this.firstSlider);
        horizontalLayout.addChild(this.secondSlider);
        // Spacers are new on every createScene call and are not stored in fields or added to the
        // panel; they use the inherited screenMgr.
        Spacer spacer = new Spacer(this.screenMgr);
        spacer.setPreferredWidth(Metrics.density * 10.0f);
        horizontalLayout.addChild(spacer);
        horizontalLayout.addChild(this.thirdSlider);
        horizontalLayout.addChild(this.fourthSlider);
        Spacer spacer2 = new Spacer(this.screenMgr);
        spacer2.setPreferredWidth(Metrics.density * 10.0f);
        horizontalLayout.addChild(spacer2);
        horizontalLayout.addChild(this.fifthSlider);
        horizontalLayout.addChild(this.sixthSlider);
        Spacer spacer3 = new Spacer(this.screenMgr);
        spacer3.setPreferredWidth(Metrics.density * 10.0f);
        horizontalLayout.addChild(spacer3);
        horizontalLayout.addChild(this.seventhSlider);
        // This last spacer separates the seventh slider from the toggle column that follows it.
        Spacer spacer4 = new Spacer(this.screenMgr);
        spacer4.setPreferredWidth(Metrics.density * 10.0f);
        horizontalLayout.addChild(spacer4);
        ColumnLayout columnLayout = new ColumnLayout(0, Metrics.density * 1.0f);
        // Front and Back sit next to each other with no gap, since density times zero is zero.
        HorizontalLayout horizontalLayout2 = new HorizontalLayout(0, Metrics.density * 0.0f);
        horizontalLayout2.addChild(this.frontToggle);
        horizontalLayout2.addChild(this.backToggle);
        horizontalLayout2.build();
        columnLayout.addChild(horizontalLayout2);
        columnLayout.addChild(this.outputLabel);
        Spacer spacer5 = new Spacer(this.screenMgr);
        // A 20-density-unit vertical spacer, for example 40 at a density of 2, separates the
        // Output label from the text toggle.
        spacer5.setPreferredHeight(Metrics.density * 20.0f);
        columnLayout.addChild(spacer5);
        columnLayout.addChild(this.outputToggle);
        columnLayout.addChild(this.transformerLabel);
        columnLayout.build();
        horizontalLayout.addChild(columnLayout);
        horizontalLayout.build();
        // The preferred height of 350 density units is set after build(), on the row as a whole.
        horizontalLayout.setPreferredHeight(Metrics.density * 350.0f);
        paddedNode.child = horizontalLayout;
        paddedNode.build();
        // The padded row becomes the pair's first part, and the button assigned earlier is the
        // second.
        pairLayout.first = paddedNode;
        pairLayout.build();
        alignedLayout.child = pairLayout;
        alignedLayout.build();
        return alignedLayout;
    }
}
