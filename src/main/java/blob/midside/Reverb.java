/*
 * A reverb panel with twelve sliders, a freeze toggle, and input and output buttons. layoutItems
 * binds the level slider through ParamKeys.level and binds every other control by parameter name.
 * createContent builds two columns: delay, decay, size, density and freeze paired with the input
 * button, and the filter and early-reflection sliders paired with the output button.
 */
package blob.midside;

import blob.anim.Button;
import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.mixer10.ContentLayout;
import blob.mixer13.ParamKeys;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.fx4.ParamSlot;
import blob.buttons.ToggleButton;

public final class Reverb extends ContentLayout {

    /**
     * density binds to the parameter "dens", and level binds by key rather than by name.
     */
    private final BarSlider revDelay = new BarSlider(screenMgr), decay = new BarSlider(screenMgr), size = new BarSlider(screenMgr),
            density = new BarSlider(screenMgr),
            erLevel = new BarSlider(screenMgr), level = new BarSlider(screenMgr), loMulti = new BarSlider(screenMgr),
            hiMulti = new BarSlider(screenMgr), lc = new BarSlider(screenMgr),
            hi = new BarSlider(screenMgr), erLeft = new BarSlider(screenMgr), erRight = new BarSlider(screenMgr);
    private final ToggleButton freeze = new ToggleButton(screenMgr, "Freeze");

    private final Button input = new Button(screenMgr), output = new Button(screenMgr);

    public Reverb(ScreenManager scr) {
        super(scr);

        addChild(input);
        addChild(output);
        addChild(revDelay);
        addChild(decay);
        addChild(freeze);
        addChild(size);
        addChild(density);
        addChild(erLevel);
        addChild(level);
        addChild(loMulti);
        addChild(hiMulti);
        addChild(lc);
        addChild(hi);
        addChild(erLeft);
        addChild(erRight);
    }

    @Override
    public final void layoutItems(Module<?> m, ParamSlot slt, int i, MixerBase<?> mx) {
        revDelay.bindValueByName(m, "revDelay");
        decay.bindValueByName(m, "decay");
        size.bindValueByName(m, "size");
        density.bindValueByName(m, "dens");
        erLevel.bindValueByName(m, "erLevel");
        // level is the only control bound through a ParamKeys constant.
        level.bindValue(m, ParamKeys.level);
        loMulti.bindValueByName(m, "loMulti");
        hiMulti.bindValueByName(m, "hiMulti");
        lc.bindValueByName(m, "lc");
        hi.bindValueByName(m, "hi");
        erLeft.bindValueByName(m, "erLeft");
        erRight.bindValueByName(m, "erRight");
        freeze.bind(m, "freeze");
    }

    @Override
    public final LayoutItem createContent() {
        final float minHeight = Metrics.unit * 6;
        final LinearLayout row1 = new HorizontalLayout(0, Metrics.unit);
        row1.addChild(revDelay);
        row1.addChild(decay);

        final LinearLayout row2 = new HorizontalLayout(0, Metrics.unit);
        row2.addChild(size);
        row2.addChild(density);

        // column1 holds the two slider rows with the freeze toggle under them.
        final LinearLayout column1 = new ColumnLayout(0, minHeight);
        column1.addChild(row1.build());
        column1.addChild(row2.build());
        column1.addChild(freeze);

        // The low multiplier and low cut share a row with the left and right early-reflection
        // sliders.
        final LinearLayout row3 = new HorizontalLayout(0, Metrics.unit);
        row3.addChild(loMulti);
        row3.addChild(lc);
        row3.addChild(erLeft);
        row3.addChild(erRight);

        // The high multiplier and high cut share a row with the early-reflection and output
        // levels.
        final LinearLayout row4 = new HorizontalLayout(0, Metrics.unit);

        row4.addChild(hiMulti);
        row4.addChild(hi);
        row4.addChild(erLevel);
        row4.addChild(level);

        final LinearLayout column2 = new ColumnLayout(0, minHeight);
        column2.addChild(row3.build());
        column2.addChild(row4.build());

        // The input button pairs with the left column, and the output button pairs with the right
        // column.
        final PairLayout lpl = new PairLayout(new PaddedNode(column1.build()).build(), input),
                rpl = new PairLayout(new PaddedNode(column2.build()).build(), output);

        final LinearLayout layout = new HorizontalLayout(0, Metrics.unit);
        layout.addChild(lpl);
        layout.addChild(rpl);
        return layout.build();
    }
}
