/*
 * A delay panel with twelve sliders, three toggles and five buttons. layoutItems binds each
 * control to a module parameter by name. The three factor sliders are attached through a
 * FloatIntConverter2 that wraps the named binding. createContent builds a left column: the main
 * sliders paired with the input button, and the toggles paired with the output button. Three
 * factor/gain columns follow, each paired with its own output button.
 */
package blob.midside;

import blob.anim.Button;
import blob.base2.FloatIntConverter2;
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
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.fx4.ParamSlot;
import blob.buttons.ToggleButton;

public final class CrossfeedDelay extends ContentLayout {

    /**
     * The main delay sliders plus an A, B and C pair of factor and gain sliders.
     */
    protected final BarSlider time = new BarSlider(screenMgr),
            feedback = new BarSlider(screenMgr),
            spread = new BarSlider(screenMgr),
            gainBase = new BarSlider(screenMgr),
            lowCut = new BarSlider(screenMgr),
            highCut = new BarSlider(screenMgr),
            factorA = new BarSlider(screenMgr),
            gainA = new BarSlider(screenMgr),
            factorB = new BarSlider(screenMgr),
            gainB = new BarSlider(screenMgr),
            factorC = new BarSlider(screenMgr),
            gainC = new BarSlider(screenMgr);
    private final ToggleButton crossfeed = new ToggleButton(screenMgr, "X-Feed"),
            dry = new ToggleButton(screenMgr, "Dry"),
            mono = new ToggleButton(screenMgr, "Mono");

    protected final Button input = new Button(screenMgr),
            outputA = new Button(screenMgr),
            outputB = new Button(screenMgr),
            outputC = new Button(screenMgr),
            output = new Button(screenMgr);

    public CrossfeedDelay(ScreenManager scr) {
        super(scr);
        // Every control is registered here once; createContent sets where it appears, and that
        // order differs from this one.
        addChild(input);
        addChild(outputA);
        addChild(outputB);
        addChild(outputC);
        addChild(output);
        
        addChild(feedback);
        addChild(time);
        addChild(spread);
        addChild(highCut);
        addChild(lowCut);
        addChild(gainBase);
        addChild(gainA);
        addChild(factorA);
        addChild(gainB);
        addChild(factorB);
        addChild(gainC);
        addChild(factorC);
        addChild(crossfeed);
        addChild(dry);
        addChild(mono);
    }

    @Override
    public final void layoutItems(Module<?> m, ParamSlot slt, int i, MixerBase<?> mx) {
        // The string names must match the module's parameter names exactly, for example "t" for
        // time and "fbk" for feedback.
        time.bindValueByName(m, "t");
        gainBase.bindValueByName(m, "gainBase");
        feedback.bindValueByName(m, "fbk");
        lowCut.bindValueByName(m, "lc");
        highCut.bindValueByName(m, "hi");
        spread.bindValueByName(m, "spread");

        // The factor sliders read and write through a FloatIntConverter2 built around
        // m.getBinding, rather than through bindValueByName like the gain sliders.
        factorA.attachSource(new FloatIntConverter2(m.getBinding("factorA")));
        gainA.bindValueByName(m, "gainA");
        factorB.attachSource(new FloatIntConverter2(m.getBinding("factorB")));
        gainB.bindValueByName(m, "gainB");
        factorC.attachSource(new FloatIntConverter2(m.getBinding("factorC")));
        gainC.bindValueByName(m, "gainC");

        crossfeed.bind(m, "crossfeed");
        mono.bind(m, "mono");
        dry.bind(m, "dry");
    }

    @Override
    public final LayoutItem createContent() {
        // Six units, used as the second argument for the slider columns.
        final float minHeight = Metrics.unit * 6;
        final LinearLayout row1 = new HorizontalLayout(0, Metrics.unit);
        row1.addChild(time);
        row1.addChild(feedback);
        row1.addChild(spread);

        final LinearLayout row2 = new HorizontalLayout(0, Metrics.unit);
        row2.addChild(gainBase);
        row2.addChild(lowCut);
        row2.addChild(highCut);

        // column1 stacks the time/feedback/spread row over the gain/lowCut/highCut row.
        final LinearLayout column1 = new ColumnLayout(0, minHeight);
        column1.addChild(row1.build());
        column1.addChild(row2.build());

        final LinearLayout contents = new HorizontalLayout(0, Metrics.unit);

        final LinearLayout col1 = new ColumnLayout(0, Metrics.unit);
        // The padded main slider block is paired with the input button.
        col1.addChild(new PairLayout(new PaddedNode(column1.build()).build(), input).build());

        final LinearLayout row3 = new HorizontalLayout(0, Metrics.unit);

        row3.addChild(dry);
        row3.addChild(crossfeed);
        row3.addChild(mono);
        // The dry, crossfeed and mono toggles are paired with the main output button, below the
        // slider block.
        col1.addChild(new PairLayout(new PaddedNode(row3.build()).build(), output).build());
        
        contents.addChild(col1.build());

        // Columns for the A, B and C factor / gain sliders
        final LinearLayout colA = new ColumnLayout(0, minHeight), colB = new ColumnLayout(0, minHeight),
                colC = new ColumnLayout(0, minHeight);

        // Each column stacks a factor slider over its gain slider.
        colA.addChild(factorA);
        colA.addChild(gainA);
        colB.addChild(factorB);
        colB.addChild(gainB);
        colC.addChild(factorC);
        colC.addChild(gainC);

        // Each factor/gain column sits next to its own output button, in A, B, C order after the
        // left column.
        contents.addChild(new PairLayout(new PaddedNode(colA.build()).build(), outputA));
        contents.addChild(new PairLayout(new PaddedNode(colB.build()).build(), outputB));
        contents.addChild(new PairLayout(new PaddedNode(colC.build()).build(), outputC));

        return contents.build();
    }
}
