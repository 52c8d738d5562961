/*
 * FilterPanel variant for the graphic EQ. It binds the same filters and feed, then loads the "geq"
 * slot from the track's raw graphic EQ control and builds its entries with the registry's
 * createCompressor. getItem and getProcessing both return the source context's graphic EQ.
 */
package blob.plot.filter;

import blob.registry.ModuleRegistry;
import blob.processors.ProcessorEntry;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class GeqFilterPanel extends FilterPanel {

    public GeqFilterPanel(ScreenManager screenManager) {
        super(screenManager);
    }


    @Override
    public final void update(Track track, MixerBase mixer) {
        bindFilters(track,mixer);
        // Same order as the parent update: filters first, then the slot load.
        load("geq",track.rawGeq,track,mixer);
    }

    @Override
    public final LevelsEffect getItem() {
        return sourceContext.getGraphicEq();
    }


    @Override
    public final ProcessorEntry<BaseView<LevelsEffect>> createSlot(ModuleRegistry registry, Holder holder, int index) {
        return registry.createCompressor(holder,index);
    }

    @Override
    public final Object getProcessing() {
        return sourceContext.getGraphicEq();
    }
}
