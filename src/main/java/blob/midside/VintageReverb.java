/*
 * A reverb panel that reuses the base's four low and four high split sliders and adds two toggles
 * and a backdrop button. layoutItems replaces the base's child-node binding and binds each slider
 * to a named module parameter instead. createContent builds the same two weighted slider rows with
 * no gap between sliders, then places the toggle column to the left of them.
 */
package blob.midside;

import blob.anim.Button;
import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.fx4.ParamSlot;
import blob.slider.FixedSplitSlider;
import blob.buttons.ToggleButton;

public final class VintageReverb extends BandSplitBase {

    protected final ToggleButton frontRear = new ToggleButton(screenMgr, "Front / Rear");
    private final ToggleButton vintage = new ToggleButton(screenMgr, "Vintage");
    private final Button toggleBackdrop = new Button(screenMgr);

    public VintageReverb(ScreenManager scr) {
        // Fixed counts of 4 and 4 make indices 0 to 3 valid in both arrays below.
        super(scr, 4, 4);
        addChild(toggleBackdrop);
        addChild(frontRear);
        addChild(vintage);
    }

    @Override
    public final void layoutItems(Module<?> m, ParamSlot slt, int i, MixerBase<?> mx) {
        // The base's layoutItems is not called, so the sliders are bound only by these names and
        // not to the module's child nodes.
        lowBands[0].bindValueByName(m, "decay");
        lowBands[1].bindValueByName(m, "pDly");
        lowBands[2].bindValueByName(m, "modulate");
        lowBands[3].bindValueByName(m, "level");
        highBands[0].bindValueByName(m, "loMulti");
        highBands[1].bindValueByName(m, "lc");

        highBands[2].bindValueByName(m, "hiMulti");
        highBands[3].bindValueByName(m, "hi");

        frontRear.bind(m, "fr");
        vintage.bind(m, "vintage");
    }

    @Override
    public final LayoutItem createContent() {
        final LinearLayout2 sliderPanels = new LinearLayout2(2);

        // The gap is 0 here, against 4 in the base layout, and the row weights stay at 1 and 0.7.
        final LinearLayout topRow = new HorizontalLayout(0, Metrics.unit);
        for (FixedSplitSlider sl : lowBands) {
            topRow.addChild(sl);
        }
        sliderPanels.addWeightedChild(topRow.build(), 1F);

        final LinearLayout bottomRow = new HorizontalLayout(0, Metrics.unit);
        for (FixedSplitSlider sl : highBands)
            bottomRow.addChild(sl);

        sliderPanels.addWeightedChild(bottomRow.build(), 0.7f);

        // The padded slider rows are paired with the output button inherited from the base.
        final PairLayout lpl = new PairLayout(new PaddedNode(sliderPanels.build()).build(), output);

        final LinearLayout row4 = new ColumnLayout(0, Metrics.unit);
        row4.addChild(vintage);
        row4.addChild(frontRear);
        
        // The vintage and front/rear toggles are stacked and paired with the backdrop button.
        final PairLayout rpl = new PairLayout(new PaddedNode(row4.build()).build(), toggleBackdrop);

        final LinearLayout layout = new HorizontalLayout(0, Metrics.unit);
        // rpl is added first, so the toggle column appears before the sliders.
        layout.addChild(rpl.build());
        layout.addChild(lpl.build());
        return layout.build();
    }
}
