/*
 * Lays out controls for a FairComp dynamics effect beside a button. The controls are a bypass
 * toggle, six sliders and a BarMeter built from a gain reduction table. createScene puts two
 * stacked slider pairs between the toggle and two more sliders, places the meter on a second line,
 * and caps the group's height at the first line. bindParams links each control to a parameter of
 * the node and points the meter at the FairComp's output.
 */
package blob.compressor2;

import blob.buttons.ToggleButton;
import blob.effects6.FairComp;
import blob.anim.Button;
import blob.ui.tabs.Spacer;
import blob.dynamics8.GainReductionTable;
import blob.aec.BarSlider;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.meter5.BarMeter;
import blob.mixer34.ParamNode;
import blob.mixer13.ParamKeys;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

public final class DynamicsChainPanel extends ActorPanel {

    private final ToggleButton fairBypass = new ToggleButton.TextToggle(screenMgr);
    private final BarSlider inputKnob = new BarSlider(screenMgr);
    private final BarSlider outputKnob = new BarSlider(screenMgr);
    private final BarSlider gainKnob = new BarSlider(screenMgr);
    private final BarSlider biasKnob = new BarSlider(screenMgr);
    private final BarSlider balanceKnob = new BarSlider(screenMgr);
    private final BarSlider mixKnob = new BarSlider(screenMgr);
    protected final BarMeter mainProcessor;
    private final Button chainView = new Button(screenMgr);

    public DynamicsChainPanel(ScreenManager screen, GainReductionTable chartData) {
        super(screen);
        mainProcessor = new BarMeter(screen, chartData, true);
        addChild(chainView);
        addChild(fairBypass);
        addChild(inputKnob);
        addChild(balanceKnob);
        addChild(outputKnob);
        addChild(gainKnob);
        addChild(biasKnob);
        addChild(mixKnob);
        addChild(mainProcessor);
    }

    @Override
    public final LayoutItem createScene() {
        // The outer group uses cross size mode 2 with three spacings of gap; the meter line
        // further down uses mode 1 instead.
        HorizontalLayout addGroup = new HorizontalLayout(0, Metrics.spacing * 3f);
        addGroup.crossSizeMode = 2;

        HorizontalLayout topRow = new HorizontalLayout(4, 0);
        topRow.addChild(inputKnob);
        topRow.addChild(outputKnob);
        HorizontalLayout bottomRow = new HorizontalLayout(4, 0);
        bottomRow.addChild(biasKnob);
        bottomRow.addChild(mixKnob);
        ColumnLayout controlColumn = new ColumnLayout(4, 0);
        controlColumn.addChild(topRow.build());
        controlColumn.addChild(bottomRow.build());
        HorizontalLayout firstLine = new HorizontalLayout(4, 0);
        firstLine.addChild(fairBypass);
        firstLine.addChild(controlColumn.build());
        firstLine.addChild(new Spacer(screenMgr));
        firstLine.addChild(gainKnob);
        firstLine.addChild(balanceKnob);
        addGroup.addChild(firstLine.build());

        HorizontalLayout controlLine = new HorizontalLayout(0, Metrics.spacing);
        controlLine.crossSizeMode = 1;
        controlLine.addChild(mainProcessor);
        addGroup.addChild(controlLine.build());

        addGroup.build();
        // Set after build so the height comes from the measured first line; the meter line
        // therefore cannot make the group taller than the control rows.
        addGroup.setPreferredHeight(firstLine.getPreferredSize().y);
        PairLayout rowItem = new PairLayout(new PaddedNode(addGroup).build(), chainView);
        return new AlignedLayout(rowItem).build();
    }

    public final void bindParams(ParamNode input) {
        fairBypass.bind(input, ParamKeys.on);
        inputKnob.bindValue(input, ParamKeys.DynamicsParams.inGain);
        // outputKnob is bound to the threshold key, and gainKnob, biasKnob and mixKnob are bound
        // by parameter name rather than key.
        outputKnob.bindValue(input, ParamKeys.DynamicsParams.thr);
        gainKnob.bindValueByName(input, "t");
        biasKnob.bindValueByName(input, "bias");
        balanceKnob.bindValue(input, ParamKeys.gain);
        mixKnob.bindValueByName(input, "bal");
        // Casts input to FairComp to reach its output, so a node of any other type throws
        // ClassCastException.
        mainProcessor.onSelected(((FairComp) input).output);
    }

}
