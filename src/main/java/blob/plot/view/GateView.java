/*
 * Processor panel for a track's gate. bind attaches the "gate" content slot to the track's raw
 * gate control and shows the view. It also keeps a Processing source that currentItem reads from
 * when called. The two-argument bind passes track::getGate as that source, so the gate is fetched
 * again on each read. Cells are ChannelProcessorSlots, and entries come from the registry's
 * createGateProcessor.
 */
package blob.plot.view;

import blob.registry.ModuleRegistry;
import blob.processors.ProcessorEntry;
import blob.processors.ProcessorPanel;
import blob.processors.ProcessorSlot;
import blob.processors.SlotFactory;
import blob.channels2.GenericSendCallbacks;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.effect7.IntControl;
import blob.effect7.Processing;
import blob.screen2.ScreenManager;
import blob.track.Track;

public class GateView extends ProcessorPanel<BaseView<BaseEffect>> implements GenericSendCallbacks<BaseEffect>, SlotFactory<BaseView<BaseEffect>>, Processing {

    /**
     * Protected so subclasses can read the bound track.
     */
    protected Track track;
    private Processing<BaseEffect> source;

    public GateView(ScreenManager screenManager, int index) {
        super(screenManager, index);
    }

    private ProcessorSlot.ChannelProcessorSlot createCell(int index) {
        return new ProcessorSlot.ChannelProcessorSlot(screenMgr,this,index,this);
    }

    @Override
    public final void bind(Track track,MixerBase<?> context) {
        // The method reference defers the gate lookup until currentItem runs.
        bind(track::getGate,track,context);
    }

    @Override
    public final void bind(Processing<BaseEffect> source, Track track, MixerBase<?> context) {
        this.track = track;
        this.source = source;
        IntControl gate = track.getRawGate();
        // With or without a raw gate control, the slot is attached and the view shown; the int
        // source is null when the control is missing.
        if(gate != null) {
            content.attachSlot(track,context,"gate",gate.getIntSource());
            setVisible(true);
        }
        else {
            content.attachSlot(track,context,"gate",null);
            setVisible(true);
        }
    }

    public BaseEffect currentItem() {
        // The source is null until bind runs, so this needs a prior bind.
        return source.getProcessing();
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createSlot(ModuleRegistry registry, Holder<String> holder, int i) {
        return registry.createGateProcessor(holder,i);
    }

    @Override
    public final ProcessorSlot createSlot(int i) {
        return createCell(i);
    }

    @Override
    public Object getProcessing() {
        return currentItem();
    }
}
