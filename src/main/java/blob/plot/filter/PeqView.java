/*
 * Processor panel for a track's parametric EQ. bind stores the track and attaches the "peq"
 * content slot to the raw EQ control's int source. createSlot(int) builds a SecondProcessorSlot
 * for each cell with this view as its factory arguments. createSlot with a registry builds the
 * entry through createEqualizer. getItem and getProcessing return the stored track's EQ, so bind
 * must come first.
 */
package blob.plot.filter;

import blob.registry.ModuleRegistry;
import blob.processors.ProcessorEntry;
import blob.processors.ProcessorPanel;
import blob.processors.ProcessorSlot;
import blob.processors.SlotFactory;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.effect7.IntControl;
import blob.effect7.LevelsEffect;
import blob.effect7.Processing;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;

public class PeqView extends ProcessorPanel<BaseView<LevelsEffect>> implements
        SlotFactory<BaseView<LevelsEffect>>,
        Processing {

    private Track item;

    public PeqView(ScreenManager screenManager, int i) {
        super(screenManager, i);
    }

    private ProcessorSlot.SecondProcessorSlot createCell(int index) {
        // This view is passed for both trailing arguments, acting as the slot's factory and
        // processing source.
        return new ProcessorSlot.SecondProcessorSlot(screenMgr, this, index, this);
    }

    @Override
    public void bind(Track track, MixerBase<?> mixer) {
        this.item = track;
        IntControl eq = track.rawEq;
        // With or without a raw EQ control, the slot is attached and the view shown; only the int
        // source differs, and it is null when the control is missing.
        if (eq != null) {
            content.attachSlot(track, mixer, "peq", eq.getIntSource());
            setVisible(true);
        } else {
            content.attachSlot(track, mixer, "peq", null);
            setVisible(true);
        }
    }

    public LevelsEffect getItem() {
        return item.eq;
    }

    @Override
    public ProcessorEntry<BaseView<LevelsEffect>> createSlot(ModuleRegistry registry, Holder<String> holder, int index) {
        return registry.createEqualizer(holder, index);
    }

    @Override
    public final ProcessorSlot createSlot(int i) {
        // Final, so subclasses such as GeqView keep this cell type.
        return createCell(i);
    }

    @Override
    public Object getProcessing() {
        return getItem();
    }
}
