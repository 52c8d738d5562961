/*
 * Processor panel for a track's dynamics. bind stores a Processing source, track::getDynamics by
 * default, and binds the content to the headamp parameter key with no source. getProcessing reads
 * through that source. Cells are ChannelProcessorSlots, and entries come from the registry's
 * createDynamics.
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
import blob.effect7.Processing;
import blob.mixer13.ParamKeys;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class InputView extends ProcessorPanel<BaseView<BaseEffect>> implements GenericSendCallbacks<BaseEffect>,
        SlotFactory<BaseView<BaseEffect>>,
        Processing {
    private Processing<BaseEffect> source;

    public InputView(ScreenManager screenManager) {
        super(screenManager,2);
    }

    private ProcessorSlot.ChannelProcessorSlot createCell(int index) {
        return new ProcessorSlot.ChannelProcessorSlot(screenMgr,this,index,this);
    }


    @Override
    public final void bind(Track track, MixerBase<?> context) {
        // Passes a method reference, so each getProcessing call asks the track for its current
        // dynamics.
        bind(track::getDynamics,track,context);
    }

    @Override
    public final void bind(Processing<BaseEffect> source, Track track, MixerBase<?> context) {
        this.source = source;
        // Only the source is stored; the track itself is not kept, and visibility is left
        // unchanged.
        content.bind(track,context,ParamKeys.HeadampParams.headamp,null);
    }

    private BaseEffect currentItem() {
        // The source is null until bind runs.
        return source.getProcessing();
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createSlot(ModuleRegistry registry, Holder<String> holder, int i) {
        return registry.createDynamics(holder,i);
    }

    @Override
    public final ProcessorSlot createSlot(int i) {
        return createCell(i);
    }

    @Override
    public final Object getProcessing() {
        return currentItem();
    }

}
