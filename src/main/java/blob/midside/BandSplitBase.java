/*
 * Builds a panel of split sliders in two rows, with one output button beside them. The constructor
 * creates the low and high sliders and registers them as children. layoutItems attaches each
 * slider, in order, to the default binding of one of the module's child nodes, low sliders first.
 * createContent stacks the low sliders over the high ones and pairs that block with the output
 * button.
 */
package blob.midside;

import blob.anim.Button;
import blob.element.LayoutItem;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.LinearLayout2;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.rack2.Module;
import blob.mixer34.Node2;
import blob.mixer10.ContentLayout;
import blob.screen2.ScreenManager;
import blob.fx4.ParamSlot;
import blob.slider.FixedSplitSlider;

import java.util.List;

/** Panel with a top row and a bottom row of split sliders, bound in order
 * to the module's child nodes. */
public class BandSplitBase extends ContentLayout {

    protected final FixedSplitSlider[] lowBands, highBands;
    protected final Button output = new Button(screenMgr);

    public BandSplitBase(ScreenManager m, int numbands) {
        // Low gets the rounded-down half and high gets the rest, so 5 bands become 2 low and 3
        // high, and 1 band becomes 0 low and 1 high.
        this(m, numbands / 2, numbands - (numbands / 2));
    }

    public BandSplitBase(ScreenManager m, int lowBandCount, int highBandCount) {
        super(m);
        addChild(output);

        lowBands = new FixedSplitSlider[lowBandCount];
        highBands = new FixedSplitSlider[highBandCount];

        // Sliders are created and registered here, so the layout pass only places existing
        // children and never creates new ones.
        for (int i = 0; i < lowBands.length; i++) {
            final FixedSplitSlider sl = new FixedSplitSlider(m);
            addChild(sl);
            lowBands[i] = sl;
        }

        for (int i = 0; i < highBands.length; i++) {
            final FixedSplitSlider sl = new FixedSplitSlider(m);
            addChild(sl);
            highBands[i] = sl;
        }
    }

    @Override
    public void layoutItems(Module<?> m, ParamSlot slt, int i, MixerBase<?> mx) {
        // A raw list, so each element is cast to Node2 where it is read.
        final List nds = m.getChildren();

        for (int j = 0; j < lowBands.length; j++) {
            // The module needs at least lowBands.length + highBands.length children, each a Node2;
            // otherwise get or the cast throws.
            final Node2 nd = (Node2) nds.get(j);
            final Model mdl = nd.getDefaultBinding();
            
            lowBands[j].attachSource(mdl);
        }

        // High sliders read the children after the low ones; with 2 low and 3 high, highBands[0]
        // takes child 2 and highBands[2] takes child 4.
        int ct = lowBands.length;

        for (int j = 0; j < highBands.length; j++) {
            final Model mdl = ((Node2) nds.get(ct + j)).getDefaultBinding();
            highBands[j].attachSource(mdl);
        }
    }

    @Override
    public LayoutItem createContent() {
        final LinearLayout2 sliderPanels = new LinearLayout2(2);
        final LinearLayout topRow = new HorizontalLayout(4, Metrics.unit);

        for (FixedSplitSlider sl : lowBands) {
            topRow.addChild(sl);
        }
        // The top row has weight 1 and the bottom row 0.7, which sets how the two rows share the
        // space.
        sliderPanels.addWeightedChild(topRow.build(), 1F);

        final LinearLayout bottomRow = new HorizontalLayout(4, Metrics.unit);
        for (FixedSplitSlider sl : highBands)
            bottomRow.addChild(sl);

        sliderPanels.addWeightedChild(bottomRow.build(), 0.7f);

        // The padded slider block is paired with the output button to form the whole panel.
        return new PairLayout(new PaddedNode(sliderPanels.build()).build(), output).build();
    }
}
