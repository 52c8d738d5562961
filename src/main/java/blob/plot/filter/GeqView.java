/*
 * PeqView variant that binds the "geq" slot to the track's raw graphic EQ control and reports the
 * graphic EQ as its item. It keeps its own track field, and its bind sets no visibility. Slot
 * cells still come from PeqView's createSlot(int).
 */
package blob.plot.filter;

import blob.registry.ModuleRegistry;
import blob.processors.ProcessorEntry;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.effect7.IntControl;
import blob.effect7.LevelsEffect;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class GeqView extends PeqView {

    private Track item;

    public GeqView(ScreenManager screenManager, int i) {
        super(screenManager, i);
    }

    @Override
    public final void bind(Track track, MixerBase<?> mixer) {
        this.item = track;
        IntControl eq = track.rawGeq;
        if(eq != null) {
            // Passes the control's int source when the control exists, and null otherwise.
            content.attachSlot(track,mixer, "geq",eq.getIntSource());
        }
        else {
            content.attachSlot(track,mixer, "geq",null);
        }
    }

    @Override
    public final LevelsEffect getItem() {
        // Reads the graphic EQ from the track stored by this class's own bind, so bind must run
        // before this is called.
        return item.getGraphicEq();
    }


    @Override
    public final ProcessorEntry<BaseView<LevelsEffect>> createSlot(ModuleRegistry registry, Holder<String> holder, int index) {
        return registry.createCompressor(holder,index);
    }

    @Override
    public final Object getProcessing() {
        return getItem();
    }
}
