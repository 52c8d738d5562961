/*
 * Lays out an equaliser strip. The constructor creates a button, a label, three bar sliders and
 * two labelled toggles, and adds each one as a child. On each bounds change, createScene puts the
 * sliders in one row and the toggles in another, stacks the rows in a column and pads it by 12
 * scaled units. It then frames the result in a header and footer layout and wraps it in an aligned
 * root, which is laid out over the panel's current bounds.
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
import blob.widget2.Label;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

/**
 * Strip with three EQ sliders and HPF / Comp toggles under an "EasyEQ" label.
 */
public final class EqCompStrip extends ClippedGroup {

    public final Button      header;
    public final Label       easyEq;
    public final BarSlider   eqLow;
    public final BarSlider   eqMid;
    public final BarSlider   eqHigh;
    public final ToggleButton hpfSection;
    public final ToggleButton compSection;

    public EqCompStrip(ScreenManager screenManager) {
        super(screenManager);
        new AssetRefs(screenManager);

        header = new Button(screenManager);
        addChild(header);

        easyEq = new Label(screenManager, "EasyEQ");
        addChild(easyEq);

        eqLow = new BarSlider(screenManager);
        addChild(eqLow);
        eqMid = new BarSlider(screenManager);
        addChild(eqMid);
        eqHigh = new BarSlider(screenManager);
        addChild(eqHigh);

        hpfSection = new ToggleButton(screenManager, "HPF");
        addChild(hpfSection);
        compSection = new ToggleButton(screenManager, "Comp");
        addChild(compSection);
    }

    @Override
    public final void onBoundsChanged() {
        // A fresh tree is built on every call, so the strip's widgets are always placed for its
        // current size.
        createScene().layout(this.originX, this.originY, this.boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        AlignedLayout root = new AlignedLayout();
        HeaderFooterLayout hf = new HeaderFooterLayout();
        // The Button held in the field named header fills the footer slot, and the EasyEQ label
        // fills the header slot.
        hf.footer = header;
        hf.header = easyEq;

        PaddedNode padded = new PaddedNode();
        // At a Metrics.scale of 2 this margin is 24 on every side.
        padded.setMargins(12 * Metrics.scale);

        ColumnLayout col = new ColumnLayout(0, 15 * Metrics.scale);
        col.crossSizeMode = 1;

        // EQ slider row
        HorizontalLayout eqRow = new HorizontalLayout(2, 10 * Metrics.scale);
        eqRow.addChild(eqLow);
        eqRow.addChild(eqMid);
        eqRow.addChild(eqHigh);
        // Each row is built once its children are added and before the column takes it. The same
        // inner-first order holds up to the root.
        eqRow.build();
        col.addChild(eqRow);

        // HPF / Comp toggle row
        HorizontalLayout secRow = new HorizontalLayout(2, 10 * Metrics.scale);
        secRow.addChild(hpfSection);
        secRow.addChild(compSection);
        secRow.build();
        col.addChild(secRow);

        col.build();

        padded.child = col;
        padded.build();
        hf.addChild(padded);
        hf.build();
        root.child = hf;
        root.build();
        return root;
    }
}
