/*
 * Editor for a delay effect module. Filter and wet sliders sit on the left, a TapTempo block in
 * the middle, and a distortion toggle with low and high amount sliders, their mode selectors and
 * an output level on the right. layoutItems binds each control to a module parameter by short
 * name. createContent nests rows into padded columns, pairs each with an enable button, and puts
 * everything under a title and a main enable button.
 */
package blob.dynamics.ui;

import blob.ui.Metrics;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.ColumnLayout;
import blob.abs.PairLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.aec.BarSlider;
import blob.buttons.ToggleButton;
import blob.widget2.Label;
import blob.anim.Button;
import blob.selectors.SignalBase;
import blob.rack2.Module;
import blob.mixer37.MixerBase;
import blob.fx4.ParamSlot;
import blob.mixer10.ContentLayout;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;

public final class BucketBrigadeDelay extends ContentLayout {
    private final BarSlider highCut = new BarSlider(screenMgr);
    /** low cut (lc) */
    private final BarSlider lowCut = new BarSlider(screenMgr);
    private final BarSlider wet = new BarSlider(screenMgr);
    private final ToggleButton dist = new ToggleButton(screenMgr, "Dist");
    private final BarSlider lowDist = new BarSlider(screenMgr);
    private final BarSlider highDist = new BarSlider(screenMgr);
    private final BarSlider level = new BarSlider(screenMgr);
    private final SignalBase lowDistMode = new SignalBase(screenMgr);
    private final SignalBase highDistMode = new SignalBase(screenMgr);
    private final StereoTapDelay.TapTempo tapTempo = new StereoTapDelay.TapTempo(screenMgr);
    private final Label title = new Label(screenMgr, "BucketBrigade");
    private final Button enableTop = new Button(screenMgr);
    private final Button enableBottom = new Button(screenMgr);
    private final Button mainEnable = new Button(screenMgr);

    public BucketBrigadeDelay(ScreenManager screenManager) {
        super(screenManager);        
        addChild(mainEnable);
        addChild(enableTop);
        addChild(enableBottom);
        addChild(title);
        addChild(highCut);
        addChild(lowCut);
        addChild(wet);
        addChild(tapTempo);
        addChild(dist);
        addChild(level);
        addChild(lowDist);
        addChild(highDist);
        addChild(lowDistMode);
        addChild(highDistMode);
    }

    @Override
    public final void layoutItems(Module<?> module, ParamSlot fxSlot, int effectResId, MixerBase<?> mixerBase) {
        // TapTempo reads its own parameters from the same module. Of these, only "bpm" may be
        // absent; without it, TapTempo hides its BPM toggle.
        tapTempo.bindModule(module);
        // Every other control is bound by the exact parameter name given here, so a renamed module
        // parameter has to be renamed here too.
        lowCut.bindValueByName(module, "lc");
        highCut.bindValueByName(module, "hi");
        wet.bindValueByName(module, "w");
        level.bindValueByName(module, "lvl");
        dist.bind(module, "dist");
        lowDist.bindValueByName(module, "ld");
        highDist.bindValueByName(module, "hd");
        lowDistMode.bindValueByName(module, "lds");
        highDistMode.bindValueByName(module, "hds");
    }
    
    @Override
    public final LayoutItem createContent() {
    	final LinearLayout root;
    	LinearLayout column;
    	
    	(root = new HorizontalLayout(0, Metrics.gap)).crossSizeMode = 2;
    	// Two rows share this column: the low and high cut sliders side by side, then the wet
    	// slider under them.
    	column = new ColumnLayout(4, Metrics.gap);
        LinearLayout row;
        (row = new HorizontalLayout(0, Metrics.gap)).addChild(lowCut);
        row.addChild(highCut);
        column.addChild(row.build());
        column.addChild(wet);
        // The filter column is padded by four gaps on each margin and paired with the top enable
        // button.
        root.addChild(new PairLayout(new PaddedNode(column.build()).setMargins(Metrics.gap * 4.0F).build(), enableTop));
        // The tap-tempo block sits directly in the root row, between the two padded columns.
        root.addChild(tapTempo);
        column = new ColumnLayout(4, Metrics.gap);
        (row = new HorizontalLayout(0, Metrics.gap)).addChild(dist);
        row.addChild(lowDist);
        row.addChild(highDist);
        column.addChild(row.build());
        (row = new HorizontalLayout(0, Metrics.gap)).addChild(level);
        row.addChild(lowDistMode);
        row.addChild(highDistMode);
        column.addChild(row.build());
        // The right-hand column gets the same four-gap padding and is paired with the bottom
        // enable button.
        root.addChild(new PairLayout(new PaddedNode(column.build()).setMargins(Metrics.gap * 4.0F).build(), enableBottom));
        root.build();
        // The title label and main enable button frame the root row.
        return new HeaderFooterLayout(title, mainEnable, root).build();
    }
}
