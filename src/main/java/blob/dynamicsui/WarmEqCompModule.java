/*
 * A three-stage MultiStageModule labelled "Warm", "EQ" and "Comp", whose stages are an
 * OutputEditor, a ReductionPanel and a DelayView. layoutItems casts the module to BusChannel and
 * gives each stage its part of that channel.
 */
package blob.dynamicsui;

import blob.scene5.Actor;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.fx4.ParamSlot;
import blob.effects5.BusChannel;
import blob.eqpanel.ReductionPanel;
import blob.screen2.ScreenManager;

public final class WarmEqCompModule extends MultiStageModule {

    private final OutputEditor warmth;
    private final ReductionPanel eq;
    private final DelayView comp;

    public WarmEqCompModule(ScreenManager screenManager) {
        super(screenManager, new String[]{"Warm", "EQ", "Comp"});
        this.warmth = new OutputEditor(screenManager);
        this.eq = new ReductionPanel(screenManager);
        this.comp = new DelayView(screenManager);
        addChild(warmth);
        addChild(eq);
        addChild(comp);
    }

    @Override
    protected final Actor[] createBands() {
        // Returns the same three fields on every call, in label order, which MultiStageModule
        // relies on when it hides and shows stages.
        return new Actor[]{warmth, eq, comp};
    }

    @Override
    public final void layoutItems(Module<?> module, ParamSlot slot, int index, MixerBase<?> mixer) {
        // The cast throws ClassCastException for any module that is not a BusChannel.
        final BusChannel channel = (BusChannel) module;
        this.warmth.updateState(channel.warmth, null);
        this.eq.bindSettings(channel.equalizer);
        this.comp.applyDelay(channel.compressor, null);
    }
}
