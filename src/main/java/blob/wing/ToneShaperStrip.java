/*
 * Lays out a tone strip. The constructor creates a button, a label, a SignalBase control with a
 * preferred width, a bar slider with a preferred width and height, and two labelled toggles, and
 * adds each one as a child. On each bounds change, createScene sets the tone control in a row next
 * to a column that stacks the slider above a row of the toggles. It then pads that row by 12
 * scaled units, frames it with the label and button, and lays out an aligned root over the current
 * bounds.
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

/**
 * Tone Shaper strip: tone knob beside a slider and Gate / Comp toggles.
 */
public final class ToneShaperStrip extends ClippedGroup {

    public final Button  header;
    public final Label   toneShaperEq;
    public final SignalBase toneKnob;
    public final BarSlider gateKnob;
    public final ToggleButton gateSection;
    public final ToggleButton compSection;

    public ToneShaperStrip(ScreenManager screenManager) {
        super(screenManager);
        new AssetRefs(screenManager);

        header = new Button(screenManager);
        addChild(header);

        toneShaperEq = new Label(screenManager, "Tone Shaper");
        addChild(toneShaperEq);

        toneKnob = new SignalBase(screenManager);
        // Preferred sizes scale with Metrics.scale; at 1.5, this 135 becomes 202.5.
        toneKnob.setPreferredWidth(135 * Metrics.scale);
        addChild(toneKnob);

        gateKnob = new BarSlider(screenManager);
        // The slider's preferred height and width are both scaled the same way, giving 140 and 120
        // at a scale of 1.
        gateKnob.setPreferredHeight(140 * Metrics.scale);
        gateKnob.setPreferredWidth(120 * Metrics.scale);
        addChild(gateKnob);
        gateSection = new ToggleButton(screenManager, "Gate");
        addChild(gateSection);
        compSection = new ToggleButton(screenManager, "Comp");
        addChild(compSection);
    }

    @Override
    public final void onBoundsChanged() {
        // The tree is rebuilt on every call, so the strip's widgets are always placed for its
        // current size.
        createScene().layout(this.originX, this.originY, this.boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        AlignedLayout root = new AlignedLayout();
        HeaderFooterLayout hf = new HeaderFooterLayout();
        // As in EqCompStrip, the Button held in the field named header fills the footer slot and
        // the label fills the header slot.
        hf.footer = header;
        hf.header = toneShaperEq;

        PaddedNode padded = new PaddedNode();
        padded.setMargins(12 * Metrics.scale);

        // Outer row: knob left, gate column right
        HorizontalLayout outer = new HorizontalLayout(0, 100 * Metrics.scale);
        outer.addChild(toneKnob);

        // Gate column (slider + toggle row stacked)
        ColumnLayout gateCol = new ColumnLayout(0, 15 * Metrics.scale);
        gateCol.crossSizeMode = 1;
        // The slider is added to the column before the toggle row, so the two are stacked in that
        // order.
        gateCol.addChild(gateKnob);
        HorizontalLayout gateRow = new HorizontalLayout(0, 10 * Metrics.scale);
        gateRow.addChild(gateSection);
        gateRow.addChild(compSection);
        gateRow.build();
        gateCol.addChild(gateRow);
        // The toggle row and then the column are built before the outer row takes them, and the
        // same inner-first order continues up to the root.
        gateCol.build();
        outer.addChild(gateCol);
        outer.build();

        padded.child = outer;
        padded.build();
        hf.addChild(padded);
        hf.build();
        root.child = hf;
        root.build();
        return root;
    }
}
