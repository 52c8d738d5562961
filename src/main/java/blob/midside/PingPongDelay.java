/*
 * A ping-pong delay panel with eleven sliders, a SignalBase selector, and left and right output
 * buttons. layoutItems binds the sliders by parameter name, attaches both factor sliders through
 * FloatIntConverter2, and loads the selector from the module's mode key. createContent lays out
 * three parts side by side: the mix/time/filter block with the left output, the selector, and the
 * factor/feedback block with the right output.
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
import blob.mixer13.ParamKeys;
import blob.screen2.ScreenManager;
import blob.selectors.SignalBase;
import blob.aec.BarSlider;
import blob.fx4.ParamSlot;

public final class PingPongDelay extends ContentLayout {

    protected final BarSlider mix = new BarSlider(screenMgr),
            time = new BarSlider(screenMgr),
            lowCut = new BarSlider(screenMgr),
            highCut = new BarSlider(screenMgr),
            factorL = new BarSlider(screenMgr),
            factorR = new BarSlider(screenMgr),
            offsetLR = new BarSlider(screenMgr),
            
            feedLocut = new BarSlider(screenMgr),
            feedL = new BarSlider(screenMgr),
            feedR = new BarSlider(screenMgr),
            feedHicut = new BarSlider(screenMgr);

    /**
     * Loaded from ParamKeys.mode in layoutItems and placed between the two slider blocks.
     */
    private final SignalBase output = new SignalBase(screenMgr);

    /**
     * The panel has no input button, only left and right outputs.
     */
    protected final Button outputL = new Button(screenMgr),
            outputR = new Button(screenMgr);

    public PingPongDelay(ScreenManager scr) {
        super(scr);
        addChild(outputL);
        addChild(outputR);
        
        addChild(mix);
        addChild(time);
        addChild(lowCut);
        addChild(highCut);
        addChild(factorL);
        addChild(factorR);
        addChild(offsetLR);
        
        addChild(feedLocut);
        addChild(feedL);
        addChild(feedR);
        addChild(feedHicut);
        addChild(output);
    }

    @Override
    public final void layoutItems(Module<?> m, ParamSlot slt, int i, MixerBase<?> mx) {
        // Names must match the module's parameters; "t", "lc" and "hi" are the same names
        // CrossfeedDelay uses.
        mix.bindValueByName(m, "mix");
        time.bindValueByName(m, "t");
        lowCut.bindValueByName(m, "lc");
        highCut.bindValueByName(m, "hi");
        // The left and right factors go through FloatIntConverter2 around the module's named
        // bindings.
        factorL.attachSource(new FloatIntConverter2(m.getBinding("factorL")));
        factorR.attachSource(new FloatIntConverter2(m.getBinding("factorR")));
        offsetLR.bindValueByName(m, "offsetLR");
        feedLocut.bindValueByName(m, "feedLocut");
        feedL.bindValueByName(m, "feedL");
        feedR.bindValueByName(m, "feedR");
        feedHicut.bindValueByName(m, "feedHicut");
        
        // The selector is filled from the module's mode parameter after the sliders are bound.
        output.loadFrom(m, ParamKeys.mode);
    }

    @Override
    public final LayoutItem createContent() {
        // Six units, the second argument of both slider columns.
        final float minHeight = Metrics.unit * 6;

        final LinearLayout row1 = new HorizontalLayout(0, Metrics.unit);
        row1.addChild(mix);
        row1.addChild(time);

        final LinearLayout row2 = new HorizontalLayout(0, Metrics.unit);
        row2.addChild(lowCut);
        row2.addChild(highCut);

        // column1 stacks mix and time over lowCut and highCut.
        final LinearLayout column1 = new ColumnLayout(0, minHeight);
        column1.addChild(row1.build());
        column1.addChild(row2.build());

        final LinearLayout row3 = new HorizontalLayout(0, Metrics.unit);
        row3.addChild(factorL);
        row3.addChild(factorR);
        row3.addChild(offsetLR);

        final LinearLayout row4 = new HorizontalLayout(0, Metrics.unit);
        row4.addChild(feedLocut);
        row4.addChild(feedL);
        row4.addChild(feedR);
        row4.addChild(feedHicut);
        
        // column2 stacks factors and offset over the four feedback sliders.
        final LinearLayout column2 = new ColumnLayout(0, minHeight);
        column2.addChild(row3.build());
        column2.addChild(row4.build());
        
        final LinearLayout contents = new HorizontalLayout(0, Metrics.unit);
        // The left block is paired with outputL and the right block with outputR, and the selector
        // sits between them.
        contents.addChild(new PairLayout(new PaddedNode(column1.build()).build(), outputL));
        contents.addChild(output);
        contents.addChild(new PairLayout(new PaddedNode(column2.build()).build(), outputR));

        return contents.build();
    }
}
