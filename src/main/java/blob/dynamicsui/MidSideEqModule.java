/*
 * A panel of four arc-dial sliders and two toggles that edits a module's parameters by name.
 * layoutItems rebinds them each time a module is assigned: the toggles go through IntMatchBinding
 * over the "gender" and mode parameters, and the sliders bind to "low", "lowS", "high" and
 * "highS". createContent arranges a main row, the M/S toggle and a side row, pads them, and pairs
 * the result with the bypass button.
 */
package blob.dynamicsui;

import blob.base2.IntMatchBinding;
import blob.anim.Button;
import blob.mixer13.ParamKeys;
import blob.mixer10.ContentLayout;
import blob.dial.Dial.ArcDial;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.fx4.ParamSlot;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.buttons.ToggleButton;
import blob.element.LayoutItem;

public final class MidSideEqModule extends ContentLayout {

    public final BarSlider lowBand = new BarSlider(screenMgr);
    public final BarSlider highBand = new BarSlider(screenMgr);
    public final BarSlider lowSideBand = new BarSlider(screenMgr);
    public final BarSlider highSideBand = new BarSlider(screenMgr);
    private final ToggleButton genderSwitch = new ToggleButton(screenMgr, "Female");
    private final ToggleButton msModeSwitch = new ToggleButton(screenMgr, "M/S mode");
    private final Button bypass = new Button(screenMgr);

    public MidSideEqModule(ScreenManager screenManager) {
        super(screenManager);
        // All four sliders get their own 21 by 21 ArcDial indicator.
        lowBand.setIndicator(new ArcDial(screenManager, 21, 21));
        highBand.setIndicator(new ArcDial(screenManager, 21, 21));

        lowSideBand.setIndicator(new ArcDial(screenManager, 21, 21));
        highSideBand.setIndicator(new ArcDial(screenManager, 21, 21));

        addChild(bypass);

        addChild(lowBand);
        addChild(highBand);
        addChild(lowSideBand);
        addChild(highSideBand);
        addChild(genderSwitch);
        addChild(msModeSwitch);
    }

    @Override
    public void layoutItems(Module<?> module, ParamSlot slot, int index, MixerBase<?> mixer) {
        // The match arguments are given in opposite orders, (0, 1) for gender and (1, 0) for mode.
        // Swapping them changes how a toggle maps its parameter's integer values.
        genderSwitch.setStateValue(new IntMatchBinding(module.getBinding("gender"), 0, 1));
        msModeSwitch.setStateValue(new IntMatchBinding(module.getBinding(ParamKeys.mode), 1, 0));
        // Sliders are bound by string, so these names must match the module's parameter names
        // exactly. A rename on the module side has to be repeated here.
        lowBand.bindValueByName(module, "low");
        lowSideBand.bindValueByName(module, "lowS");
        highBand.bindValueByName(module, "high");
        highSideBand.bindValueByName(module, "highS");
    }

    @Override
    public LayoutItem createContent() {
        // The main-band sliders are two cells wide and two cells high, while the side-band sliders
        // set further down are one cell each way.
        lowBand.setPreferredSize(Metrics.cellWidth * 2, Metrics.cellHeight * 2);
        highBand.setPreferredSize(Metrics.cellWidth * 2, Metrics.cellHeight * 2);
        LinearLayout mainRow = new HorizontalLayout(0, Metrics.unit);
        mainRow.addChild(lowBand);
        mainRow.addChild(genderSwitch);
        mainRow.addChild(highBand);
        lowSideBand.setPreferredSize(Metrics.cellWidth, Metrics.cellHeight);
        highSideBand.setPreferredSize(Metrics.cellWidth, Metrics.cellHeight);
        LinearLayout sideRow = new HorizontalLayout(0, Metrics.unit);
        sideRow.addChild(lowSideBand);
        sideRow.addChild(highSideBand);
        // Spacing in the outer row is four times Metrics.unit, against one unit inside the main
        // and side rows.
        LinearLayout content = new HorizontalLayout(0, Metrics.unit * 4);
        content.addChild(mainRow.build());
        content.addChild(msModeSwitch);
        content.addChild(sideRow.build());

        LayoutItem padded = new PaddedNode(content.build()).build();
        return new PairLayout(padded, bypass).build();
    }
}
