/*
 * Binds a compressor-style parameter panel to one target of a module. layoutItems picks target n
 * from the module's target list, and applyParams wires each knob, the auto-release toggle and the
 * release bar to that target's parameters.
 */
package blob.filter;

import blob.element.LayoutItem;
import blob.mixer37.MixerBase;
import blob.ek.ChartScales;
import blob.effects4.RCompModule;
import blob.fx4.ParamSlot;
import blob.mixer10.ContentLayout;
import blob.mixer13.ParamKeys;
import blob.rack2.Module;
import blob.rack2.Propagator;
import blob.screen2.ScreenManager;
import blob.wing.RCompPanel;

/**
 * Content layout for {@link RCompModule}: a single {@link RCompPanel}
 * bound to the selected target's parameters.
 */
public final class CompressorLayout extends ContentLayout {
    RCompPanel panel = new RCompPanel(screenMgr);

    public CompressorLayout(ScreenManager screenManager) {
        super(screenManager);
        super.addChild(panel);
    }

    @Override public final LayoutItem createContent() {
        return panel;
    }

    /**
     * n indexes module.getTargets(), so it must be a valid index into that list.
     */
    @Override public final void layoutItems(final Module<?> module, final ParamSlot paramSlot, final int n, final MixerBase<?> mixerBase) {
        this.applyParams(module.getTargets().get(n));
    }

    /**
     * The target must be an RCompModule.RCompParams, or the cast at the end throws
     * ClassCastException. The release bar receives its linear level spec before it is given the
     * target's state.
     */
    private void applyParams(final Propagator targets) {
        panel.releaseBar.setLevels(ChartScales.linearSpec, true);
        panel.rcKnobA.bindValue(targets, ParamKeys.DynamicsParams.inGain);
        panel.rcKnobF.bindValue(targets, blob.mixer13.ParamKeys.gain);
        panel.rcKnobC.bindValue(targets, ParamKeys.DynamicsParams.attack);
        panel.rcKnobD.bindValue(targets, ParamKeys.DynamicsParams.release);
        panel.autoReleaseToggle.bind(targets, "autoRel");
        // Dry/wet is bound by parameter name rather than by a ParamKeys constant.
        panel.rcKnobG.bindValueByName(targets, "dryWet");
        panel.rcKnobE.bindValue(targets, ParamKeys.DynamicsParams.thr);
        panel.rcKnobB.bindValue(targets, ParamKeys.DynamicsParams.ratio);
        panel.releaseBar.onSelected(((RCompModule.RCompParams)targets).state);
    }
}
